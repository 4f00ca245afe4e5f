package com.valnelor.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

/**
 * Receives the alarm broadcast scheduled by LocalNotifyManager and hands its extras to
 * LocalNotifyService as queued work.
 */
public class LocalNotifyReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		Intent i = new Intent(context, LocalNotifyService.class);
		// Copies only id, title and msg into the service intent; a missing id becomes 0, and
		// missing strings stay null.
		i.putExtra("id", intent.getIntExtra("id", 0));
		i.putExtra("title", intent.getStringExtra("title"));
		i.putExtra("msg", intent.getStringExtra("msg"));
		JobIntentService.enqueueWork(context, LocalNotifyService.class, LocalNotifyService.JOB_ID, i);
	}
}
