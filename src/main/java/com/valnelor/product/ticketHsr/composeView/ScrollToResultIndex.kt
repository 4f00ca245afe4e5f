package com.valnelor.product.ticketHsr.composeView

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import com.valnelor.product.ticketHsr.viewModel.TicketHsrResultViewModel

suspend fun scrollToResultIndex(
    listState: LazyListState,
    viewModel: TicketHsrResultViewModel,
    resultScrollIndexDelegate: State<Int?>,
) {
    val idx = resultScrollIndexDelegate.value
    // A null or negative index means no scroll is pending. After scrolling, filterCount is set to
    // -1.
    if (idx != null && idx >= 0) {
        listState.animateScrollToItem(idx)
        viewModel.filterCount.value = -1
    }
}
