package com.valnelor.product.ticket.prod

/**
 * Nulls sort first, then natural string order, as compareValues does.
 */
internal class StringComparator : Comparator<String?> {
    override fun compare(o1: String?, o2: String?): Int {
        return compareValues(o1, o2)
    }
}
