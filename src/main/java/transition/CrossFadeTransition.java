package transition;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

/**
 * An animation that produces a cross fade from the previous resident {@link android.graphics.drawable.Drawable} to the
 * new loaded {@link android.graphics.drawable.Drawable}.
 *
 * <p>See: {@link android.graphics.drawable.TransitionDrawable}.
 */
public class CrossFadeTransition implements Transition<Drawable> {
    public final int duration;
    public final boolean crossFadeEnabled;

    public CrossFadeTransition(int duration, boolean crossFadeEnabled) {
        this.duration = duration;
        this.crossFadeEnabled = crossFadeEnabled;
    }

    @Override
    public boolean transition(Drawable currentDrawable, ViewAdapter adapter) {
        Drawable previous = adapter.getCurrentDrawable();
        // With no resident drawable, the fade starts from transparent so that TransitionDrawable
        // always gets two layers.
        if (previous == null) {
            previous = new ColorDrawable(Color.TRANSPARENT);
        }

        TransitionDrawable transitionDrawable = new TransitionDrawable(
            new Drawable[] { previous, currentDrawable }
        );
        // When disabled, the old layer stays fully drawn while the new one fades in over it.
        transitionDrawable.setCrossFadeEnabled(crossFadeEnabled);
        transitionDrawable.startTransition(duration);
        adapter.setDrawable(transitionDrawable);

        // This is always true, because the adapter's drawable is replaced on every call.
        return true;
    }
}
