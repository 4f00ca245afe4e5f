/*
 * Wraps one ImageLoader made in the constructor and forwards each call unchanged, so the context
 * and listener given here serve every load for the life of this object.
 */
package util;

import android.content.Context;

import app.util2.ImageLoader;

/**
 * Image loading under the name the attraction cards use: the work of {@link ImageLoader}, whose
 * results reach the listener.
 */
public class ImageDownloader {

    private final ImageLoader loader;

    public ImageDownloader(Context context, ImageLoadListener listener) {
        this.loader = new ImageLoader(context, listener);
    }

    public void load(String imageUrl, String tag) {
        loader.load(imageUrl, tag);
    }

    /** The image delivered when the load fails. */
    public void setDefaultImage(int resId) {
        loader.setDefaultImage(resId);
    }
}
