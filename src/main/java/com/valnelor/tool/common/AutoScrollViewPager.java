/*
 * A Runnable posted on a main-looper Handler turns the pages and reposts itself after each turn,
 * until stopAutoScroll or detaching removes it. A touch pauses that loop on the first down event
 * and restarts it on up or cancel, but only if the touch was what stopped it. The duration factor
 * works only if installScroller managed to swap in a CustomDurationScroller.
 */
package com.valnelor.tool.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valnelor.tool.others.CustomDurationScroller;

import java.lang.reflect.Field;

/**
 * View pager that turns to the next page by itself every interval, wrapping to the first after
 * the last, and pauses while the user touches it. The page change can be slowed down by a factor
 * (through {@link CustomDurationScroller}).
 */
public class AutoScrollViewPager extends ViewPager {

    public static final long DEFAULT_INTERVAL = 1500;

    private long interval = DEFAULT_INTERVAL;
    private boolean autoScrolling;
    private boolean pausedByTouch;
    private CustomDurationScroller scroller;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            // interval is read again at each repost, so setInterval takes effect from the next
            // turn without a restart.
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
        installScroller();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        installScroller();
    }

    /** Replaces the pager's scroller by one whose duration can be scaled. */
    private void installScroller() {
        // Reaches ViewPager's private interpolator and scroller fields by reflection. If either
        // field is missing or can't be accessed, the pager keeps its own scroller.
        try {
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scroller = new CustomDurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // A null scroller makes setAutoScrollDurationFactor do nothing.
            scroller = null;
        }
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    /** Page changes take this many times their usual duration. */
    public void setAutoScrollDurationFactor(double factor) {
        if (scroller != null) {
            scroller.setScrollDurationFactor(factor);
        }
    }

    public void startAutoScroll() {
        startAutoScroll((int) interval);
    }

    /** Starts turning the pages, the first time after the delay. */
    public void startAutoScroll(int delayMillis) {
        autoScrolling = true;
        // Any pending turn is removed first, so calling start twice doesn't run two loops at
        // double speed.
        handler.removeCallbacks(nextPage);
        handler.postDelayed(nextPage, delayMillis);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        handler.removeCallbacks(nextPage);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        // With no adapter or only one page nothing turns, but the Runnable keeps reposting.
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        // After the last page it jumps to page 0 without animation. With 3 pages, item 2 gives
        // next = 3, which is not below 3, so it goes to 0.
        if (next >= adapter.getCount()) {
            setCurrentItem(0, false);
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && autoScrolling) {
            pausedByTouch = true;
            stopAutoScroll();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pausedByTouch) {
            pausedByTouch = false;
            startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending turn so the Runnable doesn't run on a detached view; autoScrolling
        // keeps its value.
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}
