package transition;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Transitions are used to transition from one {@link android.graphics.drawable.Drawable} to another
 * {@link android.graphics.drawable.Drawable} in a {@link View}.
 */
public interface Transition<R> {
    /**
     * Transition to the new resource.
     *
     * @param currentResource The new resource.
     * @param adapter The adapter used to set the current {@link android.graphics.drawable.Drawable}
     * and access the {@link View}.
     *
     * @return {@code true} if the view's drawable was transitioned, and {@code false} otherwise.
     */
    boolean transition(R currentResource, ViewAdapter adapter);

    /** An view adapter for accessing the {@link View} and resident {@link Drawable} container. */
    interface ViewAdapter {
        /** Returns the current {@link android.graphics.drawable.Drawable}. */
        @Nullable
        Drawable getCurrentDrawable();

        /** Sets the {@link android.graphics.drawable.Drawable} to the {@link View}. */
        void setDrawable(Drawable drawable);

        /** Returns the {@link View}. */
        View getView();
    }
}
