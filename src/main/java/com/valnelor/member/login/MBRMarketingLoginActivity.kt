package com.valnelor.member.login

import android.app.PendingIntent
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.valnelor.R
import com.valnelor.common.ApplicationController
import com.valnelor.common.BaseActivity
import com.valnelor.common.apiclient.MemberUrlBuilder
import com.valnelor.common.apiclient.RestApiClient
import com.valnelor.member.model.MBRHomeInfoModel
import com.valnelor.member.model.MBRSocialLogin
import com.valnelor.member.order.MBROrdersGuestActivity
import com.valnelor.tool.common.UrlTool
import com.valnelor.tool.others.Log
import com.valnelor.tool.others.MyAESCrypt
import com.valnelor.tool.others.SharedPrefUtils
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.appevents.AppEventsLogger
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.identity.GetSignInIntentRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.gson.Gson
import com.linecorp.linesdk.LineApiResponseCode
import com.linecorp.linesdk.auth.LineAuthenticationParams
import com.linecorp.linesdk.auth.LineLoginApi
import app.util2.BitmapHelper
import util.ResourceHelper
import app.util2.UiUtil
import com.linecorp.linesdk.Scope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resumeWithException

class MBRMarketingLoginActivity : BaseActivity(), LoginPresenter.OpenGiftListener {

    private var googleButton: LinearLayout? = null
    private var accountCheckButton: TextView? = null
    private var normalLoginLayout: LinearLayout? = null
    private var googleClientButton: LinearLayout? = null
    private var registerButton: TextView? = null
    private var guestOrderButton: TextView? = null
    private var guestOrderHint: TextView? = null
    private var callbackManager: CallbackManager? = null
    private var presenter: LoginPresenter? = null
    var apiClient: RestApiClient = RestApiClient.getInstance()
    var requestHelper: MemberUrlBuilder = MemberUrlBuilder()
    private var guestOrderLayout: LinearLayout? = null
    private var sourceType: String? = null
    private var systemCode: String? = null
    private var pageCode: String? = null
    private var fromPage: String? = null
    private var showConfirmNotice: Boolean = true
    private var facebookLoginButton: LinearLayout? = null

