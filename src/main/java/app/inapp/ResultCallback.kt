package app.inapp

import app.event.Result2

/**
 * Receives the outcome of an in-app fetch (InAppManager.startInAppWithCallback).
 */
fun interface ResultCallback<T> {
    fun onResult(result: Result2<T>)
}
