package com.valnelor.product.ticketHsr.composeView

/**
 * Key function receives both position and item, unlike the date key variant.
 */
private class ScrollTimeItemKey(
    private val key: (Int, Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }

}
