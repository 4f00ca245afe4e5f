package com.valnelor.common.apiclient;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Builds relative /1 paths for the ep endpoints.
 */
public class PlaceUrlBuilder extends ApiClientBase {
    public String basePath = "/1";

    /**
     * Every code gets a trailing comma, so ["A","B"] gives "/1/ep/places?placeCd=A,B,". An empty
     * list gives "...placeCd=".
     */
    public String getPlacesUrl(ArrayList<String> placeCodes) {
        Iterator it = placeCodes.iterator();
        String path = "/ep/places?placeCd=";
        while (it.hasNext()) {
            path = path + ((String) it.next()) + ",";
        }
        return this.basePath + path;
    }

    public String getPlaceUrl(String placeId) {
        return this.basePath + "/ep/place/" + placeId;
    }

    public String getEpUrl(String type, String id, String value) {
        return this.basePath + "/ep/" + type + "/" + id + "/" + value;
    }

    public String getPlacesMapUrl(String latitude, String longitude, String radius, String placeId) {
        return this.basePath + "/ep/placesMap/" + latitude + "/" + longitude + "/" + radius + "?mainEP=" + placeId;
    }
}
