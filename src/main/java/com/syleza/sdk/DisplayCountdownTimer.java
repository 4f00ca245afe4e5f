package com.syleza.sdk;

import android.app.Activity;
import android.os.CountDownTimer;

/**
 * Waits the campaign delay, then shows it on whatever activity is current at that moment, if
 * allowed.
 */
final class DisplayCountdownTimer extends CountDownTimer {

    final InAppShowTask showTask;

    DisplayCountdownTimer(
        InAppShowTask task,
        long millisInFuture,
        long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.showTask = task;
    }

    @Override
    public void onTick(long millis) {
    }

    @Override
    public void onFinish() {
        if (this.showTask.manager.currentActivity == null) {

        } else {
            final Activity activity = this.showTask.manager.currentActivity.get();
            if (activity != null && this.showTask.manager.isActivityAllowed(activity)) {
                this.showTask.manager.showCampaign(activity, this.showTask.campaign, true);
            }
        }
    }
}
