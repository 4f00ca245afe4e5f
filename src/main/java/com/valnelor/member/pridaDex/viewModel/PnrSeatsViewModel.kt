package com.valnelor.member.pridaDex.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valnelor.member.pridaDex.model.FlightSeatsModel
import com.valnelor.member.pridaDex.model.MBRFLSeatInfoModel
import com.valnelor.member.pridaDex.model.PaxInfosModel

/**
 * Holds the PNRs and their flight segments flattened into one list for display.
 */
class PnrSeatsViewModel : ViewModel() {

    private var pnrCode: String? = null
    private var pnrCodes: ArrayList<String>? = null
    private val pnrSeatsList = MutableLiveData<ArrayList<MBRFLSeatInfoModel.PnrSeats>?>()
    private val flightSeatsLiveData = MutableLiveData<ArrayList<FlightSeatsModel>>()
    private val loadingState = MutableLiveData<Boolean?>()

    init {
        // Null stands for "not started", apart from true and false.
        loadingState.postValue(null)
    }

    fun setPnrCode(value: String?) {
        pnrCode = value
    }

    fun setPnrCodes(value: ArrayList<String>?) {
        pnrCodes = value
    }

    fun getPnrCode(): String? { return pnrCode }

    fun getPnrCodes(): ArrayList<String>? { return pnrCodes }

    fun setPnrSeats(value: ArrayList<MBRFLSeatInfoModel.PnrSeats>?) {
        // Sets the value synchronously so updateFlightSeats and getPaxInfosAt see the new list at
        // once; call it on the main thread.
        pnrSeatsList.setValue(value)
        updateFlightSeats(value)
    }

    fun getPaxInfosAt(index: Int): ArrayList<PaxInfosModel>? {
        // An index outside the list throws instead of returning null.
        return pnrSeatsList.value?.get(index)?.paxInfos
    }

    fun getPassengerName(index: Int, paxSeq: Int?): String {
        pnrSeatsList.value?.get(index)?.paxInfos?.forEach { pax ->
            if (pax?.paxSeq == paxSeq) {
                // Returns the first passenger whose paxSeq matches; a null paxSeq matches a
                // passenger with a null paxSeq.
                return pax?.surname + " " + pax?.firstName
            }
        }
        return ""
    }

    fun getFlightSeats(): MutableLiveData<ArrayList<FlightSeatsModel>> = flightSeatsLiveData

    // 將各 PNR 的航段攤平，並標上所屬 PNR 的索引與代碼
    fun updateFlightSeats(pnrSeatsList: ArrayList<MBRFLSeatInfoModel.PnrSeats>?) {
        val flightSeats = ArrayList<FlightSeatsModel>()
        pnrSeatsList?.forEachIndexed { index, pnrSeat ->
            pnrSeat?.flightSeats?.forEach { flight ->
                flight?.pnrSeatsIndex = index
                flight?.pnrCode = pnrSeatsList[index]?.pnrCode
                // A null segment is still added, so the list may hold nulls.
                flightSeats.add(flight)
            }
        }
        // Replaced in full on every call; a null input gives an empty list.
        flightSeatsLiveData.value = flightSeats
    }

    fun getLoadingState(): MutableLiveData<Boolean?> = loadingState
}
