package com.valnelor.product.ticketHsr.composeView

/**
 * Carries the list position so the click reports which time filter was tapped.
 */
internal class ScrollTimeItemClick(
    private val click: (Int) -> Unit,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        click(index)
    }

}
