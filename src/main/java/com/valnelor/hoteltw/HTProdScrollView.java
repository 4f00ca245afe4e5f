package com.valnelor.hoteltw;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.tool.common.VersionDetect;

/**
 * ScrollView that shrinks the header image as the page scrolls and fades the action bar in over
 * it.
 */
public class HTProdScrollView extends ScrollView  {
    /**
     * Interface definition for a callback to be invoked when scroll changed.
     */
    public interface OnScrollChangedListener {
        /**
         * Called when the scroll position of a view changes.
         *
         * @param who The view whose scroll position changed.
         * @param l   Current horizontal scroll origin.
         * @param t   Current vertical scroll origin.
         * @param oldl Previous horizontal scroll origin.
         * @param oldt Previous vertical scroll origin.
         */
        void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
    }

    private OnScrollChangedListener mOnScrollChangedListener;
    private View topView;
    private Drawable mActionBarLogoDrawableHT;
    private Drawable mActionBarLogoDrawableHTF;
    private Drawable mMenuIconDrawable;
    private Drawable mActionBarOriginBackgroundDrawable;
    private View spaceView;

    /**
     * Stays 0 until the first scroll event, which measures it from the header's height.
     */
    int parallaxEffectHeight = 0;
    int alphaEffectWaitHeight = 0;
    /**
     * 0 lets the header be resized; 1 stops resizing once it has fully collapsed or fully
     * expanded.
     */
    int flag = 0;
    private int nowActionBarbg;

    public HTProdScrollView(Context context) {
        super(context);
    }

    public HTProdScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HTProdScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mOnScrollChangedListener = listener;
    }

    public void setTopScrollEffec(final View topView, final Activity conte, final MenuItem item, final TextView titleView, final TextView subTitleView) {
        final VersionDetect versionDetect = new VersionDetect();
        mActionBarLogoDrawableHT = versionDetect.getDrawable(getContext(), R.drawable.overlay_ic_logo_bed);
        mActionBarLogoDrawableHTF = versionDetect.getDrawable(getContext(), R.drawable.overlay_ic_logo_hotel);
        mMenuIconDrawable = versionDetect.getDrawable(getContext(), R.drawable.ic_menu_home);
        mActionBarOriginBackgroundDrawable = versionDetect.getDrawable(getContext(), R.drawable.xml_gradient_black_bg_for_actionbar);
        spaceView = findViewById(R.id.ht_prod_space_header);
        // Under API 17 a background drawable's alpha changes are not redrawn on their own, so the
        // callback sets it again.
        final android.graphics.drawable.Drawable.Callback mDrawableCallback = new android.graphics.drawable.Drawable.Callback() {
            @Override
            public void invalidateDrawable(Drawable drawable) {
                conte.getActionBar().setBackgroundDrawable(drawable);
            }

            @Override
            public void scheduleDrawable(Drawable drawable, Runnable runnable, long l) {}

            @Override
            public void unscheduleDrawable(Drawable drawable, Runnable runnable) {}
        };

        OnScrollChangedListener mOnScrollChangedListener = new OnScrollChangedListener() {
            public void onScrollChanged(ScrollView who, int l, int t,int oldl, int oldt) {
                // The first event only measures heights, because the header is not laid out before
                // that; nothing is resized on it.
                if(parallaxEffectHeight <= 0){
                    parallaxEffectHeight = topView.getHeight();
                    alphaEffectWaitHeight = parallaxEffectHeight - conte.getActionBar().getHeight();
                    return;
                }

                //設定視差捲動以及ActionBar背景色變化
                final int sy = Math.max(0, Math.min( parallaxEffectHeight, t));
                // Header height and spacer height always add up to the original header height, so
                // the content below does not jump.
                int imageHeight = parallaxEffectHeight - sy;

                // Any position between the two ends allows resizing again.
                if( imageHeight > 0 && sy > 0 ) flag = 0;

                if (flag == 0) {
                    ViewGroup.LayoutParams params = topView.getLayoutParams();
                    params.height = imageHeight;
                    topView.setLayoutParams(params);

                    ViewGroup.LayoutParams sparams = spaceView.getLayoutParams();
                    sparams.height = sy;
                    spaceView.setLayoutParams(sparams);

                    if( imageHeight == 0 || sy == 0 ) flag = 1;
                }

                // Alpha stays 0 until 90% of the fade distance and rises over the last 10%; e.g. a
                // ratio of 0.95 gives 0.05*2550 = 127.
                float ratio = (float)Math.min(sy, alphaEffectWaitHeight) / (float)alphaEffectWaitHeight;
                int newAlpha = (int) ( ratio < 0.9 ? 0 : ((ratio - 0.9) * (255 * 10)) );
                Drawable mActionBarBackgroundDrawable = versionDetect.getDrawable(getContext(),R.drawable.actionbar_bg);
                nowActionBarbg = R.drawable.xml_gradient_black_bg_for_actionbar;
                if(Build.VERSION.SDK_INT< Build.VERSION_CODES.JELLY_BEAN_MR1)
                    mActionBarBackgroundDrawable.setCallback(mDrawableCallback);
                mActionBarBackgroundDrawable.setAlpha( newAlpha );

                ViewGroup home = (ViewGroup) conte.findViewById(android.R.id.home).getParent();
                if( newAlpha != 0 ) {
                    conte.getActionBar().setBackgroundDrawable(mActionBarBackgroundDrawable);

                    // Icons and titles start at alpha 180 once the bar shows and reach 255 at
                    // newAlpha 75.
                    int halfAlpha = (newAlpha + 180) < 255 ? (newAlpha + 180) : 255;
                    // The caller's class name decides between the bed and the hotel logo.
                    if( conte.getLocalClassName().contains("HTProdActivity") ) {
                        mActionBarLogoDrawableHT.setAlpha(halfAlpha);
                        conte.getActionBar().setLogo(mActionBarLogoDrawableHT);
                    }else {
                        mActionBarLogoDrawableHTF.setAlpha(halfAlpha);
                        conte.getActionBar().setLogo(mActionBarLogoDrawableHTF);
                    }
                    mMenuIconDrawable.setAlpha(halfAlpha);

                    ((ImageView) home.getChildAt(0)).setImageResource(R.drawable.ic_action_back);
                    item.setIcon(mMenuIconDrawable);

                    titleView.setTextColor( Color.argb(halfAlpha, 85, 85, 85) );
                    subTitleView.setTextColor( Color.argb(halfAlpha, 170, 170, 170) );
                }else {
                    // At full transparency the bar goes back to the dark gradient with white icons
                    // and text so they stay readable over the image.
                    conte.getActionBar().setBackgroundDrawable(mActionBarOriginBackgroundDrawable);
                    if( conte.getLocalClassName().contains("HTProdActivity") ) {
                        conte.getActionBar().setLogo(R.drawable.ic_logo_bed_white);
                    }else {
                        conte.getActionBar().setLogo(R.drawable.ic_logo_hotel_white);
                    }

                    item.setIcon(R.drawable.ic_menu_home_white);

                    ((ImageView) home.getChildAt(0)).setImageResource(R.drawable.ic_action_back_white);

                    titleView.setTextColor( Color.argb(255, 255, 255, 255) );
                    subTitleView.setTextColor(Color.argb(255, 255, 255, 255)); ;
                }
            }
        };

        setOnScrollChangedListener(mOnScrollChangedListener);
    }
}
