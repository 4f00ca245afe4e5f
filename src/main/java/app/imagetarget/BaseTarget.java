/*
 * Supplies a Glide Target whose width and height are fixed when it is built and reported to Glide
 * immediately on request. It also stores the Request that Glide assigns. Lifecycle and load
 * callbacks do nothing by default, so subclasses override only what they display.
 */
package app.imagetarget;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

public abstract class BaseTarget<T> implements Target<T> {
    /**
     * Either a positive pixel size or Integer.MIN_VALUE, which is Glide's SIZE_ORIGINAL; the
     * constructor enforces this.
     */
    public final int width;
    public final int height;

    /**
     * The Request stored through {@link #setRequest(Request)}.
     */
    @Nullable
    public Request request;

    /**
     * Constructor that defaults {@link #width} and {@link #height}
     * to {@link Integer#MIN_VALUE}.
     */
    public BaseTarget() {
        this(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    /**
     * Constructor that takes the requested width and height for loads
     * started using this Target.
     *
     * @param width  The desired width in px, or {@link Integer#MIN_VALUE}.
     * @param height The desired height in px, or {@link Integer#MIN_VALUE}.
     */
    public BaseTarget(int width, int height) {
        // Each dimension must be positive or SIZE_ORIGINAL, so (100, 200) and (MIN_VALUE,
        // MIN_VALUE) pass while (100, 0) throws.
        if(!Util.isValidDimensions(width, height)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
                    + " width: " + width + " and height: " + height);
        }

        this.width = width;
        this.height = height;
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        // Default is no-op.
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        // Default is no-op.
    }

    /**
     * Because the callback fires synchronously, Glide never waits on layout for this target.
     */
    @Override
    public final void getSize(@NonNull SizeReadyCallback cb) {
        // The size is fixed at construction time, so report it right away.
        cb.onSizeReady(width, height);
    }

    @Override
    public void onDestroy() {
        // Default is no-op.
    }

    @Override
    public void onStart() {
        // Default is no-op.
    }

    @Override
    public void onStop() {
        // Default is no-op.
    }

    @Override
    public final void removeCallback(@NonNull final SizeReadyCallback cb) {
        // Do nothing, we never retain a reference to the callback.
    }

    @Override
    public final void setRequest(@Nullable Request request) {
        this.request = request;
    }

    @Override
    @Nullable
    public final Request getRequest() {
        return request;
    }
}
