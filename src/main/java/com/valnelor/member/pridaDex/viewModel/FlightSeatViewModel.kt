package com.valnelor.member.pridaDex.viewModel

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import app.util2.DateUtil
import com.valnelor.R
import com.valnelor.member.pridaDex.model.FlightSeatsModel

class FlightSeatViewModel : ViewModel() {
    private var flightSeat: FlightSeatsModel? = null

    fun setFlightSeat(value: FlightSeatsModel?) {
        flightSeat = value
    }

    /**
     * Joins the parts with no null checks, so a missing field appears as "null" in the title.
     */
    fun getFlightTitle():String{
        return flightSeat?.let{
            it.airline + it.flightNo + " " + it.airlineChtName + " " + it.equip + " " + it.rbd + "艙"
        }?:""
    }

    fun getDepAirportName():String{
        return flightSeat?.depAirportChtName?:""
    }

    fun getArrAirportName():String{
        return flightSeat?.arrAirportChtName?:""
    }

    fun getDepDateText():String{
        return flightSeat?.depDate?.let {
            // The input pattern has "+0800" as literal text, so only timestamps carrying exactly
            // that offset parse.
            DateUtil().convertDateFormat(it, "yyyy-MM-dd'T'HH:mm:ss+0800", "yyyy-MM-dd")
        }?:"- -"
    }

    fun getFlightSeat():FlightSeatsModel?{
        return flightSeat
    }

    // 可選位時與其他狀態的顏色資源
    fun getSeatBackgroundRes(): Int {
        return if (flightSeat?.seatOpen == "AVAILABLE") R.color.mbr_evaluation_list_activity_color else R.color.layout_view_model_color_00e0
    }

    fun getSeatStatusText(): String {
        // Any status other than the three known values, null included, shows an empty string.
        return when (flightSeat?.seatOpen) {
            "AVAILABLE" -> "選擇座位"
            "UNAVAILABLE" -> "不可選位"
            "BLOCKED" -> {
                // A BLOCKED flight with no openDate is shown as not yet open, not as a date.
                if( TextUtils.isEmpty(flightSeat?.openDate))
                    "尚未開放"
                else{
                    DateUtil().convertDateFormat(flightSeat?.openDate, "yyyy-MM-dd'T'HH:mm:ss+0800", "yyyy-MM-dd")+" 開始選位"
                }
            }

            else -> ""
        }
    }

    /**
     * All of these are needed: rows present, status AVAILABLE, and at least one row.
     */
    fun hasSeatsAvailable(): Boolean {
        return flightSeat?.rows != null && getFlightSeat()?.seatOpen == "AVAILABLE" && (flightSeat?.rows?.let {rows->
            rows.size
        }?:0) >0
    }
}
