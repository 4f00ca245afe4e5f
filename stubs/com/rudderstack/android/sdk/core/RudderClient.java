/*
 * STAND-IN for the RudderStack Android SDK (com.rudderstack.android.sdk.core, not served by the
 * registry). There is no analytics server here: tracked events are kept in memory (getEvents) and
 * written to the log, and nothing leaves the device.
 */
package com.rudderstack.android.sdk.core;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RudderClient {
    private static RudderClient instance;
    private final String writeKey;
    private final List<Map<String, Object>> events = Collections.synchronizedList(new ArrayList<>());

    private RudderClient(String writeKey) {
        this.writeKey = writeKey;
    }

    public static synchronized RudderClient getInstance(Context context, String writeKey) {
        if (instance == null) {
            instance = new RudderClient(writeKey);
        }
        return instance;
    }

    /**
     * Keeps the event in memory and logs it; the RudderStack SDK queues events and uploads them to
     * its data plane.
     */
    public void track(String event, RudderProperty property) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("event", event);
        record.put("properties", property == null ? Collections.emptyMap() : new LinkedHashMap<>(property.getMap()));
        record.put("time", System.currentTimeMillis());
        events.add(record);
        Log.d("RudderClient", "track " + event + " " + record.get("properties"));
    }

    /** The events tracked so far, oldest first. */
    public List<Map<String, Object>> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
