/*
 * Holds one builder shared by its methods: createBuilder (or getBuilder) must run first, then
 * prepare, setTimestamp and setServiceIntent adjust it, and show posts it under an id. Calling
 * createBuilder again discards the earlier setup. The constructor's context serves the pending
 * intent and the system manager; the argument's context serves the builder.
 */
package notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.RemoteInput;

/**
 * Builds and posts one notification: a builder on a channel with the app icon, an optional time
 * to show, and, for order messages, a reply action whose text goes to a service under
 * "key_text_reply".
 */
public class NotificationHelper {

    private static final String KEY_TEXT_REPLY = "key_text_reply";

    private final Context context;
    private NotificationCompat.Builder builder;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    public NotificationCompat.Builder getBuilder(Context context, String channelId) {
        return createBuilder(context, channelId);
    }

    public NotificationCompat.Builder createBuilder(Context context, String channelId) {
        // The app's own launcher icon is the small icon; auto-cancel removes the notification once
        // it is tapped.
        builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setAutoCancel(true);
        return builder;
    }

    /** Applies the defaults every pushed notification has: sound, vibration and lights. */
    public void prepare() {
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
    }

    /** The time shown on the notification, as epoch seconds or milliseconds. */
    public void setTimestamp(String timestamp) {
        try {
            long value = Long.parseLong(timestamp.trim());
            // Ten digits or fewer are read as seconds, so "1234567890" becomes 1234567890000 ms,
            // while a 13-digit value is used as milliseconds.
            if (timestamp.trim().length() <= 10) {
                value *= 1000;
            }
            builder.setWhen(value).setShowWhen(true);
        } catch (NumberFormatException e) {
            // A time that is not a number leaves the posting time.
        }
    }

    /** Adds a reply action; the typed text starts the given service. */
    public void setServiceIntent(Intent serviceIntent) {
        // The notifyId extra is the request code, so each notification keeps its own pending
        // intent; with FLAG_UPDATE_CURRENT, one with the same id replaces the earlier extras.
        int requestCode = serviceIntent.getIntExtra("notifyId", 0);
        // FLAG_MUTABLE lets the system add the typed reply to the intent, where the service reads
        // it under KEY_TEXT_REPLY.
        PendingIntent replyIntent = PendingIntent.getService(context, requestCode, serviceIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        RemoteInput remoteInput = new RemoteInput.Builder(KEY_TEXT_REPLY).setLabel("回覆").build();
        builder.addAction(new NotificationCompat.Action.Builder(0, "回覆", replyIntent)
                .addRemoteInput(remoteInput)
                .build());
    }

    public void show(int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again with the same id replaces the notification already shown; cancel takes
        // that same id.
        manager.notify(id, builder.build());
    }

    public void cancel(int id) {
        NotificationManagerCompat.from(context).cancel(id);
    }
}
