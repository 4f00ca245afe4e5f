package com.valnelor.product.vacation.frn;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.valnelor.R;
import com.valnelor.tool.others.EzToolbar;

import app.util2.ColorResolver;
import app.util2.DeviceUtil;

/**
 * ScrollView that reports every scroll change to a single listener and can drive a collapsing
 * header and a fading toolbar from the scroll position.
 */
public class FRNProdScrollViewLookDetail extends ScrollView {

    private OnScrollChangedListener scrollListener;

    // header效果專用
    private int initialOffset = 0;  // 初始位置
    private int maxHeight = 0;  // 上滑的最大值
    private int threshold = 0;  // 開始換色的區間
    private int flag = 0;


    public FRNProdScrollViewLookDetail(Context context) {
        super(context);
    }

    public FRNProdScrollViewLookDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FRNProdScrollViewLookDetail(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Treats any non-positive scroll offset as the top, so overscroll values below zero also
     * count.
     */
    public boolean isAtTop() {
        return getScrollY() <= 0;
    }

    /**
     * The listener is called after the superclass has handled the scroll, so getScrollY() already
     * holds the new value.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged2(this, l, t, oldl, oldt);
        }
    }

    /**
     * Only one listener is kept; each setTopScrollEffec call replaces whatever was set before.
     */
    public void setOnScrollChangedListener(OnScrollChangedListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * header 效果專用
     */
    public void setTopScrollEffec(View header, Activity viewHeader, View view, String titleText, EzToolbar eztoolbar) {
        // 初始化 Drawable
        ColorResolver spUils = new ColorResolver();
        Drawable f4Drawable = spUils.getDrawable(getContext(), R.drawable.product_detail_header_back1);

        Drawable.Callback mDrawableCallback = new Drawable.Callback() {
            @Override
            public void invalidateDrawable(Drawable who) {
                eztoolbar.setBackground(who);
            }

            @Override
            public void scheduleDrawable(Drawable who, Runnable what, long when) {
            }

            @Override
            public void unscheduleDrawable(Drawable who, Runnable what) {
            }
        };

        // 設置滾動監聽器
        setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged2(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The first scroll event only records the header and toolbar sizes and changes
                // nothing on screen. If the header has not been laid out yet, its height is 0 and
                // this repeats on the next event.
                if (initialOffset <= 0) {
                    initialOffset = header.getHeight();
                    // Both values are the header height minus the toolbar height. For example, a
                    // 600 px header with a 150 px toolbar gives 450.
                    threshold = initialOffset - eztoolbar.getHeight();
                    maxHeight = initialOffset - eztoolbar.getHeight();
                } else {
                    // Clamps the scroll to 0..initialOffset, so scrolling past the header is
                    // treated as fully scrolled.
                    int offsetY = Math.max(0, Math.min(initialOffset, y));
                    int headerY = Math.max(0, Math.min(header.getHeight(), y));

                    // Remaining header height. The header shrinks by exactly the scrolled distance
                    // and reaches 0 once scrolled by its original height.
                    int div = initialOffset - offsetY;
                    // Any scroll strictly inside the header range turns resizing back on.
                    if (div > 0 && offsetY > 0) {
                        flag = 0;
                    }
                    if (flag == 0) {
                        ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
                        layoutParams.height = div;
                        header.setLayoutParams(layoutParams);
                        // Resizing stops after the header has fully collapsed or the view is back
                        // at the top, until a mid-range scroll sets flag to 0 again.
                        if (div == 0 || isAtTop()) {
                            flag = 1;
                        }
                    }

                    // 變化 header 效果
                    float offsetRatio = Math.min(headerY, maxHeight) / (float) maxHeight;

                    // 變化背景圖 以及 toolbar 前景
                    double offsetRatioForEffect = Math.min(offsetY, threshold)/(float) threshold;
                    // Alpha stays 0 until 90% of threshold, then ramps to 255 over the last 10%. A
                    // ratio of 0.95 gives 127 and 1.0 gives 255.
                    int mAlpha = offsetRatioForEffect < 0.9 ? 0 : (int) ((offsetRatioForEffect - 0.9) * 2550);

                    // 變化狀態列
                    new DeviceUtil().applySystemUiTheme(viewHeader, mAlpha);
                    // 變化 title
                    int tempMAlpha = Math.min(255, mAlpha + 180);
                    // Shown only when mAlpha is at least 75 (so mAlpha + 180 reaches 255) and the
                    // header has not scrolled its full maxHeight.
                    if (Math.min(255, mAlpha + 180) == 255 && offsetRatio != 1) {
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setVisibility(View.GONE);
                    }

                    Drawable tempDrawable = spUils.getDrawable(getContext(), R.drawable.product_header_back);
                    tempDrawable.setAlpha(mAlpha);
                    // Non-zero alpha: faded background, dark back icon, and the title drawn in
                    // black with alpha between 180 and 255.
                    if (mAlpha != 0) {
                        tempMAlpha = Math.min(255, mAlpha + 180);
                        SpannableString spannableString = new SpannableString(titleText);
                        spannableString.setSpan(
                                new ForegroundColorSpan(Color.argb(tempMAlpha, 0, 0, 0)),
                                0,
                                spannableString.length(),
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        );
                        eztoolbar.getEzTitle().setText(spannableString);
                        eztoolbar.setBackground(tempDrawable);
                        eztoolbar.setImageResource(eztoolbar.getEzBackIcon(), true);
                    } else {
                        // Alpha 0 restores the initial background and blanks the title with a
                        // single space.
                        eztoolbar.setBackground(f4Drawable);
                        eztoolbar.setImageResource(eztoolbar.getEzBackIcon(), false);
                        eztoolbar.getEzTitle().setText(" ");
                    }
                }
            }
        });
    }

