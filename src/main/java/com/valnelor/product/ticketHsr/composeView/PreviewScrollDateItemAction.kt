package com.valnelor.product.ticketHsr.composeView

/**
 * No-op click handler used only for previews.
 */
private object PreviewScrollDateItemAction : () -> Unit {
    override fun invoke() {

    }

}
