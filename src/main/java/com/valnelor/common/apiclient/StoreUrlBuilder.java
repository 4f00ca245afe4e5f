package com.valnelor.common.apiclient;

import com.google.android.gms.maps.model.LatLng;

/**
 * Store paths. getServiceUnitsUrl hardcodes /2 and getEmulatorUrl uses /1.
 */
public class StoreUrlBuilder extends ApiClientBase {
    public String basePath = "/2";

    public String getServiceUnitsUrl(LatLng latLng) {
        // The coordinates are written with Double.toString, so small values can appear in exponent
        // form.
        return "/2/serviceUnits/" + latLng.latitude + "/" + latLng.longitude;
    }

    public String getVisaStoresUrl(boolean isVisa) {
        return this.basePath + "/stores?isVisa=" + isVisa;
    }

    public String getStoresByDateUrl(String depDate) {
        return this.basePath + "/stores?depDate=" + depDate;
    }

    public String getEmulatorUrl(String query) {
        return "/1/activity/emulator?" + query;
    }
}
