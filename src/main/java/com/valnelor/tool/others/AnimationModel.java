package com.valnelor.tool.others;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.valnelor.R;

/**
 * Builds looping "ball" animations: each ball follows a cubic Bezier path chosen from four preset
 * routes, then bursts into a star. setData must run before initAnim, because the route arrays are
 * empty until then.
 */
public class AnimationModel {
    public int orignX = 0;
    public int orignY = 0;
    public int delayTime = 0;
    public int ballW = 0;

    private PointF[] startPoint = new PointF[4];
    private PointF[] mid1Point = new PointF[4];
    private PointF[] mid2Point = new PointF[4];
    private PointF[] endPoint = new PointF[4];

    /**
     * Needs at least eight views in ballArray. Starts are staggered by 300 ms: 1000, 1300, ...
     * 3100 ms. When the whole set ends, the listener restarts it, so it loops until cancelled.
     */
    public AnimatorSet initAnim(ImageView[] ballArray, final AnimatorSet animatorSet) {
        delayTime = 1000;
        AnimatorSet animatorSet1 = setAnimatorGroup(ballArray[0], 1, R.drawable.ic_ball1, delayTime);
        AnimatorSet animatorSet2 = setAnimatorGroup(ballArray[1], 0, R.drawable.ic_ball2, delayTime += 300);
        AnimatorSet animatorSet3 = setAnimatorGroup(ballArray[2], 2, R.drawable.ic_ball3, delayTime += 300);
        AnimatorSet animatorSet4 = setAnimatorGroup(ballArray[3], 1, R.drawable.ic_ball4, delayTime += 300);
        AnimatorSet animatorSet5 = setAnimatorGroup(ballArray[4], 3, R.drawable.ic_ball5, delayTime += 300);
        AnimatorSet animatorSet6 = setAnimatorGroup(ballArray[5], 0, R.drawable.ic_ball6, delayTime += 300);
        AnimatorSet animatorSet7 = setAnimatorGroup(ballArray[6], 2, R.drawable.ic_ball7, delayTime += 300);
        AnimatorSet animatorSet8 = setAnimatorGroup(ballArray[7], 3, R.drawable.ic_ball8, delayTime += 300);
        // ballW is read after the groups are built. setData only uses it if called after this
        // point; before that it centres with width 0.
        ballW = ballArray[0].getWidth();

        animatorSet.play(animatorSet1).with(animatorSet2).with(animatorSet3).with(animatorSet4).with(animatorSet5).with(animatorSet6).with(animatorSet7).with(animatorSet8);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled = false;

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                cancelled = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!cancelled) {
                    animatorSet.start();
                }
            }
        });
        animatorSet.setStartDelay(100);
        return animatorSet;
    }

    /**
     * Moves the view along the Bezier curve by setting X and Y directly on every frame. The ratio
     * passed to the evaluator does not affect the path.
     */
    public ValueAnimator moveAnimation(final View view, int duration, PointF midPoint1, PointF midPoint2, PointF startValue, PointF endValue) {
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(2f, midPoint1, midPoint2), startValue, endValue);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pointF = (PointF) animation.getAnimatedValue();
                view.setX(pointF.x);
                view.setY(pointF.y);
            }
        });
        valueAnimator.setTarget(view);
        valueAnimator.setRepeatCount(0);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        return valueAnimator;
    }

    /**
     * Scales X and Y together from fromScale to toScale using CustomInterpolator. That
     * interpolator stops at 0.64 of the range, so toScale is never reached.
     */
    public ValueAnimator scaleValueAnimator(final View view, float fromScale, float toScale, int duration) {
        ValueAnimator valueAnimator = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat("scaleX", fromScale, toScale), PropertyValuesHolder.ofFloat("scaleY", fromScale, toScale));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scaleX = (Float) animation.getAnimatedValue("scaleX");
                float scaleY = (Float) animation.getAnimatedValue("scaleY");
                view.setScaleX(scaleX);
                view.setScaleY(scaleY);
            }
        });
        valueAnimator.setInterpolator(new CustomInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.setRepeatCount(0);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.setTarget(view);
        return valueAnimator;
    }

    /**
     * apiArray selects one of the four routes (0..3) filled by setData. Order: the move, the
     * 0.7-1.2 scale and the fade-in run together, then a 50 ms shrink, then the star burst with
     * its fade-out.
     */
    public AnimatorSet setAnimatorGroup(final View view, final int apiArray, final int picRes, int startDelay) {
        view.setY(orignY);
        view.setX(orignX);
        view.setAlpha(1.0f);
        view.setBackgroundResource(picRes);

        // With DecelerateInterpolator, the 1300 ms move outlasts the 1100 ms scale, so the ball
        // still drifts after growing.
        ValueAnimator moveAnim2 = moveAnimation(view, 1300, mid1Point[apiArray], mid2Point[apiArray], startPoint[apiArray], endPoint[apiArray]);
        moveAnim2.setInterpolator(new DecelerateInterpolator());

        ValueAnimator scaleAnimOne = scaleValueAnimator(view, 0.7f, 1.2f, 1100);
        ValueAnimator scaleAnimTwo = scaleValueAnimator(view, 0.0f, 2.2f, 350);
        ValueAnimator scaleAnimThree = scaleValueAnimator(view, 0.9f, 0.0f, 50);
        scaleAnimTwo.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (!view.getResources().equals(R.drawable.ic_star))
                    view.setBackgroundResource(R.drawable.ic_star);
            }
        });

        ValueAnimator alphaAnimOne = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.3f, 0f);
        alphaAnimOne.setDuration(200);
        alphaAnimOne.setStartDelay(300);
        ValueAnimator alphaAnimTwo = ObjectAnimator.ofFloat(view, "alpha", 0.5f, 1f, 1f);
        alphaAnimTwo.setDuration(200);

        AnimatorSet scaleAnimGroup = new AnimatorSet();
        scaleAnimGroup.play(moveAnim2).with(scaleAnimOne).with(alphaAnimTwo).before(scaleAnimThree);
        scaleAnimGroup.play(scaleAnimThree).before(scaleAnimTwo);
        scaleAnimGroup.play(scaleAnimTwo).with(alphaAnimOne);
        scaleAnimGroup.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Resets image, alpha, scale and position at every loop start. Without this, the
                // star image and zero alpha from the previous run would carry over.
                view.setBackgroundResource(picRes);
                view.setAlpha(1.0f);
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
                view.setX(orignX);
                view.setY(orignY);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The delay applies on every restart, not just the first, so each loop keeps the same
        // stagger.
        scaleAnimGroup.setStartDelay(startDelay);
        return scaleAnimGroup;
    }


    /**
     * Cubic Bezier: B(t) = (1-t)^3 P0 + 3t(1-t)^2 P1 + 3t^2(1-t) P2 + t^3 P3. At t=0 it returns
     * the start point and at t=1 the end point.
     */
    public class BezierEvaluator implements TypeEvaluator<PointF> {
        public PointF midPoint1;
        public PointF midPoint2;
        public float ratio = 3;

        public BezierEvaluator(float ratio, PointF midPoint1, PointF midPoint2) {
            this.ratio = ratio;
            this.midPoint1 = midPoint1;
            this.midPoint2 = midPoint2;
        }

        @Override
        public PointF evaluate(float t, PointF startValue, PointF endValue) {
            PointF midPointA = midPoint1;
            PointF midPointB = midPoint2;
            float x = (float) (startValue.x * Math.pow((1 - t), 3) + midPointA.x * 3 * t * Math.pow((1 - t), 2) + midPointB.x * 3 * Math.pow(t, 2) * (1 - t) + endValue.x * Math.pow(t, 3));
            float y = (float) (startValue.y * Math.pow((1 - t), 3) + midPointA.y * 3 * t * Math.pow((1 - t), 2) + midPointB.y * 3 * Math.pow(t, 2) * (1 - t) + endValue.y * Math.pow(t, 3));
            return new PointF(x, y);
        }
    }

    /**
     * The routes are expressed in units of height/36 (integer division). Example: height 1800
     * gives a unit of 50 and step 75, so route 1 ends 950 px above orignY. orignY is never set
     * here, so it stays 0 unless assigned from outside.
     */
    public void setData(int width, int height) {
        orignX = (width - ballW) / 2;
        int step = (height / 36) * 3 / 2;
        PointF startPoint1 = new PointF(orignX, orignY);
        startPoint[0] = new PointF(orignX, orignY);
        mid1Point[0] = new PointF(orignX + step * 4, orignY - ((height / 36) * 5));
        mid2Point[0] = new PointF(orignX - step * 7, orignY - ((height / 36) * 6));
        endPoint[0] = new PointF(orignX - step * 4, orignY - ((height / 36) * 14));

        // Routes 1 and 2 share the same start PointF instance, so changing it would change both.
        startPoint[1] = startPoint1;
        mid1Point[1] = new PointF(orignX + step * 4, orignY - ((height / 36) * 10));
        mid2Point[1] = new PointF(orignX - step * 5, orignY - ((height / 36) * 13));
        endPoint[1] = new PointF(orignX, orignY - ((height / 36) * 19));

        startPoint[2] = startPoint1;
        mid1Point[2] = new PointF(orignX - step * 4, orignY - ((height / 36) * 9));
        mid2Point[2] = new PointF(orignX + step * 5, orignY - ((height / 36) * 10));
        endPoint[2] = new PointF(orignX, orignY - ((height / 36) * 12));

        startPoint[3] = new PointF(orignX + step, orignY);
        mid1Point[3] = new PointF(orignX - step * 3, orignY - ((height / 36) * 7));
        mid2Point[3] = new PointF(orignX + step * 8, orignY - ((height / 36) * 9));
        endPoint[3] = new PointF(orignX + step * 4, orignY - ((height / 36) * 16));
    }

    /**
     * f(t) = (0.8t)^2, so f(1) = 0.64. The animated value ends at 64% of the span.
     */
    public class CustomInterpolator implements TimeInterpolator {
        @Override
        public float getInterpolation(float input) {
            float scaled = input * 0.8F;
            return scaled * scaled;
        }
    }
}
