/*
 * Page transformer for the slider that turns its horizontal paging into vertical movement.
 */
package com.valnelor.tool.others;

import android.view.View;

import com.daimajia.slider.library.Transformers.BaseTransformer;

/**
 * Slider transformer that moves the slides up and down instead of sideways (a news ticker): each
 * page is pulled back over the horizontal offset and pushed by the same fraction of its height.
 */
public class SliderVerticalTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        // Cancels the pager's sideways shift and moves by the same fraction vertically. For
        // example, position 0.5 gives minus half the width in X and half the height in Y.
        view.setTranslationX(view.getWidth() * -position);
        view.setTranslationY(view.getHeight() * position);
        // Pages at or beyond plus or minus 1, which are fully off screen, are hidden.
        view.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }
}
