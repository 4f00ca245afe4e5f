package com.valnelor.product.ticketHsr.composeView

import android.text.TextUtils
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.valnelor.product.ticketHsr.model.TicketHsrResultsModel
import com.valnelor.product.ticketHsr.viewModel.TicketHsrResultViewModel
import kotlinx.coroutines.CoroutineScope
import java.util.ArrayList

class ResultItem(
    private val results: ArrayList<TicketHsrResultsModel.Result>,
    private val index: Int,
    private val viewModel: TicketHsrResultViewModel,
    private val noItemDelegate: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val listState: LazyListState,
    private val selectResultsIndexDelegate: State<Int?>,
) {
    @Composable
    fun Content(scope: LazyItemScope) {
        // A null entry in the list renders nothing for this item.
        val result = results[index] ?: return

        // 更新無資料依賴線
        if (TextUtils.isEmpty(viewModel.getOutboundTimeFilterCode())) {
            noItemDelegate.value = false
        } else {
            if (result.timeFilter == viewModel.getOutboundTimeFilterCode()) {
                noItemDelegate.value = false
            } else {
                return
            }
        }

        // 班次明細
        TrainResultItem(
            result = result,
            click = ResultClickAction(index, coroutineScope, viewModel, listState)
        )

        // Class rows appear only under the currently selected result. Their index within
        // trainClassInfos is preserved even when null entries are skipped.
        if (selectResultsIndexDelegate.value != null && index == selectResultsIndexDelegate.value) {
            result.trainClassInfos?.forEachIndexed { trainIndex, trainClass ->
                if (trainClass == null) return@forEachIndexed
                TrainClassItem(
                    data = trainClass,
                    click = if (trainClass.canSale) TrainClickAction(viewModel, trainIndex)
                    else TrainClickNoOp
                )
            }
        }
    }
}
