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
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatButton;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;

/**
 * Button that draws its own rounded background, a ripple circle at the touch point and a pulsing
 * radius while pressed. Colors come from R.styleable.FlatButton; the default -1 is opaque white.
 */
public class FlatButton extends AppCompatButton {

    public int primaryColor = -1;
    public int secondaryColor = -1;

    public Paint ripplePaint, backgroundPaint;
    public RectF bounds;

    public float touchX, touchY, rippleRadius, baseRadius = 48;
    public float targetRadius, savedRippleRadius;

    public int viewHeight, viewWidth;

    public boolean pressed;

    public int paddingTop = 16, paddingBottom = 16, paddingLeft = 32, paddingRight = 32;

    public ValueAnimator pulseAnimator;

    public FlatButton(Context context) {
        this(context, null);
    }

    public FlatButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlatButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // baseRadius is given in dp and scaled to pixels, so 48 at density 2 becomes 96 px.
        baseRadius = baseRadius * ApplicationController.getInstance().getResources().getDisplayMetrics().density;
        paddingTop = paddingTop * (int) ApplicationController.getInstance().getResources().getDisplayMetrics().density;
        paddingBottom = paddingBottom * (int) ApplicationController.getInstance().getResources().getDisplayMetrics().density;
        paddingLeft = paddingLeft * (int) ApplicationController.getInstance().getResources().getDisplayMetrics().density;
        paddingRight = paddingRight * (int) ApplicationController.getInstance().getResources().getDisplayMetrics().density;
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        // If the attributes are absent, primaryColor and secondaryColor keep -1.
        readAttributes(context, attrs);
        setGravity(Gravity.CENTER);

        initPaints();

