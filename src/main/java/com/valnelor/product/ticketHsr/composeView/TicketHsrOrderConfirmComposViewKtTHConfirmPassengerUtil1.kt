package com.valnelor.product.ticketHsr.composeView

/**
 * No-op callback taking four arguments, usable wherever a Function4 default is needed.
 */
object TicketHsrOrderConfirmComposViewKtTHConfirmPassengerUtil1 : Function4<String, Int, String, String, Unit> {
    override fun invoke(p1: String, p2: Int, p3: String, p4: String) {
        // Default callback, does nothing.
    }
}
