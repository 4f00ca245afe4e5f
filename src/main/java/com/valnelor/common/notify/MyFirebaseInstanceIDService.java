package com.valnelor.common.notify;

import androidx.annotation.NonNull;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.syleza.sdk.AnalyticsClient;

/**
 * Holds the latest push token and instance id in fields; both stay null until a fetch completes or
 * a new token arrives.
 */
public class MyFirebaseInstanceIDService extends FirebaseMessagingService {
    public String instanceId = null;

    public String getInstanceId() {
        return instanceId;
    }

    public String token = null;
    public String getToken(){
        return token;
    }

    /**
     * Asynchronous: fields update in the callback, so reading them right after this call may still
     * give null. A failed task is dropped and leaves the old values.
     */
    public void requestInstanceId() {
        Task<InstanceIdResult> task = FirebaseInstanceId.getInstance().getInstanceId();
        task.addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    task.getException();
                    return;
                }
                // Get new Instance ID token
                InstanceIdResult result = task.getResult();
                if (result != null) {
                    setToken(result.getToken());
                    instanceId = result.getId();
                }
            }
        });
    }

    /**
     * Keeps the Facebook app-events registration in step with the stored token.
     */
    public final void setToken(String token) {
        this.token = token;
        AppEventsLogger.setPushNotificationsRegistrationId(token);
    }

    @Override
    public void onNewToken(String token) {
        new StringBuilder().append("Refreshed token: ").append(token);
        setToken(token);
        // Passes the refreshed token moment to the SyleZa SDK as well.
        AnalyticsClient.syncPreferences(getApplicationContext());
    }
}
