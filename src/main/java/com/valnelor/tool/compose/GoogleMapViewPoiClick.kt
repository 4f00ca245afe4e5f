package com.valnelor.tool.compose

import com.google.android.gms.maps.model.PointOfInterest

/**
 * Taps on points of interest are ignored.
 */
internal val GoogleMapViewPoiClick = { _: PointOfInterest ->
    Unit
}
