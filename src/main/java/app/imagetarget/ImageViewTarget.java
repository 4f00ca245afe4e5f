/*
 * Displays image loads in an ImageView and keeps any animated resource started or stopped with the
 * lifecycle. When a load starts, fails or is cleared, the current resource is first dropped
 * through setResourceInternal. The placeholder or error drawable is then shown. A ready resource
 * goes either straight to the view or through the given transition. The animatable field holds the
 * resource currently playing, and onStart and onStop pause and resume it.
 */
package app.imagetarget;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import transition.Transition;

public abstract class ImageViewTarget<Z> extends ViewTarget<ImageView, Z> implements Transition.TransitionAdapter {
    @Nullable
    public Animatable animatable;

    public ImageViewTarget(ImageView view) {
        super(view);
    }

    @Override
    public void setDrawable(Drawable drawable) {
        view.setImageDrawable(drawable);
    }

    @Nullable
    @Override
    public Drawable getDrawable2() {
        return view.getDrawable();
    }

    @Override
    public void onResourceReady(@NonNull Z resource, @Nullable Transition<? super Z> transition) {
        // A false result from the transition means it did not display the resource, so it is set
        // directly; otherwise the transition showed it and only the animation needs starting.
        if (transition == null || !transition.transition(resource, this)) {
            setResourceInternal(resource);
        } else {
            startIfAnimatable(resource);
        }
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        super.onLoadStarted(placeholder);
        // Clearing first stops tracking any previous animatable, and the placeholder is set after
        // it so it is what the view shows.
        setResourceInternal(null);
        setDrawable(placeholder);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        setResourceInternal(null);
        setDrawable(errorDrawable);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        super.onLoadCleared(placeholder);
        // The animation is stopped before the resource is released, so a cleared drawable is not
        // left running.
        if (animatable != null) {
            animatable.stop();
        }
        setResourceInternal(null);
        setDrawable(placeholder);
    }

    public final void startIfAnimatable(@Nullable Z resource) {
        // Any non-Animatable resource, including null, resets the field, so onStart will not
        // restart an older animation.
        if (resource instanceof Animatable) {
            animatable = (Animatable) resource;
            animatable.start();
        } else {
            animatable = null;
        }
    }

    @Override
    public void onStart() {
        if (animatable != null) {
            animatable.start();
        }
    }

    @Override
    public void onStop() {
        if (animatable != null) {
            animatable.stop();
        }
    }

    public final void setResourceInternal(@Nullable Z resource) {
        setResource(resource);
        // The resource is set before any animation on it is started.
        startIfAnimatable(resource);
    }

    public abstract void setResource(@Nullable Z resource);
}
