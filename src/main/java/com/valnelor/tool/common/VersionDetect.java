package com.valnelor.tool.common;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.view.View;

/**
 * Api 版本
 *
 */

public class VersionDetect {
    // 調整 getColor 方法
    public int getColor(Context context, int color) {
        // The theme-aware getColor overload only exists from API 23 (M); older devices must use
        // the deprecated one-argument form.
        int drawColor;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            drawColor = context.getResources().getColor(color, context.getTheme());
        } else {
            drawColor = context.getResources().getColor(color);
        }
        return drawColor;
    }

    /** Colour state list of a colour resource, with the context's theme. */
    public ColorStateList getColorStateList(Context context, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getResources().getColorStateList(color, context.getTheme());
        }
        return context.getResources().getColorStateList(color);
    }

    // 調整 getDrawable 方法
    public Drawable getDrawable(Context context, int drawable) {
        Drawable drawDrawable;
        // The theme-aware getDrawable overload only exists from API 21 (LOLLIPOP).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawDrawable = context.getResources().getDrawable(drawable, context.getTheme());
        } else {
            drawDrawable = context.getResources().getDrawable(drawable);
        }
        return drawDrawable;
    }

    /**
     * On API 21+ the bitmap is wrapped in a white RippleDrawable so touches show a ripple; older
     * versions get the plain bitmap with no touch feedback.
     */
    public Drawable getDrawable(Context context, Bitmap bitmap) {
        Drawable colorDrawable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 波紋
            colorDrawable = new RippleDrawable(ColorStateList.valueOf(getColor(context, android.R.color.white)),
                    new BitmapDrawable(context.getResources(), bitmap), null);
        } else {
            colorDrawable = new BitmapDrawable(context.getResources(), bitmap);
        }
        return colorDrawable;
    }

    // 調整 setBackground 方法
    public void setBackground(View view, Drawable bgDrawable) {
        // View.setBackground was added in API 16 (JELLY_BEAN); earlier versions only have
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(bgDrawable);
        } else {
            view.setBackgroundDrawable(bgDrawable);
        }
    }
}
