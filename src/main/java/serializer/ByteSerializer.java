package serializer;

/**
 * Serializer that serializes any <code>java.lang.Byte</code>.
 */

@SuppressWarnings("rawtypes")
public final class ByteSerializer implements Serializer {
    public static final ByteSerializer INSTANCE = new ByteSerializer();

    @Override
    public Byte deserialize(Object numberObject) {
        return NumberSerializer.deserialize(numberObject).byteValue();
    }

    @Override
    public Object serialize(Object instance) {
        // Any Number is narrowed, so 300 becomes 44. A non-Number throws ClassCastException.
        return serializeValue(((Number) instance).byteValue());
    }

    public Byte serializeValue(byte value) {
        return value;
    }
}
