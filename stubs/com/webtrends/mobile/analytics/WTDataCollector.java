/*
 * STAND-IN for the Webtrends mobile analytics SDK (com.webtrends.mobile.analytics, not served by
 * the registry). There is no analytics server here: each event is kept in memory (getEvents) and
 * written to the log, and nothing leaves the device.
 */
package com.webtrends.mobile.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WTDataCollector {
    private static WTDataCollector instance;
    private final List<Map<String, Object>> events = Collections.synchronizedList(new ArrayList<>());

    public static synchronized WTDataCollector getInstance() {
        if (instance == null) {
            instance = new WTDataCollector();
        }
        return instance;
    }

    /**
     * Stores each call in memory and logs it; the Webtrends SDK queues events and sends them to
     * its collection server.
     */
    private void record(String type, String eventPath, String eventDesc, String eventType, Map<String, String> customData, Object... extra) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("type", type);
        record.put("path", eventPath);
        record.put("desc", eventDesc);
        record.put("eventType", eventType);
        record.put("custom", customData == null ? Collections.emptyMap() : new LinkedHashMap<>(customData));
        record.put("extra", Arrays.asList(extra));
        events.add(record);
        Log.d("WTDataCollector", type + " " + eventPath + " " + record.get("extra"));
    }

    public void onScreenView(String eventPath, String eventDesc, String eventType, Map<String, String> customData, String contentGroup) {
        record("screenView", eventPath, eventDesc, eventType, customData, contentGroup);
    }

    public void onButtonClick(String eventPath, String eventDesc, String eventType, Map<String, String> customData) {
        record("buttonClick", eventPath, eventDesc, eventType, customData);
    }

    public void onConversionEvent(String eventPath, String eventDesc, String eventType, Map<String, String> customData, String contentGroup, String conversionName) {
        record("conversion", eventPath, eventDesc, eventType, customData, contentGroup, conversionName);
    }

    public void onMediaEvent(String eventPath, String eventDesc, String eventType, Map<String, String> customData, String contentGroup, String mediaName, String mediaType, String mediaEventType) {
        record("media", eventPath, eventDesc, eventType, customData, contentGroup, mediaName, mediaType, mediaEventType);
    }

    public void onProductView(String eventPath, String eventDesc, String eventType, Map<String, String> customData, String contentGroup, String productId, String productSku) {
        record("productView", eventPath, eventDesc, eventType, customData, contentGroup, productId, productSku);
    }

    public void onAdClickEvent(String eventPath, String eventDesc, String eventType, Map<String, String> customData, String adName) {
        record("adClick", eventPath, eventDesc, eventType, customData, adName);
    }

    public void onAdImpressionEvent(String eventPath, String eventDesc, String eventType, Map<String, String> customData, String[] adNames) {
        record("adImpression", eventPath, eventDesc, eventType, customData, (Object) (adNames == null ? new String[0] : adNames.clone()));
    }

    public void onSearchEvent(String eventPath, String eventDesc, String eventType, Map<String, String> customData, String searchPhrase, String searchResult) {
        record("search", eventPath, eventDesc, eventType, customData, searchPhrase, searchResult);
    }

    /** The events recorded so far, oldest first. */
    public List<Map<String, Object>> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
