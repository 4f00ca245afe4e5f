package com.valnelor.product.ticketHsr.composeView

/**
 * Shared no-op click handler; as an object it keeps one stable instance across recompositions.
 */
object DescEmptyAction : () -> Unit {
    override fun invoke() {

    }

}
