package com.minevel.aideal.ext

import android.content.res.Resources
import kotlin.math.roundToInt

internal val displayMetricDensity: Float by lazy { Resources.getSystem().displayMetrics.density }

internal fun Int.dpToPx(): Int {
    // The result is rounded to the nearest pixel, so 10 dp at density 2.75 gives 28 px.
    return (this * displayMetricDensity).roundToInt()
}
