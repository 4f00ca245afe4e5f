package app.inapp.util

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.selects.select

/**
 * The result of whichever deferred completes first; the others keep running.
 */
suspend fun <T> awaitFirstResult(deferreds: List<Deferred<T>>): T {
    require(deferreds.isNotEmpty()) { "nothing to await" }
    return select {
        for (deferred in deferreds) {
            deferred.onAwait { it }
        }
    }
}
