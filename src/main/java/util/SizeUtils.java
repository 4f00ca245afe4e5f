/*
 * A side passes when it is above zero or exactly SIZE_ORIGINAL, and zero or any other negative
 * fails. So 100 by SIZE_ORIGINAL passes, but 100 by 0 does not.
 */
package util;

/**
 * Checks of the sizes asked of an image target.
 */
public final class SizeUtils {

    /** Size meaning "the image's own size". */
    public static final int SIZE_ORIGINAL = Integer.MIN_VALUE;

    private SizeUtils() {
    }

    /** True when both sides are positive or {@link #SIZE_ORIGINAL}. */
    public static boolean isValidSize(int width, int height) {
        return isValidSide(width) && isValidSide(height);
    }

    private static boolean isValidSide(int side) {
        return side > 0 || side == SIZE_ORIGINAL;
    }
}
