/*
 * STAND-IN for play-services-wallet (Google Pay, not served by the registry). No Google Pay here:
 * the client answers that it is not ready to pay, and a payment request is never paid.
 */
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public final class AutoResolveHelper {
    public static final int RESULT_ERROR = 1;
    public static final String EXTRA_STATUS = "com.google.android.gms.common.api.AutoResolveHelper.status";

    private AutoResolveHelper() {
    }

    /** Starts no payment sheet: the stand-in's payment tasks never succeed. */
    public static <T> void resolveTask(Task<T> task, Activity activity, int requestCode) {
        Log.w("AutoResolveHelper", "Google Pay is not available; request " + requestCode + " not resolved");
    }

    public static Status getStatusFromIntent(Intent intent) {
        int code = intent == null ? CommonStatusCodes.CANCELED : intent.getIntExtra(EXTRA_STATUS, CommonStatusCodes.CANCELED);
        return new Status(code);
    }
}
