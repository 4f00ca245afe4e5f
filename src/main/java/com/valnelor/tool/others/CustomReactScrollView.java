package com.valnelor.tool.others;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomReactScrollView extends ScrollView {
    private float xDistance, yDistance, lastX, lastY;

    public CustomReactScrollView(Context context, AttributeSet set) {
        super(context, set);
    }

    /**
     * Both distances are accumulated from ACTION_DOWN. Once horizontal travel exceeds vertical
     * travel, it stops intercepting, so children get horizontal drags.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reset at each new gesture so earlier gestures do not bias the comparison.
                xDistance = yDistance = 0f;
                lastX = ev.getX();
                lastY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                xDistance += Math.abs(curX - lastX);
                yDistance += Math.abs(curY - lastY);
                lastX = curX;
                lastY = curY;

                if (xDistance > yDistance) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
