package com.valnelor.tool.compose

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.maps.android.compose.CameraPositionState

suspend fun googleMapViewZoomIn(cameraPositionState: CameraPositionState) {
    // Animates one zoom level in; must run inside a coroutine.
    cameraPositionState.animate(CameraUpdateFactory.zoomIn())
}
