/*
 * Turns a bitmap handed in through setImage into a slider page. getView builds a fresh ImageView
 * around that bitmap, maps the slider's scale type onto an ImageView scale type, and forwards taps
 * to the slider's click listener.
 */
package com.valnelor.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

/**
 * A slider page showing an image that is already loaded; a tap goes to the slider click listener.
 */
public class SliderImageView extends BaseSliderView {

    private Bitmap image;

    public SliderImageView(Context context) {
        super(context);
    }

    /**
     * Returns this so calls can be chained. The bitmap is read only when getView runs, so it has
     * to be set before the page is shown.
     */
    public SliderImageView setImage(Bitmap bitmap) {
        image = bitmap;
        return this;
    }

    @Override
    public View getView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(image);
        switch (getScaleType()) {
            case Fit:
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                break;
            case CenterCrop:
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;
            case CenterInside:
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                break;
            // Any scale type not listed above falls back to FIT_CENTER.
            default:
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                break;
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one attached after the view was built still
                // receives the tap.
                if (mOnSliderClickListener != null) {
                    mOnSliderClickListener.onSliderClick(SliderImageView.this);
                }
            }
        });
        return imageView;
    }
}
