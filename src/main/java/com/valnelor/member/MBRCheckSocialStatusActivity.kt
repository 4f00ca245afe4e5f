package com.valnelor.member

import android.content.IntentSender
import android.os.Bundle
import android.view.KeyEvent
import android.widget.Switch

import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope

import com.valnelor.common.ApplicationController
import com.valnelor.common.BaseActivity
import com.valnelor.common.apiclient.MemberUrlBuilder
import com.valnelor.common.apiclient.RestApiClient
import com.valnelor.tool.others.Log
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.identity.GetSignInIntentRequest
import com.google.android.gms.auth.api.identity.Identity
import com.linecorp.linesdk.LineApiResponseCode
import com.linecorp.linesdk.auth.LineAuthenticationParams
import com.linecorp.linesdk.auth.LineLoginApi

import com.linecorp.linesdk.Scope

import kotlinx.coroutines.suspendCancellableCoroutine

import org.json.JSONObject

import java.util.HashMap

import kotlin.coroutines.resumeWithException

class MBRCheckSocialStatusActivity : BaseActivity() {

    // UI元件
    private var facebookSwitch: Switch? = null
    private var googleSwitch: Switch? = null
    private var lineSwitch: Switch? = null

    // 第三方登入相關
    private var callbackManager: CallbackManager? = null
    /**
     * These codes are sent as the "type" parameter and also name the API callback, as in "bind1"
     * or "unbind1".
     */
    private val facebookType = "1"
    private val googleType = "2"
    private val lineType = "3"

    // API相關
    private var apiClient: RestApiClient = RestApiClient.getInstance()
    private var apiParams: MemberUrlBuilder = MemberUrlBuilder()

