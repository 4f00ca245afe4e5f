package com.syleza.sdk;

import com.valnelor.AppDriver;
import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.core.app.JobIntentService;

import com.google.firebase.messaging.RemoteMessage;
import com.valnelor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.valnelor.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push SDK: its push message shows a notification; its e-mail capture and quick-reply screens store what they get. */
@RunWith(AppTestRunner.class)
@Config(shadows = SdkScreensJobsTest.RecordingJobScheduler.class)
public class SdkScreensJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Keeps the work items that JobIntentService hands to the job scheduler, which runs them as the system would. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class RecordingJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        public static final List<Intent> work = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            work.add(item.getIntent());
            return super.enqueue(job, item);
        }
    }

    /**
     * JobIntentService keeps one enqueuer per service, with the job scheduler of the test that made it,
     * and the SDK client keeps that test's application: both are made anew for each test.
     */
    @Before
    @After
    public void forgetEarlierTests() throws Exception {
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
        AnalyticsClient._instance = null;
        RecordingJobScheduler.work.clear();
    }

    @Test
    public void sdkPushShowsItsNotification() {
        Robolectric.buildService(QGFcmListenerService.class).create().get().onMessageReceived(fromSender(
                "{\"source\":\"QG\",\"title\":\"限時優惠\",\"message\":\"東京自由行折 2000\",\"notificationId\":77,\"deepLink\":\"ezapp://faq\"}"));
        assertEquals(1, RecordingJobScheduler.work.size());
        Intent work = RecordingJobScheduler.work.get(0);
        assertEquals("QG", work.getAction());
        Robolectric.buildService(NotificationJobIntentService.class).create().get().onHandleWork(work);

        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, all.size());
        assertEquals("限時優惠", all.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("東京自由行折 2000", all.get(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals("ezapp://faq", shadowOf(all.get(0).contentIntent).getSavedIntent().getDataString());

        // a message of another sender is not the SDK's
        assertFalse(AnalyticsClient.getOrCreate(app).handleRemoteMessage(fromSender("{\"source\":\"X\"}")));
    }

    /** A data message as FCM delivers it: the sender and the data entries in one bundle. */
    private static RemoteMessage fromSender(String message) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "840102938475");
        bundle.putString("message", message);
        return new RemoteMessage(bundle);
    }

    @Test
    public void quickReplySavesAValidEmailOnly() {
        Bundle payload = new Bundle();
        payload.putString("title", "留下信箱");
        payload.putString("message", "訂閱每週精選行程");
        Intent intent = new Intent(app, QuickReplyActivity.class).putExtra("shareEmail", true).putExtra("qgPayload", payload);
        QuickReplyActivity screen = Robolectric.buildActivity(QuickReplyActivity.class, intent).setup().get();
        assertEquals("留下信箱", ((android.widget.TextView) screen.findViewById(R.id.title)).getText().toString());
        EditText field = screen.findViewById(R.id.edit_text);
        View send = screen.findViewById(R.id.send_btn_black);
        View warn = screen.findViewById(R.id.send_btn_white);

        AppDriver.type(field, "lin@example");
        assertEquals(View.VISIBLE, warn.getVisibility());
        AppDriver.tap(warn);
        assertEquals("E-Mail format is incorrect.", ShadowToast.getTextOfLatestToast());

        AppDriver.type(field, "lin.mei@example.com");
        assertEquals(View.VISIBLE, send.getVisibility());
        AppDriver.tap(send);
        assertEquals("lin.mei@example.com", AnalyticsClient.getOrCreate(app).profiles.optString("qgEmail"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emailCaptureStoresTheAccountsOnceAllowed() {
        AccountManager accounts = AccountManager.get(app);
        shadowOf(accounts).addAccount(new Account("chen@example.com", "com.google"));
        shadowOf(accounts).addAccount(new Account("chen.work@example.com", "com.google"));
        QGEmailActivity screen = Robolectric.buildActivity(QGEmailActivity.class, new Intent(app, QGEmailActivity.class)).setup().get();
        assertFalse(screen.isFinishing());
        assertEquals(Manifest.permission.GET_ACCOUNTS, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.GET_ACCOUNTS}, new int[]{0});
        assertEquals("chen@example.com", AnalyticsClient.getOrCreate(app).profiles.optString("qgEmail"));
        assertEquals("chen.work@example.com", AnalyticsClient.getOrCreate(app).profiles.optString("qgEmail1"));
        assertTrue(screen.isFinishing());
    }
}
