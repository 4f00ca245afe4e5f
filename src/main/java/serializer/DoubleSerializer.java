package serializer;

/**
 * Serializer that serializes any <code>java.lang.Double</code>.
 */

@SuppressWarnings("rawtypes")
public final class DoubleSerializer implements Serializer {
    public static final DoubleSerializer INSTANCE = new DoubleSerializer();

    @Override
    public Double deserialize(Object numberObject) {
        return NumberSerializer.deserialize(numberObject).doubleValue();
    }

    @Override
    public Object serialize(Object instance) {
        // Any Number is converted to double, so a long above 2^53 can lose precision: 2^53+1
        // becomes 2^53.
        return serializeValue(((Number) instance).doubleValue());
    }

    public Double serializeValue(double value) {
        return value;
    }
}
