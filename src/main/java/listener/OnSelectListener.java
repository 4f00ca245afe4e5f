/*
 * Carries only the index; OptionsPicker's nested OnSelectListener is a separate three-index type.
 */
package listener;

/**
 * Told the new index when a picker wheel settles on another item.
 */
public interface OnSelectListener {
    void onSelected(int index);
}
