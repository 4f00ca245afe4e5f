package com.valnelor.tool;

import com.valnelor.R;

public class BackgroundImageGenerator {
    //所有產生的圖 要加在這
    private int []imgs = new int[] {
        R.drawable.bg_beach,
        R.drawable.bg_fruit,
        R.drawable.bg_geisha,
        R.drawable.bg_ny,
        R.drawable.bg_paris,
        R.drawable.bg_train,
        R.drawable.bg_tw
    };

    public BackgroundImageGenerator(){};

    public int getImageResource(){
        // The literal 7 must match imgs.length; Math.random() is below 1, so rand stays in 0..6
        // and adding a drawable without changing 7 never picks it.
        int rand = (int) (Math.random() * 7);
        return imgs[rand];
    }
}
