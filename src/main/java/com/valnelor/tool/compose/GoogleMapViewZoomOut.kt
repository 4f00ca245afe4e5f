package com.valnelor.tool.compose

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.maps.android.compose.CameraPositionState

suspend fun googleMapViewZoomOut(cameraPositionState: CameraPositionState) {
    // Animates one zoom level out; must run inside a coroutine.
    cameraPositionState.animate(CameraUpdateFactory.zoomOut())
}
