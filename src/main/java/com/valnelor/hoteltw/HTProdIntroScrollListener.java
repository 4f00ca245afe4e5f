package com.valnelor.hoteltw;

import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * Scroll listener for the intro activity. It shrinks the header image as the page is scrolled.
 */
class HTProdIntroScrollListener implements HTProdScrollView.OnScrollChangedListener {
    /**
     * The scroll state (imageHeight, onScroll) is kept on the activity; this listener holds none
     * of its own.
     */
    final HTProdIntroActivity activity;

    /**
     * Pass in the activity as a parameter.
     */
    HTProdIntroScrollListener(HTProdIntroActivity activity) {
        this.activity = activity;
    }

    /**
     * Changes the height of {@code activity.headerImage} according to the scroll position.
     * {@code activity.imageHeight} and {@code activity.onScroll} keep the required state.
     *
     * @param who The source of the scroll event.
     * @param l Horizontal scroll origin after scroll
     * @param t Vertical scroll origin after scroll
     * @param oldl Horizontal scroll origin before scroll
     * @param oldt Vertical scroll origin before scroll
     */
    @Override
    public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
        // Record the full image height once it is known.
        if (activity.imageHeight <= 0) {
            // The first scroll event only records the height and does not resize; later events
            // resize. A height of 0 here means the next event records it again.
            activity.imageHeight = activity.headerImage.getHeight();
        } else {
            // This keeps imageScroll between 0 and imageHeight.
            final int imageScroll = Math.max(0, Math.min(activity.imageHeight, t));

            // The remaining height of the displayed image.
            final int imageOffset = activity.imageHeight - imageScroll;

            // While the image is partly collapsed, resizing is allowed again.
            if (imageOffset > 0 && imageScroll > 0) {
                // onScroll 1 stops resizing; it goes back to 0 only while the image is between
                // collapsed and full.
                activity.onScroll = 0;
            }

            if (activity.onScroll == 0) {
                ViewGroup.LayoutParams lp = activity.headerImage.getLayoutParams();
                lp.height = imageOffset;
                activity.headerImage.setLayoutParams(lp);

                // Stop resizing once the image is fully collapsed or fully expanded.
                if (imageOffset == 0 || imageScroll == 0) {
                    // Locks the image at 0 or at full height, so moving past either end does not
                    // resize it each frame.
                    activity.onScroll = 1;
                }
            }
        }
    }
}