    // ActivityResultLauncher
    private val googleSignInLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        var isSuccess = false
        // Data is null when the sign-in screen is closed without picking an account. That ends in
        // the failure alert below.
        if (result.data != null) {
            try {
                val credential = Identity.getSignInClient(this).getSignInCredentialFromIntent(result.data)
                if (credential.googleIdToken != null) {
                    isSuccess = true
                    bindSocial(credential.googleIdToken, googleType)
                }
            } catch (e: Exception) {
                // This path also reaches the alert below, because isSuccess is still false.
                googleSwitch?.isChecked = false
            }
        }
        // This covers a null intent, a missing ID token and a thrown exception.
        if (!isSuccess) {
            googleSwitch?.isChecked = false
            showAlert2("Google 登入失敗", "", null)
        }
    }

    private val lineLoginLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { lineResult ->
        val result = LineLoginApi.getLoginResultFromIntent(lineResult.data)
        when (result.responseCode) {
            LineApiResponseCode.SUCCESS -> {
                // A SUCCESS result is expected to carry an ID token. The !! throws if it does not.
                val lineToken = result.lineIdToken!!
                bindSocial(lineToken.rawString, lineType)
            }
            LineApiResponseCode.CANCEL -> {
                lineSwitch?.isChecked = false
                showAlert2("Line 登入失敗", "", null)
            }
            else -> {
                lineSwitch?.isChecked = false
                showAlert2("Line 登入失敗", "", null)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_backmanage_checksocialstatus)
        initToolbar("社群帳號設定")
        init()
        // The switches must be found before this call, because the status response sets their
        // checked state.
        fetchSocialStatus()
        // This also sets up the Facebook button, so callbackManager exists before any tap can use
        // it.
        initCallbackManager()
        setupGoogleButton()
        setupLineButton()
    }

    private fun init() {
        facebookSwitch = findViewById(R.id.facebookSwitch)
        googleSwitch = findViewById(R.id.googleSwitch)
        lineSwitch = findViewById(R.id.lineSwitch)
    }

    private fun setupFacebookButton() {
        facebookSwitch?.setOnClickListener {
            if (facebookSwitch?.isChecked == true) {
                // Any existing Facebook session is logged out first, so the bind uses the token
                // from this login.
                if (AccessToken.getCurrentAccessToken() != null) {
                    LoginManager.getInstance().logOut()
                }
                LoginManager.getInstance().logInWithReadPermissions(this, callbackManager!!,
                    listOf("public_profile", "email")
                )
                finishFacebookLoginToThirdParty {
                    // On a successful login the SDK has set the current access token, so it is
                    // non-null here.
                    val token = AccessToken.getCurrentAccessToken()!!
                    bindSocial(token.token, facebookType)
                }
            } else {
                unbindSocial(facebookType)
            }
        }
    }

    private fun setupGoogleButton() {
        val signInRequest = GetSignInIntentRequest.builder()
            .setServerClientId(getString(R.string.default_web_client_id))
            .build()
        // The click listener reads the sign-in client back from ApplicationController, so it must
        // be stored before any tap.
        ApplicationController.getInstance().setSignInClient(Identity.getSignInClient(this))
        googleSwitch?.setOnClickListener {
            if (googleSwitch?.isChecked == true) {
                ApplicationController.getInstance().getSignInClient().getSignInIntent(signInRequest).addOnSuccessListener {
                    try {
                        googleSignInLauncher.launch(IntentSenderRequest.Builder(it.intentSender).build())
                    } catch (ex: IntentSender.SendIntentException) {
                        // If the sign-in screen cannot be started, an unbind request for Google is
                        // sent as well.
                        unbindSocial(googleType)
                        googleSwitch?.isChecked = false
                        showAlert2("Google 登入失敗", "", null)
                    }
                }.addOnFailureListener {
                    // The same handling applies when no sign-in intent can be obtained.
                    unbindSocial(googleType)
                    googleSwitch?.isChecked = false
                    showAlert2("Google 登入失敗", "", null)
                }
            } else {
                unbindSocial(googleType)
            }
        }
    }

    private fun setupLineButton() {
        lineSwitch?.setOnClickListener {
            if (lineSwitch?.isChecked == true) {
                val lineConfig = LineAuthenticationParams.Builder().scopes(
                    listOf(
                        Scope.PROFILE,
                        Scope.OPENID_CONNECT,
                        Scope.OC_EMAIL
                    )
                ).build()
                val lineIntent = LineLoginApi.getLoginIntent(ApplicationController.getAppContext(), "YOUR_LINE_CHANNEL_ID", lineConfig)
                lineLoginLauncher.launch(lineIntent)
            } else {
                unbindSocial(lineType)
            }
        }
    }

    private fun initCallbackManager() {
        callbackManager = CallbackManager.Factory.create()
        setupFacebookButton()
    }

    private fun finishFacebookLoginToThirdParty(onCredential: suspend (loginResult: LoginResult) -> Unit) {
        // The token wait starts only once the activity is started. The login result reaches the
        // callback registered in getFacebookToken through callbackManager.
        lifecycleScope.launchWhenStarted {
            try {
                onCredential(getFacebookToken(callbackManager!!))
            } catch (e: FacebookException) {
                Log.e("Facebook Error", e.toString())
            }
        }
    }

    private suspend fun getFacebookToken(callbackManager: CallbackManager): LoginResult {
        return suspendCancellableCoroutine { continuation ->
            LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult) {
                    // The empty block is the cancellation handler, so a late resume after cancel
                    // is simply dropped.
                    continuation.resume(loginResult) { }
                }

                override fun onCancel() {
                    facebookSwitch?.isChecked = false
                    showAlert2("Facebook 登入失敗", "請稍後再試。", "我知道了")
                    // Cancelling raises a CancellationException, which the FacebookException catch
                    // does not handle, so the bind step never runs after a cancel.
                    continuation.cancel()
                }

                override fun onError(exception: FacebookException) {
                    facebookSwitch?.isChecked = false
                    showAlert2("Facebook 登入失敗", "請稍後再試。", "我知道了")
                    continuation.resumeWithException(exception)
                }
            })
        }
    }

    private fun bindSocial(s: String?, type: String) {
        // The token may be null and is still sent under "socialToken".
        var params = HashMap<String, String?>()
        params["socialToken"] = s
        params["type"] = type
        apiClient.sendRequest(
            apiClient.getPostMethod(),
            apiClient.getModeOne(),
            apiParams.getBindSocialUrl(),
            apiClient.createCallback(this, "bind$type"),
            params
        )
        // Each request shows the loading dialog. onApiResponse dismisses it with a delay for every
        // callback name.
        showLoadingDialog()
    }

    private fun fetchSocialStatus() {
        apiClient.sendRequest(
            apiClient.getPostMethod(),
            apiClient.getModeOne(),
            apiParams.getSocialStatusUrl(),
            apiClient.createCallback(this, "status"),
            HashMap<String, String>()
        )
        showLoadingDialog()
    }

    private fun unbindSocial(type: String) {
        var params = HashMap<String, String>()
        params["type"] = type
        apiClient.sendRequest(
            apiClient.getPostMethod(),
            apiClient.getModeOne(),
            apiParams.getUnbindSocialUrl(),
            apiClient.createCallback(this, "unbind$type"),
            params
        )
        showLoadingDialog()
    }

    @Throws(Exception::class)
    override fun onApiResponse(json: Any, apiName: String) {
        // The base class gets the response first. After that the callback name picks the branch.
        super.onApiResponse(json, apiName)
        var title: String
        var swi: Switch? = null
        val result = json as JSONObject
        if ("status" == apiName) {
            // A missing key counts as not bound, so the switch is off.
            facebookSwitch?.isChecked = result.has("isFacebookBind") && result.getBoolean("isFacebookBind")
            googleSwitch?.isChecked = result.has("isGoogleBind") && result.getBoolean("isGoogleBind")
            lineSwitch?.isChecked = result.has("isLineBind") && result.getBoolean("isLineBind")
        } else if (apiName.startsWith("bind") || apiName.startsWith("unbind")) {
            val status = result.getString("status")
            val message = result.getString("message")

            // The callback name is "bind" or "unbind" plus the type code, so "bind2" is a Google
            // bind and "unbind3" a Line unbind. These cases must stay in step with the type codes
            // above.
            when(apiName) {
                "bind1" -> { swi = facebookSwitch; title = "Facebook" }
                "bind2" -> { swi = googleSwitch; title = "Google" }
                "bind3" -> { swi = lineSwitch; title = "Line" }
                "unbind1" -> { swi = facebookSwitch; title = "解除 Facebook" }
                "unbind2" -> { swi = googleSwitch; title = "解除 Google" }
                "unbind3" -> { swi = lineSwitch; title = "解除 Line" }
                else -> { title = "" }
            }
            if ("SUCCESS" == status) {
                // On success the switch shows the new state: on after a bind, off after an unbind.
                swi?.isChecked = apiName.startsWith("bind")
                showAlert2("$title 連結成功", message, null)
            } else {
                // On failure the switch goes back to its state before the tap: off after a failed
                // bind, on after a failed unbind.
                swi?.isChecked = !apiName.startsWith("bind")
                showAlert2("$title 連結失敗", message, null)
            }
        }
        dismissLoadingDelayed()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back closes this screen directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
