/*
 * A Kotlin function object that can serve as a map marker click listener. Each click forwards the
 * indices it was built with to onTicketMarkerClick and leaves the click unconsumed.
 */
package com.valnelor.tool.compose

import com.google.android.gms.maps.model.Marker
import viewmodel.IconViewModel
import viewmodel.TicketMapViewModel
import kotlin.jvm.internal.Ref

/**
 * Marker click handler bound to a fixed result index and point index captured at creation.
 */
private class FixedIndexTicketMarkerClick(
    private val iconViewModel: Ref.ObjectRef<IconViewModel>,
    private val viewModel: TicketMapViewModel,
    private val index: Int,
    private val pointIndex: Int
) : (Marker) -> Boolean {

    /**
     * The view model is read from the shared reference at click time, so a later reassignment is
     * seen.
     */
    override fun invoke(it: Marker): Boolean {
        // The shared reference may still hold null. onTicketMarkerClick then skips the highlight
        // and only selects the result.
        onTicketMarkerClick(
            iconViewModel = iconViewModel.element,
            viewModel = viewModel,
            index = index,
            pointIndex = pointIndex,
        )
        // False keeps the map's default marker handling.
        return false
    }
}
