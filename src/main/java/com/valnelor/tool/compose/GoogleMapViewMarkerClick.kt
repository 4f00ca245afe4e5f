package com.valnelor.tool.compose

import com.valnelor.tool.others.Log
import com.google.android.gms.maps.model.Marker

/**
 * Returning false leaves the map's default marker behaviour in place, such as showing the info
 * window.
 */
internal val GoogleMapViewMarkerClick = { marker: Marker ->
    Log.d("TAG", "${marker.title} was clicked")
    false
}
