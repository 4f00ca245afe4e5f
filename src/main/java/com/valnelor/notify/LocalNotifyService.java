package com.valnelor.notify;

import android.app.PendingIntent;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import com.valnelor.common.WelcomeActivity;

import app.util2.SearchDateUtil;
import notification.NotificationHelper;

/**
 * Shows the local reminder that LocalNotifyManager scheduled: the alarm's title and message under
 * its id, opening the app when tapped. Run as queued work, which the platform allows while the app
 * is in the background.
 */
public class LocalNotifyService extends JobIntentService {
	static final int JOB_ID = 1001;

	@Override
	protected void onHandleWork(@NonNull Intent intent) {
		if (intent != null) {
			int id = intent.getIntExtra("id", 0);
			Intent open = new Intent(this, WelcomeActivity.class);
			open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent contentIntent = PendingIntent.getActivity(this, id, open,
					PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

			NotificationHelper notificationHelper = new NotificationHelper(this);
			NotificationCompat.Builder builder = notificationHelper.createBuilder(this, SearchDateUtil.normalChannel);
			builder.setContentTitle(intent.getStringExtra("title"))
					.setContentText(intent.getStringExtra("msg"))
					.setContentIntent(contentIntent);
			notificationHelper.show(id);
		}
	}
}
