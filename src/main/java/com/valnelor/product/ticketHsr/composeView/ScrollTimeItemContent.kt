package com.valnelor.product.ticketHsr.composeView

import android.text.TextUtils
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.valnelor.product.ticketHsr.model.TicketHsrResultsModel

//#region - ScrollTimeItemContent

/**
 * Time 選項列
 * ScrollTime - Item Content
 * ====================================================== */
@Composable
fun LazyItemScope.ScrollTimeItemContent(
    index: Int,
    items: List<TicketHsrResultsModel.TimeFilters?>,
    click: (Int) -> Unit,
    timeFilterSelectIndex: Int
) {
    // Items may be null; null or blank names render nothing for that slot.
    val time = items[index]

    if (!TextUtils.isEmpty(time?.name)) {
        // Remembered per click and index so the handler instance survives recomposition.
        val viewClick = remember(click, index) {
            ScrollTimeItemClick(
                click = click,
                index = index
            )
        }

        // The non-null assertion is guarded by the empty check above.
        ScrollTimeItem(
            timeStr = time?.name!!,
            isClick = (index==timeFilterSelectIndex),
            click = viewClick
        )
    }
}
//#endregion - ScrollTimeItemContent
