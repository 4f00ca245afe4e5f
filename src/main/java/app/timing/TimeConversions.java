package app.timing;

public final class TimeConversions {
    public static final long encode(long value, int state) {
        return encodeRaw(value, state);
    }

    public static final long encodeOdd(long value) {
        return encodeOddValue(value);
    }

    public static final long toMicros(long value) {
        return secondsToMicros(value);
    }

    // Shifts the value left by one bit and stores the state in the lowest bit.
    public static final long encodeRaw(long value, int state) {
        return EncodedDuration.of((value << 1) + state);
    }

    public static final long encodeOddValue(long value) {
        return EncodedDuration.of((value << 1) + 1L);
    }

    public static final long secondsToMicros(long seconds) {
        return seconds * 1000000;
    }
}
