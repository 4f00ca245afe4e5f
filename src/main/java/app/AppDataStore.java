/*
 * Keeps one process-wide list of logged events, created once by getInstance, which loads it from
 * private preferences. store only appends in memory and trims the oldest entries past MAX_EVENTS.
 * Nothing reaches storage until flush, which writes the whole list as one JSON array string;
 * refresh writes and then reloads. Every public method locks the instance, so a store cannot
 * interleave with a flush or a read.
 */
package app;

import android.content.Context;
import android.content.SharedPreferences;

import app.event.LoggedEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The push/in-app SDK's log of tracked events, kept in memory and saved to preferences, so that
 * in-app campaign preconditions can ask which events happened since a time. Only the newest
 * MAX_EVENTS are kept.
 */
public class AppDataStore {
    public static final int MAX_EVENTS = 500;
    private static final String PREFS = "qg_event_store";
    private static final String KEY_EVENTS = "events";
    /**
     * Set once under the class lock in getInstance.
     */
    private static AppDataStore instance;

    private final SharedPreferences preferences;
    private final List<LoggedEvent> events = new ArrayList<>();

    private AppDataStore(Context context) {
        // Holds the application context, so the singleton does not keep an activity alive.
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized AppDataStore getInstance(Context context) {
        if (instance == null) {
            instance = new AppDataStore(context);
            instance.load();
        }
        return instance;
    }

    /** Reads the saved events, replacing those in memory. */
    public synchronized void load() {
        events.clear();
        // With nothing saved, the default "[]" yields an empty list.
        String saved = preferences.getString(KEY_EVENTS, "[]");
        try {
            JSONArray array = new JSONArray(saved);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // A missing name or timestamp throws, and through the catch it drops every event,
                // not just the bad one.
                events.add(new LoggedEvent(o.getString("name"), o.getLong("timestamp"),
                        o.has("parameters") ? o.optString("parameters", null) : null));
            }
        } catch (JSONException e) {
            // Leaves no partial list behind after a parse error.
            events.clear();
        }
    }

    /** Saves the events in memory and reads them back, so both agree. */
    public synchronized void refresh() {
        flush();
        load();
    }

    public synchronized void store(LoggedEvent event) {
        events.add(event);
        // With 500 events held, storing one more removes the oldest, so the list stays at 500 in
        // insertion order.
        while (events.size() > MAX_EVENTS) {
            events.remove(0);
        }
    }

    public synchronized void flush() {
        JSONArray array = new JSONArray();
        for (LoggedEvent event : events) {
            JSONObject o = new JSONObject();
            try {
                o.put("name", event.getName());
                o.put("timestamp", event.getTimestamp());
                if (event.getParameters() != null) {
                    // Parameters are saved in their string form, and load hands them back as that
                    // string.
                    o.put("parameters", event.getParameters().toString());
                }
            } catch (JSONException e) {
                // An event that cannot be written is left out of the array, so it is gone after
                // the next load.
                continue;
            }
            array.put(o);
        }
        preferences.edit().putString(KEY_EVENTS, array.toString()).apply();
    }

    /** The events logged at or after minTime (milliseconds), oldest first. */
    public synchronized LoggedEvent[] getEventsSince(long minTime) {
        List<LoggedEvent> since = new ArrayList<>();
        // Keeps insertion order; a minTime of 0 returns every event with a non-negative timestamp.
        for (LoggedEvent event : events) {
            if (event.getTimestamp() >= minTime) {
                since.add(event);
            }
        }
        return since.toArray(new LoggedEvent[0]);
    }
}
