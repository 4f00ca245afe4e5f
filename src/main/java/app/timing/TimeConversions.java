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
    public static final long encodeRaw(long $this$encodeRaw, int state) {
        return EncodedDuration.of(($this$encodeRaw << 1) + (long)state);
    }

    public static final long encodeOddValue(long $this$encodeOddValue) {
        return EncodedDuration.of(($this$encodeOddValue << 1) + 1L);
    }

    public static final long secondsToMicros(long $this$secondsToMicros) {
        return $this$secondsToMicros * 1000000;
    }
}
