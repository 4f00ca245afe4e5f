/*
 * Adds getBitmap as one more name for BitmapHelper's sampled resource decoding.
 */
package app.util2;

import android.graphics.Bitmap;

/**
 * The bitmap helper under the name of the older screens: {@link BitmapHelper}.
 */
public class ReduceOutOfMemory extends BitmapHelper {

    public Bitmap getBitmap(int resId) {
        return decodeSampledResource(resId);
    }
}