        bounds = new RectF();
    }

    /**
     * Posted 200 ms after a release inside the view; it clicks, then clears pressed.
     */
    public Runnable pressRunnable = new Runnable() {
        @Override
        public void run() {
            performClick();
            pressed = false;
        }
    };

    /**
     * With in, the background fades from transparent to opaque primaryColor; without it, the
     * reverse.
     */
    public final void animateBackground(boolean in) {
        int baseColor = Color.argb(255, Color.red(primaryColor), Color.green(primaryColor),
                Color.blue(primaryColor));
        int targetColor = Color.argb(0, Color.red(primaryColor), Color.green(primaryColor),
                Color.blue(primaryColor));

        ValueAnimator colorAnimation = in ? ValueAnimator.ofObject(new ArgbEvaluator(), targetColor,
                baseColor) : ValueAnimator.ofObject(new ArgbEvaluator(), baseColor, targetColor);

        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                backgroundPaint.setColor((Integer) animator.getAnimatedValue());

                invalidate();
            }
        });

        colorAnimation.setInterpolator(new DecelerateInterpolator());
        colorAnimation.setDuration(500);
        colorAnimation.start();
    }

    public final void animateRipple(final boolean in) {
        // Distance from the touch point to the far edge; both axes are measured against the width.
        float originX = touchX > viewWidth / 2 ? touchX : viewWidth - touchX,
                originY = touchY > viewWidth / 2 ? touchY : viewWidth - touchY;

        // Ripple alpha runs between 0 and 76, about 30 percent of 255.
        int baseColor = Color.argb(0, Color.red(secondaryColor), Color.green(secondaryColor),
                Color.blue(secondaryColor));
        int targetColor = Color.argb(76, Color.red(secondaryColor), Color.green(secondaryColor),
                Color.blue(secondaryColor));

        ValueAnimator colorAnimation;

        if (in) {
            colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), baseColor, targetColor);
            colorAnimation.setDuration(250);
        } else {
            colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), targetColor, baseColor);
            colorAnimation.setDuration(400);
        }

        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer color = (Integer) animation.getAnimatedValue();
                ripplePaint.setColor(color);
                if (in) {
                    // While growing, the radius scales with alpha, so alpha 76 gives baseRadius *
                    // 76 / 76.5, just under baseRadius.
                    rippleRadius = baseRadius * Color.alpha(color) / 76.5f;
                } else {
                    // As alpha falls from 76 to 0, the factor rises from near 0 to 1, adding up to
                    // targetRadius - baseRadius to savedRippleRadius. A touch at 400, 300 gives
                    // targetRadius 500.
                    targetRadius = (float) Math.sqrt((originX * originX) + (originY * originY));
                    rippleRadius = savedRippleRadius + (targetRadius - baseRadius) * Math.abs(
                            Color.alpha(color) / 76.5f - 1);
                }

                invalidate();
            }
        });
        colorAnimation.setInterpolator(new DecelerateInterpolator());
        colorAnimation.start();

        startPulse(true);
    }

    public final void startPulse(boolean in) {
        // Cancelling first keeps only one pulse animator alive at a time.
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
        if (!in) {
            pulseAnimator = null;
            return;
        }
        pulseAnimator = ValueAnimator.ofFloat(0, 4 * ApplicationController.getInstance()
                .getResources()
                .getDisplayMetrics()
                .density);
        pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (in) {
                    rippleRadius = baseRadius + (float) animation.getAnimatedValue();
                    invalidate();
                }
            }
        });
        // Each 2.5 s cycle swings from 0 out to +4 dp, back through 0 to -4 dp and back, so the
        // ripple breathes around baseRadius.
        pulseAnimator.setInterpolator(new CycleInterpolator(1));
        // Runs until cancelled by a new pulse or by a release outside the view.
        pulseAnimator.setRepeatCount(Integer.MAX_VALUE);
        pulseAnimator.setStartDelay(250);
        pulseAnimator.setDuration(2500);

        pulseAnimator.start();
    }

    public final void animateTextColor(boolean activate) {
        int baseColor = getTextColors().getDefaultColor();
        int inactiveColor = Color.argb(76, Color.red(baseColor), Color.green(baseColor),
                Color.blue(baseColor));
        int activeColor = Color.argb(255, Color.red(baseColor), Color.green(baseColor),
                Color.blue(baseColor));

        ValueAnimator colorAnimation = activate
                ? ValueAnimator.ofObject(new ArgbEvaluator(), inactiveColor,
                activeColor) : ValueAnimator.ofObject(new ArgbEvaluator(), activeColor,
                inactiveColor);

        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int color = (Integer) animator.getAnimatedValue();

                setTextColor(color);
            }
        });

        colorAnimation.setDuration(500);
        colorAnimation.start();
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        if (context.getTheme() != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlatButton, 0, 0);
            if (typedArray != null) {
                int count = typedArray.getIndexCount();
                for (int i = 0; i < count; i++) {
                    int attr = typedArray.getIndex(i);
                    // getIndex returns positions in R.styleable.FlatButton, so 0 and 1 follow the
                    // attribute order declared there; reordering it swaps the two colors.
                    switch (attr) {
                        case 0:
                            primaryColor = typedArray.getColor(i, -1);
                            break;
                        case 1:
                            secondaryColor = typedArray.getColor(i, -1);
                            break;
                    }
                }

                // The array must not be read after recycle.
                typedArray.recycle();
            }
        }
    }

    public final void initPaints() {
        ripplePaint = new Paint() {
            {
                setAntiAlias(true);
            }
        };

        backgroundPaint = new Paint() {
            {
                setAntiAlias(true);
            }
        };
        backgroundPaint.setColor(Color.TRANSPARENT);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Size is taken from the canvas on each draw, and the release bounds check uses it; before
        // the first draw it is 0.
        viewHeight = canvas.getHeight();
        viewWidth = canvas.getWidth();
        bounds.set(0, 0, viewWidth, viewHeight);

        // Corner radius is 2 dp on both axes.
        canvas.drawRoundRect(bounds,  ApplicationController.getInstance()
                        .getResources()
                        .getDisplayMetrics()
                        .density * 2,
                ApplicationController.getInstance()
                        .getResources()
                        .getDisplayMetrics()
                        .density * 2,
                backgroundPaint);
        canvas.drawCircle(touchX, touchY, rippleRadius, ripplePaint);

        // Drawn last so the text sits on top of the background and the ripple.
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled button consumes nothing and starts no animation.
        if (!isEnabled()) {
            return false;
        }

        touchX = event.getX();
        touchY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                animateBackground(true);
                animateRipple(true);
                startPulse(true);

                break;
            case MotionEvent.ACTION_MOVE:
                invalidate();

                break;
            case MotionEvent.ACTION_CANCEL:
                savedRippleRadius = rippleRadius;
                animateBackground(false);
                animateRipple(false);
                startPulse(false);

                break;
            case MotionEvent.ACTION_UP:
                // The shrinking phase continues from the radius reached so far.
                savedRippleRadius = rippleRadius;

                animateBackground(false);

                // On a release inside the view, the ripple is finished and the click is delayed.
                // Outside, the pulse stops and the ripple is hidden at once.
                if (touchX > 0 && touchX < viewWidth && touchY > 0 && touchY < viewHeight) {
                    animateRipple(false);
                    startPulse(false);

                    postDelayed(pressRunnable, 200);
                } else {
                    if (pulseAnimator != null) {
                        pulseAnimator.cancel();
                    }

                    ripplePaint.setColor(
                            Color.argb(0, Color.red(secondaryColor), Color.green(secondaryColor),
                                    Color.blue(secondaryColor)));

                    invalidate();
                }

                break;
        }

        // Returning true for every action while enabled keeps the later move and up events
        // arriving.
        return true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Text fades to about 30 percent alpha when disabled and back to full when enabled.
        animateTextColor(enabled);
    }
}
