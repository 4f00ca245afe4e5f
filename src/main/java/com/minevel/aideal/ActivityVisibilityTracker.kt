package com.minevel.aideal

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Infers app foreground and background from paired start and stop counts across all activities.
 */
internal class ActivityVisibilityTracker(
    private val behaviorLogger: BehaviorLogger
) : Application.ActivityLifecycleCallbacks {

    private var startedCount = 0
    private var stoppedCount = 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // unused
    }

    override fun onActivityPaused(activity: Activity) {
        // unused
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // unused
    }

    override fun onActivityResumed(activity: Activity) {
        // unused
    }

    override fun onActivityStarted(activity: Activity) {
        // Skips the very first start, so launching the app logs no VISIBLE; later, equal counts
        // mean every activity had stopped and the app is returning.
        if (startedCount == stoppedCount && startedCount >= 1) {
            behaviorLogger.logVisibility(VisibilityState.VISIBLE)
        }
        startedCount += 1
    }

    override fun onActivityStopped(activity: Activity) {
        // Counting before comparing means the last stop of a background transition makes both
        // counts equal, e.g. 3 started and 3 stopped.
        stoppedCount += 1
        if (startedCount == stoppedCount) {
            behaviorLogger.logVisibility(VisibilityState.HIDDEN)
            // Flushes right after HIDDEN so the batch, including that event, is sent while the app
            // leaves the foreground.
            behaviorLogger.flush()
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        // unused
    }
}
