package com.syleza.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Push-booster campaigns: while the remote config enables the booster
 * (AnalyticsClient.pushBoosterEnabled), the campaigns that come with the in-app payload are kept,
 * at most AnalyticsClient.pbMaxCampaigns of them; when it is off they are dropped.
 */
public final class PushBooster {
    static final String KEY_CAMPAIGNS = "pbCampaigns";

    private PushBooster() {
    }

    /** Applies the current remote config: without the booster the kept campaigns are dropped. */
    public static void refresh(Context context) {
        if (context == null) {
            return;
        }
        if (!AnalyticsClient.pushBoosterEnabled) {
            Utility.getSettingsPreferences(context).edit().remove(KEY_CAMPAIGNS).apply();
        }
    }

    /** Keeps the booster campaigns of an in-app payload ("pushBooster": [...]). */
    public static void handleInAppPayload(Context context, JSONObject payload) {
        if (context == null || payload == null || !AnalyticsClient.pushBoosterEnabled) {
            return;
        }
        JSONArray campaigns = payload.optJSONArray("pushBooster");
        if (campaigns == null) {
            return;
        }
        int max = AnalyticsClient.pbMaxCampaigns > 0 ? AnalyticsClient.pbMaxCampaigns : campaigns.length();
        JSONArray kept = new JSONArray();
        for (int i = 0; i < campaigns.length() && kept.length() < max; i++) {
            Object campaign = campaigns.opt(i);
            if (campaign instanceof JSONObject) {
                kept.put(campaign);
            }
        }
        SharedPreferences prefs = Utility.getSettingsPreferences(context);
        prefs.edit().putString(KEY_CAMPAIGNS, kept.toString()).apply();
    }
}
