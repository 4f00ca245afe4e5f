package com.minevel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.annotation.RequiresApi
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.minevel.aideal.Action
import com.minevel.aideal.ActivityVisibilityTracker
import com.minevel.aideal.AiDealCacheStorage
import com.minevel.aideal.BehaviorLogger
import com.minevel.aideal.CampaignCoordinator
import com.minevel.aideal.Configuration
import com.minevel.aideal.DataCollectionConfig
import com.minevel.aideal.JsBridge
import com.minevel.aideal.PageAttributes
import com.minevel.aideal.PageType
import com.minevel.aideal.RequestManager
import com.minevel.aideal.RollbarErrorReporter
import com.minevel.aideal.SocketClient
import com.minevel.aideal.SystemTimer
import com.minevel.aideal.model.CampaignAttributes
import com.minevel.aideal.model.Conversion
import com.minevel.aideal.model.InitData
import com.minevel.common.Logger
import com.minevel.common.json.deserialization.SdkConfig
import io.socket.client.Ack
import org.json.JSONArray
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.StringReader
import java.lang.ref.WeakReference

/**
 * Process-wide coordinator, reached through getInstance(). It links native pages and WebViews to
 * the socket, the campaign coordinator and the cache, and serves as listener for both the socket
 * and the JS bridge.
 */
