package com.valnelor.product.ticketHsr.composeView

/**
 * No-op four-argument callback; invoking it has no effect on state.
 */
object TicketHsrOrderConfirmComposViewKtTHConfirmPassengerView1 : Function4<String, Int, String, String, Unit> {
    override fun invoke(p1: String, p2: Int, p3: String, p4: String) {
        // Default callback, does nothing.
    }
}
