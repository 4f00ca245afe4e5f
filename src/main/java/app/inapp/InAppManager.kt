package app.inapp

import android.app.Application
import android.content.SharedPreferences
import app.event.Result2
import app.inapp2.AiquaPreferences
import app.inapp2.InAppRepository
import app.inapp.util.awaitFirstResult
import jsonutil.JsonHelper
import com.minevel.common.CacheStorage
import com.syleza.sdk.AiqInbox
import com.syleza.sdk.InAppManager as InAppController
import com.syleza.sdk.LogLevel
import com.syleza.sdk.PushBooster
import com.syleza.sdk.AnalyticsClient
import com.syleza.sdk.Utility
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

class InAppManager(
    private val application: Application,
    private val inAppRepository: InAppRepository,
    private val preferenceRepository: AiquaPreferences,
    private val sharedPreferences: SharedPreferences,
    private val inApp: InAppController,
    private val scope: CoroutineScope = GlobalScope,
    private val timeoutMillis: Long = 10000
) {

    companion object {
        @Volatile
        private var instance: InAppManager? = null

        @JvmStatic
        fun getOrCreate(application: Application): InAppManager {
            // Double-checked locking: the volatile read avoids locking once set, and the second
            // check inside synchronized prevents two instances being built concurrently.
            return instance ?: synchronized(this) {
                instance ?: InAppManager(
                    application = application,
                    inAppRepository = InAppRepository(CacheStorage(application)),
                    preferenceRepository = AiquaPreferences(application),
                    sharedPreferences = Utility.getSettingsPreferences(application),
                    inApp = InAppController.getInstance(application)
                ).also { instance = it }
            }
        }

        private const val LOG_TAG = "b"
    }

    suspend fun getInApp(forced: Boolean): Result2<JSONObject> {
        val deferredResults = mutableListOf<Deferred<Result2<JSONObject>>>()

        val appId = sharedPreferences.getString("appId", "").orEmpty()
        val userId = Utility.getUserId(application).toString()
        val notificationEnabled = AnalyticsClient.pushBoosterEnabled
        val firstExitPush = sharedPreferences.getString("fep", "").orEmpty()
        // An empty stored "fep" value means no first exit push was saved yet, so the server is
        // asked to use its fallback.
        val fepUseFallback = firstExitPush.isEmpty()
        val currentTime = System.currentTimeMillis()
        val registrationTime = preferenceRepository.userIdCreateTime

        // The request is started before the cache lookup so network time overlaps the cache read.
        val dataFetchJob = scope.async {
            inAppRepository.getInApp(
                appId = appId,
                userId = userId,
                pushNotifications = notificationEnabled,
                exitPush = fepUseFallback,
                firstTime = (currentTime - registrationTime) < 24 * 60 * 60 * 1000,
                forceNetwork = forced,
            )
        }

        deferredResults.add(dataFetchJob)

        // Offer the cached result if the fetch has not finished within timeoutMillis
        val cached = inAppRepository.getCachedInApp(
            appId = appId,
            userId = userId,
            pushNotifications = notificationEnabled,
            exitPush = fepUseFallback,
            firstTime = (currentTime - registrationTime) < 24 * 60 * 60 * 1000
        )
        if (cached != null) {
            // The cached value is released only after timeoutMillis (10000 by default), giving the
            // live fetch that long to win the race.
            val callbackJob = scope.async {
                delay(timeoutMillis)
                cached
            }
            deferredResults.add(callbackJob)
        }

        // Whichever deferred completes first wins; the cached entry only exists when a cache hit
        // was found, so with no cache this waits solely on the network fetch.
        val awaited = awaitFirstResult(deferredResults)
        // A failed fetch still yields the cached data when one exists, so a cached payload is
        // returned even if the error arrives before the timeout.
        return if (awaited is Result2.Error && cached != null) {
            cached
        } else {
            awaited
        }
    }

    /**
     * Save to shared preferences first exit push campaign using QG SDK
     */
    private fun saveFirstExitPush(jsonResponse: JSONObject) {
        val firstExitData = sharedPreferences.getString("fep", "").orEmpty()
        try {
            // The whole payload is handed to PushBooster even when no exit push is stored.
            PushBooster.handleInAppPayload(application, jsonResponse)
            // The exit push is stored only once; a value already saved is never overwritten by
            // later responses.
            if (firstExitData.isEmpty()) {
                if (jsonResponse.has("exit-push")) {
                    val exitPush = jsonResponse.optJSONObject("exit-push")
                    Utility.logFormatted(LogLevel.DEBUG, LOG_TAG, "First exit push message: $exitPush")
                    val editor = sharedPreferences.edit()
                    editor.putString("fep", exitPush.toString())
                    editor.apply()
                }
            }
        } catch (ex: Exception) {
            Utility.logFormatted(LogLevel.DEBUG, LOG_TAG, "Exception in fetch/add first exit push: %s", ex)
        }
    }

    /**
     * Entry point to call the endpoint api, parse response,
     * and forward the response to all the classes that needs In-App response.
     * The result is not forwarded in any call back
     */
    fun startInAppWithoutCallback(
        forced: Boolean,
    ) {
        startInApp(forced = forced, callback = null)
    }

    /**
     * Entry point to call the endpoint api, parse response,
     * and forward the response to all the classes that needs In-App response.
     * The result is forwarded back in the callback
     */
    fun startInApp(
        forced: Boolean,
        callback: ((Result2<JSONObject>) -> Unit)?
    ) {
        scope.launch {
            val result = getInApp(forced)
            val resultMatch = result
            // Processing runs only for a Success with a latency value; a result without latency is
            // handed to the callback but never re-applied to campaigns or the exit push.
            if (resultMatch is Result2.Success) {
            if (resultMatch.latency != null) {
                saveFirstExitPush(resultMatch.data)
                processCampaigns(resultMatch.data)
            }
        }
            // The callback receives every result, including errors, and runs on the scope's
            // coroutine rather than the caller's thread.
            callback?.invoke(result)
        }
    }

    /**
     * Start In app with a result callback
     * @param forced  if we want to ignore cache for this call
     * @param callback  called with the result
     */
    fun startInAppWithCallback(
        forced: Boolean,
        callback: ResultCallback<JSONObject>,
    ) {
        startInApp(
            forced = forced,
            callback = { result -> callback.onResult(result) }
        )
    }

    /**
     * Forward the response to all the module those needs
     * @param inAppData  Inappdata from server
     */
    private fun processCampaigns(inAppData: JSONObject) {
        val inAppObject = inAppData.optJSONObject("inapp")
        val campaigns = JsonHelper.getJsonObjectList(inAppObject, "campaigns")

        val inAppCampaigns = ArrayList<JSONObject>()
        val inboxMessages: MutableMap<String, AiqInbox> = HashMap()
        for (campaign in campaigns) {
            // Type 4 campaigns go to the inbox; all other types are forwarded as in-app campaigns.
            if (campaign.optJSONObject("inApp").optInt("type") == 4) {
                // Once AiqInbox.maxInboxes messages are collected, further inbox campaigns are
                // dropped, not queued.
                if (inboxMessages.size >= AiqInbox.maxInboxes) {
                    continue
                }
                val currentTime = System.currentTimeMillis()
                // Campaign times arrive in seconds and are scaled to milliseconds; e.g. 1700000000
                // becomes 1700000000000.
                val startTime = campaign.optJSONObject("inApp").optLong("startTime") * 1000L
                val endTime = campaign.optJSONObject("inApp").optLong("endTime") * 1000L
                // A message is kept only while start <= now < end; a missing endTime reads as 0,
                // so such a message is always skipped.
                if (currentTime < startTime || System.currentTimeMillis() >= endTime) {
                    continue
                }
                // inbox messages are keyed by their notification id
                val inboxId = campaign.optJSONObject("inApp").optLong("notificationId").toString()
                val inbox = AiqInbox.fromJson(campaign)
                // A repeated notification id replaces the earlier message but still counts once
                // toward the limit.
                inboxMessages[inboxId] = inbox
            } else {
                inAppCampaigns.add(campaign)
            }
        }

        // pass the remaining in-app campaigns on
        inApp.updateCampaigns(inAppCampaigns)

        AiqInbox.mergeInboxes(application, inboxMessages)
    }
}
