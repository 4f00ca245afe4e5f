package app.order.viewmodel

import androidx.lifecycle.ViewModel
import com.valnelor.member.order.model.MBROrderDetailModel

/**
 * 高鐵票券明細：一張票的文字欄位，缺值顯示空字串
 */
class ThsrcInfoViewModel : ViewModel() {
    private var infos: MBROrderDetailModel.ThsrcInfos? = null

    fun setInfos(infos: MBROrderDetailModel.ThsrcInfos?) {
        this.infos = infos
    }

    val name: String
        get() = infos?.name ?: ""

    val date: String
        get() = infos?.date ?: ""

    val time: String
        get() = infos?.time ?: ""

    val room: String
        get() = infos?.room ?: ""

    val price: String
        get() = infos?.price ?: ""

    val count: String
        get() = infos?.count ?: ""

    val status: String
        get() = infos?.status ?: ""

    val note: String
        get() = infos?.note ?: ""
}
