package com.syleza.sdk;

import org.json.JSONObject;

/**
 * Posted to the main looper so the countdown is created on a thread with a looper.
 */
final class InAppShowTask implements Runnable {

    final int delay;
    final JSONObject campaign;
    final InAppManager manager;

    InAppShowTask(InAppManager manager, int delayMs, JSONObject campaign) {
        this.manager = manager;
        this.delay = delayMs;
        this.campaign = campaign;
    }

    @Override
    public void run() {
        manager.displayTimer = new DisplayCountdownTimer(this, delay, 1000L);
        manager.displayTimer.start();
    }
};
