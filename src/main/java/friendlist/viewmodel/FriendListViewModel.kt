package friendlist.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valnelor.member.model.MBRFriendModel

class FriendListViewModel : ViewModel() {
    val friends: MutableLiveData<ArrayList<MBRFriendModel?>> = MutableLiveData()
    val loading: MutableLiveData<Boolean> = MutableLiveData()
    /** Whether the list rows show their marker; the list starts with it shown. */
    val flag: MutableLiveData<Boolean> = MutableLiveData(true)

    /**
     * postValue applies later on the main thread, so observers start from an empty list and loading
     * set to true.
     */
    init {
        friends.postValue(ArrayList())
        loading.postValue(true)
    }

    var page = 0

    var endReached = false

    fun addFriends(newItems: ArrayList<MBRFriendModel?>) {
        val currentList = friends.value
        if (currentList != null) {
            // The same list instance is mutated, then reassigned so observers are notified.
            currentList.addAll(newItems)
            friends.value = currentList
        } else {
            friends.value = newItems
        }
    }

    fun nextPage() {
        page++
    }

    fun clearFriends() {
        val currentList = friends.value
        if (currentList != null) {
            currentList.clear()
            friends.value = currentList
        }
    }

    fun setLoading(isLoading: Boolean) {
        loading.value = isLoading
    }

    fun isEndReached(): Boolean {
        return endReached
    }
}
