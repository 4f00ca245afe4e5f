package com.valnelor.member.pridaDex.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valnelor.R
import com.valnelor.member.pridaDex.model.PaxInfosModel

/**
 * Holds one passenger row of the seat screen; bind() must run before the getters, or the name
 * shows "- -" and the label "旅客1".
 */
class MBRPridaDexInfoMbrViewModel : ViewModel() {
    val selectedState = MutableLiveData<Boolean>()
    private var paxInfo : PaxInfosModel? = null
    private var paxIndex : Int =0

    /**
     * Maps the selection to 1 or 0, and a state not yet set counts as 0.
     */
    fun getSelectedValue(): Int {
        return if(selectedState.value==true) 1 else 0
    }


    fun getPaxIndex(): Int{
        return paxIndex
    }

    fun getPaxLabel():String{
        // Index is zero-based, so index 0 shows as "旅客1".
        return "旅客${paxIndex+1}"
    }

    fun getPaxName(): String{
        // Either part of the name that is null is joined as the text "null", since only a missing
        // paxInfo gives the placeholder.
        paxInfo?.let {
            return it.surname + " "+it.firstName
        }
        return "- -"
    }

    // 選取 / 未選取的背景 drawable
    fun getBackgroundRes() : Int{
        return if( selectedState.value==true) R.drawable.xml_border_orange_radius4_1dp
        else R.drawable.xml_border_gray_radius4
    }

    // 選取 / 未選取的顏色資源
    fun getSelectedIconRes() : Int{
        return if(selectedState.value==true) R.color.layout_view_model_color
        else R.color.mbr_prida_dex_info_mbr_view_model_color
    }

    fun bind(paxInfo: PaxInfosModel?, paxIndex: Int)
    {
        this.paxInfo = paxInfo
        this.paxIndex = paxIndex
    }
}
