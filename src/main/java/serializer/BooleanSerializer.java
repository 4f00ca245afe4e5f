package serializer;

import com.minevel.common.MinevelException;

/**
 * Serializer that serializes any <code>java.lang.Boolean</code>.
 */

public final class BooleanSerializer implements Serializer<Boolean> {
    public static final BooleanSerializer INSTANCE = new BooleanSerializer();

    @Override
    public Boolean deserialize(Object booleanObj) {
        // Null passes through as null. Any non-Boolean value throws MinevelException.
        if (booleanObj != null && !(booleanObj instanceof Boolean)) {
            // sneakyThrow never returns, so the throw only satisfies the compiler.
            throw sneakyThrow(new MinevelException(
                "Expected boolean, was " + booleanObj
            ));
        }

        return (Boolean) booleanObj;
    }

    @Override
    public Boolean serialize(Boolean bool) {
        return bool;
    }

    // Throws the given exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
