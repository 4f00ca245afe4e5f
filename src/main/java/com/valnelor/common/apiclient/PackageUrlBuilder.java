package com.valnelor.common.apiclient;

/**
 * Package paths under /2.
 */
public class PackageUrlBuilder extends ApiClientBase {
    public String basePath = "/2";

    public String getExtraBagUrl() {
        return this.basePath + "/package/extraBag";
    }

    public String getPackageBookingUrl() {
        return this.basePath + "/package/booking";
    }
}
