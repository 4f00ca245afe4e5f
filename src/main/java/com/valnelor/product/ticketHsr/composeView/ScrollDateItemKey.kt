package com.valnelor.product.ticketHsr.composeView

/**
 * Adapts an item-based key function into the index-based form lazy lists expect.
 */
private class ScrollDateItemKey(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }

}
