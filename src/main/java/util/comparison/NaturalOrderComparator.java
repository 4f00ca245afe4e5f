/*
 * Delegates to the compareTo of a, so a null a throws, and whether a null b fails is up to the
 * compareTo of a.
 */
package util.comparison;

import java.util.Comparator;

/**
 * Compares comparable values by their natural order; one shared instance.
 */
public final class NaturalOrderComparator implements Comparator<Comparable<Object>> {

    public static final NaturalOrderComparator INSTANCE = new NaturalOrderComparator();

    private NaturalOrderComparator() {
    }

    @Override
    public int compare(Comparable<Object> a, Comparable<Object> b) {
        return a.compareTo(b);
    }
}
