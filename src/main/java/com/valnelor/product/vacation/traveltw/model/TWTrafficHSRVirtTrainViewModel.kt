package com.valnelor.product.vacation.traveltw.model

import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.ViewModel
import app.util2.NumberFormatter
import com.valnelor.product.vacation.traveltw.TWHSRVirtSelectFragment

class TWTrafficHSRVirtTrainViewModel : ViewModel() {
    var isClick = ObservableBoolean(false)
    var train: TWTrafficHSRVirtModel.Train? = null
    var listener: TWHSRVirtSelectFragment? = null

    fun setOnClickListener(fragment: TWHSRVirtSelectFragment) {
        listener = fragment
    }
    /**
     * A null train gives a null price to formatNumber, so the result on that path is up to
     * NumberFormatter.
     */
    fun getAdultPrice():String {
        return NumberFormatter().formatNumber(train?.price)
    }
    fun getChildPrice():String {
        return NumberFormatter().formatNumber(train?.childPrice)
    }
    /**
     * While isClick is true the tap does nothing, and with no listener set it is also ignored.
     */
    fun trainItemClick(view: View) {
        if (!isClick.get()) {
            listener?.selectTrainByCondType(train?.cond1Type)
        }
    }

}
