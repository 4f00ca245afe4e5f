/*
 * Collects options, initial rows, wrapping and a listener through setters; show then builds a
 * fresh dialog with one NumberPicker per column each time. A chosen row is only reported to the
 * listener, never stored, so a later show starts again from setSelectOptions; cancelling reports
 * nothing.
 */
package picker;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;

/**
 * A two-column option picker in a dialog (e.g. city, then area): the second column lists the
 * options of the row chosen in the first when linked. Confirming reports the chosen rows to the
 * listener (the third index is always 0).
 */
public class OptionsPicker<T> {

    public interface OnSelectListener {
        void onOptionsSelect(int option1, int option2, int option3);
    }

    private final Context context;
    private ArrayList<T> options1 = new ArrayList<>();
    private ArrayList<ArrayList<T>> options2;
    private boolean linkage;
    private int selected1;
    private int selected2;
    private boolean cyclic1;
    private boolean cyclic2;
    private OnSelectListener listener;

    public OptionsPicker(Context context) {
        this.context = context;
    }

    public void setPicker(ArrayList<T> options1, ArrayList<ArrayList<T>> options2, boolean linkage) {
        // A null first column becomes empty, which makes show return without a dialog.
        this.options1 = options1 != null ? options1 : new ArrayList<T>();
        this.options2 = options2;
        this.linkage = linkage;
    }

    public void setSelectOptions(int option1, int option2) {
        this.selected1 = option1;
        this.selected2 = option2;
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        this.cyclic1 = cyclic1;
        this.cyclic2 = cyclic2;
    }

    public void setOnOptionsSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (options1.isEmpty()) {
            return;
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        final NumberPicker first = new NumberPicker(context);
        final NumberPicker second = new NumberPicker(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        layout.addView(first, params);
        // The stored row is clamped into range: 5 with 3 options gives 2, and -1 gives 0.
        setColumn(first, options1, Math.min(Math.max(selected1, 0), options1.size() - 1), cyclic1);
        // Without a second column only one wheel appears, and the listener gets 0 as the second
        // row.
        final boolean hasSecond = options2 != null && !options2.isEmpty();
        if (hasSecond) {
            layout.addView(second, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            fillSecond(second, first.getValue(), selected2);
            first.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (linkage) {
                        // Changing the first row restarts the second at its top item only when
                        // linked; unlinked, the second column never changes.
                        fillSecond(second, newVal, 0);
                    }
                }
            });
        }
        new AlertDialog.Builder(context)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("確定", (dialog, which) -> {
                    if (listener != null) {
                        listener.onOptionsSelect(first.getValue(), hasSecond ? second.getValue() : 0, 0);
                    }
                })
                .show();
    }

    private void fillSecond(NumberPicker second, int row1, int selected) {
        // Linked, each row picks its own list, clamped to the last one, so row 2 with two lists
        // uses options2[1]; unlinked, options2[0] serves every row.
        ArrayList<T> column = linkage ? options2.get(Math.min(row1, options2.size() - 1)) : options2.get(0);
        if (column == null || column.isEmpty()) {
            // A null or empty list shows one blank entry, so the wheel always has a valid range.
            column = new ArrayList<>();
        }
        setColumn(second, column, column.isEmpty() ? 0 : Math.min(Math.max(selected, 0), column.size() - 1), cyclic2);
    }

    private void setColumn(NumberPicker picker, ArrayList<T> items, int selected, boolean cyclic) {
        // At least one label, because NumberPicker rejects a maximum below zero; labels[0] is
        // overwritten when items exist.
        String[] labels = new String[Math.max(items.size(), 1)];
        labels[0] = "";
        for (int i = 0; i < items.size(); i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        // The labels must be swapped with the range kept inside the current array size.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(selected);
        // Set last, after the new range, since NumberPicker allows wrapping only when that range
        // has more items than its visible rows.
        picker.setWrapSelectorWheel(cyclic);
    }
}
