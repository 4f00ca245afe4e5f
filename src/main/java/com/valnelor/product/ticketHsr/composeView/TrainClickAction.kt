package com.valnelor.product.ticketHsr.composeView

import com.valnelor.product.ticketHsr.viewModel.TicketHsrResultViewModel

/**
 * Forwards a tap on a train class row to the view model with that row's position.
 */
internal class TrainClickAction(
    private val viewModel: TicketHsrResultViewModel,
    private val trainIndex: Int,
) : () -> Unit {
    override fun invoke() {
        viewModel.trainSelectListener.invoke(trainIndex)
    }
}
