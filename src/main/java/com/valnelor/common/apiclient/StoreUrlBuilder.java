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

    public String getVisaStoresUrl(boolean z) {
        return this.basePath + "/stores?isVisa=" + z;
    }

    public String getStoresByDateUrl(String str) {
        return this.basePath + "/stores?depDate=" + str;
    }

    public String getEmulatorUrl(String str) {
        return "/1/activity/emulator?" + str;
    }
}
