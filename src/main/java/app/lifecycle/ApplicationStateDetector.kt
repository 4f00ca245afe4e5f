package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.ArrayDeque
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantLock

/**
 * Tracks foreground/background from activity start/stop counts; the first start moves to
 * FOREGROUND and stopping the last tracked activity moves to BACKGROUND.
 */
class ApplicationStateDetector {
    enum class AppState {
        BACKGROUND, FOREGROUND
    }

    interface StateListener {
        /**
         * newState is never null from updateState, but oldState can be null if the state was never
         * set.
         */
        fun onStateChanged(oldState: AppState, newState: AppState?)
    }

    companion object {
        private val TAG: String = ApplicationStateDetector::class.java.simpleName

        /**
         * Process-wide singleton created on first access.
         */
        @JvmStatic val instance: ApplicationStateDetector by lazy { ApplicationStateDetector() }

        @JvmStatic
        fun initialize(application: Application, initialState: AppState) {
            // Repeat calls are ignored after the first, including any different initialState.
            instance.registerCallbacks(application, initialState)
        }
    }

    /**
     * Guards listener registration, the activity stack and the registration flag; start/stop
     * callbacks hold it while notifying listeners.
     */
    private val lock: ReentrantLock = ReentrantLock()
    private val currentState: AtomicReference<AppState> = AtomicReference<AppState>()
    private var listeners: ConcurrentLinkedQueue<StateListener> =
        ConcurrentLinkedQueue<StateListener>()
    private var startedActivities: ArrayDeque<Class<Activity>?> =
        ArrayDeque<Class<Activity>?>()
    private var callbacksRegistered: Boolean = false

    val state: AppState?
        /**
         * @return current state
         */
        get() = currentState.get()

    /**
     * Add listener without calling it when it is registered
     * @param listener
     * @return false is the listener is already added
     */
    fun addListener(listener: StateListener): Boolean {
        // The lock makes the contains-then-add check atomic, so one listener is never added twice.
        lock.lock()
        try {
            if (listeners.contains(listener)) {
                log("Duplicated listener: $listener")
                return false
            } else {
                listeners.add(listener)
                return true
            }
        } finally {
            lock.unlock()
        }
    }

    /**
     * Notify listeners about state change
     * @param newState
     */
    private fun updateState(newState: AppState) {
        // Listeners are invoked synchronously on the calling thread, under the lock held by the
        // lifecycle callback.
        val oldState = currentState.getAndSet(newState)

        log("App state changed: " + oldState + " => " + newState)

        val iterator: MutableIterator<StateListener> = listeners.iterator()
        while (iterator.hasNext()) {
            val listener = iterator.next()
            log("Firing state changed: $listener")
            listener.onStateChanged(oldState, newState)
        }
    }

    // No-op: messages are discarded.
    private fun log(message: String) {
    }

    private fun registerCallbacks(application: Application, initialState: AppState) {
        lock.lock()
        try {
            if (!callbacksRegistered) {
                currentState.set(initialState)

                application.registerActivityLifecycleCallbacks(object :
                    Application.ActivityLifecycleCallbacks {
                    override fun onActivityResumed(activity: Activity) {
                    }

                    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                    }

                    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
                    }

                    override fun onActivityStarted(activity: Activity) {
                        lock.lock()
                        try {
                            log("Activity started: " + activity.javaClass.name)

                            val count = startedActivities.size
                            // Classes rather than instances are stored, so two started instances
                            // of one activity class appear twice.
                            startedActivities.push(activity.javaClass)

                            log(
                                "Number of started activities increased from " + count + " to " + startedActivities.size
                            )

                            // Only the 0 to 1 transition notifies; further starts just grow the
                            // stack.
                            if (count == 0) updateState(AppState.FOREGROUND)
                        } finally {
                            lock.unlock()
                        }
                    }

                    override fun onActivityStopped(activity: Activity) {
                        lock.lock()
                        try {
                            log("Activity stopped: " + activity.javaClass.name)

                            val count = startedActivities.size

                            // Removes one occurrence of the class; a stop with no matching start
                            // is ignored so the count cannot go negative.
                            if (!startedActivities.remove(activity.javaClass)) {
                                log(
                                    "Ignoring activity not in stack: " + activity.javaClass.name
                                )
                                return
                            }

                            log(
                                "Number of started activities decreased from " + count + " to " + startedActivities.size
                            )

                            // Fires BACKGROUND only when the last tracked activity stops.
                            if (startedActivities.size == 0) updateState(AppState.BACKGROUND)
                        } finally {
                            lock.unlock()
                        }
                    }

                    override fun onActivityPaused(activity: Activity) {
                    }

                    override fun onActivityDestroyed(activity: Activity) {
                    }
                })

                // Set inside the lock so a concurrent initialize cannot register the callbacks
                // twice.
                callbacksRegistered = true
            }
        } finally {
            lock.unlock()
        }
    }
}
