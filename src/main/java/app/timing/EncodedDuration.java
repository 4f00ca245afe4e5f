package app.timing;

/**
 * A duration kept in one long: the amount shifted left by one bit, with the unit flag in the
 * lowest bit (see {@link TimeConversions}).
 */
public final class EncodedDuration {

    private EncodedDuration() {
    }

    /** The duration of an encoded value: the value itself. */
    public static long of(long rawValue) {
        return rawValue;
    }
}
