package com.valnelor.product.vacation.common.model

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModel
import app.util2.NumberFormatter
import com.valnelor.R
import com.valnelor.product.vacation.frn.model.FRNResultModel
import image.ImageData

class VacationResultViewModel : ViewModel() {
    lateinit var vacationResultModel: FRNResultModel

    private var index = 0
    var imageData: ImageData = ImageData()
    private var lineType = "frn"

    fun bindData(data: FRNResultModel, index: Int, lineType: String?) {
        this.vacationResultModel = data
        this.index = index
        // A null or empty line type keeps the previous value, which starts as "frn".
        if (!lineType.isNullOrEmpty()) {
            this.lineType = lineType
        }
        initImage()
    }

    fun initImage() {
        // A missing URL becomes an empty string, and the same value serves as the image tag.
        imageData.setImgUrl(vacationResultModel.imgUrl ?: "")
        imageData.setScaleType(ImageView.ScaleType.CENTER_CROP)
        imageData.setFallbackScaleType(ImageView.ScaleType.CENTER_INSIDE)
        imageData.setPlaceholder(R.drawable.ic_mountain)
        imageData.setTag(getImgTag())
        imageData.setWidth(400)
        imageData.setHeight(400)
    }

    fun getImgTag(): String {
        return vacationResultModel.imgUrl ?: ""
    }

    fun getMark(): String {
        return getString(vacationResultModel.mark)
    }

    fun getProdNm(): String {
        return getString(vacationResultModel.prodNm)
    }

    fun getGreyDesc(): String {
        return getString(vacationResultModel.greyDesc)
    }

    fun getRemark(): String {
        return getString(vacationResultModel.remark)
    }

    fun getSumPriceString(): String {
        return NumberFormatter().formatNumber(vacationResultModel.sumPrice)
    }

    fun getStatusDesc(): String {
        return getString(vacationResultModel.statusDesc)
    }

    fun getOriginalPriceString(): String {
        if (vacationResultModel.originalPrice > vacationResultModel.sumPrice) {
            return NumberFormatter().formatNumber(vacationResultModel.originalPrice)
        }
        return ""
    }

    fun getTaxPrefixText(): String {
        // The custom prefix is used only when a discount applies and the prefix is non-empty.
        // Otherwise the fixed label is returned.
        if (vacationResultModel.originalPrice > vacationResultModel.sumPrice && vacationResultModel.pricePrefix != null && vacationResultModel.pricePrefix.length > 0) {
            return vacationResultModel.pricePrefix
        }
        return "原價"
    }

    fun getGiftLayoutVisibility(): Int {
        return if (vacationResultModel.sellTags == null || vacationResultModel.sellTags.isEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    fun getListDayVisibility(): Int {
        return if (vacationResultModel.mark == null || vacationResultModel.mark.length == 0) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    fun getListOriginalPriceLayoutVisibility(): Int {
        // The struck-through original price shows only for open tours whose original price is
        // above the current sum price.
        return if ("NONE" == vacationResultModel.fullStatus && vacationResultModel.originalPrice > vacationResultModel.sumPrice) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun getTaxTextVisibility(): Int {
        return if ("NONE" == vacationResultModel.fullStatus && vacationResultModel.taxPrice != null && !vacationResultModel.taxPrice.isEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun getListPriceVisibility(): Int {
        return if ("NONE" == vacationResultModel.fullStatus) {
            View.VISIBLE
        } else if ("TEMPFULL" == vacationResultModel.fullStatus) {
            View.GONE
        } else {
            View.GONE
        }
    }

    fun getStatusDescVisibility(): Int {
        return if (getStatusDesc().length > 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun getListPriceText(): String {
        // Open tours get the "from" suffix. A temporarily full tour shows its own label except on
        // the "frt" line, where it falls through to the closed label like any other status.
        return if ("NONE" == vacationResultModel.fullStatus) {
            "起"
        } else if ("TEMPFULL" == vacationResultModel.fullStatus && "frt" != this.lineType) {
            "暫滿"
        } else {
            "關團"
        }
    }

    /**
     * Turns null into an empty string, so getStatusDesc() and the other text getters never return
     * null.
     */
    private fun getString(any: Any?): String {
        if (any == null) {
            return ""
        }
        return any.toString()
    }
}
