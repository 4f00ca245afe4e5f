package com.valnelor.notify;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.valnelor.tool.Log;

import java.util.HashMap;
import java.util.Map;

public class LocalNotifyManager {
	private NotificationManager notificationManager;
	private Context context;
	private AlarmManager alarmManager;
	//儲存App本地的鬧鐘
	private HashMap<String, Intent> alarmIntent = new HashMap<String, Intent>();

	public LocalNotifyManager(Context context) {
		this.context = context;
		this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	/**
	 * Cancels shown notifications and pending alarms, then forgets the stored intents; clearing
	 * the map first would leave the alarms set.
	 */
	public void clearAll() {
		notificationManager.cancelAll();
		cancelAllNotify();
		alarmIntent.clear();
	}

	public void cancel(int id) {
		notificationManager.cancel(id);
	}

	//增加鬧鐘
	public void setLocalNotify(String title, String msg, long time, int id) {
		Intent intent = new Intent(this.context, LocalNotifyReceiver.class);
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		intent.putExtra("msg", msg);
		intent.addCategory("Date " + id);
		// The category makes each id's intent distinct under filterEquals, so alarms with
		// different ids do not replace one another even though every request code is 1.
		PendingIntent pi = PendingIntent.getBroadcast(this.context, 1, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
		// Keyed by id as a string, so setting the same id again overwrites the stored intent and
		// only the latest one is cancelled by clearAll.
		alarmIntent.put("" + id, intent);
		alarmManager.set(AlarmManager.RTC_WAKEUP, time, pi);
	}

	//取消全部鬧鐘
	private void cancelAllNotify() {
		for (Map.Entry<String, Intent> e : alarmIntent.entrySet()) {
			cancelNotify(e.getValue());
		}
	}
	
	//取消單一鬧鐘
	private void cancelNotify(Intent intent) {
		// Rebuilds a PendingIntent from the stored intent so it matches the scheduled alarm by
		// action, data, category and component; extras take no part in that match.
		PendingIntent pi = PendingIntent.getBroadcast(this.context, 1, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
		try {
			alarmManager.cancel(pi);
		} catch (Exception e) {
			Log.e("alarm", "AlarmManager update was not canceled. " + e.toString());
		}
	}
	
}
