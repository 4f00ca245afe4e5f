package com.minevel.aideal

import java.util.LinkedHashSet

/**
 * Supplies the insertion-ordered set backing a lazy delegate, so the history is only allocated on
 * first use.
 */
internal object PageVisitedHistoryInitializer : () -> MutableSet<PageType> {
    override fun invoke(): MutableSet<PageType> = LinkedHashSet<PageType>()
}
