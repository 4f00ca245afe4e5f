package com.valnelor.tool.others;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;

public class FloatingLayout extends FrameLayout {

    private ValueAnimator mAnimator;
    private Context mContext;
    private AttributeSet attrs;
    private State mState;

    private int screenWidth;
    private int screenHeight;

    public enum ObjectType {
        Random(35, 50),
        Big(60, 60),
        SnowRandom(5, 15),
        ;

        public int minSize;
        public int maxSize;

        private ObjectType(int minSize, int maxSize) {
            this.minSize = minSize;
            this.maxSize = maxSize;
        }
    }

    public static class RotateObj extends AppCompatImageView {
        private int drawableResId;
        private int minSize;
        private int maxSize;
        private float rotation;
        private float rotationSpeed;
        private boolean isAddAnimation;

        public RotateObj(Context context, @DrawableRes int mDrawableResId, boolean ifrotate, int minSize,
                         int maxSize) {
            super(context);
            this.drawableResId = mDrawableResId;
            this.minSize = minSize;
            this.maxSize = maxSize;
            this.isAddAnimation = false;
            setIfRotate(ifrotate);
        }

        private void init() {
            // A resource id of -1 means no image. The single-drawable addFloatingObjects passes -1
            // for the background.
            if (drawableResId == -1){
                setVisibility(GONE);
            } else {
                // This relies on layout params already assigned by addView, which is why it runs
                // from onAttachedToWindow. Only the width is randomised; adjustViewBounds derives
                // the height from the drawable. For example, Random at density 2 gives 70 to 100
                // px.
                ViewGroup.LayoutParams params = getLayoutParams();
                int size = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        minSize + ((float) Math.random() * (maxSize - minSize)),
                        getResources().getDisplayMetrics()
                );
                params.width = size;
                setLayoutParams(params);
                setImageResource(drawableResId);
                setAdjustViewBounds(true);
            }
        }

        public void bgmove(long mTimeLastMove, boolean visible) {
            if (mTimeLastMove != 0) {
                long dTime = System.currentTimeMillis() - mTimeLastMove;
                float secs = ((float) dTime) / 1000f;
                rotation += (rotationSpeed * secs);
            }
            setRotation(rotation);
            if (visible) {
                // The pulsing alpha animation (0.3 to 1, reversing every 600 ms) is attached only
                // once per object.
                if (!isAddAnimation) {
                    AlphaAnimation aa = new AlphaAnimation(0.3f, 1);
                    aa.setRepeatCount(ValueAnimator.INFINITE);
                    aa.setRepeatMode(ValueAnimator.REVERSE);
                    aa.setDuration(600);
                    setAnimation(aa);
                    isAddAnimation = true;
                }
                setVisibility(VISIBLE);
            } else {
                setVisibility(INVISIBLE);
            }
        }

