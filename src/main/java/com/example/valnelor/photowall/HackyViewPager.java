package com.example.valnelor.photowall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose paging can be switched off; while locked it neither intercepts nor handles touch
 * events.
 */
public class HackyViewPager extends ViewPager {
	public boolean locked;

	public HackyViewPager(Context context) {
        super(context);
        locked = false;
    }

    public HackyViewPager(Context context, AttributeSet attrs) {

        super(context, attrs);
        locked = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!locked) {
            // Touch interception can throw IllegalArgumentException during multi-touch gestures;
            // the event is then left to children instead of crashing.
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }

        }
        else
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!locked) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    /**
     * Takes effect on the next touch event; a drag already in progress is not cancelled.
     */
    public void setLocked(boolean b){
        locked = b;
    }
}
