package com.valnelor.product.vacation.frn;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 國外套裝 自定義scroll view
 */
public class FRNProdScrollView extends ScrollView {
	/**
	 * Replaces the vertical overscroll limit that the framework passes in. With 0, there is no
	 * vertical overscroll.
	 */
	public int maxOverScrollY = 0;

	public FRNProdScrollView(Context context) {
		super(context);
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		if (this.scrollListener != null) {
			this.scrollListener.onScrolled(this, l, t, oldl, oldt);
		}
	}
	
	@Override
	public boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// 垂直方向的過度捲動距離固定使用欄位值
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
				scrollRangeY, maxOverScrollX, this.maxOverScrollY, isTouchEvent);
	}

	/**
	 * Callback with the same arguments as onScrollChanged.
	 */
	public interface ScrollListener {
		void onScrolled(ScrollView scrollView, int l, int t, int oldl, int oldt);
	}

	public ScrollListener scrollListener;
	public void setOnScrollChangedListener(ScrollListener listener){
		this.scrollListener = listener;
	}

	public FRNProdScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FRNProdScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