        public void move(long mTimeLastMove) {
            if (mTimeLastMove != 0) {
                long dTime = System.currentTimeMillis() - mTimeLastMove;
                float secs = ((float) dTime) / 1000f;
                rotation += (rotationSpeed * secs);
            }
            setRotation(rotation);
        }


        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
            init();
        }

        public void setIfRotate(boolean ifrotate) {
            this.rotation = 0f;
            if (ifrotate) {
                // The start angle is uniform in [-90, 90) degrees.
                this.rotation = -90f + ((float) Math.random() * (90f - (-90f)));
            }
            if (this.rotation != 0f) {
                // The spin speed is drawn from [-60, 60) deg/s, and magnitudes under 10 are
                // multiplied by 10, so 4 becomes 40. The speed is only set when the start rotation
                // is nonzero, so non-rotating objects keep a speed of 0.
                this.rotationSpeed = -60f + ((float) Math.random() * (60f - (-60f)));
                if (this.rotationSpeed < 10 && this.rotationSpeed > -10){
                    rotationSpeed *= 10;
                }
            }
        }
    }

    public static class FloatingWithBg extends FrameLayout{
        private RotateObj bgObj;
        private RotateObj mainObj;

        private static final int MIN_SPEED = 120;
        private static final int MAX_SPEED = 150;

        private long mTimeLastMove;
        private float speed;
        private float x;
        private float y;
        private int screenWidth;
        private int screenHeight;

        public FloatingWithBg(@NonNull Context context, @NonNull AttributeSet attrs, @DrawableRes int mainDrawableResId, @DrawableRes int bgDrawableResId, int minSize,
                              int maxSize, boolean ifrotate) {
            super(context);
            // The background image has a fixed 80 dp size and never rotates.
            bgObj = new RotateObj(context, bgDrawableResId, false, 80, 80);
            mainObj = new RotateObj(context, mainDrawableResId, ifrotate, minSize, maxSize);
        }

        private void init() {
            if (bgObj.getParent() == null) {
                LayoutParams bgParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                bgParams.gravity = Gravity.CENTER;
                addView(bgObj, bgParams);
                LayoutParams mainParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                mainParams.gravity = Gravity.CENTER;
                addView(mainObj, mainParams);
            }
            // The fall speed is drawn once per attach, in pixels per second, from 120 to 150.
            speed = MIN_SPEED + ((float) Math.random() * (MAX_SPEED - MIN_SPEED));
        }

        public boolean move(){
            boolean ifbgVisible = false;
            // mTimeLastMove is 0 only before the first move or after updateScreenSize. In that
            // case the object is only placed, not advanced.
            if (mTimeLastMove == 0) {
                // The start x lies in the middle three fifths of the width, and the start y lies
                // above the top edge. With width 1000 and height 2000, x falls in [200, 800), and
                // y falls between -(view height) - 200 - 400 and -(view height) - 200.
                x = screenWidth / 5 + ((float) Math.random() * (screenWidth / 5 * 3));
                y = 0 - getHeight() - screenWidth / 5 - ((float) Math.random() * (screenHeight / 5));
            } else if (y <= screenHeight) {
                long dTime = System.currentTimeMillis() - mTimeLastMove;
                float secs = ((float) dTime) / 1000f;
                y += (speed * secs);
            } else {
                return false;
            }
            // The background appears only after the object passes the top fifth, for example y >
            // 400 on a 2000 px screen.
            if (y > screenHeight / 5) {
                ifbgVisible = true;
            }
            setX(Math.round(x));
            setY(Math.round(y));
            mainObj.move(mTimeLastMove);
            bgObj.bgmove(mTimeLastMove, ifbgVisible);
            mTimeLastMove = System.currentTimeMillis();
            return true;
        }


        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
            init();
        }

        /**
         * Zeroing mTimeLastMove makes the next move() choose a fresh start position for the new
         * size.
         */
        public void updateScreenSize(int screenWidth, int screenHeight) {
            this.screenWidth = screenWidth;
            this.screenHeight = screenHeight;
            mTimeLastMove = 0;
        }
    }

    public static class FloatingObject extends AppCompatImageView {
        private final String TAG = getClass().getSimpleName();
        private static final int MIN_SPEED = 120;
        private static final int MAX_SPEED = 150;

        private int minSize;
        private int maxSize;
        private int mDrawableResId;
        private boolean isInit = false;
        private long mTimeLastMove;
        private float speed;
        private int screenWidth;
        private int screenHeight;
        private float x;
        private float y;
        private float rotation;
        private float rotationSpeed;

        public FloatingObject(Context context, @DrawableRes int mDrawableResId, int minSize, int maxSize) {
            super(context);
            this.mDrawableResId = mDrawableResId;
            this.minSize = minSize;
            this.maxSize = maxSize;
        }

        private void init() {
            if (isInit) {
                return;
            }
            ViewGroup.LayoutParams params = getLayoutParams();
            int size = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    minSize + ((float) Math.random() * (maxSize - minSize)),
                    getResources().getDisplayMetrics());
            params.width = size;

            setLayoutParams(params);

            setImageResource(mDrawableResId);
            setAdjustViewBounds(true);
            speed = MIN_SPEED + ((float) Math.random() * (MAX_SPEED - MIN_SPEED));
        }

        public boolean move(){
            if (mTimeLastMove == 0){
                x = screenWidth/5 + ((float)Math.random() * (screenWidth/5 * 3));
                y = 0-getHeight() - screenWidth/5 - ((float)Math.random() * (screenHeight/5));
            } else {
                if (y > screenHeight){
                    return false;
                }
                long dTime = System.currentTimeMillis() - mTimeLastMove;
                float secs = ((float)dTime)/1000f;
                y += (speed * secs);
                rotation += (rotationSpeed * secs);
            }
            setRotation(rotation);
            setX(Math.round(x));
            setY(Math.round(y));
            mTimeLastMove = System.currentTimeMillis();
            return true;
        }

        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
            init();
        }

        public void setIfRotate(boolean ifrotate) {
            this.rotation = 0f;
            if (ifrotate) {
                this.rotation = -90f + ((float) Math.random() * (90f - (-90f)));
            }
            if (this.rotation != 0f) {
                this.rotationSpeed = -60f + ((float) Math.random() * (60f - (-60f)));
                if (this.rotationSpeed < 10 && this.rotationSpeed > -10){
                    rotationSpeed *= 10;
                }
            }
        }

        public void updateScreenSize(int screenWidth, int screenHeight) {
            this.screenWidth = screenWidth;
            this.screenHeight = screenHeight;
            mTimeLastMove = 0;
        }
    }

    public FloatingLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.attrs = attrs;
        mState = State.INIT;

        mAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Ticks outside RUNNING are ignored, so INIT and PAUSED leave objects in place.
                if (mState == State.RUNNING){
                    // Stop once no object is still moving
                    boolean ifstop = false;
                    for (FloatingWithBg view : mFloatingObjects) {
                        // |= calls move() on every object, with no short-circuit, so all of them
                        // advance each tick. The result is true while at least one is still on
                        // screen. An empty list stops the layout on its first running tick.
                        ifstop |= view.move();
                    }
                    if (!ifstop){
                        FloatingLayout.this.stop();
                    }
                }

            }
        });
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setDuration(3000);
        mFloatingObjects = new ArrayList<>();
    }

    private List<FloatingWithBg> mFloatingObjects;

    public void addFloatingObjects(@DrawableRes int mainDrawableResId, @DrawableRes int bgDrawableResId, int num,
                                   boolean ifShadow, ObjectType type,
                                   OnClickListener listener) {
        for (int i = 0; i < num; i++) {
            FloatingWithBg view = new FloatingWithBg(mContext, attrs, mainDrawableResId, bgDrawableResId,
                    type.minSize, type.maxSize, ifShadow);
            view.setOnClickListener(listener);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            addView(view, params);
            // Before the first onSizeChanged these sizes are 0. onSizeChanged later pushes the
            // real size to every object.
            view.updateScreenSize(screenWidth, screenHeight);
            mFloatingObjects.add(view);
        }
    }

    public void addFloatingObjects(@DrawableRes int drawableResId, int num, boolean ifShadow, ObjectType type,
                                   OnClickListener listener) {
        for (int i = 0; i < num; i++) {
            FloatingWithBg view = new FloatingWithBg(mContext, attrs, drawableResId, -1,
                    type.minSize, type.maxSize, ifShadow);
            view.setOnClickListener(listener);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            addView(view, params);
            view.updateScreenSize(screenWidth, screenHeight);
            mFloatingObjects.add(view);
        }
    }

    public void animatSetRepeat() {
        mAnimator.setRepeatCount(1);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.screenHeight = h;
        this.screenWidth = w;
        for (FloatingWithBg view : mFloatingObjects) {
            view.updateScreenSize(w, h);
        }
    }

    public void pause() {
        // A stopped layout stays STOPPED; only start() or resume() can run it again.
        if (mState != State.STOPPED) {
            mAnimator.pause();
            mState = State.PAUSED;
        }
    }

    /**
     * This only empties the list. The child views remain attached but are no longer moved.
     */
    public void reset() {
        mFloatingObjects.clear();
    }

    public void resume() {
        if (mState != State.RUNNING && mAnimator != null) {
            setVisibility(VISIBLE);
            mAnimator.start();
            mState = State.RUNNING;
        }
    }

    public void start() {
        if (mState != State.RUNNING) {
            setVisibility(VISIBLE);
            mAnimator.start();
            mState = State.RUNNING;
        }
    }

    /**
     * This is also called from the update listener when every object has fallen past the bottom,
     * which hides the whole layout.
     */
    public void stop() {
        setVisibility(GONE);
        mAnimator.cancel();
        mState = State.STOPPED;
    }

    public enum State {
        /**
         * Initial state
         */
        INIT,

        /**
         * Running, also after resuming from pause
         */
        RUNNING,

        /**
         * Paused
         */
        PAUSED,

        /**
         * Stopped
         */
        STOPPED
    }
}
