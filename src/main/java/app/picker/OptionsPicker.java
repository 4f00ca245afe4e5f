package app.picker;

import android.view.View;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.ArrayList;

import adapter.WheelAdapter;
import listener.OnSelectListener;

/**
 * Up to three wheels: level 2 lists are indexed by the first wheel's position, level 3 lists by
 * the first and second.
 */
public class OptionsPicker<T> {
    public View view;
    public WheelView optionsWheel, options2Wheel, options3Wheel;
    public OnSelectListener onOptions1Selected, onOptions2Selected;
    public boolean linkage = false;//是否联动，默认不联动

    public ArrayList<T> options1Items;
    public ArrayList<ArrayList<T>> options2Items;
    public ArrayList<ArrayList<ArrayList<T>>> options3Items;

    public OptionsPicker(View view) {
        super();
        this.view = view;
        setView(view);
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * Valid only after setPicker, which assigns the wheels.
     */
    public int[] getCurrentItems() {
        int[] currentItems = new int[3];
        currentItems[0] = optionsWheel.getCurrentItem();
        currentItems[1] = options2Wheel.getCurrentItem();
        currentItems[2] = options3Wheel.getCurrentItem();

        return currentItems;
    }

    /**
     * With linkage a level 1 change moves the first wheel and reloads level 2, and level 3 through
     * the cascade; a level 2 position that then differs reloads level 3 for the new first and
     * second positions. The listeners run before the lower wheels move, so the new lists are in
     * place.
     */
    public void setCurrentItems(int option1, int option2, int option3) {
        if (linkage) {
            if (optionsWheel.getCurrentItem() != option1) {
                optionsWheel.setCurrentItem(option1);
                onOptions1Selected.onSelected(option1);
            }
            if (options2Wheel.getCurrentItem() != option2) {
                onOptions2Selected.onSelected(option2);
            }
        }
        optionsWheel.setCurrentItem(option1);
        options2Wheel.setCurrentItem(option2);
        options3Wheel.setCurrentItem(option3);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        optionsWheel.setCyclic(cyclic1);
        options2Wheel.setCyclic(cyclic2);
        options3Wheel.setCyclic(cyclic3);
    }

    public void setPicker(ArrayList<T> options1Items,
                          ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items,
                          boolean linkage) {
        this.linkage = linkage;
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        // Value for the first wheel's adapter: 12 with one wheel, 8 with two, 4 with three.
        int len;

        if(this.options2Items == null) {
            len = 12;
        }else if (this.options3Items == null) {
            len = 8;
        }else {
            len = 4;
        }
        // 选项1
        optionsWheel = (WheelView) view.findViewById(R.id.options1);
        optionsWheel.setAdapter(new WheelAdapter(this.options1Items, len)); // 设置显示数据
        optionsWheel.setCurrentItem(0);

        // 选项2
        options2Wheel = (WheelView) view.findViewById(R.id.options2);
        if (this.options2Items != null) {
            // The initial lower lists come from index 0, matching the first wheel set to 0 above.
            // An empty outer list throws IndexOutOfBoundsException here.
            options2Wheel.setAdapter(new WheelAdapter(this.options2Items.get(0))); // 设置显示数据
        }
        options2Wheel.setCurrentItem(optionsWheel.getCurrentItem());


        // 选项3
        options3Wheel = (WheelView) view.findViewById(R.id.options3);
        if (this.options3Items != null) {
            options3Wheel.setAdapter(new WheelAdapter(this.options3Items.get(0).get(0))); // 设置显示数据
        }
        options3Wheel.setCurrentItem(options3Wheel.getCurrentItem());

        optionsWheel.setTextSize(25);
        options2Wheel.setTextSize(25);
        options3Wheel.setTextSize(25);

        if (this.options2Items == null) {
            options2Wheel.setVisibility(View.GONE);
        }
        if (this.options3Items == null) {
            options3Wheel.setVisibility(View.GONE);
        }

        onOptions1Selected = new OnSelectListener() {

            @Override
            public void onSelected(int index) {
                int options2 = 0;
                if (OptionsPicker.this.options2Items != null) {
                    options2 = options2Wheel.getCurrentItem();//上一个OPTIONS2的位置
                    // Clamps the previous level 2 position to the new list's last index; e.g.
                    // position 5 with 3 items becomes 2.
                    options2 = options2 >= OptionsPicker.this.options2Items.get(index).size() - 1 ? OptionsPicker.this.options2Items.get(index).size() - 1 : options2;//如果上一个OPTIONS2的位置 》 数据源长度，就用数据源长度
                    options2Wheel.setAdapter(new WheelAdapter(OptionsPicker.this.options2Items.get(index)));
                    options2Wheel.setCurrentItem(options2);

                }

                if (OptionsPicker.this.options3Items != null) {
                    // Cascades with the clamped position so the third wheel reloads as well.
                    onOptions2Selected.onSelected(options2);
                }
            }
        };

        onOptions2Selected = new OnSelectListener() {

            @Override
            public void onSelected(int index) {
                //解决滚轮联动时数组越界问题
                int option1 = 0, option2 = 0, option3 = 0;
                if (OptionsPicker.this.options3Items != null) {
                    option1 = optionsWheel.getCurrentItem();
                    // Each index is clamped to its list's last index so the get() calls stay in
                    // range; e.g. option1 7 with 4 outer lists becomes 3.
                    option1 = option1 >= OptionsPicker.this.options3Items.size() - 1 ? OptionsPicker.this.options3Items.size() - 1 : option1;

                    option2 = index;
                    option2 = option2 >= OptionsPicker.this.options2Items.get(option1).size() - 1 ? OptionsPicker.this.options2Items.get(option1).size() - 1 : option2;

                    option3 = options3Wheel.getCurrentItem();
                    option3 = option3 >= OptionsPicker.this.options3Items.get(option1).get(option2).size() - 1 ? OptionsPicker.this.options3Items.get(option1).get(option2).size() - 1 : option3;

                    options3Wheel.setAdapter(new WheelAdapter(OptionsPicker.this.options3Items.get(
                            option1).get(option2)));
                    options3Wheel.setCurrentItem(option3);
                }
            }
        };

        // Listeners are attached only with linkage and when the next level exists; without them
        // the lower wheels keep the index 0 lists.
        if (options2Items != null && this.linkage) {
            optionsWheel.setOnItemSelectedListener(onOptions1Selected);
        }

        if (options3Items != null && this.linkage) {
            options2Wheel.setOnItemSelectedListener(onOptions2Selected);
        }
    }
}
