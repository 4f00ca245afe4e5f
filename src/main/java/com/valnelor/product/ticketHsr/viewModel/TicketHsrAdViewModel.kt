package com.valnelor.product.ticketHsr.viewModel

import androidx.lifecycle.ViewModel
import com.valnelor.R
import com.valnelor.product.ticketHsr.model.TicketHsrMainModel

/**
 * Supplies the text and icon for one promotional item, with "- -" when a field is missing.
 */
class TicketHsrAdViewModel : ViewModel() {
    var ad: TicketHsrMainModel.HsrAd? = null

    fun getTitle() = this.ad?.title ?: "- -"

    fun getDescription() = this.ad?.desc ?: "- -"

    /**
     * Any type other than "discount" or "tgo", including null, falls back to the sticker icon.
     */
    fun getIconRes() = if (this.ad?.type == "discount") R.drawable.ic_info_tkhsr else {
        if (this.ad?.type == "tgo") R.drawable.ic_car_tkhsr
        else R.drawable.ic_sticker
    }

}
