package com.valnelor.tool.others;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.SearchDateUtil;

public class BadgeHandle {
    private SharedPreferences fcmData;

    /**
     * The preferences are loaded lazily from the first context passed in. clear() removes every
     * key in "notificationInfo", not only "unread".
     */
    public void deleteUnread(Context context) {
        if (fcmData == null)
            fcmData = context.getSharedPreferences("notificationInfo", Context.MODE_PRIVATE);
        fcmData.edit().clear().commit();
    }

    public String getUnread(Context context) {
        if (fcmData == null)
            fcmData = context.getSharedPreferences("notificationInfo", Context.MODE_PRIVATE);

        // Returns null when nothing has been stored yet.
        String idS = fcmData.getString("unread", null);
        return idS;
    }

    public void setUnread(Context context, String notificationId) {
        if (fcmData == null)
            fcmData = context.getSharedPreferences("notificationInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = fcmData.edit();
        editor.putString("unread", notificationId);
        editor.commit();
    }

    /**
     * Sums unreadCount over every top-level entry into SearchDateUtil.selectedIndex. The total is
     * reset first, so a JSON error partway leaves a partial sum. A null response leaves it
     * unchanged.
     */
    public void setUnreadCount(JSONObject response) {
        if (response != null) {
            Iterator<String> keys = response.keys();
            SearchDateUtil.selectedIndex = 0;
            try {
                while (keys.hasNext()) {
                    JSONObject o = response.getJSONObject(keys.next());
                    SearchDateUtil.selectedIndex = SearchDateUtil.selectedIndex + o.getInt("unreadCount");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
