/*
 * Forwards every size change of the layout to one listener held in mListener. Setting a new
 * listener replaces the old one, and with none set the resize is handled only by RelativeLayout.
 */
package com.valnelor.hoteltw;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that tells its listener each time its size changes (for example when the soft
 * keyboard shows or hides).
 */
public class ResizeLayout extends RelativeLayout {
    private OnResizeListener mListener;

    public interface OnResizeListener {
        void OnResize(int w, int h, int oldw, int oldh);
    }

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnResizeListener(OnResizeListener l) {
        mListener = l;
    }

    /**
     * The superclass runs first, so the view's own size handling is done before the listener sees
     * the new and old sizes. On the first layout oldw and oldh are 0.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListener != null) {
            mListener.OnResize(w, h, oldw, oldh);
        }
    }
}
