/*
 * Two-method listener for image loads; both hand back the caller's tag, so one listener can tell
 * several loads apart.
 */
package app.util2;

import android.graphics.Bitmap;

/**
 * Told by {@link ImageLoader} when an image has loaded: the bitmap itself, or only whether the
 * load into a view succeeded. The tag is the one the load was started with.
 */
public interface ImageLoadCallback {

    void getImgSuccess(String tag, Boolean isLoadSuccess);

    void getImgBitmap(Bitmap bitmap, String tag, Boolean isLoadSuccess);
}
