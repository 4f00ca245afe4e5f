package com.valnelor.member.pridaDex.viewModel

import app.binding.FlightSeatBinding
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valnelor.member.pridaDex.model.FlightSeatsModel
import com.valnelor.member.pridaDex.model.MBRFLSeatMapModel
import com.valnelor.member.pridaDex.model.PaxInfosModel

/**
 * Shared seat-selection state; the busy flag and the setters post their values, so observers see
 * them only on a later main-thread frame.
 */
class SeatSelectionViewModel : ViewModel() {
    val seatMap = MutableLiveData<MBRFLSeatMapModel>()
    val paxInfos = MutableLiveData<ArrayList<PaxInfosModel>>()
    var selectedFlightSeat: FlightSeatsModel? = null
    var seatText: String = ""
    val busy = MutableLiveData<Boolean>()

    // 紀錄被選過的索引與資訊
    val selectedIndex = MutableLiveData<Int?>(null)
    /**
     * Keyed by passenger index; a key mapped to null means that passenger has no seat yet.
     */
    val selectedSeats = HashMap<Int?, FlightSeatBinding?>()
    val allSeatsSelected = MutableLiveData(false)

    /**
     * True when the map is empty; it does not check the count against paxInfos.
     */
    val hasAllSeatsAssigned: Boolean
        get() = selectedSeats.values.all { it != null }

    init {
        busy.postValue(false)
    }

    /**
     * 設定是否所有乘客都已指派位置
     */
    fun updateAllSeatsSelected() {
        // Needs a non-empty map, one entry per passenger, and a seat at every key 0 to size-1;
        // keys not in that range fail the check.
        allSeatsSelected.value =
            selectedSeats.size != 0 &&
                    selectedSeats.size == (paxInfos.value?.size ?: 0) &&
                    (0 until selectedSeats.size).all { selectedSeats[it] != null }
    }

    fun setPaxInfos(newList: ArrayList<PaxInfosModel>?) {
        paxInfos.postValue(newList)
    }

    fun setSeatMap(seats: MBRFLSeatMapModel?) {
        seatMap.postValue(seats)
    }

    fun setSeatDataList(seatDataList: ArrayList<*>?) {
    }

}