class AiDeal(private val systemTimer: SystemTimer) :
    SocketClient.SocketListener, JsBridge.BridgeListener {
    /**
     * Held weakly so the SDK never keeps a finished Activity alive. stopLogging sets it back to
     * null.
     */
    private var contextReference: WeakReference<Context>? = null
    /**
     * Start of the current page in systemTimer time. onReceive drops campaigns that arrive too
     * long after it, and drops all campaigns while it is null.
     */
    private var contextStartAt: Long? = null
    /**
     * Null means no native page is being logged, and then onReceive and onConnect do nothing.
     */
    private var pageTypes: ArrayList<PageType>? = null

    private var dataCollectionEnabled = false

    /**
     * Kept from onPage until onReply, so that onConnect can send the web page's own init data.
     * onReply clears both fields, so the web callback fires at most once.
     */
    private var initDataFromWeb: InitData? = null
    private var initCallBackToWeb: Ack? = null
    private var loggedIn: Boolean? = null
    private var itemPrice: Float? = null
    private var cartPrice: Float? = null

    private lateinit var socket: SocketClient
    private lateinit var behaviorLogger: BehaviorLogger
    private lateinit var activityHandler: ActivityVisibilityTracker
    private lateinit var campaignManager: CampaignCoordinator
    private lateinit var webViewBridge: JsBridge

    private lateinit var manifestReader: DataCollectionConfig
    private lateinit var apikey: String
    private lateinit var aiDealCacheStorage: AiDealCacheStorage
    private lateinit var application: Application
    private lateinit var requestManager: RequestManager
    /**
     * Created on the first campaign delivery and reused after that.
     */
    private var mainHandler: Handler? = null

    internal val cacheStorage: AiDealCacheStorage get() = aiDealCacheStorage

    /**
     * Lazy, so campaignManager is read on first access. Reading this before configure throws,
     * because the lateinit field is still unset.
     */
    val configuration by lazy { Configuration(campaignManager) }

    private fun fetchConfig(apikey: String) {
        if (isUiTest()) {
            aiDealCacheStorage.storeString("aiDealConfig", getStringFromAssetsFile("config.json"))
        } else {

            // Method 0 is GET in Volley. The raw response body is cached as is; on failure only a
            // log line is written and the previous cached value stays.
            val request = StringRequest(
                0,
                com.valnelor.common.apiclient.ApiClientBase.currentDomain() + "/api/v1/" + apikey + "/config.json",
                Response.Listener<String> { response: String ->
                    aiDealCacheStorage.storeString(
                        "aiDealConfig",
                        response
                    )
                },
                ConfigErrorListener
            )
            requestManager.addRequest(request)
        }
    }

    private fun fetchCampaign(apikey: String) {
        if (isUiTest()) {
            aiDealCacheStorage.storeString(
                "aiDealCampaign",
                getStringFromAssetsFile("campaign.json")
            )
        } else {
            val request = StringRequest(
                0,
                com.valnelor.common.apiclient.ApiClientBase.currentDomain() + "/api/v1/" + apikey + "/campaign.json",
                Response.Listener<String> { response: String ->
                    aiDealCacheStorage.storeString(
                        "aiDealCampaign",
                        response
                    )
                },
                CampaignErrorListener
            )
            requestManager.addRequest(request)
        }
    }

    /**
     * Reads a bundled asset, trimming every line and joining them.
     * Returns an empty string when no context is attached.
     */
    private fun getStringFromAssetsFile(fileName: String): String {
        // With no live context, the result is an empty string rather than an exception.
        val context = contextReference?.get() ?: return ""
        val stream = context.assets.open(fileName)
            ?: throw RuntimeException("Cannot open file: $fileName")
        val reader = BufferedReader(InputStreamReader(stream, Charsets.UTF_8), 8192)
        val sb = StringBuilder()
        // Each line is trimmed and joined with no separator. This suits JSON, but it would merge
        // words split across lines inside string values.
        for (line in reader.readLines()) {
            sb.append(line.trim())
        }
        return sb.toString()
    }

    // the build type is fixed at compile time; only the uiTest build reads bundled assets
    private fun isUiTest(): Boolean {
        return "release" == "uiTest"
    }

    /**
     * Must run before any other method, since nearly every member relies on the lateinit fields
     * set here.
     */
    fun configure(application: Application, apikey: String) {
        val aidealCacheStorage = AiDealCacheStorage(application)
        val requestManager  = RequestManager.getInstance(application)
        val socket = SocketClient(apikey)
        val behaviorLogger = BehaviorLogger(systemTimer, socket)
        val activityHandler = ActivityVisibilityTracker(behaviorLogger)
        val campaignManager = CampaignCoordinator(aidealCacheStorage, socket)
        val uncaughtExceptionHandler = RollbarErrorReporter(
            application,
            apikey,
            aidealCacheStorage,
            requestManager
        )
        configure(
            aidealCacheStorage,
            requestManager,
            socket,
            behaviorLogger,
            activityHandler,
            campaignManager,
            uncaughtExceptionHandler,
            DataCollectionConfig(application),
            JsBridge(this),
            application,
            apikey
        )
    }

    internal fun configure(
        aiDealCacheStorage: AiDealCacheStorage,
        requestManager: RequestManager,
        socket: SocketClient,
        behaviorLogger: BehaviorLogger,
        activityHandler: ActivityVisibilityTracker,
        campaignManager: CampaignCoordinator,
        exceptionHandler: Thread.UncaughtExceptionHandler,
        manifestReader: DataCollectionConfig,
        webViewBridge: JsBridge,
        application: Application,
        apikey: String
    ) {
        this.aiDealCacheStorage = aiDealCacheStorage
        this.requestManager = requestManager
        this.socket = socket
        this.behaviorLogger = behaviorLogger
        this.activityHandler = activityHandler
        this.campaignManager = campaignManager
        this.manifestReader = manifestReader
        this.webViewBridge = webViewBridge
        this.apikey = apikey

        // Read only after aiDealCacheStorage and manifestReader are assigned above, because it
        // uses both.
        dataCollectionEnabled = getDataCollectionEnabled()

        this.application = application
        application.registerActivityLifecycleCallbacks(activityHandler)
        // Replaces the process-wide default handler for every thread, not only the SDK's own
        // threads.
        Thread.setDefaultUncaughtExceptionHandler(exceptionHandler)

        Logger.init(Logger.DefaultPrinter())
    }

    /**
     * A stored data collection choice always wins. Without one,
     * the setting read from the manifest decides.
     *
     * @return the current data collection state.
     */
    private fun getDataCollectionEnabled(): Boolean {
        // Stored choice true → enabled, false → disabled. With nothing stored, the manifest value
        // is used.
        val coppaSetting = aiDealCacheStorage.readBoolean("aprDataCollection")
        return if (manifestReader.isDataCollectionEnabled()) {
            coppaSetting == null || coppaSetting
        } else {
            if (coppaSetting == null) false else coppaSetting
        }

    }

    private fun extractPageTypes(attributes: PageAttributes): ArrayList<PageType> {
        return PageType.resolve(attributes)
    }

    fun startLogging(context: Context?, attributes: PageAttributes) {
        this.startLogging(context, null, attributes)
    }

    fun startLogging(
        context: Context?,
        view: View?,
        attributes: PageAttributes
    ) {
        // With collection off, or no context, nothing is recorded, including the start time and
        // page types.
        if (!dataCollectionEnabled) return
        if (context == null) {
            return
        }

        val pageTypes = extractPageTypes(attributes)

        contextStartAt = systemTimer.now()
        contextReference = WeakReference(context)
        this.pageTypes = pageTypes
        aiDealCacheStorage.storeInt("aiDealCurrentPage", context.hashCode())

        // A native page sends init right away. For a WebView, the bridge is attached and the
        // page's init arrives later through onPage. Any other view type is ignored.
        if (view == null) {
            socket.sendInit(
                InitData(
                    uuid = aiDealCacheStorage.readString("aiDealUuid"),
                    usid = aiDealCacheStorage.readString("aiDealUsid"),
                    loggedIn = loggedIn,
                    pageTypes = pageTypes,
                    itemPrice = itemPrice,
                    cartPrice = cartPrice
                ),
                this
            )
        } else if (view is WebView) {
            webViewBridge.attach(view)
        }
    }

    @RequiresApi(26)
    fun startLogging(context: Context?, webView: WebView) {
        if (!dataCollectionEnabled) return
        if (context == null) {
            return
        }

        contextReference = WeakReference(context)
        // The hash marks this context as the current page. stopLogging uses it to decide whether
        // to tear down, and onConnect uses it to decide whether to reuse the session id.
        aiDealCacheStorage.storeInt("aiDealCurrentPage", context.hashCode())
        webViewBridge.attach(webView)
    }

    fun stopLogging(context: Context?) {
        if (!dataCollectionEnabled) return
        if (context == null) {
            return
        }

        val existingContextHash = aiDealCacheStorage.readInt("aiDealCurrentPage")
        // A stop from a context that is no longer the current page is ignored. A late stop from
        // the previous screen then cannot end the newer one.
        if (existingContextHash == null || context.hashCode() != existingContextHash) return

        contextStartAt = null
        contextReference = null
        pageTypes = null

        behaviorLogger.cancelTimer()
        socket.disconnect()

        // -1 marks that no page is current.
        aiDealCacheStorage.storeInt("aiDealCurrentPage", -1)
        campaignManager.restoreCampaign(context)
    }

    fun log(conversion: Conversion) {
        if (!dataCollectionEnabled) return
        val detail = JSONArray()
        // Null items or coupon codes produce empty JSON arrays, not missing keys.
        conversion.items?.forEach {
            detail.put(
                JSONObject()
                    .put("id", it.id)
                    .put("name", it.name)
                    .put("url", it.url)
                    .put("price", it.price)
                    .put("count", it.count)
            )
        }

        val coupons = JSONArray()
        conversion.couponCodes?.forEach {
            coupons.put(it)
        }

        val conversionMap = JSONObject()
            .put("id", conversion.id)
            .put("name", conversion.name)
            .put("coupon_codes", coupons)
            .put("item_count", conversion.itemCount)
            .put("price", conversion.price)
            .put("currency", conversion.currency)
            .put("items", detail)
        socket.queueConversion(conversionMap)
    }

    fun onCampaignReceived(attributes: CampaignAttributes) {
        onReceive(attributes)
    }

    fun resetSessionState() {
        val contextReference = this.contextReference ?: return
        val context = contextReference.get() ?: return

        campaignManager.hideCampaign(context)
        aiDealCacheStorage.clearSession()
    }

    fun setDataCollection(dataCollectionEnabled: Boolean) {
        // Stored for 31536000 s (365 days). Until it expires, it overrides the manifest setting at
        // the next configure.
        this.dataCollectionEnabled = dataCollectionEnabled
        aiDealCacheStorage.storeBoolean(
            "aprDataCollection",
            dataCollectionEnabled,
            31536000
        )
        // Turning collection off also ends the live connection and hides any campaign that is
        // showing. Turning it on reconnects nothing.
        if (!dataCollectionEnabled) {
            socket.disconnect()
            val contextReference = this.contextReference ?: return
            val context = contextReference.get() ?: return
            campaignManager.hideCampaign(context)
        }
    }

    fun setOfferCountDownTime(seconds: Int) {
        campaignManager.setDelaySeconds(seconds)
    }

    fun clearAttributes() {
        aiDealCacheStorage.remove("aiDealCampaignAttributes")
    }

    fun setSessionExtendTime(seconds: Int) {
        aiDealCacheStorage.refreshExpiry(seconds)
    }

    fun resetCampaignManager() {
        campaignManager = CampaignCoordinator(aiDealCacheStorage, socket)
    }

    override fun onReceive(attributes: CampaignAttributes) {
        if (!dataCollectionEnabled) return
        if (this.pageTypes == null) {
            return
        }
        val aiDeal = this
        // campaigns arriving more than three minutes after the page started are dropped
        contextStartAt?.let {
            // 180000 ms = 3 minutes after contextStartAt.
            if (it < systemTimer.now() - 180000) {
                return
            }
        } ?: return
        var mainHandler = this.mainHandler
        if (mainHandler == null) {
            mainHandler = Handler(Looper.getMainLooper())
            aiDeal.mainHandler = mainHandler
        }
        // Posted to the main looper because showing a campaign touches views, while this callback
        // comes from the socket thread.
        mainHandler.post {
            val currentPageTypes = aiDeal.pageTypes ?: return@post
            aiDeal.campaignManager.onPageVisited(
                aiDeal.contextReference,
                currentPageTypes,
                attributes
            )
        }
    }

    override fun onPage(initDataString: String, initCallBackToWeb: Ack?) {

        // A collected context is checked before the collection flag; either one stops the call.
        val context = this.contextReference?.get() ?: return
        if (!dataCollectionEnabled) return
        val decoded = InitData.parse(initDataString)

        this.initDataFromWeb = decoded
        this.initCallBackToWeb = initCallBackToWeb

        contextStartAt = systemTimer.now()

        // Config and campaign are fetched again on every web page report, refreshing the cached
        // copies.
        fetchConfig(this.apikey)
        fetchCampaign(this.apikey)

        // The old connection is dropped first, so that the new connect triggers onConnect, which
        // sends init for this page.
        socket.disconnect()
        val pageTypes = decoded.pageTypes
        campaignManager.addVisitedPages(pageTypes)
        // Campaigns are shown only when the context is an Activity, since runOnUiThread needs one.
        if (context is Activity) {
            context.runOnUiThread(object : Runnable {
                override fun run() {
                    this@AiDeal.campaignManager.showCampaignForPages(
                        context,
                        pageTypes
                    )
                }
            })
        }
        socket.connect(this)
        socket.listenForCampaigns(this)
    }

    override fun onReply(reply: JSONObject) {
        // uuid, usid and sid must all be strings in the reply; a missing or null value throws at
        // the `!!` below.
        val uuid = reply["uuid"] as String?
        val usid = reply["usid"] as String?
        val sid = reply["sid"] as String?
        aiDealCacheStorage.storeExpiringString(
            "aiDealUuid",
            uuid!!,
            31536000
        )
        aiDealCacheStorage.storeString("aiDealUsid", usid!!)
        aiDealCacheStorage.storeString("aiDealSid", sid!!)
        initCallBackToWeb?.call(reply)

        this.initCallBackToWeb = null
        this.initDataFromWeb = null
    }

    override fun onConnect() {
        if (this.pageTypes == null) {
            return
        }
        val contextReference = this.contextReference ?: return
        val context = contextReference.get() ?: return

        val uuid = aiDealCacheStorage.readString("aiDealUuid")
        val usid = aiDealCacheStorage.readString("aiDealUsid")

        val hash = context.hashCode()
        val lastContext = aiDealCacheStorage.readInt("aiDealCurrentPage")
        // The earlier sid is sent only when this context is still the current page; otherwise null
        // is sent.
        val sid = if (lastContext == null || hash != lastContext) null else aiDealCacheStorage.readString(
            "aiDealSid"
        )

        val unpackedInitData = this.initDataFromWeb

        // Init data from the web is updated in place with the cached ids, not copied.
        val initData = if (unpackedInitData != null) {
            unpackedInitData.uuid = uuid
            unpackedInitData.usid = usid
            unpackedInitData.sid = sid
            unpackedInitData
        } else {
            InitData(
                uuid = uuid,
                usid = usid,
                sid = sid,
                pageTypes = pageTypes!!,
                loggedIn = loggedIn,
                itemPrice = itemPrice,
                cartPrice = cartPrice
            )
        }

        socket.sendInit(initData, this)
    }

    override fun onConversion(attr: String) {
        log(SdkConfig.deserialize(StringReader(attr), Conversion::class))
    }

    override fun onEmit(event: String, data: Any?, callback: Ack?) {
        socket.emit(event, data, callback)
    }

    fun log(action: Action) {
        val contextReference = this.contextReference ?: return
        val context = contextReference.get() ?: return

        when (action) {
            // Other actions do nothing, and nothing is done at all when no live context is held.
            Action.DidRedeemCoupon -> campaignManager.refreshAll(context)
            Action.DidAddToCart -> socket.emit("cart_button_click", null)
            else -> {}
        }
    }

    companion object {

        @Volatile
        private var instance: AiDeal? = null

        @JvmStatic
        fun getInstance(): AiDeal {
            // Double-checked locking: the volatile read avoids taking the lock once an instance
            // exists.
            return instance ?: synchronized(this) {
                val timer = SystemTimer()
                instance ?: AiDeal(timer).also { instance = it }
            }
        }
    }
}
