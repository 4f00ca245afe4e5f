package com.minevel.aideal.ext

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.view.Window

/**
 * Only Activity and Fragment contexts have a window here; any other Context throws
 * IllegalArgumentException.
 */
internal fun Context.window(): Window = when (val ctx: Any = this) {
    is Activity -> ctx.window
    is Fragment -> ctx.activity.window
    else -> throw IllegalArgumentException("Unknown context type! ${this.javaClass.simpleName}")
}
