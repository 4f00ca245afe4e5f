package com.valnelor.common.apiclient;

public class UnderEngineUrlBuilder extends ApiClientBase {
    public String basePath = "/1";

    /**
     * An empty name returns null. Any name without ".json" gets it appended, so "home" gives
     * ".../home.json".
     */
    public String getUnderEngineUrl(String fileName) {
        if ("".equals(fileName)) {
            return null;
        }
        if (!fileName.contains(".json")) {
            fileName = fileName + ".json";
        }
        return this.basePath + "/under_engine/s/L3cDGZWZNxQpr07Wg2cP7fGINX2yYcCY/" + fileName;
    }
}
