/*
 * Posts one notification built from the id, title and msg extras of the start intent, then stops
 * itself.
 */
package com.valnelor.notify;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.valnelor.common.WelcomeActivity;

import app.util2.SearchDateUtil;
import notification.NotificationHelper;

/**
 * Shows the local reminder that LocalNotifyManager scheduled: the alarm's title and message under
 * its id, opening the app when tapped.
 */
public class LocalNotifyService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Not bindable; the service only handles start commands.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// The id serves as both the PendingIntent request code and the notification id, so
			// each id gets its own tap action and replaces an earlier notification with the same
			// id. A missing extra gives 0.
			int id = intent.getIntExtra("id", 0);
			Intent open = new Intent(this, WelcomeActivity.class);
			open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// FLAG_ONE_SHOT lets the tap fire once; FLAG_IMMUTABLE is required for apps targeting
			// Android 12 and later.
			PendingIntent contentIntent = PendingIntent.getActivity(this, id, open,
					PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

			NotificationHelper notificationHelper = new NotificationHelper(this);
			NotificationCompat.Builder builder = notificationHelper.createBuilder(this, SearchDateUtil.normalChannel);
			builder.setContentTitle(intent.getStringExtra("title"))
					.setContentText(intent.getStringExtra("msg"))
					.setContentIntent(contentIntent);
			notificationHelper.show(id);
		}
		// Stops even when the intent is null, and START_NOT_STICKY keeps the system from
		// restarting the service with a null intent.
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
