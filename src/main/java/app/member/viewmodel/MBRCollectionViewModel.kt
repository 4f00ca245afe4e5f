package app.member.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valnelor.member.MBRCollectionActivity
import com.valnelor.member.model.MBRLikeListModel.LikeData

@StabilityInferred(parameters = 0)
class MBRCollectionViewModel : ViewModel() {

    val likeList = MutableLiveData<java.util.ArrayList<LikeData>>()
    val countLive = MutableLiveData<Int?>(0)
    val badgeLive = MutableLiveData<Int?>(0)
    var selectedPosition: Int = 0
    var pageNo: Int = 0
    var totalCount: Int = 0
    var hasMore: Boolean = true
    var tabType: MBRCollectionActivity.TabType? = null
    var isLoading: Boolean = false
    /** Selected product-type filter and sort option (indexes into the screen's option lists). */
    val prodTypeIndex = MutableLiveData<Int?>(0)
    val sortIndex = MutableLiveData<Int?>(0)
    /** How far the list has been scrolled, summed from the scroll deltas. */
    var scrollY: Int = 0

    fun addLike(like: LikeData) {
        // This changes the list in place, so observers are not notified. If no list was ever set,
        // the item is dropped.
        likeList.getValue()?.add(like)
    }

    fun reset() {
        countLive.value = 0
        // pageNo starts at 0 and becomes 1 only through reset.
        pageNo = 1
        tabType = MBRCollectionActivity.TabType.TAB_NONE
        likeList.value = java.util.ArrayList<LikeData>()
    }

    /**
     * The fallback list is new and not stored, so adding to it never reaches likeList.
     */
    val likeListOrEmpty: java.util.ArrayList<LikeData>
        get() = likeList.getValue() ?: java.util.ArrayList<LikeData>()
}
