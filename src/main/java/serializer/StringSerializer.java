package serializer;

import com.minevel.common.MinevelException;

/**
 * Serializer that serializes any <code>java.lang.String</code>.
 */

public final class StringSerializer implements Serializer<String> {
    public static final StringSerializer INSTANCE = new StringSerializer();

    @Override
    public String deserialize(Object stringObj) {
        // Null passes through unchanged. Any non-String, even a number, throws MinevelException and
        // is never converted with toString.
        if (stringObj != null && !(stringObj instanceof String)) {
            // sneakyThrow never returns, so the throw only satisfies the compiler.
            throw sneakyThrow(new MinevelException(
                "Expected string, was: " + stringObj
            ));
        }

        return (String) stringObj;
    }

    @Override
    public String serialize(String instance) {
        return instance;
    }

    // Throws the given exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
