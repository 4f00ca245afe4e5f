package com.valnelor.product.vacation.frn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 國外套裝自定義viewpager，依子view高度決定高度
 */
public class FRNProdScrollViewCompatViewPager extends ViewPager {

	public FRNProdScrollViewCompatViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup();
	}

	public FRNProdScrollViewCompatViewPager(Context context) {
		super(context);
		setup();
	}

	/**
	 * The tallest height seen so far. The pager never shrinks below it, so switching pages does
	 * not make it jump.
	 */
	public int maxMeasuredHeight = 0;

	public final void setup() {

	}

	/**
	 * EXACTLY uses the spec size. Otherwise it takes the view's measured height, raised to the
	 * remembered maximum and, under AT_MOST, capped at the spec size. For example, max 300, a
	 * child of 200 and AT_MOST 250 give 250.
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
		// Children are compared by getHeight(), the last laid-out height, not by the new
		// measurement.
		View maxC = getChildAt(0);
		for (int i = 0; i < childCount; i++) {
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
		
		// Runs after super.onMeasure; the width is kept and only the height is replaced.
		if(maxC != null){
			height = measureHeight(heightMeasureSpec, maxC);
			int width = getMeasuredWidth();
			setMeasuredDimension(width, height);
		}
	}
}
