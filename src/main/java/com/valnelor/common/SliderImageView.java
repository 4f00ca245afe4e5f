package com.valnelor.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

/**
 * Slider page that shows an already loaded bitmap; a tap goes to the slider's click listener.
 */
public class SliderImageView extends BaseSliderView {
    private Bitmap bitmap;

    public SliderImageView(Context context) {
        super(context);
    }

    public SliderImageView setImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    @Override
    public View getView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(bitmap);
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
            default:
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                break;
        }
        imageView.setOnClickListener(v -> {
            if (mOnSliderClickListener != null) {
                mOnSliderClickListener.onSliderClick(SliderImageView.this);
            }
        });
        return imageView;
    }
}
