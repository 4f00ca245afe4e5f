package com.valnelor.product.ticketHsr.composeView

/**
 * No-op depart selection handler used only for previews.
 */
private object PreviewDepartSelectAction : () -> Unit {
    override fun invoke() {

    }

}
