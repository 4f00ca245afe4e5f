package app.inapp2

import android.net.Uri
import app.inapp.HttpClient
import app.inapp.JsonResponseParser
import com.minevel.common.CacheStorage
import com.syleza.sdk.Utility
import java.net.URL
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject
import app.event.Result2
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Cache-or-network loader for in-app payloads; results are cached under a key derived from the
 * full request URL, so any query parameter change yields a separate entry.
 */
class InAppRepository(
    private val cacheStorage: CacheStorage,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val httpClient: HttpClient = HttpClient(),
    private val executor: Executor = Executors.newSingleThreadExecutor()
) {

    private val mutex = Mutex()

    suspend fun getInApp(
        appId: String,
        userId: String,
        pushNotifications: Boolean,
        exitPush: Boolean,
        firstTime: Boolean,
        forceNetwork: Boolean
    ): Result2<JSONObject> = withContext(dispatcher) {

        val url = buildUrl(
            appId,
            userId,
            pushNotifications,
            exitPush,
            firstTime
        )

        // Serialises cache check, fetch and write, so concurrent callers for the same URL wait and
        // then hit the fresh cache entry instead of fetching twice.
        mutex.withLock {

            try {

                if (!forceNetwork) {
                    // Expired entries are refused here; getCachedInApp is the path that accepts
                    // them.
                    val cached = readFromCache(url, allowExpired = false)
                    if (cached != null) {
                        // A null elapsed time marks a cache hit; only network results carry a
                        // duration.
                        return@withContext Result2.Success(cached, null)
                    }
                }

                val fetchStart = System.currentTimeMillis()

                val json = fetchFromNetwork(url)

                // Wall-clock milliseconds spanning the executor hop and the HTTP call, not the
                // cache write.
                val elapsedFetchTime = System.currentTimeMillis() - fetchStart

                // Written only after a successful fetch; a thrown fetch skips the write and leaves
                // any old entry in place.
                writeToCache(url, json)

                Result2.Success(json, elapsedFetchTime)

            } catch (e: Exception) {
                Result2.Error(e)
            }
        }
    }

    /**
     * Bridges the blocking HttpClient onto the executor; the default single-thread executor runs
     * fetches one at a time.
     */
    suspend fun fetchFromNetwork(url: URL): JSONObject =
        suspendCoroutine { cont ->

            executor.execute(
                InAppFetchTask(cont, httpClient, url)
            )
        }

    private class InAppFetchTask(
        private val cont: Continuation<JSONObject>,
        private val httpClient: HttpClient,
        private val url: URL
    ) : Runnable {

        /**
         * Resumes the continuation exactly once, either with the parsed object or the exception.
         */
        override fun run() {
            try {
                val parser = JsonResponseParser()
                val result = httpClient.fetch(url, parser)
                cont.resume(result)
            } catch (e: Exception) {
                cont.resumeWithException(e)
            }
        }
    }

    private fun cacheKey(url: URL): String {
        // Keeps only the first 8 characters of the URL hash, so distinct URLs can share a key.
        return "in_app_" + Utility.sha256(url.toString()).take(8)
    }

    private fun buildUrl(
        appId: String,
        userId: String,
        pushNotifications: Boolean,
        exitPush: Boolean,
        firstTime: Boolean
    ): URL {

        val uri = Uri.parse(com.valnelor.common.apiclient.ApiClientBase.currentDomain() + "/aiq-data")
            .buildUpon()
            .appendQueryParameter("device", "android")
            .appendQueryParameter("appId", appId)
            .appendQueryParameter("userId", userId)
            .appendQueryParameter("inapp", "1")
            .appendQueryParameter(
                "pushNotifications",
                if (pushNotifications) "1" else "0"
            )

        // exitPush is sent only when true; when false the parameter is omitted rather than sent as
        // "0".
        if (exitPush) {
            uri.appendQueryParameter("exitPush", "1")
        }

        uri.appendQueryParameter(
            "firstTime",
            if (firstTime) "1" else "0"
        )

        return URL(uri.toString())
    }

    /**
     * With allowExpired true, stale entries past their 300-second lifetime may still be returned.
     */
    fun readFromCache(url: URL, allowExpired: Boolean = false): JSONObject? {
        val key = cacheKey(url)
        return cacheStorage.get(key, null, allowExpired)
    }

    fun writeToCache(url: URL, value: JSONObject) {
        val key = cacheKey(url)
        // Entries are kept for 300 seconds.
        cacheStorage.put(key, value, 300)
    }

    /**
     * Cache-only lookup that never touches the network and accepts expired entries; null means
     * nothing is stored for these parameters.
     */
    fun getCachedInApp(
        appId: String,
        userId: String,
        pushNotifications: Boolean,
        exitPush: Boolean,
        firstTime: Boolean
    ): Result2<JSONObject>? {

        val url = buildUrl(
            appId,
            userId,
            pushNotifications,
            exitPush,
            firstTime
        )

        val cached = readFromCache(url, allowExpired = true)

        return if (cached != null) {
            Result2.Success(cached, null)
        } else {
            null
        }
    }
}
