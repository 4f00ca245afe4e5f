package friendlist.viewmodel

import androidx.lifecycle.ViewModel
import com.valnelor.member.model.MBRFriendModel

class FriendItemViewModel : ViewModel() {
    var friend: MBRFriendModel? = null
        private set
    var position = 0
        private set

    fun bind(friend: MBRFriendModel?, position: Int) {
        this.friend = friend
        this.position = position
    }

    /**
     * A null friend makes both checks true, so the else branch's friend!! only runs with a friend
     * bound.
     */
    val chineseName: String
        get() = if (friend?.nameChnFirst.isNullOrEmpty() && friend?.nameChnLast.isNullOrEmpty()) {
            "- -/"
        } else "${friend!!.nameChnFirst}${friend!!.nameChnLast} /"

    val englishName: String
        get() =  if (friend?.surname.isNullOrEmpty() && friend?.forename.isNullOrEmpty()) {
            "- -"
        } else "${friend!!.surname},${friend!!.forename}"

    /**
     * Display is one-based: position 0 shows "1".
     */
    val positionText: String
        get() = (position + 1).toString()
}
