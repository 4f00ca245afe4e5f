package serializer;

/**
 * Serializer that serializes any <code>java.lang.Float</code>.
 */

@SuppressWarnings("rawtypes")
public final class FloatSerializer implements Serializer {
    public static final FloatSerializer INSTANCE = new FloatSerializer();

    @Override
    public Float deserialize(Object numberObject) {
        return NumberSerializer.deserialize(numberObject).floatValue();
    }

    @Override
    public Object serialize(Object instance) {
        // The value is converted to float, so 16777217 becomes 16777216, and doubles beyond float
        // range become Infinity.
        return serializeValue(((Number) instance).floatValue());
    }

    public Float serializeValue(float value) {
        return value;
    }
}
