package com.valnelor.tool.compose

import com.google.maps.android.compose.CameraPositionState
import viewmodel.TicketMapViewModel

/**
 * Search action that queries around the current camera centre.
 */
private class TicketSearchViewClick(
    private val viewModel: TicketMapViewModel,
    private val callMapApi: (String, String) -> Unit,
    private val cameraPositionState: CameraPositionState
) : () -> Unit {

    override fun invoke() {
        // Resets the loading flag before the request starts.
        viewModel.loadingState().value = false

        // Coordinates are passed as strings, latitude first, then longitude.
        callMapApi(
            cameraPositionState.position.target.latitude.toString(),
            cameraPositionState.position.target.longitude.toString()
        )
    }
}
