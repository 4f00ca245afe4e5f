package serializer;

/**
 * Serializer that serializes any <code>java.lang.Long</code>.
 */

@SuppressWarnings("rawtypes")
public final class LongSerializer implements Serializer {
    public static final LongSerializer INSTANCE = new LongSerializer();

    @Override
    public Long deserialize(Object numberObject) {
        return NumberSerializer.deserialize(numberObject).longValue();
    }

    @Override
    public Object serialize(Object instance) {
        // Doubles truncate toward zero, so -2.7 becomes -2. NaN becomes 0, and huge values clamp
        // to Long.MAX_VALUE.
        return serializeValue(((Number) instance).longValue());
    }

    public Long serializeValue(long value) {
        return value;
    }
}
