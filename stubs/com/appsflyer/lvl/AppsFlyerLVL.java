/*
 * STAND-IN for AppsFlyer's optional license-verification module (com.appsflyer.lvl), which is not
 * served. The AppsFlyer SDK names it when it logs an event (com.appsflyer.internal.AFf1bSDK); the
 * JVM, unlike Android, must load it to load that class. No license is checked here: every check
 * reports a failure, as the SDK sees when the module is absent.
 */
package com.appsflyer.lvl;

import android.content.Context;

public final class AppsFlyerLVL {
    private AppsFlyerLVL() {
    }

    /** The SDK's callback for a license check. */
    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception e);
    }

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        listener.onLvlFailure(new UnsupportedOperationException("license verification is not available"));
    }
}
