package com.valnelor.member.order;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;

import com.valnelor.common.apiclient.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

import app.order.detail.OrderMessagePresenter;
import util.SearchDates;

import notification.NotificationHelper;

/**
 * Sends a reply typed inline in a notification. It then either cancels that notification on
 * success or reposts it with a failure text, and stops itself.
 */
public class MBROrderMessageService extends Service implements ApiCallback {

    public int notifyId;
    public PendingIntent contentIntent;
    public MBROrderMessageService.ServiceBinder binder = new MBROrderMessageService.ServiceBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class ServiceBinder extends Binder {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A start without RemoteInput results means no reply was typed, so the service stops at
        // once.
        Bundle replyText = intent == null ? null : RemoteInput.getResultsFromIntent(intent);
        //當使用者在通知內容回覆了訊息才會有值
        if (replyText != null) {
            // 取得資料
            notifyId = intent.getIntExtra("notifyId", 0);
            contentIntent = intent.getParcelableExtra("pendingIntent");
            String orderNo = intent.getStringExtra("orderNo");
            // 取得回復訊息
            String replyStr = replyText.getCharSequence("key_text_reply").toString();
            // 傳遞訊息
            OrderMessagePresenter messageSender = new OrderMessagePresenter(MBROrderMessageService.this, orderNo);
            messageSender.sendMessage(replyStr);
        } else {
            stopSelf();
        }

        // notifyId and contentIntent are kept in fields for onApiResponse, so an overlapping reply
        // would overwrite the earlier one's values.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onApiResponse(Object json, String tag) throws Exception {
        if ("sendMsg".equals(tag)) {
            boolean sendSuccess = false;
            // The failure text stays unless the response explicitly reports "success". A null or
            // malformed response counts as a failure.
            String sendText = "訊息發送失敗";
            if (json != null) {
                JSONObject jsonObject = (JSONObject) json;
                try {
                    sendSuccess = jsonObject.getString("sendStatus").equals("success");
                    sendText = sendSuccess ? "訊息發送成功" : sendText;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            NotificationHelper notificationHelper = new NotificationHelper(this);
            NotificationCompat.Builder builder = notificationHelper.createBuilder(this, SearchDates.orderChannel);
            if (sendSuccess) {

                Toast.makeText(getApplicationContext(), sendText, Toast.LENGTH_SHORT).show();

                notificationHelper.cancel(notifyId);

            } else {
                builder.setContentTitle("悠旅坊")
                        .setContentText(sendText)
                        .setContentIntent(contentIntent);

                notificationHelper.show(notifyId);
            }

            // The service stops after the first send result, whether it succeeded or failed.
            stopSelf();
        }
    }
}
