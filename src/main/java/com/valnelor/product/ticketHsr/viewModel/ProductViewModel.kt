package com.valnelor.product.ticketHsr.viewModel

import androidx.databinding.ObservableBoolean
import androidx.lifecycle.ViewModel
import app.image.ImageData
import app.util2.NumberFormatter
import com.valnelor.product.ticketHsr.model.TicketHsrTripDetail

/**
 * One add-on product row of the THSR product picker: its picture, name, trip tag, price and
 * whether it is the chosen one.
 */
class ProductViewModel : ViewModel() {

    private var product: TicketHsrTripDetail.Products? = null
    val selected = ObservableBoolean(false)

    fun setData(product: TicketHsrTripDetail.Products) {
        this.product = product
    }

    fun getImage(): ImageData = ImageData().apply { updateImageUrl(product?.prodImg) }

    fun getTitle(): String = product?.prodNm ?: "- -"

    /** The trip tag, else the time of the product. */
    fun getSubTitle(): String = product?.tripTag ?: product?.time ?: ""

    fun getPrice(): String = "NT$ " + NumberFormatter().formatNumber(product?.sitePrice ?: 0)

    /** Products sold with a flight carry the airline tag. */
    fun isAirline(): Boolean = product?.source == "airline"

    fun getIsSelected(): ObservableBoolean = selected
}
