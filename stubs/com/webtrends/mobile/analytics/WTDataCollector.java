/*
 * STAND-IN for the Webtrends analytics SDK (com.webtrends.mobile.analytics), which no registry
 * serves. Only the members that com.valnelor.tool.WebTrendsEvent calls. It sends nothing: each
 * event is written to the Android log under the tag "WTDataCollector", so a run can see what the
 * app would have reported.
 */
package com.webtrends.mobile.analytics;

import android.util.Log;

import java.util.Arrays;
import java.util.Map;

public class WTDataCollector {

    private static final String TAG = "WTDataCollector";

    private void record(String kind, Object... values) {
        Log.d(TAG, kind + " " + Arrays.toString(values));
    }

    public void onScreenView(String name, String category, String uri, Map customData, String referrer) {
        record("screenView", name, category, uri, customData, referrer);
    }

    public void onButtonClick(String name, String category, String uri, Map customData) {
        record("buttonClick", name, category, uri, customData);
    }

    public void onConversionEvent(String name, String category, String uri, Map customData,
                                  String contentGroup, String conversionName) {
        record("conversion", name, category, uri, customData, contentGroup, conversionName);
    }

    public void onMediaEvent(String name, String category, String uri, Map customData,
                             String contentGroup, String mediaName, String mediaType, String mediaEventType) {
        record("media", name, category, uri, customData, contentGroup, mediaName, mediaType, mediaEventType);
    }

    public void onProductView(String name, String category, String uri, Map customData,
                              String contentGroup, String productId, String productSku) {
        record("productView", name, category, uri, customData, contentGroup, productId, productSku);
    }

    public void onAdClickEvent(String name, String category, String uri, Map customData, String adName) {
        record("adClick", name, category, uri, customData, adName);
    }

    public void onAdImpressionEvent(String name, String category, String uri, Map customData, String[] adNames) {
        record("adImpression", name, category, uri, customData, Arrays.toString(adNames));
    }

    public void onSearchEvent(String name, String category, String uri, Map customData,
                              String searchPhrase, String searchResult) {
        record("search", name, category, uri, customData, searchPhrase, searchResult);
    }
}
