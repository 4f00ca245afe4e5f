package com.syleza.sdk;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.HashSet;
import java.util.Set;

public class QGEmailActivity extends Activity {
    /**
     * Request code that matches the permission result back to this activity.
     */
    private static final int REQUEST_GET_ACCOUNTS = 654321;

    public final int getResourceId(String pVariableName, String pResourcename) {
        return getResources().getIdentifier(pVariableName, pResourcename, getPackageName());
    }

    public final void saveAccountEmails() {
        String[] emails = NetworkHelper.getAccountEmails(this);
        // No accounts means no profile change.
        if (emails == null || emails.length == 0) {
            return;
        }
        // The first address goes under the plain key.
        AnalyticsClient.getOrCreate(this).putProfile("qgEmail", emails[0]);
        Set<String> uniqueEmails = new HashSet<>();
        uniqueEmails.add(emails[0]);
        // Later addresses are keyed by their array index; repeats are skipped
        for (int i = 1; i < emails.length; i++) {
            if (uniqueEmails.add(emails[i])) {
                // Index gaps stay where repeats were skipped, e.g. [a, a, b] stores qgEmail and
                // qgEmail2.
                AnalyticsClient.getOrCreate(this).putProfile("qgEmail" + i, emails[i]);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResourceId("activity_qgemail", "layout"));
        // 0 is PackageManager.PERMISSION_GRANTED; without it, the work waits for
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, "android.permission.GET_ACCOUNTS") != 0) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.GET_ACCOUNTS"}, REQUEST_GET_ACCOUNTS);
            return;
        }
        saveAccountEmails();
        NotificationJobIntentService.enqueueWork(this, 281739);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // On denial the activity stays open and nothing is saved.
        if (requestCode == REQUEST_GET_ACCOUNTS && grantResults.length > 0 && grantResults[0] == 0) {
            saveAccountEmails();
            NotificationJobIntentService.enqueueWork(this, 281739);
            finish();
        }
    }
}
