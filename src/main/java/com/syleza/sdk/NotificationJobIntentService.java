package com.syleza.sdk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background work of the push SDK: "QG" shows the notification of an SDK push message (extra
 * "message", a JSON object with source QG: title, message, notificationId, deepLink),
 * "get_user_details" refreshes the user details, and "cancel" removes a shown notification.
 */
public class NotificationJobIntentService extends JobIntentService {
    public static final int JOB_ID = 1000;
    public static final String ACTION_CANCEL = "cancel";
    public static final String EXTRA_NOTIFICATION_ID = "notificationId";
    static final String CHANNEL_ID = "po";

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, NotificationJobIntentService.class, JOB_ID, work);
    }

    /** Removes the notification with this id (e.g. when its action screen opens). */
    public static void enqueueWork(Context context, int notificationId) {
        Intent work = new Intent(context, NotificationJobIntentService.class);
        work.setAction(ACTION_CANCEL);
        work.putExtra(EXTRA_NOTIFICATION_ID, notificationId);
        enqueueWork(context, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        String action = intent.getAction();
        if ("QG".equals(action)) {
            showMessage(this, intent.getStringExtra("message"));
        } else if ("get_user_details".equals(action)) {
            AnalyticsClient.getOrCreate(getApplicationContext()).refreshUserDetails(true);
        } else if (ACTION_CANCEL.equals(action)) {
            NotificationManagerCompat.from(this).cancel(intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0));
        }
    }

    static void showMessage(Context context, String message) {
        if (message == null || !AnalyticsClient.isOwnPayload(message)) {
            return;
        }
        JSONObject payload;
        try {
            payload = new JSONObject(message);
        } catch (JSONException e) {
            return;
        }
        String title = payload.optString("title", "");
        String text = payload.optString("message", "");
        if (title.isEmpty() && text.isEmpty()) {
            return;
        }
        int id = (int) payload.optLong("notificationId", System.currentTimeMillis());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null && nm.getNotificationChannel(CHANNEL_ID) == null) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Your Personalized Offers", NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
        Intent open;
        String deepLink = payload.optString("deepLink", "");
        if (!deepLink.isEmpty()) {
            open = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)).setPackage(context.getPackageName());
        } else {
            open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true);
        if (open != null) {
            open.putExtra("message", message);
            builder.setContentIntent(PendingIntent.getActivity(context, id, open,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        try {
            NotificationManagerCompat.from(context).notify(id, builder.build());
        } catch (SecurityException e) {
            Utility.logFormatted(LogLevel.DEBUG, "QG", "notification not allowed: %s", e);
        }
    }
}
