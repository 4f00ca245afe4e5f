/*
 * Holds the list and the visible row count for one picker wheel. A null list becomes an empty one,
 * so counts and lookups need no null checks.
 */
package adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one wheel of a picker (com.bigkoo.pickerview.lib.WheelView). length is how many
 * rows the wheel shows at once (the default is 4).
 */
public class WheelAdapter<T> {
    public static final int DEFAULT_LENGTH = 4;

    private final List<T> items;
    private final int length;

    public WheelAdapter(ArrayList<T> items) {
        this(items, DEFAULT_LENGTH);
    }

    public WheelAdapter(ArrayList<T> items, int length) {
        // The caller's list is kept, not copied, so later changes to it show in the wheel.
        this.items = items == null ? new ArrayList<>() : items;
        this.length = length;
    }

    public int getItemsCount() {
        return items.size();
    }

    public T getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        // An out-of-range index, including -1, gives null rather than an exception.
        return null;
    }

    public int indexOf(T item) {
        return items.indexOf(item);
    }

    public int getMaximumLength() {
        // Returned as given; the constructor does not check it against the item count.
        return length;
    }
}
