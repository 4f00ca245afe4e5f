package app.order.viewmodel

import androidx.lifecycle.ViewModel
import com.valnelor.member.order.model.MBROrderResultModel

class OrderResultItemViewModel : ViewModel() {
    var order: MBROrderResultModel? = null
    var status: Int = 0
    /** Index of the order in the list, handed back to the fragment when the row is tapped. */
    var position: Int = 0

    /**
     * With no order set, the order number shows "- -" while the other texts fall back to "".
     */
    val orderNoDisplay: String
        get() = order?.orderNo ?: "- -"

    val tagsDisplay: String
        get() = order?.tags ?: ""

    val prodDescDisplay: String
        get() = order?.prodDesc ?: ""

    val subTitleOneDisplay: String
        get() = order?.subTitleOne ?: ""

    val subTitleTwoDisplay: String
        get() = order?.subTitleTwo ?: ""

    val unreadCountDisplay: String
        get() = order?.unreadCount ?: ""

    /**
     * Only the exact string "Y" counts; a null order or any other value is not payable.
     */
    val isPayable: Boolean
        get() = order?.isCanPayOrder == "Y"

    fun hasSubTitleTwo(): Boolean {
        return subTitleTwoDisplay != ""
    }

    fun isStatusNone(): Boolean {
        return status == 0
    }

    fun hasUnreadCount(): Boolean {
        return unreadCountDisplay.isNotEmpty()
    }
}
