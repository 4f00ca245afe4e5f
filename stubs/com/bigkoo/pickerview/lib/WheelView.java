/*
 * STAND-IN for Android-PickerView (com.bigkoo.pickerview, not served by the registry): a small
 * working wheel. It draws the items of its adapter around the current one, moves one item per row
 * height dragged, wraps around when cyclic, and tells its listener the index it settles on.
 */
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import adapter.WheelAdapter;
import listener.OnSelectListener;

public class WheelView extends View {
    private WheelAdapter<?> adapter;
    private int currentItem;
    private boolean cyclic = true;
    private OnSelectListener listener;
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint otherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downY;
    private float dragged;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedPaint.setColor(Color.BLACK);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        otherPaint.setColor(Color.GRAY);
        otherPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        if (currentItem >= count()) {
            currentItem = Math.max(0, count() - 1);
        }
        requestLayout();
        invalidate();
    }

    public WheelAdapter<?> getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int index) {
        int n = count();
        if (n == 0) {
            currentItem = 0;
        } else {
            currentItem = Math.max(0, Math.min(n - 1, index));
        }
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /** The text size in sp. */
    public void setTextSize(float size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        selectedPaint.setTextSize(px);
        otherPaint.setTextSize(px * 0.85f);
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnSelectListener listener) {
        this.listener = listener;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int rows() {
        int max = adapter == null ? WheelAdapter.DEFAULT_LENGTH : adapter.getMaximumLength();
        return Math.max(3, Math.min(7, max % 2 == 0 ? max + 1 : max));
    }

    private float rowHeight() {
        return selectedPaint.getTextSize() * 1.8f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (rowHeight() * rows());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /**
     * Draws flat text in two colours, with no divider lines or curved wheel look, which the
     * library's WheelView draws.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        if (n == 0) {
            return;
        }
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        int half = rows() / 2;
        for (int offset = -half; offset <= half; offset++) {
            int index = currentItem + offset;
            if (cyclic) {
                index = ((index % n) + n) % n;
            } else if (index < 0 || index >= n) {
                continue;
            }
            Object item = adapter.getItem(index);
            Paint paint = offset == 0 ? selectedPaint : otherPaint;
            float y = centerY + offset * row - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(String.valueOf(item), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragged = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging moves whole items only, with no smooth scroll and no fling, whereas the
                // library's wheel scrolls smoothly and keeps turning after a fling before it
                // settles.
                dragged += downY - event.getY();
                downY = event.getY();
                int steps = (int) (dragged / rowHeight());
                if (steps != 0) {
                    dragged -= steps * rowHeight();
                    moveBy(steps, false);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (Math.abs(dragged) < rowHeight() / 4 && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // a tap above or below the centre row moves one item that way
                    float delta = event.getY() - getHeight() / 2f;
                    if (Math.abs(delta) > rowHeight() / 2) {
                        moveBy(delta > 0 ? 1 : -1, false);
                    }
                    performClick();
                }
                dragged = 0;
                if (listener != null) {
                    listener.onSelected(currentItem);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void moveBy(int steps, boolean notify) {
        int n = count();
        if (n == 0) {
            return;
        }
        int next = currentItem + steps;
        currentItem = cyclic ? ((next % n) + n) % n : Math.max(0, Math.min(n - 1, next));
        invalidate();
        if (notify && listener != null) {
            listener.onSelected(currentItem);
        }
    }
}
