package com.valnelor.common.apiclient;

public class UnderEngineUrlBuilder extends ApiClientBase {
    public String basePath = "/1";

    /**
     * An empty name returns null. Any name without ".json" gets it appended, so "home" gives
     * ".../home.json".
     */
    public String getUnderEngineUrl(String str) {
        if ("".equals(str)) {
            return null;
        }
        if (!str.contains(".json")) {
            str = str + ".json";
        }
        return this.basePath + "/under_engine/s/L3cDGZWZNxQpr07Wg2cP7fGINX2yYcCY/" + str;
    }
}
