package com.valnelor.product.ticketHsr.composeView

import android.text.TextUtils
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.valnelor.product.ticketHsr.model.TicketHsrResultsModel
import com.valnelor.product.ticketHsr.viewModel.TicketHsrResultViewModel
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Renders the optional notice card and, unless the outbound selection is being shown, a summary
 * card for the already chosen outbound train.
 */
class NoticeAndDepartItem(
    private val resultData: TicketHsrResultsModel,
    private val viewModel: TicketHsrResultViewModel,
    private val outResultData: State<TicketHsrResultsModel?>,
    private val showOutboundDelegate: State<Boolean?>,
) {
    @Composable
    fun Content(scope: LazyItemScope) {
        val notice = resultData.notice
        // TextUtils.isEmpty treats a null notice or null title as empty, so the forced unwraps
        // below only run once a non-empty title exists.
        if (!TextUtils.isEmpty(notice?.title)) {
            ResultDescriptionCard(
                desc = resultData.notice!!.title!!,
                canClick = resultData.notice!!.desc != null,
                click = viewModel.orangeClickListener
            )
        }

        // 去程資訊卡
        if (showOutboundDelegate.value != true) {
            // An index outside the results list throws from get rather than returning null, so
            // outboundResultIndex must point into the list.
            outResultData.value?.results?.get(viewModel.outboundResultIndex)?.let { outResult ->
                val dateText = outResult.date?.let {
                    // Date arrives as yyyyMMdd; for example "20240105" becomes "01月05日 週五" in the
                    // Taiwan locale. A missing date falls back to "- -".
                    SimpleDateFormat("yyyyMMdd", Locale.TAIWAN).parse(it)?.let { d ->
                        SimpleDateFormat("MM月dd日 週EEEEE", Locale.TAIWAN).format(d.time)
                    }
                } ?: "- -"
                val orgTime = formatTime(outResult.departure?.time)
                val orgStation = outResult.departure?.name ?: "- -"
                val dstTime = formatTime(outResult.arrive?.time)
                val dstStation = outResult.arrive?.name ?: "- -"
                // A null trainId is concatenated as the text "null", not replaced by the dash
                // placeholder.
                val trainId = "班次 " + outResult.trainId

                DepartSelectCard(
                    day = dateText,
                    depTime = orgTime,
                    dep = orgStation,
                    arrTime = dstTime,
                    arr = dstStation,
                    shift = trainId,
                    click = viewModel.departClickListener
                )
            }
        }
    }
}
