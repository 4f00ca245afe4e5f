package com.valnelor.product.vacation.frn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class FRNProdScrollViewCompatViewPagerMon extends ViewPager {

	public FRNProdScrollViewCompatViewPagerMon(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup();
	}

	public FRNProdScrollViewCompatViewPagerMon(Context context) {
		super(context);
		setup();
	}

	/**
	 * Largest height seen so far, kept as a floor so the pager does not shrink.
	 */
	public int maxMeasuredHeight = 0;

	public final void setup() {

	}

	/**
	 * EXACTLY returns the spec size. Otherwise it returns the view's height raised to the stored
	 * maximum, capped under AT_MOST; for example, max 300, child 200 and AT_MOST 250 give 250.
	 */
	public final int measureHeight(int measureSpec, View view) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			if (view != null)
			{
				result = view.getMeasuredHeight();
				if(result > maxMeasuredHeight){
					maxMeasuredHeight = result;
				}else{
					result = maxMeasuredHeight;
				}

			}
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = 0;
		int childCount = getChildCount();
		// The tallest child is chosen by its previous layout height; the fresh measurement is not
		// used for the comparison.
		View maxC = getChildAt(0);
		for(int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child != null) {
				if(child.getVisibility() != GONE){
					child.measure(widthMeasureSpec, heightMeasureSpec);
					if(child.getHeight() > maxC.getHeight()){
						maxC = child;
					}
				}
			}
		}

		// The width from super.onMeasure is kept, and only the height comes from measureHeight.
		if(maxC != null){
			height = measureHeight(heightMeasureSpec, maxC);
			int width = getMeasuredWidth();
			setMeasuredDimension(width, height);
		}
	}
}
