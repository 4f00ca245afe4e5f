/*
 * Sizes the pager to the height of the page the adapter last reported, and re-measures on each
 * report. Until a page is reported, it measures like a plain ViewPager.
 */
package com.valnelor.tool.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * View pager as tall as its current page, so it can sit inside a scrolling page. The adapter tells
 * it which page is showing through {@link #onPageChanged(View)}.
 */
public class WrappingViewPager extends ViewPager {

    /**
     * Null until onPageChanged is first called. Only this view's height is used, whatever the
     * other pages measure.
     */
    private View currentView;

    public WrappingViewPager(Context context) {
        super(context);
    }

    public WrappingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The page now showing; the pager takes its height. */
    public void onPageChanged(View currentView) {
        this.currentView = currentView;
        // Without a new layout pass the pager would keep the previous page's height.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (currentView != null) {
            // The page is measured at the pager's width with no height limit, so it reports its
            // full natural height. That height then becomes an exact height for the pager and its
            // children.
            currentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = Math.max(0, currentView.getMeasuredHeight());
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
