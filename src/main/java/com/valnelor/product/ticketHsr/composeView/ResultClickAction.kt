package com.valnelor.product.ticketHsr.composeView

import androidx.compose.foundation.lazy.LazyListState
import com.valnelor.product.ticketHsr.viewModel.TicketHsrResultViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ResultClickAction(
    private val index: Int,
    private val coroutineScope: CoroutineScope,
    private val viewModel: TicketHsrResultViewModel,
    private val listState: LazyListState,
) : () -> Unit {
    /**
     * Index 0 is not scrolled to; the scroll is launched asynchronously, so the selection callback
     * runs before the animation finishes.
     */
    override fun invoke() {
        if (index > 0) {
            coroutineScope.launch {
                listState.animateScrollToItem(index)
            }
        }
        viewModel.resultSelectListener.invoke(index)
    }
}
