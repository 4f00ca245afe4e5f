package com.valnelor.product.ticketHsr.composeView

import androidx.compose.foundation.lazy.LazyListState

//#region - ScrollTimeScroll

/**
 * Time 選項列
 * ScrollTime - 滑動
 * ====================================================== */
suspend fun scrollTimeToSelected(
    timeFilterSelectIndex: Int,
    scrollTime: Boolean,
    listState: LazyListState
) {
    when {
        // Scrolling happens only when scrollTime is set; otherwise the list stays where it is.
        timeFilterSelectIndex >= 0 && scrollTime -> {
            listState.animateScrollToItem(timeFilterSelectIndex)
        }
        // A negative index means no filter selected, so the list returns to the top.
        timeFilterSelectIndex < 0 && scrollTime -> {
            listState.animateScrollToItem(0)
        }
        else -> {

        }
    }
}
//#endregion - ScrollTimeScroll
