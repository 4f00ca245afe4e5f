/*
 * Validates rather than converts: the same object comes back, so a Double stays a Double and
 * narrowing is left to the callers.
 */
package serializer;

import com.minevel.common.MinevelException;

/**
 * Reads any <code>java.lang.Number</code>; the typed serializers narrow the result.
 */
public final class NumberSerializer {

    private NumberSerializer() {
    }

    /**
     * The value itself when it is a Number; anything else, null included, throws
     * MinevelException.
     */
    public static Number deserialize(Object numberObj) {
        if (!(numberObj instanceof Number)) {
            // sneakyThrow raises the exception itself, so the outer throw is never reached; it
            // only marks this branch as ending.
            throw sneakyThrow(new MinevelException("Expected number, was " + numberObj));
        }
        return (Number) numberObj;
    }

    // Throws the given exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
