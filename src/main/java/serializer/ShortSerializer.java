package serializer;

/**
 * Serializer that serializes any <code>java.lang.Short</code>.
 */

@SuppressWarnings("rawtypes")
public final class ShortSerializer implements Serializer {
    public static final ShortSerializer INSTANCE = new ShortSerializer();

    @Override
    public Short deserialize(Object numberObject) {
        return NumberSerializer.deserialize(numberObject).shortValue();
    }

    @Override
    public Object serialize(Object instance) {
        // The value is narrowed to 16 bits, so 40000 becomes -25536 (40000 - 65536). A null
        // instance throws NullPointerException.
        return serializeValue(((Number) instance).shortValue());
    }

    public Short serializeValue(short value) {
        return value;
    }
}
