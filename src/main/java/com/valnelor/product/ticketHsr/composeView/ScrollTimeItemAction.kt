package com.valnelor.product.ticketHsr.composeView

/**
 * No-op handler kept as a single object instance for time items.
 */
private object ScrollTimeItemAction : () -> Unit {
    override fun invoke() {

    }

}
