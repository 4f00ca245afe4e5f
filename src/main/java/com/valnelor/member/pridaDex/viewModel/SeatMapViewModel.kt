package com.valnelor.member.pridaDex.viewModel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valnelor.R
import com.valnelor.member.pridaDex.model.SeatMapInfoModel

class SeatMapViewModel : ViewModel() {
    val seatMapInfo = MutableLiveData<SeatMapInfoModel?>(null)
    val selectedState = MutableLiveData(false)
    var seatLabel: String? = null          // 座位文字 (如 "24", "上艙")
    var seatBackgroundRes: Int? = null     // 背景色
    var seatImageRes: Int? = null          // 座位 icon
    var fallbackImageRes: Int? = null   // 備用圖示
    var seatDescription: String? = null      // 文字
    var overlayRes: Int? = null            // 嬰兒床 / Galley / Lavatory
    var isExit: Boolean = false            // 是否逃生口
    var seatIndex: Int? = null

    /**
     * Falls back from the seat icon to the fallback icon, then to a fixed default, so it never
     * returns null.
     */
    fun getResolvedImageRes(): Int? = seatImageRes ?: fallbackImageRes ?: R.color.seat_map_view_model_color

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
        seatBackgroundRes = R.color.layout_view_model_color_00e0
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
                        R.drawable.xml_fl_seat_empty
                    } else{
                        if (selectedState.value == true){ //已選
                            R.drawable.xml_border_text_green_radius4_ezbg_press
                        }else{
                            // The bassinet overlay is only set for available, unselected seats,
                            // because reset() cleared it above.
                            if (info.isBassinet == true) overlayRes = R.drawable.ic_babyseat
                            when {
                                info.overwingLeft == true -> { R.drawable.xml_fl_wing_left}
                                info.overwingRight == true -> { R.drawable.xml_fl_wing_right}
                                else ->{R.drawable.xml_border_text_green_radius4_1dp}
                            }
                        }
                    }
                }
                "exit" ->{
                    isExit = true
                }
                "deck" ->{
                    when(info.deck){
                        "MAINDECK" -> seatLabel = "主艙"
                        "UPPERDECK" -> seatLabel = "上艙"
                        "LOWERDECK" -> seatLabel = "下艙"
                        else -> {}
                    }
                    // Deck cells have no seat image, so they show the fallback icon.
                    fallbackImageRes = R.color.fallback_image_res
                    seatBackgroundRes = R.color.mbr_evaluation_list_activity_color
                }
                "row" ->{
                    // A null row leaves the label empty rather than printing "null".
                    info.row?.let {
                        seatLabel = it.toString()
                    }
                }
                "column" ->{
                    // Unlike row, a null column becomes the text "null".
                    seatLabel = info.column.toString()
                }
                "facility" -> when (info.facility) {
                    "LAVATORY" -> {
                        overlayRes = R.drawable.ic_lavatory
                        // Lavatory and galley share the same base image and differ only by
                        // overlay.
                        seatImageRes = R.drawable.xml_border_gray_radius4_1dp
                    }
                    "GALLEY"->{
                        overlayRes = R.drawable.ic_galley
                        seatImageRes = R.drawable.xml_border_gray_radius4_1dp
                    }
                    else -> {}
                }
                else->{ }
            }
        }
    }
}
