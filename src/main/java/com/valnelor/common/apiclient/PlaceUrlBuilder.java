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
    public String getPlacesUrl(ArrayList<String> arrayList) {
        Iterator it = arrayList.iterator();
        String str = "/ep/places?placeCd=";
        while (it.hasNext()) {
            str = str + ((String) it.next()) + ",";
        }
        return this.basePath + str;
    }

    public String getPlaceUrl(String str) {
        return this.basePath + "/ep/place/" + str;
    }

    public String getEpUrl(String str, String str2, String str3) {
        return this.basePath + "/ep/" + str + "/" + str2 + "/" + str3;
    }

    public String getPlacesMapUrl(String str, String str2, String str3, String str4) {
        return this.basePath + "/ep/placesMap/" + str + "/" + str2 + "/" + str3 + "?mainEP=" + str4;
    }
}
