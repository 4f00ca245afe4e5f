package com.valnelor.common.notify;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import com.valnelor.common.ApplicationController;
import com.valnelor.common.apiclient.ApiCallback;
import com.valnelor.common.apiclient.NotificationUrlBuilder;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.home.EzHomeBottomNavigationActivity;
import com.valnelor.member.order.MBROrderMessageActivity;
import com.valnelor.member.order.MBROrderMessageService;
import com.valnelor.tool.common.UrlTool;
import com.valnelor.tool.others.BadgeHandle;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.syleza.sdk.NotificationJobIntentService;
import com.syleza.sdk.AnalyticsClient;

import java.util.HashMap;
import java.util.Map;

import app.util2.ImageLoadCallback;
import app.util2.ImageLoader;
import app.util2.SearchDateUtil;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

import notification.NotificationHelper;

/**
 * Turns incoming FCM messages into local notifications, routing SyleZa payloads to that SDK
 * and order messages to the member order screen.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService implements ApiCallback {
    public String orderNo;
    public boolean isOrderScreenOpen;
    public boolean imageLoading = false;
    public Handler handler;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending handler work is kept while an image is loading so its notification can still be
        // shown.
        if(!imageLoading) {
            if(handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        new StringBuilder().append("From: ").append(remoteMessage.getFrom());

        // Check if message contains a data payload.
        Map<String, String> data = remoteMessage.getData();
        // Data payloads take precedence; the notification payload is read only when data is empty.
        if (data != null && data.size() > 0) {
            new StringBuilder().append("Data Message Body: ").append(data.toString());

            //SyleZa
            if (data.containsKey("message") && AnalyticsClient.isOwnPayload(data.get("message"))) {
                Bundle bundle = new Bundle();
                bundle.putString("message", data.get("message"));
                Context context = getApplicationContext();
                if (remoteMessage.getFrom() != null && context != null) {
                    Intent notificationServiceIntent = new Intent(context, NotificationJobIntentService.class);
                    notificationServiceIntent.setAction("QG");
                    notificationServiceIntent.putExtras(bundle);
                    JobIntentService.enqueueWork(context, NotificationJobIntentService.class, 1000, notificationServiceIntent);
                }
                return;
            }

            Intent intent;
            String purpose = data.get("purpose");
            // Order, Redirect, and any other purpose map to the order screen, a resolved link, or
            // home.
            if("Order".equals(purpose)) {
                intent = createOrderIntent(data);
            }
            else {
                if("Redirect".equals(purpose)) {
                    intent = createRedirectIntent(data);
                }
                else {
                    intent = createHomeIntent();
                }
            }
            // A null intent means no notification: createOrderIntent returns null without a token
            // or when the order screen is already open.
            if(intent != null) {
                if(purpose != null) {
                    intent.putExtra("purpose", purpose);
                }
                String notiType = data.get("notiType");
                String largeIcon = data.get("largeIcon");
                String image = data.get("image");
                String title = data.get("title");
                // "message" wins over "body" when both keys exist.
                String message = data.containsKey("message") ? data.get("message") : data.get("body");
                String multiMsg = data.get("multiMsg");
                String summary = data.get("summary");
                String timestamp = data.get("timestamp");

                Bundle bundle = new Bundle();
                // All data keys are copied into the "push" extra so the opened screen can read the
                // full payload.
                for (String key : data.keySet()) {
                    bundle.putString(key, data.get(key));
                }
                intent.putExtra("push", bundle);
                // Order messages always skip image loading, even with a notiType.
                if(notiType != null && !"Order".equals(purpose)) {
                    // Image loading is started from the main looper.
                    postHandler(new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            loadImageAndNotify(notiType, largeIcon, image, title, message, summary, multiMsg, timestamp, intent, null);
                            return false;
                        }
                    });
                }
                else {
                    showNotification(title, message, null, null, summary, multiMsg, timestamp, intent);
                }
            }
        }
        // Check if message contains a notification payload.
        else {
            if (remoteMessage.getNotification() != null) {
                new StringBuilder().append("Notification Message Body: ").append(remoteMessage.getNotification().getBody());

                RemoteMessage.Notification notification = remoteMessage.getNotification();
                final String title = notification.getTitle();
                final String body = notification.getBody();
                final Uri imageUri = notification.getImageUrl();

                if(imageUri == null) {
                    showNotification(title, body, null, null, null, null, null, createHomeIntent());
                }
                else {
                    postHandler(new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            loadImageAndNotify("IMAGE", imageUri.toString(), imageUri.toString(), title, body, null, null, null, createHomeIntent(), null);
                            return false;
                        }
                    });
                }
            }
        }
    }

    /**
     * Clears the task so tapping always starts fresh on the home screen.
     */
    public final Intent createHomeIntent() {
        Intent intent = new Intent(this, EzHomeBottomNavigationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    public final Intent createRedirectIntent(Map<String, String> data) {
        String url = data.get("url");
        Intent intent = new UrlTool().resolveIntent(url, getBaseContext(), "ad");
        if(intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }
        // Falls back to home when the URL resolves to no screen.
        return createHomeIntent();
    }

    public final Intent createOrderIntent(Map<String, String> data) {
        String firebaseToken = ApplicationController.getInstance().getFirebaseToken();
        if(firebaseToken == null) {
            return null;
        }

        String msgId = data.get("msgId");
        String unreadCount = data.get("unreadCount");
        orderNo = data.get("orderNo");
        NotificationUrlBuilder notificationUrlBuilder = new NotificationUrlBuilder();
        RestApiClient client = RestApiClient.getInstance();

        // Integer.parseInt throws on a non-numeric unreadCount, which aborts handling of this
        // message.
        if (unreadCount != null) {
            SearchDateUtil.selectedIndex = Integer.parseInt(unreadCount);
            ShortcutBadger.applyCount(getApplicationContext(), SearchDateUtil.selectedIndex);
            client.sendRequest(client.getPostMethod(), client.getModeOne(), notificationUrlBuilder.getUnreadListUrl(),
                    client.createCallback(this, "unread"), new HashMap<String, String>());
        }
        if (msgId != null) {
            // Reports to the server that this message was received.
            HashMap<String, String> map = client.addMessageInfo(new HashMap<String, String>(), msgId, firebaseToken, "RECEIVED");
            client.sendRequest(client.getPostMethod(), client.getModeOne(), notificationUrlBuilder.getNotificationStatusUrl(),
                    client.createCallback(this, "status"), map);
        }

        SharedPreferences pref = getSharedPreferences(MBROrderMessageActivity.class.getSimpleName(),Activity.MODE_PRIVATE);
        // The order screen stores its open order number in these preferences; a match means that
        // screen is showing this order.
        isOrderScreenOpen = pref.getString("orderNo", "").equals(orderNo);
        // With the matching screen open, it is told by broadcast to reload instead of posting a
        // notification.
        if(msgId != null && isOrderScreenOpen) {
            Intent broadcastIntent = new Intent("BROADCAST_MEMBER_MESSAGE");
            broadcastIntent.putExtra("msgId", msgId);
            broadcastIntent.putExtra("token", firebaseToken);
            broadcastIntent.setPackage(getPackageName());
            sendBroadcast(broadcastIntent);
            return null;
        }
        Intent intent = new Intent(this, MBROrderMessageActivity.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("msgId", msgId);
        intent.putExtra("token", firebaseToken);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Every path ends here with a shown notification; intent must not be null.
     */
    public final void showNotification(String titleStr, String msgStr, Bitmap largeIcon, Bitmap bigPicture,
                                  String summaryStr, String bigText, String timestamp, Intent intent) {
        String purpose = intent.getStringExtra("purpose");
        NotificationHelper notificationHelper = new NotificationHelper(MyFirebaseMessagingService.this);
        NotificationCompat.Builder builder;
        if("Order".equals(purpose)) {
            builder = notificationHelper.getBuilder(this, SearchDateUtil.orderChannel);
        }
        else {
            builder = notificationHelper.getBuilder(this, SearchDateUtil.normalChannel);
        }
        notificationHelper.prepare();
        // Random id in 1..100000 so notifications rarely replace each other; it also keeps each
        // PendingIntent distinct.
        int notificationId = (int)(Math.random()*100000)+1;
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        // Empty summary falls back to the message text.
        String title = (titleStr == null) ? "範例旅行" : titleStr;
        String summary = (summaryStr == null || "".equals(summaryStr)) ? msgStr : summaryStr;

        builder.setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentTitle(title)
                .setContentText(msgStr)
                .setContentIntent(pendingIntent);

        if(largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }

        // A big picture takes precedence over multi-line text.
        if(bigPicture != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle()
                    .setBigContentTitle(title)
                    .setSummaryText(summary)
                    .bigPicture(bigPicture));
        }
        else {
            if(bigText != null) {
                builder.setStyle(new NotificationCompat.BigTextStyle()
                        .setBigContentTitle(title)
                        .bigText(bigText)
                        .setSummaryText(summary));
            }
        }

        if(timestamp != null) {
            notificationHelper.setTimestamp(timestamp);
        }

        // On API above 24 order notifications always use big-text style, replacing any style set
        // above, and carry a service intent with the notification id and PendingIntent.
        if("Order".equals(purpose) && Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            builder.setStyle(new NotificationCompat.BigTextStyle()
                    .setBigContentTitle(title)
                    .bigText(msgStr)
                    .setSummaryText(summary));
            Intent messageServiceIntent = new Intent(this, MBROrderMessageService.class);
            messageServiceIntent.putExtra("orderNo", orderNo);
            messageServiceIntent.putExtra("notifyId", notificationId);
            messageServiceIntent.putExtra("pendingIntent", pendingIntent);
            notificationHelper.setServiceIntent(messageServiceIntent);
        }

        notificationHelper.show(notificationId);
    }

    /**
     * Only the latest handler is kept, so onDestroy clears only the last posted callback.
     */
    public final void postHandler(Handler.Callback callback) {
        handler = new Handler(Looper.getMainLooper(), callback);
        handler.sendEmptyMessage(1);
    }

    /**
     * ICON loads largeIcon first, then calls itself as ICONIMAGE to load image with the icon
     * bitmap carried along; an unknown type or a null URL shows nothing.
     */
    public final void loadImageAndNotify(final String type, final String largeIcon, final String image,
                                    final String title, final String message, final String summary,
                                    final String multiMsg, final String timestamp, final Intent intent,
                                    final Bitmap iconBitmap) {
        String imageUrl = "";
        if("ICON".equals(type)) {
            imageUrl = largeIcon;
        }
        else if("IMAGE".equals(type) || "ICONIMAGE".equals(type)) {
            imageUrl = image;
        }
        if(!"".equals(imageUrl)) {
            imageLoading = true;
            ImageLoadCallback imageLoadCallback = new ImageLoadCallback() {
                @Override
                public void getImgSuccess(String ident, Boolean isSuccess) {

                }

                @Override
                public void getImgBitmap(Bitmap bitmap, String ident, Boolean isSuccess) {
                    // A failed load still posts a plain text notification.
                    if (isSuccess) {
                        if ("ICON".equals(type) && image != null) {
                            loadImageAndNotify("ICONIMAGE", largeIcon, image, title, message, summary, multiMsg, timestamp, intent, bitmap);
                        } else if (image == null) {
                            showNotification(title, message, bitmap, null, summary, multiMsg, timestamp, intent);
                        } else if ("IMAGE".equals(type)) {
                            // For IMAGE the same bitmap serves as both large icon and big picture.
                            showNotification(title, message, bitmap, bitmap, summary, multiMsg, timestamp, intent);
                        } else if ("ICONIMAGE".equals(type)) {
                            showNotification(title, message, iconBitmap, bitmap, summary, multiMsg, timestamp, intent);
                        }
                    } else {
                        showNotification(title, message, null, null, summary, multiMsg, timestamp, intent);
                    }
                    imageLoading = false;
                }
            };
            ImageLoader imageLoader = new ImageLoader(getBaseContext(), imageLoadCallback);
            imageLoader.loadImage(imageUrl, "notify");
        }
    }

    @Override
    public void onApiResponse(Object response, String method) {
        // Only the "unread" response is handled; other callbacks are ignored.
        if (response != null)
            if (method.equals("unread")) {
                try {
                    JSONObject obj = new JSONObject(response.toString());
                    JSONObject ordMsg;
                    if (obj.has("ORDMSG")) {
                        ordMsg = obj.getJSONObject("ORDMSG");
                        BadgeHandle badgeHandle = new BadgeHandle();
                        badgeHandle.setUnread(getBaseContext(), ordMsg.toString());

                        // The general refresh broadcast is skipped when the order screen is
                        // already open.
                        if(!isOrderScreenOpen) {
                            Intent broadcastIntent = new Intent("BROADCAST_MESSAGE");
                            broadcastIntent.setPackage(getPackageName());
                            sendBroadcast(broadcastIntent);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
    }
}
