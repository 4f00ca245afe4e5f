package com.valnelor.product.ticketHsr.composeView

import com.valnelor.product.ticketHsr.viewModel.TicketHsrResultViewModel

/**
 * Reports the day's own index, not its list position, so the caller gets the HsrDay identity.
 */
internal class ScrollDateItemClick(
    private val click: (Int) -> Unit,
    private val calendar: TicketHsrResultViewModel.HsrDay
) : () -> Unit {
    override fun invoke() {
        click(calendar.index)
    }

}
