package app.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.syleza.sdk.LogLevel;
import com.syleza.sdk.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationUtil {

    /**
     * Returns null below API 26, where channels do not exist; callers must handle that null. Each
     * call registers a fresh channel because a channel's sound cannot be changed after creation.
     */
    public static String createSoundChannel(@NonNull Context context, @NonNull Uri audioUri, @NonNull boolean isHead) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<NotificationChannel> list = notificationManager.getNotificationChannels();
        List<String> channelIds = new ArrayList<String>();
        for (NotificationChannel notificationChannel : list) {
            channelIds.add(notificationChannel.getId());
        }
        // The millisecond timestamp makes each call produce a new channel id, so two calls within
        // the same millisecond would reuse an id and the second sound would not take effect, since
        // an existing channel keeps its original settings.
        String channelId = "AIQUA_" + System.currentTimeMillis();
        NotificationChannel notificationChannel;
        if (isHead) {
            notificationChannel = new NotificationChannel(channelId, "Offers and Updates", NotificationManager.IMPORTANCE_HIGH);
        } else {
            notificationChannel = new NotificationChannel(channelId, "Offers and Updates", NotificationManager.IMPORTANCE_DEFAULT);
        }
        notificationChannel.setSound(audioUri, new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build());
        notificationManager.createNotificationChannel(notificationChannel);
        return channelId;
    }

    public static void createDefaultChannels(@NonNull Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        if (context == null) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<NotificationChannel> list = notificationManager.getNotificationChannels();
        List<String> channelIds = new ArrayList<String>();
        for (NotificationChannel notificationChannel : list) {
            // Per-sound channels carry the "AIQUA_" prefix and are left out, so only the fixed
            // "po" and "pho" ids decide what gets created here.
            if (!notificationChannel.getId().startsWith("AIQUA_")) {
                channelIds.add(notificationChannel.getId());
            }
        }
        Utility.setBooleanPreference("aiq_push_enabled", Utility.notificationsEnabled(context), context);
        // Channels are created only when absent, so user changes to importance or sound on an
        // existing channel are not overwritten.
        if (!channelIds.contains("po")) {
            NotificationChannel notificationChannel = new NotificationChannel("po",
                    "Your Personalized Offers", NotificationManager.IMPORTANCE_DEFAULT);

            notificationManager.createNotificationChannel(notificationChannel);
        }
        if (!channelIds.contains("pho")) {
            NotificationChannel notificationHeadsUpChannel = new NotificationChannel("pho",
                    "Your Personalized Heads Up Offers", NotificationManager.IMPORTANCE_HIGH);

            notificationManager.createNotificationChannel(notificationHeadsUpChannel);
        }
    }

    public static boolean isSdkIntent(Intent intent) {
        if(intent == null){
            return false;
        }
        if(intent.getAction() != null && isKnownAction(intent.getAction())){
            // The "QG" action alone is not enough; its extras must also hold a message whose
            // source is "QG". Every other known action is accepted on the action name alone.
            if("QG".equals(intent.getAction())){
                if(intent.getExtras()!=null && isSdkMessage(intent.getExtras())){
                    return true;
                }else {
                    return false;
                }
            }else {
                return true;
            }
        }else{
            return false;
        }
    }

    public static boolean isSdkMessage(Bundle payload) {

        // check if message key is there
        if (!payload.containsKey("message")) {
            Utility.logFormatted(LogLevel.DEBUG, "NotificationUtil", "Message processing halted: No field with key `message` in extras");
            return false;
        }

        // check the message source
        String message = payload.getString("message");
        if (message == null) {
            Utility.logFormatted(LogLevel.DEBUG, "NotificationUtil", "Message processing halted: field `message` is not a string");
            return false;
        }
        try {
            // A message value that is not valid JSON lands in the catch and
            // is treated as not belonging to the SDK.
            JSONObject root = new JSONObject(message);
            String source = root.optString("source");
            // optString yields an empty string when "source" is absent, so a missing key is
            // rejected here rather than throwing.
            if (source.equalsIgnoreCase("QG")) {
                return true;
            } else {
                Utility.logFormatted(LogLevel.DEBUG, "NotificationUtil", "Message processing halted: expected key `source` is missing");
                return false;
            }
        } catch (JSONException e) {
            Utility.logFormatted(LogLevel.DEBUG, "NotificationUtil", "Exception: " + e);
            return false;
        }
    }

    public static boolean isKnownAction(String action) {
        return Utility.isOneOf(action,
                "get_user_details",
                "displayCorrespondingFrame",
                "dcs",
                "socnbb",
                "dbg",
                "pig",
                "actionClicked",
                "notification_browsed",
                "notification_clicked",
                "notification_deleted",
                "aup",
                "QG");
    }
}
