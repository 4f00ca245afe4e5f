/*
 * Declares the lifecycle contract of an image load target: size reporting, request storage and the
 * callbacks for start, success, failure and clearing of a load.
 */
package app.imagetarget;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.Request;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.target.SizeReadyCallback;
import transition.Transition;

public interface Target2<R> extends LifecycleListener {

    /**
     * Passes the target's width and height to the given receiver.
     */
    void getSize(@NonNull SizeReadyCallback cb);

    void setRequest(@Nullable Request request);

    /**
     * The transition may be null, in which case the target displays the resource itself.
     */
    void onResourceReady(@NonNull R resource,
                         @Nullable Transition<? super R> transition);

    void onLoadStarted(@Nullable Drawable placeholder);

    /**
     * Removes the previously provided callback for the given target.
     *
     * @param cb The callback to remove
     */
    void removeSizeCallback(@NonNull SizeReadyCallback cb);

    void onLoadFailed(@Nullable Drawable errorDrawable);

    @Nullable
    Request getRequest();

    /**
     * Called when the load is released; the placeholder is what should be shown afterwards.
     */
    void onLoadCleared(@Nullable Drawable placeholder);
}
