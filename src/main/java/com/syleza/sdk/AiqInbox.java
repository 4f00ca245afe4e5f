package com.syleza.sdk;

import android.content.Context;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One inbox entry; startTime and endTime are in seconds and compared against milliseconds after
 * multiplying by 1000.
 */
public class AiqInbox {
    public final String deepLink;
    public final long endTime;
    public final String image;
    public final String notificationId;
    public final JSONObject payload;
    public Status status;
    public final long startTime;
    public final String text;
    public final String title;
    /**
     * Keyed by notification id; the TreeMap order decides which entries are evicted first. Stays
     * null until loaded or merged.
     */
    public static TreeMap<String, AiqInbox> inboxes = null;
    public static int maxInboxes = 50;

    public enum Status {
        UNREAD,
        READ,
        DELETED
    }

    public AiqInbox(String notificationId, String image, String deepLink, String title, String text, JSONObject payload, long startTime, long endTime) {
        this.notificationId = notificationId;
        this.image = image;
        this.deepLink = deepLink;
        this.title = title;
        this.text = text;
        this.payload = payload;
        this.startTime = startTime;
        this.endTime = endTime;
        this.status = Status.UNREAD;
    }

    /**
     * Reads fields from the nested "inApp" object; a missing "inApp" makes the first opt call
     * throw a NullPointerException. Missing fields fall back to opt defaults (0 or empty string).
     */
    public static AiqInbox fromJson(JSONObject rawInbox) {
        JSONObject inApp = rawInbox.optJSONObject("inApp");
        String notificationId = Long.toString(inApp.optLong("notificationId"));
        String image = inApp.optString("image");
        String deepLink = inApp.optString("deepLink");
        String title = inApp.optString("title");
        String text = inApp.optString("text");
        JSONObject payload = inApp.optJSONObject("qgPayload");
        long startTime = inApp.optLong("startTime");
        long endTime = inApp.optLong("endTime");
        AiqInbox inbox = new AiqInbox(notificationId, image, deepLink, title, text, payload, startTime, endTime);
        return inbox;
    }

    public static void loadInboxes(Context context) {
        JSONObject mainObj;
        // Nothing stored yet, or an empty object, leaves inboxes untouched (possibly null).
        String rawInboxes = Utility.getStringPreferenceOrEmpty(context, "AIQ_INBOX");
        if (rawInboxes.equals("") || rawInboxes.equals("{}")) {
            return;
        }
        try {
            mainObj = new JSONObject(rawInboxes);
            Iterator<String> keys = mainObj.keys();
            TreeMap<String, AiqInbox> remInboxes = new TreeMap<>();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject obj = mainObj.getJSONObject(key);
                // Entries outside their time window are dropped on load; e.g. startTime 1000 is
                // live from 1,000,000 ms onward.
                if (System.currentTimeMillis() >= obj.optLong("startTime") * 1000 && System.currentTimeMillis() < obj.optLong("endTime") * 1000) {
                    AiqInbox temp = new AiqInbox(obj.getString("notificationId"), obj.getString("image"), obj.getString("deepLink"), obj.getString("title"), obj.getString("text"), obj.optJSONObject("qgPayload"), obj.getLong("startTime"), obj.getLong("endTime"));
                    temp.status = Status.valueOf(obj.getString("status"));
                    remInboxes.put(key, temp);
                }
            }
            // The map is replaced only if every entry parsed; a JSONException leaves the previous
            // map in place.
            inboxes = remInboxes;
        } catch (JSONException ex) {
            Utility.logException(ex, "AiqInbox", "Load inboxes exception");
        }
    }

    public static void storeInboxes(Context context) {
        JSONObject mainObj = new JSONObject();
        // Requires inboxes to be non-null. An entry that fails to serialize is skipped and the
        // rest are still saved.
        for (String key : inboxes.keySet()) {
            try {
                mainObj.put(key, inboxes.get(key).toJson());
            } catch (JSONException ex) {
                Utility.logException(ex, "AiqInbox", "Store inboxes exception");
            }
        }
        Utility.setStringPreference("AIQ_INBOX", mainObj.toString(), context);
    }

    public static void mergeInboxes(Context context, Map<String, AiqInbox> rawInboxes) {
        Iterator<String> iterator = rawInboxes.keySet().iterator();
        if (inboxes == null) {
            inboxes = new TreeMap<>();
        }
        while (iterator.hasNext()) {
            String key = iterator.next();
            AiqInbox temp = rawInboxes.get(key);
            // Expired or not-yet-started entries are removed even if they were stored earlier.
            if (System.currentTimeMillis() < temp.startTime * 1000 || System.currentTimeMillis() >= temp.endTime * 1000) {
                inboxes.remove(key);
            } else {
                if (inboxes.containsKey(key)) {
                    // Keeps the read or deleted state the user already set when the server resends
                    // an entry.
                    temp.status = inboxes.get(key).status;
                }
                inboxes.put(key, temp);
            }
        }
        // Drop the lowest keys until the limit is met
        while (inboxes.size() > maxInboxes) {
            // Keys are strings, so order is lexicographic, not numeric: "9" sorts after "10".
            inboxes.pollFirstEntry();
        }
        storeInboxes(context);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("notificationId", this.notificationId);
        obj.put("image", this.image);
        obj.put("deepLink", this.deepLink);
        obj.put("title", this.title);
        obj.put("text", this.text);
        obj.put("qgPayload", this.payload);
        obj.put("startTime", this.startTime);
        obj.put("endTime", this.endTime);
        // Status is stored by name so loadInboxes can restore it with valueOf.
        obj.put("status", this.status.name());
        return obj;
    }
}
