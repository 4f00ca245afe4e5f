/*
 * Builds one coin view. The constructor picks its type at random from the ordinary or combo range
 * and sizes it from the reference size scaled by screen density and xRatio. It then places the
 * coin at a random x just above the top edge and takes its fill colour from COLORS by type. The
 * game reads getType for scoring and getViewHeight for sizes before layout, and keeps the isTouch
 * flag on the coin.
 */
package com.valnelor.game.catchcoin.GameObject;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Random;

/**
 * A falling coin of the catch-coin game. Its type indexes the game's score tables: 0 to 3 are the
 * ordinary coins (0 and 2 add to the combo, 1 and 3 are the bad ones that break it), 4 and 5 the
 * combo coins worth 10. It starts at a random x inside the screen; the game moves it down with
 * fallAnimator.
 */
public class CoinView extends View {
    /** Coin size on the 360 dp wide reference screen. */
    private static final int BASE_SIZE_DP = 40;
    /**
     * One colour per type, indexed 0 to 5, so every type the constructor can pick needs an entry
     * here.
     */
    private static final int[] COLORS = {
            Color.rgb(0xFF, 0xC1, 0x07), Color.rgb(0x75, 0x75, 0x75),
            Color.rgb(0xFF, 0x8B, 0x00), Color.rgb(0x42, 0x42, 0x42),
            Color.rgb(0xFF, 0xD7, 0x00), Color.rgb(0xFF, 0x6D, 0x00)};

    public ValueAnimator fallAnimator;
    private final int type;
    private final int size;
    private boolean isTouch = false;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CoinView(Context context, float xRatio, float screenWidth, boolean combo) {
        super(context);
        Random random = new Random();
        // nextInt(2) gives 0 or 1, so combo coins are type 4 or 5, and nextInt(4) gives ordinary
        // types 0 to 3.
        type = combo ? 4 + random.nextInt(2) : random.nextInt(4);
        // For example, density 3 and xRatio 1 give 40 * 3 = 120 px for both sides.
        size = (int) (BASE_SIZE_DP * context.getResources().getDisplayMetrics().density * xRatio);
        setLayoutParams(new FrameLayout.LayoutParams(size, size));
        // max(0, ...) keeps x at 0 when the coin is wider than the screen. Otherwise x falls
        // between 0 and screenWidth - size, so the whole coin starts on screen.
        setX(random.nextFloat() * Math.max(0, screenWidth - size));
        // Starting one full size above the top keeps the coin out of sight until it falls.
        setTranslationY(-size);
        paint.setColor(COLORS[type]);
    }

    public int getType() {
        return type;
    }

    /** The coin's height, known before the view is laid out. */
    public int getViewHeight() {
        return size;
    }

    public boolean getIsTouch() {
        return isTouch;
    }

    public void setIsTouch(boolean isTouch) {
        this.isTouch = isTouch;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Using the smaller side keeps the circle inside the view even if layout gives it a
        // non-square box.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
