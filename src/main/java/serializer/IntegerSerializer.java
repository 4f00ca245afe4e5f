package serializer;

/**
 * Serializer that serializes any <code>java.lang.Integer</code>.
 */

@SuppressWarnings("rawtypes")
public final class IntegerSerializer implements Serializer {
    public static final IntegerSerializer INSTANCE = new IntegerSerializer();

    @Override
    public Integer deserialize(Object numberObject) {
        return NumberSerializer.deserialize(numberObject).intValue();
    }

    @Override
    public Object serialize(Object instance) {
        // The value is narrowed to int: the long 4294967297 (2^32+1) becomes 1, and the double 3.9
        // truncates to 3.
        return serializeValue(((Number) instance).intValue());
    }

    public Integer serializeValue(int value) {
        return value;
    }
}
