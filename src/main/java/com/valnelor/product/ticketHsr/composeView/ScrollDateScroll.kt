package com.valnelor.product.ticketHsr.composeView

import androidx.compose.foundation.lazy.LazyListState

//#region - ScrollDateScroll

/**
 * Date 選項列
 * ScrollDate - 滑動
 * ====================================================== */
suspend fun scrollDateToSelected(
    selectDayIndex: Int,
    listState: LazyListState
) {
    // Keeps two days visible before the selection; for index 5 the list starts at item 3.
    if (selectDayIndex >= 2) {
        listState.animateScrollToItem(selectDayIndex - 2)
    } else {
        // Indexes 0 and 1 cannot shift back two items, so they pin to the start.
        listState.animateScrollToItem(0)
    }
}
//#endregion- ScrollDateScroll
