package transition;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;

/**
 * A factory class that produces resource transitions that produce drawables using a cross fade
 * animation.
 */
public class CrossFadeFactory implements TransitionFactory<Drawable> {
    public final int duration;
    public final boolean crossFadeEnabled;
    public CrossFadeTransition cachedTransition;

    public CrossFadeFactory(int duration, boolean crossFadeEnabled) {
        this.duration = duration;
        this.crossFadeEnabled = crossFadeEnabled;
    }

    @Override
    public Transition<Drawable> build(DataSource dataSource,
                                      /*unused param*/ boolean isFirstResource) {
        // Resources from the memory cache appear at once without a fade. Every other source shares
        // one cached transition.
        return dataSource == DataSource.MEMORY_CACHE ? NoTransition.<Drawable>get() : getTransition();
    }

    /**
     * The transition is built on first use and then reused. duration and crossFadeEnabled are
     * final, so the cached instance always matches them.
     */
    public final Transition<Drawable> getTransition() {
        if (cachedTransition == null) {
            cachedTransition = new CrossFadeTransition(duration, crossFadeEnabled);
        }
        return cachedTransition;
    }

    /** A builder for {@link CrossFadeFactory}. */
    public static class Builder {
        public final int duration;
        /**
         * This starts false, and build() copies whatever value it holds at that moment.
         */
        public boolean crossFadeEnabled;

        public Builder() {
            // Default duration in milliseconds.
            this(300);
        }

        public Builder(int duration) {
            this.duration = duration;
        }

        public CrossFadeFactory build() {
            return new CrossFadeFactory(duration, crossFadeEnabled);
        }
    }
}