    /**
     * Activity-result launchers must be registered while the activity is being constructed, before
     * it reaches STARTED, so these are property initializers rather than calls inside the click
     * handlers.
     */
    private val registerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
        onLoginResult(activityResult)
    }

    private fun onGoogleSignInResult(result: ActivityResult) {
        if (result.data != null) {
            try {
                Identity.getSignInClient(this).getSignInCredentialFromIntent(result.data).let { credential ->
                    credential.googleIdToken?.let { token ->
                        loginWithSocial(token.toString(), typeGoogle)
                    } ?: showAlert2("Google 登入失敗", "", null)
                }
            } catch (e: Exception) {
                showAlert2("Google 登入失敗", "", null)
            }
        } else {
            showAlert2("Google 登入失敗", "", null)
        }
    }

    private val googleSignInLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
        onGoogleSignInResult(result)
    }

    /**
     * Runs when the registration screen returns. Any returned data is treated as account and
     * password and used to log in straight away; returning without data resets the social type
     * that onRegisterClick set to "NEW".
     */
    private fun onLoginResult(activityResult: ActivityResult) {
        if (activityResult.data != null) {
            val account = activityResult.data?.getStringExtra("account")
            val password = activityResult.data?.getStringExtra("password")
            presenter?.login(account, password, getSharedPreferences("newDeviceToken", MODE_PRIVATE))
        } else {
            socialType = "NORMAL"
        }
    }

    private fun onLineLoginResult(activityResult: ActivityResult) {
        val result = LineLoginApi.getLoginResultFromIntent(activityResult.data)
        when (result.responseCode) {
            // The `!!` throws if LINE reports success without an ID token. Cancel and every other
            // code show the same failure alert.
            LineApiResponseCode.SUCCESS ->
                loginWithSocial(result.lineIdToken!!.rawString, typeLine)
            LineApiResponseCode.CANCEL ->
                showAlert2("Line 登入失敗", "", null)
            else ->
                showAlert2("Line 登入失敗", "", null)
        }
    }

    private val lineLoginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onLineLoginResult(result)
    }

    private val uncustOrderLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onUncustOrderResult(result)
    }

    fun onAccountCheckClick(view: View) {
        val intent = Intent(this, MBRLoginAccountCheckActivity::class.java)
        intent.putExtra("showConfirmNotice", showConfirmNotice)
        startActivity(intent)
    }

    fun onCloseClick(view: View) {
        // 24680 is a custom result code that lets the caller tell an explicit close apart from
        // RESULT_OK and from back-key dismissal.
        setResult(24680)
        finish()
    }

    fun onFacebookClick(view: View) {
        // Logging out any existing Facebook session first means the token read after login always
        // belongs to the account just chosen, not an earlier one.
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut()
        }
        LoginManager.getInstance().logInWithReadPermissions(this, callbackManager!!, listOf("public_profile", "email"))
        // The LoginResult passed to the lambda is ignored. The token is read from
        // AccessToken.getCurrentAccessToken(), which the SDK has already set by the time onSuccess
        // fires.
        finishFacebookLoginToThirdParty { loginToken ->
            loginWithSocial(AccessToken.getCurrentAccessToken()!!.token, typeFacebook)
        }
    }

    private fun onGoogleIntentSent(pendingIntent: PendingIntent) {
        try {
            googleSignInLauncher.launch(IntentSenderRequest.Builder(pendingIntent.intentSender).build())
        } catch (e: IntentSender.SendIntentException) {
            showAlert2("Google 登入失敗", "", null)
        }
    }

    /**
     * Whatever the next-URL screen returns, this screen reports RESULT_OK and closes, because
     * login itself has already succeeded.
     */
    private val nextUrlLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        setResult(RESULT_OK)
        finish()
    }

    fun onGoogleClick(view: View) {
        GetSignInIntentRequest.builder().setServerClientId(getString(R.string.server_client_id)).build().let {
            // The sign-in client is stored on the application object so that code outside this
            // activity can reuse the same client.
            ApplicationController.getInstance().signInClient = Identity.getSignInClient(this)
            ApplicationController.getInstance().signInClient.getSignInIntent(it)
                .addOnSuccessListener { pendingIntent -> onGoogleIntentSent(pendingIntent) }
                .addOnFailureListener { e -> showAlert2("Google 登入失敗", "請稍後再試。", null) }
        }
    }

    fun onLineClick(view: View) {
        try {
            lineLoginLauncher.launch(LineLoginApi.getLoginIntent(
                view.context,
                "YOUR_LINE_CHANNEL_ID",
                LineAuthenticationParams.Builder().scopes(listOf(Scope.PROFILE, Scope.OPENID_CONNECT, Scope.OC_EMAIL)).build()
            ))
        } catch (e: Exception) {
            showAlert2("Line 登入失敗", "", null)
        }
    }

    fun onRegisterClick(view: View) {
        val intent = Intent(this, MBRJoinToActivity::class.java)
        intent.putExtra("func", "REG")
        socialType = "NEW"
        registerLauncher.launch(intent)
    }

    private fun onUncustOrderResult(activityResult: ActivityResult) {
        // The guest-order screen is opened only when the lookup returns RESULT_OK with an "email"
        // extra. Any other result leaves this screen open.
        if (activityResult.resultCode == RESULT_OK && activityResult.data != null && activityResult.data!!.hasExtra("email")) {
            val intent = Intent(this, MBROrdersGuestActivity::class.java)
            intent.putExtra("email", activityResult.data!!.getStringExtra("email"))
            startActivity(intent)
            finish()
        }
    }

    fun onGuestOrderClick(view: View) {
        val intent = Intent(this, MBRJoinToActivity::class.java)
        intent.putExtra("func", "UNCUST_ORDER")
        uncustOrderLauncher.launch(intent)
    }

    /**
     * Only these three test groups are sent to Facebook analytics. Any other value is silently
     * ignored.
     */
    override fun logTestGroup(testGroup: String) {
        when (testGroup) {
            "mtest", "test777", "ezapp" -> {
                val bundle = Bundle()
                val logger = AppEventsLogger.newLogger(this)
                bundle.putString("id", testGroup)
                logger.logEvent("TestGroup", bundle)
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.mbr_marketing_login_layout)
        presenter = LoginPresenter(this)
        onReset()
        initToolbar("")
        toolbar.setBackgroundColor(ResourceHelper().getColor(this, R.color.ezlayout_color_primary))
        init()
        setupButtons()
        initFacebook()
        setupGoogleButton()
        setupLineButton()
    }

    fun init() {
        facebookLoginButton = findViewById(R.id.facebookButton)
        googleClientButton = findViewById(R.id.googleClientButton)
        googleButton = findViewById(R.id.googleButton)
        accountCheckButton = findViewById(R.id.typeMemberText)
        registerButton = findViewById(R.id.typeGuestText)
        guestOrderHint = findViewById(R.id.guestHintText)
        guestOrderButton = findViewById(R.id.normalButton)
        normalLoginLayout = findViewById(R.id.facebookLayout)
        guestOrderLayout = findViewById(R.id.guestOrderLayout)
        sourceType = intent.getStringExtra("type")
        // "loginForOrderList" hides the social-login block and shows the guest-order query.
        // "loginForOrder" only reveals the guest-order layout. Other source types keep the default
        // layout.
        if ("loginForOrderList" == sourceType) {
            normalLoginLayout?.visibility = View.GONE
            guestOrderButton?.visibility = View.VISIBLE
            guestOrderHint?.text = "訪客訂單請從下方查詢"
        } else if ("loginForOrder" == sourceType) {
            guestOrderLayout?.visibility = View.VISIBLE
        }
        systemCode = intent.getStringExtra("systemCode")
        pageCode = intent.getStringExtra("pageCode")
        fromPage = intent.getStringExtra("from")
        showConfirmNotice = intent.getBooleanExtra("showConfirmNotice", true)
        presenter?.showConfirmNotice = showConfirmNotice
    }

    fun setupButtons() {
        accountCheckButton?.setOnClickListener { view -> onAccountCheckClick(view) }
        registerButton?.setOnClickListener { view -> onRegisterClick(view) }
        // Tapping the guest-order layout closes the screen with result 24680 instead of logging
        // in.
        guestOrderLayout?.setOnClickListener { view -> onCloseClick(view) }
        guestOrderButton?.setOnClickListener { view -> onGuestOrderClick(view) }
    }

    fun initFacebook() {
        callbackManager = CallbackManager.Factory.create()
        setupFacebookContinueButton()
    }

    fun setupGoogleButton() {
        googleClientButton?.setOnClickListener { view -> onGoogleClick(view) }
    }

    fun setupLineButton() {
        // The view bound to googleButton starts LINE login. Google sign-in is bound to
        // googleClientButton.
        googleButton?.setOnClickListener { view -> onLineClick(view) }
    }

    fun setupFacebookContinueButton() {
        facebookLoginButton?.setOnClickListener { view -> onFacebookClick(view) }
    }

    fun completeLogin() {
        SharedPrefUtils.clear("session")
        SharedPrefUtils.clear("promotionPlan")
        SharedPrefUtils.set("cusData", "socialType", socialType)
        // A missing "type" extra becomes "default". No branch below matches that value, so the
        // flow falls through to the next-URL check.
        if (sourceType == null) {
            sourceType = "default"
        }
        // Each branch returns, so only unmatched source types reach the next-URL or plain-finish
        // step at the end.
        when (sourceType) {
            "loginForOrderList" -> {
                if (!launchNextUrlIfNeeded()) {
                    returnLoginResult()
                }
                return
            }

            "loginForOrder",
            "loginForCollection" -> {
                returnLoginResult()
                return
            }

            "loginForH5" -> {
                val intent = Intent()
                // The H5 "type" is written only when a callbackTagName was supplied. It collapses
                // GOOGLE/FB/LINE to "SOCIAL" and keeps "NEW"; anything else becomes "GENERAL".
                this.intent.getStringExtra("callbackTagName")?.let { callbackTagName ->
                    intent.putExtra("callbackTagName", callbackTagName)
                    intent.putExtra("type", when (socialType) {
                        "GOOGLE", "FB", "LINE" -> "SOCIAL"
                        "NEW" -> "NEW"
                        else -> "GENERAL"
                    })
                }
                this.intent.getStringExtra("h5data")?.let { data -> intent.putExtra("h5data", data) }
                intent.putExtra("systemCode", systemCode)
                intent.putExtra("pageCode", pageCode)
                intent.putExtra("from", fromPage)
                setResult(RESULT_OK, intent)
                finish()
                return
            }
            "loginForMember" -> {
                returnLoginResult()
                return
            }
        }
        if (!launchNextUrlIfNeeded()) {
            finish()
        }
    }

    override fun onLoginFinished(success: Boolean, failType: String) {
        if (success) {
            completeLogin()
        } else if ("networkErr" == failType) {
            showAlert2("連線錯誤", "請確認網路連線正常，且稍後再試，或與客服聯繫", null)
        } else {
            showAlert2("登入錯誤", "帳號密碼有誤", null)
        }
    }

    override fun showLoginError(errorMessage: String?, errorCode: String?) {
        if (!errorCode.isNullOrEmpty()) {
            showAlert2(errorMessage, errorCode, null)
        } else {
            showAlert2("登入錯誤", "帳號密碼有誤", null)
        }
    }

    fun launchNextUrlIfNeeded(): Boolean {
        // Returns false when there is no "nextUrl" extra, so callers fall back to their own result
        // handling.
        if (!intent.hasExtra("nextUrl")) return false
        val intent = UrlTool().resolveIntent(this.intent.getStringExtra("nextUrl"), this, "")
        nextUrlLauncher.launch(intent)
        return true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Finishing on the back key without setResult makes the caller receive
        // RESULT_CANCELED.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A re-delivered intent carrying confirm=success completes the login flow without another
        // API call.
        if (intent != null && "success" == intent.getStringExtra("confirm")) {
            completeLogin()
        }
    }

    override fun onApiResponse(response: Any?, apiType: String) {
        super.onApiResponse(response, apiType)
        if ("login" == apiType) {
            dismissLoadingDelayed()
            response?.let { data ->
                val login = Gson().fromJson(data.toString(), MBRSocialLogin::class.java)
                when (login.status) {
                    "SUCCESS" -> {
                        // Clearing cusData first ensures no field from a previous account
                        // survives. socialType is written back later, in completeLogin.
                        val cusData = SharedPrefUtils.getSharedPref("cusData")
                        cusData.clear()
                        val encrypt = MyAESCrypt()
                        cusData.set("custNo", encrypt.encrypt(resources.getString(R.string.ezaes_key), login.custNo))
                        cusData.set("cUserId", encrypt.encrypt(resources.getString(R.string.ezaes_key), login.cUserId))
                        cusData.set("role", encrypt.encrypt(resources.getString(R.string.ezaes_key), login.role))
                        cusData.set("encodeRole", encrypt.encrypt(resources.getString(R.string.ezaes_key), login.encodeRole))
                        // The "member" entry is written only when the response has a session.
                        // Otherwise the cleared store keeps no member entry.
                        if (login.session != null) {
                            cusData.set("member", gson.toJson(
                                hashMapOf(
                                    Pair("session", encrypt.encrypt(resources.getString(R.string.ezaes_key), login.session)),
                                    Pair("sessionSign", encrypt.encrypt(resources.getString(R.string.ezaes_key), login.sessionSign))
                                )
                            ))
                        }
                        with(getSharedPreferences("profile", MODE_PRIVATE).edit()) {
                            // The profile key drops the first four characters of custNo, e.g.
                            // "AB12345" gives "345social". A custNo shorter than four characters
                            // makes substring throw.
                            putString(login.custNo.substring(4) + "social", login.socialPic)
                            commit()
                        }
                        ApplicationController.getInstance().onLoginSuccess()
                        completeLogin()
                    }
                    "NEWACC" -> {
                        // NEWACC and NEEDPASS hand the bind token and public key to another
                        // screen. This activity stays open and later completes through
                        // onNewIntent.
                        val intent = Intent(this, MBRSocialCheckAccount::class.java)
                        intent.putExtra("bindToken", login.bindToken)
                        intent.putExtra("pubKey", login.pubKey)
                        startActivity(intent)
                    }
                    "NEEDPASS" -> {
                        val intent = Intent(this, MBREzLoginActivity::class.java)
                        intent.putExtra("type", "socialBind")
                        intent.putExtra("bindToken", login.bindToken)
                        intent.putExtra("bindEmail", login.bindEmail)
                        intent.putExtra("pubKey", login.pubKey)
                        startActivity(intent)
                    }
                    else -> {
                        if (login.message != null) {
                            showAlert2("登入失敗", login.message!!, null)
                        } else {
                            showAlert2("登入失敗", "", null)
                        }
                        // After a failed social login the type is reset, so a later account login
                        // is not recorded as social.
                        socialType = "NORMAL"
                    }
                }
            } ?: if (!UiUtil().isNetworkConnected(baseContext)) {
                Toast.makeText(applicationContext, getString(R.string.errorMsg_networkError), Toast.LENGTH_SHORT).show()
            } else {
                showAlert2("登入失敗", "", null)
            }
        } else if ("homeInfo" == apiType && response != null) {
            val homeInfoModel = gson.fromJson(response.toString(), MBRHomeInfoModel::class.java)
            val noticeIntent = Intent(this, MBRLoginConfirmNoticeActivity::class.java)
            noticeIntent.putExtra("homeInfoModel", homeInfoModel)
            startActivity(noticeIntent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        BitmapHelper().recycleViewTree(findViewById(R.id.facebookAndGoogleLayout))
        apiClient.cancelPendingCallbacks()
        System.gc()
    }

    fun loginWithSocial(token: String, type: String) {
        val map = HashMap<String, String>()
        map["socialToken"] = token
        map["type"] = type
        map["os"] = "G"
        // Maps the numeric API type code to the label stored in cusData and used for the H5 result
        // type. Unknown codes count as "NORMAL".
        socialType = when (type) {
            typeGoogle -> "GOOGLE"
            typeFacebook -> "FB"
            typeLine -> "LINE"
            else -> "NORMAL"
        }
        // The "login" tag routes the reply to the login branch of onApiResponse. The loading
        // dialog is dismissed there.
        apiClient.sendRequest(apiClient.postMethod, apiClient.modeOne, requestHelper.socialLoginUrl, apiClient.createCallback(this, "login"), map as Map<String, Any>)
        showLoadingDialog()
    }

    fun returnLoginResult() {
        val intent = Intent()
        intent.putExtra("type", sourceType)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun initToolbarWithTitle(title: String?, logoTitle: String?) {
        super.initToolbarWithTitle(title, logoTitle)
        toolbar.elevation = 0.0f
        toolbar.ezBackIcon?.setImageResource(R.drawable.mbr_whitecross)
    }

    override fun requestHomeInfo() {
        val builder = MemberUrlBuilder()
        apiClient.sendRequest(apiClient.postMethod, apiClient.modeOne, builder.homeInfoUrl, apiClient.createCallback(this, "homeInfo"), null as Map<String, Any>?)
    }

    fun finishFacebookLoginToThirdParty(onCredential: suspend (LoginResult) -> Unit) {
        // launchWhenStarted suspends the block while the activity is below STARTED. The Facebook
        // callback is registered here, before the login result is delivered back to the activity.
        lifecycleScope.launchWhenStarted {
            try {
                // A FacebookException from onError is only logged here; the alert has already been
                // shown inside the callback. Cancellation ends the coroutine without calling
                // onCredential.
                onCredential(getFacebookToken(callbackManager!!))
            } catch (e: FacebookException) {
                Log.e("Facebook Error", e.toString())
            }
        }
    }

    /**
     * Suspends until the Facebook SDK reports back on this CallbackManager. Success resumes with
     * the result, cancel cancels the coroutine, and error resumes with the exception.
     */
    suspend fun getFacebookToken(manager: CallbackManager) = suspendCancellableCoroutine<LoginResult> { continuation ->
        LoginManager.getInstance().registerCallback(manager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) = continuation.resume(loginResult) {}
            override fun onCancel() = showAlert2("Facebook 登入失敗", "請稍後再試。", null).apply { continuation.cancel() }
            override fun onError(exception: FacebookException) = showAlert2("Facebook 登入失敗", "請稍後再試。", null).apply { continuation.resumeWithException(exception) }
        })
    }

    companion object {
        // Social login type codes sent to the login API
        val typeFacebook = "1"
        val typeGoogle = "2"
        val typeLine = "3"
        /**
         * socialType lives in the companion object, so it is shared by every instance and outlives
         * a single activity. completeLogin persists whatever value it last held.
         */
        var socialType = "NORMAL"
    }
}
