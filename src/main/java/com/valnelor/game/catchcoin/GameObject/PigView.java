/*
 * Draws the piggy bank as two ovals and exposes the geometry the game needs for catches: the
 * public body fields and getLeftPadding, in view pixels. getSpeedX gives the distance for moving
 * it. All sizes are fixed once in the constructor from density and the x and y ratios. The flash
 * colour is shared by onCatch, the clearFlash runnable posted on the main looper, and reset.
 * release drops a pending clear.
 */
package com.valnelor.game.catchcoin.GameObject;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The piggy bank the player tilts left and right to catch coins. The body rectangle (bodyWidth x
 * bodyHeight, bodyTop below the view's top, getLeftPadding() from its left) is what catches; the
 * snout shows on the side it faces, and a catch flashes it green (good) or red (bad) for a moment.
 */
public class PigView extends View {
    private static final int BASE_WIDTH_DP = 90;
    private static final int BASE_HEIGHT_DP = 70;
    private static final long FLASH_MS = 300;

    public float bodyWidth;
    public float bodyHeight;
    public float bodyTop;
    private final float leftPadding;
    private final float speedX;
    private final int viewWidth;
    private final int viewHeight;
    private final float startX;
    private boolean turnRight = true;
    private int bodyColor = Color.rgb(0xF4, 0x8F, 0xB1);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable clearFlash = new Runnable() {
        @Override
        public void run() {
            bodyColor = Color.rgb(0xF4, 0x8F, 0xB1);
            invalidate();
        }
    };

    public PigView(Context context, int screenWidth, int screenHeight, float xRatio, float yRatio) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Width and height scale separately, by xRatio and yRatio. For example, density 2 with
        // both ratios 1 gives a 180 x 140 px view.
        viewWidth = (int) (BASE_WIDTH_DP * density * xRatio);
        viewHeight = (int) (BASE_HEIGHT_DP * density * yRatio);
        // The body takes the middle 80% of the width and the lower 80% of the height. A 180 x 140
        // px view gives leftPadding 18, bodyWidth 144, bodyTop 28 and bodyHeight 112.
        leftPadding = viewWidth * 0.1f;
        bodyWidth = viewWidth * 0.8f;
        bodyTop = viewHeight * 0.2f;
        bodyHeight = viewHeight * 0.8f;
        // Moves about a fifth of its own width per unit of tilt.
        speedX = viewWidth / 5f;
        setLayoutParams(new FrameLayout.LayoutParams(viewWidth, viewHeight));
        // Centred horizontally; startX is kept so reset can return here.
        startX = (screenWidth - viewWidth) / 2f;
        setX(startX);
        // The top sits one and a half heights above the screen bottom, leaving half a height of
        // space below the pig.
        setY(screenHeight - viewHeight * 1.5f);
    }

    public float getLeftPadding() {
        return leftPadding;
    }

    public float getSpeedX() {
        return speedX;
    }

    public void setTurnRight(boolean turnRight) {
        // Redraws only when the facing actually changes.
        if (this.turnRight != turnRight) {
            this.turnRight = turnRight;
            invalidate();
        }
    }

    /** Flashes the body: green for a good coin, red for a bad one. */
    public void onCatch(boolean good) {
        bodyColor = good ? Color.rgb(0x66, 0xBB, 0x6A) : Color.rgb(0xE5, 0x39, 0x35);
        invalidate();
        // Removing the pending clear first means quick successive catches stretch the flash: the
        // colour resets FLASH_MS after the last catch, not the first.
        handler.removeCallbacks(clearFlash);
        handler.postDelayed(clearFlash, FLASH_MS);
    }

    /** Back to the middle, facing right, with no flash. */
    public void reset() {
        handler.removeCallbacks(clearFlash);
        // Runs the clear at once on the calling thread, restoring the body colour and asking for a
        // redraw.
        clearFlash.run();
        turnRight = true;
        setX(startX);
    }

    public void release() {
        handler.removeCallbacks(clearFlash);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(bodyColor);
        canvas.drawOval(new RectF(leftPadding, bodyTop, leftPadding + bodyWidth, bodyTop + bodyHeight), paint);
        // The snout sits on the side the pig faces.
        float snoutSize = bodyHeight / 3f;
        // The snout is placed against the view's edge, not the body's. With the 180 px example the
        // snout is about 37 px wide and starts near x 143 when facing right, so it sticks out past
        // the body's right edge at 162.
        float snoutLeft = turnRight ? getWidth() - snoutSize : 0;
        // Centres the snout vertically on the body.
        float snoutTop = bodyTop + (bodyHeight - snoutSize) / 2f;
        paint.setColor(Color.rgb(0xEC, 0x40, 0x7A));
        canvas.drawOval(new RectF(snoutLeft, snoutTop, snoutLeft + snoutSize, snoutTop + snoutSize), paint);
    }
}
