/*
 * A function object that can serve as a marker click listener. On each click it reads the current
 * result and point indices from Compose state and forwards them, with the shared icon model, to
 * onTicketMarkerClick.
 */
package com.valnelor.tool.compose

import androidx.compose.runtime.State
import com.google.android.gms.maps.model.Marker
import viewmodel.IconViewModel
import viewmodel.TicketMapViewModel
import kotlin.jvm.internal.Ref

/**
 * Indices are read from state at click time rather than fixed at creation.
 */
private class StateIndexTicketMarkerClick(
    private val iconViewModel: Ref.ObjectRef<IconViewModel>,
    private val viewModel: TicketMapViewModel,
    private val coordinatesIndex: State<Int?>,
    private val resultsIndex: State<Int?>
) : (Marker) -> Boolean {

    /**
     * Both state values must be set before a click; a null index throws here.
     */
    override fun invoke(it: Marker): Boolean {
        onTicketMarkerClick(
            iconViewModel = iconViewModel.element,
            viewModel = viewModel,
            index = (resultsIndex.value)!!,
            pointIndex = (coordinatesIndex.value)!!
        )
        // False leaves the click unconsumed, so the map's default marker handling still runs.
        return false
    }
}
