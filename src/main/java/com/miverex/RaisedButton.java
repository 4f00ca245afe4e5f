package com.miverex;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatButton;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;

public class RaisedButton extends AppCompatButton {

    public Paint ripplePaint;
    public Paint shadowPaint;

    public ValueAnimator rippleAnimator;

    public RectF bounds;

    public int shadowColor = Color.BLACK;
    // Fill color of the button
    public int backgroundColor = Color.BLACK;
    // Color of the ripple
    public int rippleColor = Color.BLACK;
    public float touchX;
    public float touchY;

    public float baseRadius = 48;
    public float rippleRadius;
    public float savedRadius;
    public float maxRadius;

    public int paddingLeft = 32;
    public int paddingTop = 16;
    public int paddingRight = 32;
    public int paddingBottom = 16;

    public float rectInset = 6;

    public int viewWidth;
    public int viewHeight;

    public boolean pressed = false;

    /**
     * Clears pressed only after the click, so no new touch can start during the release animation.
     */
    public Runnable clickRunnable = new Runnable() {
        @Override
        public void run() {
            performClick();
            pressed = false;
        }
    };

    /**
     * mountUp true darkens the fill and deepens the shadow over 500 ms; false reverses it.
     */
    public final void animateShadow(final boolean mountUp) {
        ValueAnimator animator;
        if(mountUp)
            animator = ValueAnimator.ofFloat(1f, .75f);
        else
            animator = ValueAnimator.ofFloat(.75f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float multiplier = (float)animation.getAnimatedValue();
                float[] hsv = new float[3];
                Color.colorToHSV(backgroundColor, hsv);
                // Darkens the fill by scaling HSV value; 0.75 is the pressed shade.
                hsv[2] *= multiplier;
                shadowPaint.setColor(Color.HSVToColor(hsv));
                // Blur grows from 6 to 8.5 as the multiplier falls to 0.75, and shadow alpha rises
                // from about 191 (multiplier 1) to 255 (multiplier 0.75).
                shadowPaint.setShadowLayer(6 + (10 * Math.abs(multiplier - 1)), 0, 3, Color.argb((int) (255 * Math.abs(multiplier - 1.75f)), Color.red(shadowColor), Color.green(shadowColor), Color.blue(shadowColor)));
                invalidate();
            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(500);
        animator.start();
    }

    /**
     * Mirrors the touch point into the far half of the view so the collapse radius reaches the
     * opposite corner. Both axes compare against viewWidth, so y is mirrored by width, not height.
     */
    public final void animateRipple(boolean expand) {
        float x = touchX, y = touchY;
        if(touchX <= viewWidth/2)
            x = viewWidth - touchX;
        if(touchY <= viewWidth/2)
            y= viewWidth - touchY;
        final float finalX = x;
        final float finalY = y;

        // Ripple colour at zero alpha; the ripple fades between this and colorInit.
        final int colorFinal = Color.argb(0,Color.red(rippleColor), Color.green(rippleColor), Color.blue(rippleColor));
        // Alpha 76 is the peak ripple opacity; the 76.5f divisors in the update listener assume
        // this value.
        final int colorInit = Color.argb(76,Color.red(rippleColor), Color.green(rippleColor), Color.blue(rippleColor));

        final boolean finalExpand = expand;

        ValueAnimator animator;
        if(expand) {
            animator = ValueAnimator.ofObject(new ArgbEvaluator(), colorFinal, colorInit);
            animator.setDuration(250);
        }else {
            animator = ValueAnimator.ofObject(new ArgbEvaluator(), colorInit, colorFinal);
            animator.setDuration(400);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int color = (int)animation.getAnimatedValue();
                ripplePaint.setColor(color);
                if(finalExpand)
                    rippleRadius = baseRadius * Color.alpha(color) / 76.5f;
                else {
                    // Distance from the origin to the mirrored point, used as the radius the
                    // ripple grows toward while collapsing.
                    maxRadius = (float) Math.sqrt(finalX * finalX + finalY * finalY);
                    // Alpha runs 76 to 0 here, so the factor runs 0 to 1. Example: alpha 38 gives
                    // about 0.5, adding half of (maxRadius - baseRadius) to savedRadius.
                    rippleRadius = savedRadius + ((maxRadius - baseRadius) * Math.abs((Color.alpha(color) / 76.5f) - 1));
                }
                invalidate();
            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();

        startPulseAnimation(true);
    }

    /**
     * Only one pulse runs at a time; any earlier one is cancelled first. With finalExpand false
     * only the earlier pulse is cancelled and no new pulse starts.
     */
    public final void startPulseAnimation(final boolean finalExpand) {
        if(rippleAnimator != null)
            rippleAnimator.cancel();
        if(!finalExpand) {
            rippleAnimator = null;
            return;
        }
        ValueAnimator animator;
        animator = ValueAnimator.ofFloat(0, (float)(4 * ApplicationController.getInstance().getResources().getDisplayMetrics().density));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if(finalExpand) {
                    rippleRadius = baseRadius + (Float) animator.getAnimatedValue();
                    invalidate();
                }
            }
        });
        // One sine cycle per 2500 ms, repeated, makes the radius swing about baseRadius by up to 4
        // dp.
        animator.setInterpolator(new CycleInterpolator(1));
        animator.setRepeatCount(Integer.MAX_VALUE);
        // Delay matches the 250 ms expand so the pulse starts after the ripple reaches baseRadius.
        animator.setStartDelay(250);
        animator.setDuration(2500);
        animator.start();
        rippleAnimator = animator;
    }
    /**
     * Fades the text between full alpha and alpha 76 of the current default colour over 500 ms.
     */
    public final void animateTextColor(boolean enabled) {
        final int defaultColor = this.getTextColors().getDefaultColor();
        final int colorTo = Color.argb(76, Color.red(defaultColor), Color.green(defaultColor), Color.blue(defaultColor));
        final int colorFrom = Color.argb(255, Color.red(defaultColor), Color.green(defaultColor), Color.blue(defaultColor));
        ValueAnimator colorAnimation;
        if(enabled)
            colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorTo, colorFrom);
        else
            colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                setTextColor((Integer)animator.getAnimatedValue());
            }

        });
        colorAnimation.setDuration(500);

        colorAnimation.start();
    }

    /**
     * Reads the two colours by styleable index; any other index is ignored. A colour attribute
     * without a value falls back to -1, which is opaque white.
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        if (context.getTheme() != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RaisedButton, 0, 0);
            if (a != null) {
                final int N = a.getIndexCount();
                for (int i = 0; i < N; ++i) {
                    int attr = a.getIndex(i);
                    switch (attr) {
                        case 0:
                            backgroundColor = a.getColor(i, -1);
                            break;
                        case 1:
                            rippleColor = a.getColor(i, -1);
                            break;
                    }
                }
                a.recycle();
            }
        }
    }

    /**
     * Must run after readAttributes so shadowPaint picks up the parsed backgroundColor.
     */
    public final void initPaints() {
        ripplePaint = new Paint() {
            {
                setAntiAlias(true);
            }
        };
        shadowPaint = new Paint() {
            {
                setAntiAlias(true);
                setStyle(Style.FILL);
                setShadowLayer(6, 0, 3, Color.argb(191, Color.red(shadowColor), Color.green(shadowColor), Color.blue(shadowColor)));
                setColor(backgroundColor);
            }
        };
    }

    @Override
    public void onDraw(Canvas canvas) {
        viewHeight = canvas.getHeight();
        viewWidth = canvas.getWidth();
        // The bottom inset is doubled to leave room for the shadow, which is offset 3 px downward.
        bounds.set(rectInset,
                rectInset,
                viewWidth - rectInset,
                viewHeight - rectInset * 2);

        canvas.drawRoundRect(bounds, (float)(2 * ApplicationController.getInstance().getResources().getDisplayMetrics().density), (float)(2 * ApplicationController.getInstance().getResources().getDisplayMetrics().density), shadowPaint);
        canvas.save();
        // Keeps the ripple circle inside the button body.
        canvas.clipRect(bounds);
        canvas.drawCircle(touchX, touchY, rippleRadius, ripplePaint);
        canvas.restore();
        // Drawn last so the text sits above the shape and the ripple.
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While pressed, further touches are ignored until clickRunnable or the cancel branch
        // clears it.
        if(!isEnabled() || pressed)
            return false;
        touchX = event.getX();
        touchY = event.getY();

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                animateShadow(true); // True = button is pressed
                animateRipple(true);
                startPulseAnimation(true);
                break;
            case MotionEvent.ACTION_MOVE:
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                savedRadius = rippleRadius;
                animateShadow(false);
                animateRipple(false);
                startPulseAnimation(false);
                break;
            case MotionEvent.ACTION_UP:
                pressed = true;
                // The collapse animation grows from the radius reached at release.
                savedRadius = rippleRadius;

                animateShadow(false);

                // Release inside the view plays the collapse and clicks after 200 ms; release
                // outside hides the ripple with no click.
                if(0 < touchX && touchX < viewWidth && 0 < touchY && touchY < viewHeight){
                    animateRipple(false);
                    startPulseAnimation(false);
                    postDelayed(clickRunnable, 200);

                }else{
                    if (rippleAnimator != null)
                        rippleAnimator.cancel();
                    ripplePaint.setColor(Color.argb(0, Color.red(rippleColor), Color.green(rippleColor), Color.blue(rippleColor)));
                    pressed = false;
                    invalidate();
                }
                break;

            default:
                break;
        }
        return true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        animateTextColor(enabled);
    }


    public RaisedButton(Context context) {
        this(context, null);
    }

    public RaisedButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RaisedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converts dp defaults to pixels. The paddings cast density to int first, so 1.5 density
        // scales them by 1.
        baseRadius = (float)(baseRadius * ApplicationController.getInstance().getResources().getDisplayMetrics().density);
        paddingTop = (int) ApplicationController.getInstance().getResources().getDisplayMetrics().density * paddingTop;
        paddingBottom = (int) ApplicationController.getInstance().getResources().getDisplayMetrics().density * paddingBottom;
        paddingLeft = (int) ApplicationController.getInstance().getResources().getDisplayMetrics().density * paddingLeft;
        paddingRight = (int) ApplicationController.getInstance().getResources().getDisplayMetrics().density * paddingRight;
        this.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        bounds = new RectF();
        // Software layer is needed for setShadowLayer on the filled shape to render.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        readAttributes(context, attrs);
        this.setGravity(Gravity.CENTER);
        initPaints();
    }
}
