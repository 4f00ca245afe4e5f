package com.valnelor.product.ticketHsr.composeView

/**
 * No-op zero-argument callback, shared as a single object instance.
 */
object TicketHsrOrderConfirmComposViewKtTHConfirmProdView1 : Function0<Unit> {
    override fun invoke() {
        // Default callback, does nothing.
    }
}
