package com.valnelor.tool.others;

import android.graphics.Bitmap;
import android.util.TypedValue;

import com.valnelor.common.ApplicationController;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One falling sprite. Its path is precomputed frame by frame, and move() replays it in a loop.
 */
public class Flake {
    public float FALL_PERIOD = 0.03f;
    public float x, y;
    public int height, width;
    public Bitmap bitmap;
    public float shift;
    public float alpha;
    public float rotation;
    public float rotationSpeed;
    public float speed;
    public  int FRAME_WIDTH;
    public  int FRAME_HEIGHT;
    public HashMap<Integer,Bitmap> bitmapMap = new HashMap<>();
    public ArrayList<Float> positions;
    public ArrayList<Float> rotations;
    public int current;

    /**
     * Creates a new flake; this instance only supplies the frame size and the bitmap cache. Scaled
     * bitmaps are cached per width, so flakes sharing a width reuse one bitmap.
     */
    public  Flake createFlake(Bitmap bitmap,String trianlgle){
        Flake flake = new Flake();
        if(trianlgle.equals("flower")){
            flake.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10 + ((float) Math.random() * 25),
                    ApplicationController.getInstance().getResources().getDisplayMetrics());
        }else{
            flake.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5+ 15*((float) Math.random()),
                    ApplicationController.getInstance().getResources().getDisplayMetrics());
        }
        flake.rotation = (float) Math.random() * 180 - 90;
        float rotationSpeed = (float) Math.random() * 120 - 60;
        // Rotation speeds within ±10 are multiplied by ten so every flake visibly spins.
        flake.rotationSpeed = rotationSpeed < 10 && rotationSpeed > -10 ? rotationSpeed * 10 : rotationSpeed;
        flake.shift = (float) Math.random() * 2 - 1;
        flake.alpha = (float) 255;

        float ratio = (float) bitmap.getHeight() / (float) bitmap.getWidth();
        flake.height = (int) (flake.width * ratio);

        flake.x = (float) Math.random() * (FRAME_WIDTH - flake.width);
        // Starts above the top edge, up to 16 heights up, so flakes enter at staggered times.
        flake.y = 0 - (flake.height + (float) Math.random() * flake.height * 15);
        flake.speed = 180 + (float) Math.random() * 120;

        flake.bitmap = bitmapMap.get(flake.width);
        if(flake.bitmap == null){
            flake.bitmap = Bitmap.createScaledBitmap(bitmap, flake.width, flake.height, true);
            bitmapMap.put(flake.width,flake.bitmap);
        }

        return flake;
    }

    /**
     * Fills positions from y until it passes FRAME_HEIGHT, in steps of speed × 0.03. Example:
     * speed 200 gives 6 px per step. Speed must be positive, or the loop never ends.
     */
    public void initRoute() {
        current = 0;
        positions = new ArrayList<>();
        rotations = new ArrayList<>();
        positions.add(y);
        rotations.add(rotation);
        while (positions.get(positions.size() - 1) < FRAME_HEIGHT) {
            float last = positions.get(positions.size() - 1);
            float lastRot = rotations.get(rotations.size() - 1);

            positions.add(last + speed * FALL_PERIOD);
            rotations.add(lastRot + rotationSpeed * FALL_PERIOD);
        }
    }

    public void move() {
        y = positions.get(current);
        rotation = rotations.get(current);
        ++current;
        // After the last frame it restarts from the top at a new x; the y path is reused.
        if (current == positions.size()) {
            x = (float)Math.random() * (FRAME_WIDTH - width);
            current = 0;
        }
    }

}
