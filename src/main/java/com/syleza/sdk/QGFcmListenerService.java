package com.syleza.sdk;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class QGFcmListenerService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Messages this SDK does not claim are only logged.
        if (!AnalyticsClient.getOrCreate(getApplicationContext()).handleRemoteMessage(message)) {
            Utility.logInfo(LogLevel.DEBUG, "QGFcmListenerService", "Received unexpected message: " + message.getData());
        }
    }
}
