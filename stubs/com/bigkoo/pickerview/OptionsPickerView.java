/*
 * STAND-IN for Android-PickerView (com.bigkoo.pickerview, not served by the registry): a dialog
 * with two or three linked WheelViews and a confirm button that reports the chosen indexes.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.lib.WheelView;

import java.util.ArrayList;

import adapter.WheelAdapter;

public class OptionsPickerView {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Context context;
    private final WheelView wheel1;
    private final WheelView wheel2;
    private final WheelView wheel3;
    private ArrayList<ArrayList<String>> options2Items;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        this.context = context;
        wheel1 = new WheelView(context);
        wheel2 = new WheelView(context);
        wheel3 = new WheelView(context);
        wheel3.setVisibility(View.GONE);
    }

    /** options2Items: the second wheel's items for each item of the first; linkage reloads them on change. */
    public void setPicker(ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items, boolean linkage) {
        this.options2Items = options2Items;
        wheel1.setAdapter(new WheelAdapter<>(options1Items, 8));
        if (options2Items != null && !options2Items.isEmpty()) {
            wheel2.setAdapter(new WheelAdapter<>(options2Items.get(0)));
            wheel2.setVisibility(View.VISIBLE);
        } else {
            wheel2.setVisibility(View.GONE);
        }
        if (linkage && options2Items != null) {
            wheel1.setOnItemSelectedListener(index -> {
                if (index < this.options2Items.size()) {
                    int keep = wheel2.getCurrentItem();
                    wheel2.setAdapter(new WheelAdapter<>(this.options2Items.get(index)));
                    wheel2.setCurrentItem(keep);
                }
            });
        }
    }

    public void setSelectOptions(int option1, int option2) {
        wheel1.setCurrentItem(option1);
        if (options2Items != null && option1 >= 0 && option1 < options2Items.size()) {
            wheel2.setAdapter(new WheelAdapter<>(options2Items.get(option1)));
        }
        wheel2.setCurrentItem(option2);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wheel1.setCyclic(cyclic1);
        wheel2.setCyclic(cyclic2);
        wheel3.setCyclic(cyclic3);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (WheelView wheel : new WheelView[]{wheel1, wheel2, wheel3}) {
            if (wheel.getParent() != null) {
                ((LinearLayout) wheel.getParent()).removeView(wheel);
            }
            row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        // Shows a plain AlertDialog with the wheels in a row and OK and Cancel buttons, whereas
        // Android-PickerView shows its own panel from the bottom of the screen with its own
        // confirm and cancel buttons.
        new AlertDialog.Builder(context)
                .setView(row)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null) {
                        listener.onOptionsSelect(wheel1.getCurrentItem(), wheel2.getCurrentItem(), wheel3.getCurrentItem());
                    }
                })
                .show();
    }
}
