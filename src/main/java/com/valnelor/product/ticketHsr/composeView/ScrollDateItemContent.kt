package com.valnelor.product.ticketHsr.composeView

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.valnelor.product.ticketHsr.viewModel.TicketHsrResultViewModel

//#region - ScrollDateItemContent

/**
 * Date 選項列
 * ScrollDate - Item Content
 * ====================================================== */
@Composable
fun LazyItemScope.ScrollDateItemContent(
    index: Int,
    items: List<TicketHsrResultViewModel.HsrDay>,
    selectDayIndex: Int,
    click: (Int) -> Unit
) {
    // Index must be within items; an out-of-range index throws here.
    val day = items[index]
    // Wraps the click in a class so the handler stays comparable across recompositions.
    val onClick = ScrollDateItemClick(
        click = click,
        calendar = day
    )

    // Selection compares against day.index, so it holds even if list order differs from day
    // indices.
    ScrollDateItem(
        isSelect = selectDayIndex == day.index,
        date = day.date,
        week = day.week,
        click = onClick
    )
}
//#endregion - ScrollDateItemContent
