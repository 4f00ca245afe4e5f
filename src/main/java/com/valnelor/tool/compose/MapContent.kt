/*
 * Draws the ticket results on a Compose Google map, driven by the LiveData of the map state. The
 * centre and distance set the camera, and they are re-applied whenever either changes. Markers
 * come from the state's items, one per coordinate, and a tap goes through onTicketMarkerClick to
 * both the icon model and the state. Camera movement is watched through isMoving, and only moves
 * begun by a gesture are reported back to the caller.
 */
package com.valnelor.tool.compose

import android.Manifest
import android.content.pm.PackageManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxSize
import androidx.core.content.ContextCompat
import app.ticket.header.TicketResultsMapState
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraMoveStartedReason
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.rememberUpdatedMarkerState
import com.google.maps.android.compose.rememberCameraPositionState
import kotlin.math.ln
import viewmodel.IconViewModel
import viewmodel.TicketMapViewModel

/**
 * The ticket results map: one marker per coordinate of each result, the search centre as the
 * camera target, zoomed to the search distance. Tapping a marker selects its result and shows the
 * info card; a drag by the user calls [onMapDrag] when it starts and [onMapIdle] with the new
 * centre (latitude, longitude) when the camera comes to rest.
 */
@Composable
fun MapContent(
    mapState: TicketResultsMapState,
    modifier: Modifier,
    onMapDrag: () -> Unit,
    onMapIdle: (String, String) -> Unit
) {
    // Each value is null until its LiveData has one, hence the fallbacks below.
    val center by mapState.center.observeAsState()
    val distance by mapState.distance.observeAsState()
    val showLocation by mapState.showLocation.observeAsState()
    val listSize by mapState.listSize.observeAsState()

    // Only the first composition uses this block; later centre or distance changes arrive through
    // the effect below. Without a centre the camera starts at 0,0.
    val cameraPositionState = rememberCameraPositionState {
        position = CameraPosition.fromLatLngZoom(center ?: LatLng(0.0, 0.0), zoomFor(distance))
    }
    var dragging by remember { mutableStateOf(false) }
    val iconViewModel = remember { IconViewModel() }

    // Moves the camera without animation; a null centre leaves it where it is.
    LaunchedEffect(center, distance) {
        center?.let { cameraPositionState.move(CameraUpdateFactory.newLatLngZoom(it, zoomFor(distance))) }
    }

    // Restarts on every start and stop of movement. Only a start caused by a gesture sets
    // dragging, so camera moves made by the effect above never call onMapIdle.
    LaunchedEffect(cameraPositionState.isMoving) {
        if (cameraPositionState.isMoving) {
            if (cameraPositionState.cameraMoveStartedReason == CameraMoveStartedReason.GESTURE) {
                dragging = true
                mapState.infoShown.value = false
                onMapDrag()
            }
        } else if (dragging) {
            dragging = false
            // The resting centre is handed to onMapIdle as text produced by Double.toString.
            val target = cameraPositionState.position.target
            onMapIdle(target.latitude.toString(), target.longitude.toString())
        }
    }

    // The location layer needs the permission; without it the map is drawn without the dot.
    val context = mapState.activity
    // Checked on every recomposition, so a permission granted later takes effect at the next one.
    // A null showLocation counts as off.
    val locationAllowed = showLocation == true && context != null &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED

    // Zoom buttons are always off, and the location button follows the same permission test as the
    // dot. A tap on empty map hides the info card.
    GoogleMap(
        modifier = modifier.fillMaxSize(),
        cameraPositionState = cameraPositionState,
        properties = MapProperties(isMyLocationEnabled = locationAllowed),
        uiSettings = MapUiSettings(zoomControlsEnabled = false, myLocationButtonEnabled = locationAllowed),
        onMapClick = { mapState.infoShown.value = false }
    ) {
        // Markers are drawn only when listSize is above zero, while the items themselves are read
        // from mapState.items.
        if ((listSize ?: 0) > 0) {
            mapState.items?.forEachIndexed { index, item ->
                item.coordinates?.forEachIndexed { pointIndex, point ->
                    Marker(
                        state = rememberUpdatedMarkerState(LatLng(point.lat, point.lon)),
                        title = item.prodNm,
                        icon = if (iconViewModel.isSelected(index, pointIndex)) {
                            // Orange marks the selected marker and red all the others.
                            BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE)
                        } else {
                            BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)
                        },
                        onClick = {
                            onTicketMarkerClick(iconViewModel, mapState, index, pointIndex)
                            // True: the info card replaces the map's own info window.
                            true
                        }
                    )
                }
            }
        }
    }
}

/** Highlights the tapped marker and shows the info card of its result. */
fun onTicketMarkerClick(iconViewModel: IconViewModel?, viewModel: TicketMapViewModel, index: Int, pointIndex: Int) {
    // With no icon model the highlight is skipped, but the result is still selected.
    iconViewModel?.select(index, pointIndex)
    viewModel.select(index)
}

/** Zoom level that shows about [distance] km around the centre (2 km gives 14). */
private fun zoomFor(distance: String?): Float {
    // A null, non-numeric, zero or negative distance falls back to 2 km.
    val km = distance?.toDoubleOrNull()?.takeIf { it > 0 } ?: 2.0
    // Each doubling of the distance lowers the zoom by one. For example, 8 km gives 15 − 3 = 12,
    // 0.5 km gives 16, and 0.1 km gives about 18.3, which is clamped to 18.
    return (15 - ln(km) / ln(2.0)).toFloat().coerceIn(3f, 18f)
}
