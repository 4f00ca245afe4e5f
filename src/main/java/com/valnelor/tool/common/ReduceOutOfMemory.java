/*
 * Exposes the inherited resource decoder under the getBitmap name, passing the resource id
 * straight through.
 */
package com.valnelor.tool.common;

import android.graphics.Bitmap;

import app.util2.BitmapHelper;

/**
 * The bitmap helper under the name of the older screens: {@link BitmapHelper}.
 */
public class ReduceOutOfMemory extends BitmapHelper {

    public Bitmap getBitmap(int resId) {
        return decodeSampledResource(resId);
    }
}
