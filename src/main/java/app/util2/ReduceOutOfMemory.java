package app.util2;

import android.graphics.Bitmap;
import android.view.View;

/**
 * The bitmap helper under the name of the older screens: {@link BitmapHelper}.
 */
public class ReduceOutOfMemory extends BitmapHelper {

    public Bitmap getBitmap(int resId) {
        return decodeSampledResource(resId);
    }

    public void unbindDrawables(View view) {
        recycleViewTree(view);
    }
}
