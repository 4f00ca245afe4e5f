package app.ticket.header

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.gms.maps.model.LatLng
import com.valnelor.product.ticket.model.TicketResultsItemModel

/**
 * State of the ticket results map: the centre and search distance, the result items with their
 * markers, the selected item whose info card is shown, and whether the user's location is drawn.
 */
class TicketResultsMapState : ViewModel() {

    /** Index into [items] of the tapped marker; -1 while nothing is selected. */
    val selectedIndex = MutableLiveData(-1)
    val listSize = MutableLiveData(0)
    val infoShown = MutableLiveData(false)
    val showLocation = MutableLiveData(false)
    val distance = MutableLiveData("2")
    val center = MutableLiveData<LatLng?>(null)
    private val loading = MutableLiveData(false)

    var items: ArrayList<TicketResultsItemModel>? = null
        private set
    var activity: Activity? = null
        private set

    /** The search centre; a missing or unreadable coordinate leaves the centre unset. */
    fun setLocale(lat: String?, lon: String?) {
        val latitude = lat?.toDoubleOrNull()
        val longitude = lon?.toDoubleOrNull()
        center.value = if (latitude != null && longitude != null) LatLng(latitude, longitude) else null
    }

    fun setResults(results: ArrayList<TicketResultsItemModel>?) {
        items = results
        listSize.value = results?.size ?: 0
        selectedIndex.value = -1
        infoShown.value = false
    }

    /** The search radius in km, as the result condition gives it. */
    fun setDistance(km: String) {
        distance.value = km
    }

    fun setShowLocation(show: Boolean) {
        showLocation.value = show
    }

    fun setActivity(activity: Activity?) {
        this.activity = activity
    }

    /** Marks the item at [index] as selected and shows its info card. */
    fun select(index: Int) {
        selectedIndex.value = index
        infoShown.value = index >= 0 && index < (items?.size ?: 0)
    }

    fun loadingState(): MutableLiveData<Boolean> = loading
}
