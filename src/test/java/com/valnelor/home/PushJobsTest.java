/*
 * Feeds push data maps to MyFirebaseMessagingService.onMessageReceived and checks the single
 * notification that is posted and the intent its content PendingIntent holds. A local reminder is
 * followed from LocalNotifyManager through the scheduled alarm to LocalNotifyReceiver, and then
 * through queued work to LocalNotifyService. Each test starts its own BackendStandIn and points
 * valnelor.api.domain at it.
 */
package com.valnelor.home;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.valnelor.common.WelcomeActivity;
import com.valnelor.common.notify.MyFirebaseMessagingService;
import com.valnelor.common.webview.WebViewFaqActivity;
import com.valnelor.member.order.MBROrderMessageActivity;
import com.valnelor.notify.LocalNotifyManager;
import com.valnelor.notify.LocalNotifyReceiver;
import com.valnelor.notify.LocalNotifyService;
import com.syleza.sdk.SdkScreensJobsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.valnelor.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A push message shows a notification that opens its screen; a local reminder fires. */
@RunWith(AppTestRunner.class)
public class PushJobsTest {
    private BackendStandIn backend;
    /**
     * The Robolectric application, shared by the notification, alarm and service lookups below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception {
        backend = BackendStandIn.start(0);
        System.setProperty("valnelor.api.domain", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Fails unless exactly one notification has been posted, so each test also proves that a
     * message posts only one.
     */
    private Notification onlyNotification() {
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, all.size());
        return all.get(0);
    }

    private Intent opens(Notification n) {
        // The saved intent of the content PendingIntent is the screen a tap on the notification
        // would open.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    /**
     * Arguments alternate key and value, so ("purpose", "Order", "orderNo", "X") adds two data
     * entries; an odd count throws at keyValues[i + 1].
     */
    private void receive(String... keyValues) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("valnelor@fcm.googleapis.com");
        for (int i = 0; i < keyValues.length; i += 2) {
            message.addData(keyValues[i], keyValues[i + 1]);
        }
        // A newly built and created service handles each message, so no service state carries over
        // between messages.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message.build());
    }

    @Test
    public void redirectPushNotifiesAndOpensItsScreen() {
        receive("purpose", "Redirect", "url", "ezapp://faq", "title", "常見問題更新", "message", "新增簽證問答");
        Notification n = onlyNotification();
        assertEquals("常見問題更新", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("新增簽證問答", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(WebViewFaqActivity.class.getName(), opens(n).getComponent().getClassName());
    }

    @Test
    public void orderPushOpensTheOrderMessage() {
        receive("purpose", "Order", "orderNo", "ORD202612130002", "msgId", "M9", "message", "您的訂單有新訊息");
        Intent intent = opens(onlyNotification());
        assertEquals(MBROrderMessageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("ORD202612130002", intent.getStringExtra("orderNo"));
    }

    @Test
    public void plainPushOpensHome() {
        // With no purpose key, the notification falls back to opening the home screen.
        receive("title", "範例", "message", "歡迎回來");
        assertEquals(EzHomeBottomNavigationActivity.class.getName(), opens(onlyNotification()).getComponent().getClassName());
    }

    /** The alarm comes while the app is in the background, where only queued work may run, not a started service. */
    @Test
    @Config(shadows = SdkScreensJobsTest.RecordingJobScheduler.class)
    public void localReminderFires() throws Exception {
        // The trigger time is one minute ahead, so the alarm stays scheduled and is read from the
        // shadow rather than fired.
        new LocalNotifyManager(app).setLocalNotify("出發提醒", "明天 08:00 集合", System.currentTimeMillis() + 60000, 7);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // Delivers the alarm's own saved intent to the receiver, as the system would when the
        // alarm fires.
        new LocalNotifyReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        assertNull(shadowOf(app).getNextStartedService());
        List<Intent> queued = SdkScreensJobsTest.RecordingJobScheduler.work;
        // The last queued item is taken, since the recording list is static and may already hold
        // work queued earlier.
        Intent start = queued.get(queued.size() - 1);
        assertEquals(LocalNotifyService.class.getName(), start.getComponent().getClassName());
        // onHandleWork is reached through reflection with setAccessible, so the test runs the
        // queued work itself on a freshly created service.
        java.lang.reflect.Method work = LocalNotifyService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(Robolectric.buildService(LocalNotifyService.class).create().get(), start);
        Notification n = onlyNotification();
        assertEquals("出發提醒", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(WelcomeActivity.class.getName(), opens(n).getComponent().getClassName());
    }
}