    /**
     * Same effect, but keeps the toolbar's current title text instead of taking one as a
     * parameter.
     */
    public void setTopScrollEffec(View header, Activity viewHeader, View view, EzToolbar eztoolbar) {
        // 初始化 Drawable
        ColorResolver spUils = new ColorResolver();
        Drawable f4Drawable = spUils.getDrawable(getContext(), R.drawable.product_detail_header_back1);

        Drawable.Callback mDrawableCallback = new Drawable.Callback() {
            @Override
            public void invalidateDrawable(Drawable who) {
                eztoolbar.setBackground(who);
            }

            @Override
            public void scheduleDrawable(Drawable who, Runnable what, long when) {
            }

            @Override
            public void unscheduleDrawable(Drawable who, Runnable what) {
            }
        };

        // 設置滾動監聽器
        setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged2(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                if (initialOffset <= 0) {
                    initialOffset = header.getHeight();
                    threshold = initialOffset - eztoolbar.getHeight();
                    maxHeight = initialOffset - eztoolbar.getHeight();
                } else {
                    int offsetY = Math.max(0, Math.min(initialOffset, y));
                    int headerY = Math.max(0, Math.min(header.getHeight(), y));

                    int div = initialOffset - offsetY;
                    if (div > 0 && offsetY > 0) {
                        flag = 0;
                    }
                    if (flag == 0) {
                        ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
                        layoutParams.height = div;
                        header.setLayoutParams(layoutParams);
                        if (div == 0 || isAtTop()) {
                            flag = 1;
                        }
                    }

                    // 變化 header 效果
                    float offsetRatio = Math.min(headerY, maxHeight) / (float) maxHeight;

                    // 變化背景圖 以及 toolbar 前景
                    double offsetRatioForEffect = Math.min(offsetY, threshold)/(float) threshold;
                    int mAlpha = offsetRatioForEffect < 0.9 ? 0 : (int) ((offsetRatioForEffect - 0.9) * 2550);

                    // 變化狀態列
                    new DeviceUtil().applySystemUiTheme(viewHeader, mAlpha);
                    // 變化 title
                    int tempMAlpha = Math.min(255, mAlpha + 180);
                    if (Math.min(255, mAlpha + 180) == 255 && offsetRatio != 1) {
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setVisibility(View.GONE);
                    }

                    Drawable tempDrawable = spUils.getDrawable(getContext(), R.drawable.product_header_back);
                    tempDrawable.setAlpha(mAlpha);
                    if (mAlpha != 0) {
                        tempMAlpha = Math.min(255, mAlpha + 180);
                        // Re-wraps whatever text the title holds now, so on every scroll the new
                        // span is applied to the text produced by the previous event.
                        SpannableString spannableString = new SpannableString(eztoolbar.getEzTitle().getText());
                        spannableString.setSpan(
                                new ForegroundColorSpan(Color.argb(tempMAlpha, 0, 0, 0)),
                                0,
                                spannableString.length(),
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        );
                        eztoolbar.getEzTitle().setText(spannableString);
                        eztoolbar.setBackground(tempDrawable);
                        eztoolbar.setImageResource(eztoolbar.getEzBackIcon(), true);
                    } else {
                        eztoolbar.setBackground(f4Drawable);
                        eztoolbar.setImageResource(eztoolbar.getEzBackIcon(), false);
                        // The title is rebuilt as white HTML around its current text, so any
                        // markup in that text is parsed as HTML.
                        eztoolbar.getEzTitle().setText(
                                ColorResolver.fromHtml(
                                        "<font color='#ffffff'>"+ eztoolbar.getEzTitle().getText() + "</font>"
                                )
                        );
                    }
                }
            }
        });
    }

    /**
     * Scroll callback with the same arguments as View.onScrollChanged, plus the view that
     * scrolled.
     */
    public interface OnScrollChangedListener {
        void onScrollChanged2(ScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
