package com.valnelor.tool.others;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;

public class FlakeView extends View {
    private Paint paint = new Paint();

    public Bitmap droid;
    public Bitmap droid2;
    public Bitmap droid3;
    public Bitmap droid4;

    public int numFlakes = 0;

    private Flake flakeObj = new Flake();

    public long startTime;

    public ArrayList<Flake> flakes = new ArrayList<Flake>();

    public ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
    public long prevTime;
    public int frames = 0;
    public float fps = 0;
    public Matrix m = new Matrix();
    public String fpsString = "";
    public String numFlakesString = "";

    public FlakeView(Context context) {
        super(context);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long curTime = System.currentTimeMillis();
                // Motion follows wall-clock time since the last update, not the animator fraction,
                // so the 3000 ms duration does not change speed.
                float secs = ((float)(curTime - prevTime)) / 1000f;
                prevTime = curTime;
                for (int i = 0; i < flakes.size(); ++i) {
                    Flake flake = flakes.get(i);
                    flake.y += (flake.speed * secs);
                    flake.x += flake.shift;

                    // Fade out over the lower half of the view
                    if (flake.y > (getHeight() / 2)){
                        // Alpha falls linearly from 255 at mid-height to 0 at the bottom edge.
                        // With height 1000, y 500 gives 255, y 750 about half, and y 1000 gives 0.
                        flake.alpha = 255 - (((flake.y - (getHeight()/2)) / (getHeight()/2)) * 255);
                    }

                    // Respawn at the top once the flake leaves the view
                    if ((flake.y > getHeight()) || (flake.x > flakeObj.FRAME_WIDTH + flake.width) || (flake.x < 0 - flake.width)){
                        flake.y = 0 - flake.height;
                        flake.x = (float)Math.random() * (flakeObj.FRAME_WIDTH - flake.width);

                        flake.alpha = 255;

                    }

                    flake.rotation += (flake.rotationSpeed * secs);
                }
                invalidate();
            }
        });
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(3000);
    }

    public void addFlakes(int flakes) {

        for (int i = 0; i < flakes; ++i) {
            // Cycles through droid, droid2 and droid3, which must be set before the first
            // onSizeChanged.
            if (i % 3 == 0) {
                this.flakes.add(flakeObj.createFlake(droid, "flower"));
            } else if (i % 3 == 1) {
                this.flakes.add(flakeObj.createFlake(droid2, "flower"));
            } else {
                this.flakes.add(flakeObj.createFlake(droid3, "small"));
            }
        }
        setNumFlakes(numFlakes + flakes);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < flakes.size(); ++i) {
            Flake flake = flakes.get(i);
            // Rotate about the bitmap centre: move the centre to the origin, rotate, then move it
            // back and offset by the flake position.
            m.setTranslate(-flake.width / 2, -flake.height / 2);
            m.postRotate(flake.rotation);
            m.postTranslate(flake.width / 2 + flake.x, flake.height / 2 + flake.y);
            paint.setAlpha((int)flake.alpha);
            canvas.drawBitmap(flake.bitmap, m, paint);
        }
        frames++;
        long curTime = System.currentTimeMillis();
        long diff = curTime - startTime;
        if (diff > 1000) {
            // Averages over the elapsed window. For example, 30 frames in 1200 ms gives 25 fps.
            fps = frames / ((float)diff / 1000f);
            fpsString = "fps: " + fps;
            startTime = curTime;
            frames = 0;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The respawn bounds in the update listener read FRAME_WIDTH, so it must be set before the
        // flakes are rebuilt.
        flakeObj.FRAME_WIDTH  = getWidth();
        flakeObj.FRAME_HEIGHT = getHeight();

        // Every size change rebuilds 45 flakes from scratch. numFlakes is zeroed first so the
        // count stays equal to the list size.
        flakes.clear();
        numFlakes = 0;
        addFlakes(45);

        // Animation Stuff
        animator.cancel();
        startTime = System.currentTimeMillis();
        prevTime = startTime;
        frames = 0;
        animator.start();
    }

    public void pause() {
        animator.cancel();
    }

    public void resume() {
        animator.start();
    }

    public void setNumFlakes(int flakes) {
        numFlakes = flakes;
        numFlakesString = "numFlakes: " + numFlakes;
    }

    public void subtractFlakes(int subs) {
        for (int i = 0; i < subs; ++i) {
            // Removes from the tail of the list, so numFlakes must equal flakes.size() and subs
            // must not exceed it, or ArrayList.remove throws IndexOutOfBoundsException.
            flakes.remove(numFlakes - i - 1);
        }

        setNumFlakes(numFlakes - subs);
    }
}
