package com.minevel.aideal.ext

import android.graphics.Bitmap
import android.util.LruCache

/**
 * The limit counts entries, not bytes, since sizeOf is not overridden: at most 20 bitmaps.
 */
private val lruCache: LruCache<String, Bitmap> by lazy { LruCache<String, Bitmap>(20/*size*/) }
