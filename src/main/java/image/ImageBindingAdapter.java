/*
 * Maps an ImageData onto an ImageView in three cases: no data clears the view, no URL shows the
 * placeholder at once, and a URL starts a Glide load with options gathered from the data;
 * bindImage forwards to setImage.
 */
package image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Binding adapter of the bound layouts' image views: loads what an ImageData describes (url,
 * placeholder, scale types, size, corner radius) into the view with Glide.
 */
public final class ImageBindingAdapter {

    private ImageBindingAdapter() {
    }

    public static void setImage(ImageView view, ImageData data) {
        if (view == null) {
            return;
        }
        if (data == null) {
            // Clearing cancels any Glide load still bound to this view, so a reused view is not
            // later filled by an earlier URL.
            Glide.with(view).clear(view);
            view.setImageDrawable(null);
            return;
        }
        String url = data.getImageUrl();
        if (url == null || url.isEmpty()) {
            Glide.with(view).clear(view);
            showPlaceholder(view, data);
            return;
        }
        RequestOptions options = new RequestOptions();
        // Placeholder 0 means none, as resource ids are positive; the same drawable also serves as
        // the error image.
        if (data.getPlaceholder() > 0) {
            options = options.placeholder(data.getPlaceholder()).error(data.getPlaceholder());
        }
        // Both sides must be set; a width alone keeps Glide's own sizing.
        if (data.getWidth() > 0 && data.getHeight() > 0) {
            options = options.override(data.getWidth(), data.getHeight());
        }
        if (data.getCornerRadius() > 0) {
            options = options.transform(new RoundedCorners(data.getCornerRadius()));
        }
        if (data.getScaleType() != null) {
            // Set before into(view), which reads the view's scale type to pick its default crop or
            // fit; when rounded corners are set, Glide skips that default.
            view.setScaleType(data.getScaleType());
        }
        RequestBuilder<Drawable> request = Glide.with(view).load(url).apply(options);
        request.into(view);
    }

    /** Same as setImage: the other name its layouts bind with. */
    public static void bindImage(ImageView view, ImageData data) {
        setImage(view, data);
    }

    /** Shows a bitmap the view model already holds; null clears the view. */
    public static void setBitmap(ImageView view, Bitmap bitmap) {
        if (view != null) {
            view.setImageBitmap(bitmap);
        }
    }

    private static void showPlaceholder(ImageView view, ImageData data) {
        if (data.getPlaceholder() <= 0) {
            view.setImageDrawable(null);
            return;
        }
        if (data.getPlaceholderScaleType() != null) {
            view.setScaleType(data.getPlaceholderScaleType());
        }
        view.setImageResource(data.getPlaceholder());
    }
}
