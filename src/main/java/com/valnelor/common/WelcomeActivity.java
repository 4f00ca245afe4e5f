package com.valnelor.common;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.splashscreen.SplashScreen;

import com.valnelor.home.EzHomeBottomNavigationActivity;
import com.valnelor.home.WelcomeAnimationFragment;
import com.valnelor.member.order.MBROrderMessageActivity;
import com.valnelor.tool.common.UrlTool;
import com.valnelor.tool.event.TrackerEvent;
import com.valnelor.tool.others.Log;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.syleza.sdk.AnalyticsClient;

import app.util2.DeviceUtil;
import app.util2.SearchDateUtil;

/**
 * Splash entry point that routes to the push-notification target or home, and handles promotion
 * dynamic links.
 */
public class WelcomeActivity extends BaseActivity implements WelcomeAnimationFragment.OnWelcomeFinishListener
{
    public WelcomeAnimationFragment animationFragment;
    public boolean pendingIntentHandling = false;
    public boolean startupComplete = false;

    /**
     * Every path starts exactly one activity; missing extras or an unknown purpose fall back to
     * home.
     */
    public final void handleNotificationIntent() {
        if (getIntent().getExtras() != null) {
            Log.d("推播", getIntent().getExtras().toString());
            String purpose = getIntent().getStringExtra("purpose");

            if ("Order".equals(purpose)) {
                String token = ApplicationController.getInstance().getFirebaseToken();
                String orderNo = getIntent().getStringExtra("orderNo");
                String msgId = getIntent().getStringExtra("msgId");

                // Both orderNo and msgId are required to open the order message, along with the
                // current Firebase token.
                if (orderNo != null && msgId != null) {
                    Intent intent = new Intent(this, MBROrderMessageActivity.class);
                    intent.putExtra("orderNo", orderNo);
                    intent.putExtra("msgId", msgId);
                    intent.putExtra("token", token);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, EzHomeBottomNavigationActivity.class);
                    startActivity(intent);
                }
            } else if ("Redirect".equals(purpose)) {
                // resolveIntent may return null for a URL it cannot map, in which case home opens
                // instead.
                Intent intent = new UrlTool().resolveIntent(getIntent().getStringExtra("url"), this, "notify");

                if (intent != null) {
                    startActivity(intent);
                } else {
                    Intent i = new Intent(this, EzHomeBottomNavigationActivity.class);
                    startActivity(i);
                }
            } else {
                Intent i = new Intent(this, EzHomeBottomNavigationActivity.class);
                startActivity(i);
            }
        } else {
            Intent i = new Intent(this, EzHomeBottomNavigationActivity.class);
            startActivity(i);
        }
    }

    public final void handleDynamicLink() {
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData data) {
                        Uri deepLink = null;

                        if (data != null) {
                            deepLink = data.getLink();
                        }

                        Log.e("kai", "getDynamicLink:onSuccess " + deepLink);

                        // 活動連結以路徑最後一段作為活動代碼
                        if (deepLink != null && deepLink.getPath().contains("app/promotion")) {
                            String[] parts = deepLink.getPath().split("/");
                            String result = parts[parts.length - 1];

                            if (!result.isEmpty()) {
                                ApplicationController.getInstance().setPendingStoreId(result);
                                ApplicationController.getInstance().loadPendingPromo();
                            }
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.e("kai", "getDynamicLink:onFailure");
                    }
                });
    }

    /**
     * 建立推播的Channel和Group
     */
    public void createNotificationChannels() {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from API 26 on; below that this method does nothing.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 訂單
            NotificationChannel mChannel = new NotificationChannel(SearchDateUtil.orderChannel, "訂單", NotificationManager.IMPORTANCE_HIGH);
            mChannel.enableLights(true);
            mChannel.enableVibration(true);
            mNotificationManager.createNotificationChannel(mChannel);

            // 一般
            mChannel = new NotificationChannel(SearchDateUtil.normalChannel, "一般", NotificationManager.IMPORTANCE_HIGH);
            mChannel.enableLights(true);
            mChannel.enableVibration(true);
            mNotificationManager.createNotificationChannel(mChannel);

            // 群組
            mNotificationManager.createNotificationChannelGroup(new NotificationChannelGroup(SearchDateUtil.groupChannel, SearchDateUtil.orderChannel));
            mNotificationManager.createNotificationChannelGroup(new NotificationChannelGroup(SearchDateUtil.groupChannel, SearchDateUtil.normalChannel));
        }
    }

    @Override
    public void onWelcomeFinish()
    {
        // The flag stops a second handleNotificationIntent when the animation finishes more than
        // once.
        if (pendingIntentHandling) {
            pendingIntentHandling = false;
            handleNotificationIntent();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emulator_layer);

        // 檢查是否運行在模擬器環境
        DeviceUtil deviceUtil = new DeviceUtil();
        if (DeviceUtil.isEmulator()) {
            reportDeviceInfo();
        }

        // 從啟動器帶回前景且沒有附加資料時直接結束
        if (Intent.ACTION_MAIN.equals(getIntent().getAction()) && getIntent().getExtras() == null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        clearAdIdData();

        AnalyticsClient.initializeApp(getApplication(), getString(R.string.qg_app_id), getString(R.string.QUANTM_APPKEY));
        createNotificationChannels();
        // Routing runs straight from onCreate, and onResume finishes this activity unless
        // startupComplete is set.
        handleNotificationIntent();
        handleDynamicLink();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (animationFragment != null)
            animationFragment.stopAnimation();

    }

    @Override
    public void onPause() {
        super.onPause();

        if (animationFragment != null)
            animationFragment.pauseAnimation();

    }

    @Override
    public void onResume()
    {
        super.onResume();
        TrackerEvent.sendScreen(this, "開啟app的第一頁");

        // startupComplete is never set true here, so this activity closes on its first resume.
        if (!startupComplete) {
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsClient.getOrCreate(getApplicationContext()).trackAppLaunch();
    }

}
