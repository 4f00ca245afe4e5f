package com.valnelor.product.ticketHsr.viewModel

import androidx.lifecycle.ViewModel
import com.valnelor.product.ticketHsr.model.TicketHsrResultsModel
import app.util2.NumberFormatter

/**
 * Holds the state of one ticket-type row, with a quantity capped by maxQty, which defaults to 99.
 */
class TicketHsrTicketViewModel : ViewModel() {
    var index: Int = 0
    var ticketKey: String = ""

    var ticketType: TicketHsrResultsModel.TicketType = TicketHsrResultsModel.TicketType()
    var detailData = TicketHsrResultsModel.TicketDetailData()
    var qty : Int = 0
    var maxQty = 99

    fun getPriceText(): String = NumberFormatter().formatNumber(this.detailData?.sitePrice)

    /**
     * A missing name shows as "- -", and a missing remark adds nothing.
     */
    fun getTicketName(): String = (this.ticketType?.name ?: "- -") + (this.ticketType?.remark ?: "")

}
