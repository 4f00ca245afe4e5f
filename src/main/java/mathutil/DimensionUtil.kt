/*
 * Rounds rather than truncates, so 12.6 gives 13.
 */
package mathutil

import kotlin.math.roundToInt

/**
 * Turns a computed length in pixels (a fraction of a dimension resource) into the whole pixel
 * count that layout params take.
 */
object DimensionUtil {
    /**
     * NaN throws; values beyond Int clamp to its bounds.
     */
    @JvmStatic
    fun toPixels(value: Double): Int = value.roundToInt()
}
