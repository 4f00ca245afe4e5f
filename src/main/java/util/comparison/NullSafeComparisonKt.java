package util.comparison;

import java.util.Comparator;

public class NullSafeComparisonKt {

    /**
     * One shared comparator instance, cast to the caller's element type.
     */
    public static final <T extends Comparable<? super T>> Comparator<T> naturalOrder() {
        return (Comparator<T>) (Comparator) NaturalOrderComparator.INSTANCE;
    }

    /**
     * Nulls sort first. The same reference, including two nulls, compares equal. For example,
     * compareNullable(null, "a") returns -1.
     */
    public static final <T extends Comparable<?>> int compareNullable(T a, T b) {
        if (a == b) return 0;
        if (a == null) return -1;
        if (b == null) return 1;
        return ((Comparable<T>) a).compareTo(b);
    }
}
