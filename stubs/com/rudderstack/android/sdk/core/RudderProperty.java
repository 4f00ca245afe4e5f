/*
 * STAND-IN for the RudderStack Android SDK (com.rudderstack.android.sdk.core, not served by the
 * registry): the properties of one tracked event.
 */
package com.rudderstack.android.sdk.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class RudderProperty {
    private final Map<String, Object> map = new LinkedHashMap<>();

    public RudderProperty putValue(String key, Object value) {
        map.put(key, value);
        return this;
    }

    public RudderProperty putValue(Map<String, ?> values) {
        if (values != null) {
            map.putAll(values);
        }
        return this;
    }

    public Map<String, Object> getMap() {
        return map;
    }
}
