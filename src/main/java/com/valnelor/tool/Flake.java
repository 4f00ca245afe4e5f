package com.valnelor.tool;

import android.graphics.Bitmap;
import android.util.TypedValue;

import com.valnelor.common.ApplicationController;

import java.util.ArrayList;
import java.util.HashMap;

public class Flake {
    float x, y;
    float speed;
    int FRAME_WIDTH, FRAME_HEIGHT;
    int width, height;

    int current;
    ArrayList<Float> positions;

    float rotation;
    float rotationSpeed;
    ArrayList<Float> rotations;

    Bitmap bitmap;
    HashMap<Integer, Bitmap> bitmapMap = new HashMap();

    float FALL_PERIOD = 0.03f;

    /**
     * Builds a new flake; this instance only supplies FRAME_WIDTH, FRAME_HEIGHT and the shared
     * bitmap cache.
     */
    public Flake createFlake(Bitmap _bitmap, String iconShape) {
        Flake flake = new Flake();

        //random size
        if (iconShape.equals("snow")) {
            // Snow flakes are 10 to 40 dp wide, other shapes 5 to 20 dp, converted to pixels.
            flake.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10 + (float) Math.random() * 30, ApplicationController.getInstance().getResources().getDisplayMetrics());
        } else {
            flake.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5 + (float) Math.random() * 15, ApplicationController.getInstance().getResources().getDisplayMetrics());
        }
        float ratio = (float) _bitmap.getHeight() / (float) _bitmap.getWidth();
        flake.height = (int) (flake.width * ratio);

        flake.x = (float) Math.random() * (FRAME_WIDTH - flake.width);
        // Starts between one and two heights above the top edge so it slides into view.
        flake.y = (0 - (flake.height + (float) Math.random() * (flake.height)));
        flake.speed = 50 + (float) Math.random() * 150;

        //random rotation
        flake.rotation = (float) Math.random() * 180 - 90;
        flake.rotationSpeed = (float) Math.random() * 120 - 60;

        // Scaled bitmaps are cached by width only, so two source bitmaps of the same width would
        // share one entry.
        flake.bitmap = bitmapMap.get(flake.width);

        if (flake.bitmap == null) {
            flake.bitmap = Bitmap.createScaledBitmap(_bitmap, flake.width, flake.height, true);
            bitmapMap.put(flake.width, flake.bitmap);
        }

        return flake;
    }

    /**
     * Precomputes every y and rotation step until the flake passes FRAME_HEIGHT; at speed 100 and
     * 0.03 per step each frame moves 3 px.
     */
    void initRoute() {
        current = 0;
        positions = new ArrayList<Float>();
        rotations = new ArrayList<Float>();
        positions.add(y);
        rotations.add(rotation);
        // A speed of 0 or less would never reach FRAME_HEIGHT and loop forever; createFlake keeps
        // speed at 50 to 200.
        while (positions.get(positions.size() - 1) < FRAME_HEIGHT) {
            float lastPosition = positions.get(positions.size() - 1);
            float lastRotate = rotations.get(rotations.size() - 1);
            positions.add(lastPosition + speed * FALL_PERIOD);
            rotations.add(lastRotate + rotationSpeed * FALL_PERIOD);
        }
    }

    void move() {

        y = positions.get(current);
        rotation = rotations.get(current);
        current++;

        // After the last step it restarts at the top with a new random x.
        if (current == positions.size()) {
            x = (float) Math.random() * (FRAME_WIDTH - width);
            current = 0;
        }

    }


}
