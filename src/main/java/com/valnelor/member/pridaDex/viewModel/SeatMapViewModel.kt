package com.valnelor.member.pridaDex.viewModel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valnelor.member.pridaDex.model.SeatMapInfoModel

class SeatMapViewModel : ViewModel() {
    private val seatMapInfo = MutableLiveData<SeatMapInfoModel?>(null)
    private val selectedState = MutableLiveData(false)
    private var seatLabel: String? = null          // 座位文字 (如 "24", "上艙")
    private var seatBackgroundRes: Int? = null     // 背景色
    private var seatImageRes: Int? = null          // 座位 icon
    private var fallbackImageRes: Int? = null   // 備用圖示
    private var seatDescription: String? = null      // 文字
    private var overlayRes: Int? = null            // 嬰兒床 / Galley / Lavatory
    private var isExit: Boolean = false            // 是否逃生口
    private var seatIndex: Int? = null
    // Setter / Getter
    fun getSeatMapInfo(): MutableLiveData<SeatMapInfoModel?> = seatMapInfo

    fun getSelectedState(): MutableLiveData<Boolean> = selectedState

    fun setSeatLabel(value: String?) { seatLabel = value }
    fun getSeatLabel(): String? = seatLabel

    fun setSeatBackgroundRes(res: Int?) { seatBackgroundRes = res }
    fun getSeatBackgroundRes(): Int? = seatBackgroundRes

    fun setSeatImageRes(res: Int?) { seatImageRes = res }
    fun getSeatImageRes(): Int? = seatImageRes
    fun setFallbackImageRes(res: Int?) { fallbackImageRes = res }
    /**
     * Falls back from the seat icon to the fallback icon, then to a fixed default, so it never
     * returns null.
     */
    fun getResolvedImageRes(): Int? = seatImageRes ?: fallbackImageRes ?: 2131034926

    fun setSeatDescription(desc: String?) { seatDescription = desc }
    fun getSeatDescription(): String? = seatDescription

    fun setOverlayRes(res: Int?) { overlayRes = res }
    fun getOverlayRes(): Int? = overlayRes

    fun setExit(value: Boolean) { isExit = value }
    fun isExit(): Boolean = isExit

    fun setSeatIndex(value: Int?) { seatIndex = value }
    fun getSeatIndex(): Int? = seatIndex
    fun getSeatIndexText(): String = seatIndex?.let { (it+1).toString() }?:""
    fun getColorCompat(context: Context, colorRes: Int): Int = context.getColor(colorRes)


    /**
     * Rebuilds every display field from seatMapInfo by type; set selected state and seatMapInfo
     * before calling it.
     */
    fun reset() {
        // This clears the selection first, so the "已選" branch below is never taken within reset().
        selectedState.value=false
        seatLabel = null
        // Starts from the non-available background; only "deck" overrides it.
        seatBackgroundRes = 2131034336
        seatImageRes = null
        fallbackImageRes = null
        seatDescription = null
        overlayRes = null
        isExit = false

        // With no info, the fields stay cleared apart from the default background.
        seatMapInfo.value?.let{info->
            when(info.type){
                "seat"->{
                    seatImageRes =if (info.available != true){   //不可選位
                        2131166258
                    } else{
                        if (selectedState.value == true){ //已選
                            2131166190
                        }else{
                            // The bassinet overlay is only set for available, unselected seats,
                            // because reset() cleared it above.
                            if (info.isBassinet == true) setOverlayRes(2131165498)
                            when {
                                info.overwingLeft == true -> { 2131166259}
                                info.overwingRight == true -> { 2131166260}
                                else ->{2131166189}
                            }
                        }
                    }
                }
                "exit" ->{
                    setExit(true)
                }
                "deck" ->{
                    when(info.deck){
                        "MAINDECK" -> setSeatLabel("主艙")
                        "UPPERDECK" -> setSeatLabel("上艙")
                        "LOWERDECK" -> setSeatLabel("下艙")
                        else -> {}
                    }
                    // Deck cells have no seat image, so they show the fallback icon.
                    setFallbackImageRes(2131034148)
                    setSeatBackgroundRes(2131034337)
                }
                "row" ->{
                    // A null row leaves the label empty rather than printing "null".
                    info.row?.let {
                        setSeatLabel(it.toString())
                    }
                }
                "column" ->{
                    // Unlike row, a null column becomes the text "null".
                    setSeatLabel(info.column.toString())
                }
                "facility" -> when (info.facility) {
                    "LAVATORY" -> {
                        setOverlayRes(2131165661)
                        // Lavatory and galley share the same base image and differ only by
                        // overlay.
                        setSeatImageRes(2131166085)
                    }
                    "GALLEY"->{
                        setOverlayRes(2131165581)
                        setSeatImageRes(2131166085)
                    }
                    else -> {}
                }
                else->{ }
            }
        }
    }
}
