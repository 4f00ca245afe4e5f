/*
 * Holds search card state for data binding: a callback registered in init sets expanded to the
 * opposite of oneWay on each change, and addingReturn is a plain flag behind two methods.
 */
package com.valnelor.product.ticketHsr.viewModel

import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.ViewModel

/**
 * State of the THSR search card: one way or round trip, whether the return part is shown
 * (it is, on a round trip), and whether the user is adding a return leg from the one-way form.
 */
class TicketHsrViewModel : ViewModel() {

    var oneWay: ObservableBoolean? = ObservableBoolean(true)

    /** Shows the return section; follows oneWay. */
    val expanded = ObservableBoolean(false)

    private var addingReturn = false

    init {
        // Attached only to the instance present at construction; the starting values, oneWay true
        // and expanded false, already agree.
        oneWay?.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                expanded.set(oneWay?.get() == false)
            }
        })
    }

    fun setAddingReturn(adding: Boolean) {
        addingReturn = adding
    }

    /** True while a return leg is being added to a one-way search. */
    fun canAddReturn(): Boolean = addingReturn
}
