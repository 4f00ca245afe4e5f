package com.valnelor.common

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util2.UiUtil
import com.valnelor.BuildConfig
import com.valnelor.R
import com.valnelor.common.apiclient.RestApiClient
import com.valnelor.common.webview.WebViewEventActivity
import com.valnelor.member.MBRMainFragment
import com.valnelor.tool.common.UrlTool
import com.valnelor.tool.others.SharedPrefUtils

/**
 * Debug screen that lets the running app switch API domain and static server, open arbitrary URLs
 * or deep links, and inspect or clear stored session values.
 */
class EzShizueActivity : BaseActivity() {

    lateinit var restApiIndicator: RestApiClient

    fun onUrlOpenClick(view: View) {
        val intent = Intent(this, WebViewEventActivity::class.java)
        val urlView = findViewById<EditText>(R.id.shizue_url_edittext)

        intent.putExtra("url", urlView.text.toString())
        intent.putExtra("parent", "actionbar")
        startActivity(intent)
    }

    fun onDeeplinkOpenClick(view: View) {
        val urlTool = UrlTool()
        val urlView = findViewById<EditText>(R.id.shizue_deeplink_edittext)
        // resolveIntent may return null for text it cannot map, in which case the tap does
        // nothing.
        val intent = urlTool.resolveIntent(urlView.text.toString(), this, null)

        if (intent != null) {
            startActivity(intent)
        }
    }

    fun onDomainOpenClick(view: View) {
        val domainView = findViewById<EditText>(R.id.shizue_domain_edittext)
        val domain = domainView.text.toString()

        RestApiClient.getInstance().setDomain(domain)
        showDomainInfo()
    }

    fun onDomainResetClick(view: View) {
        // Passing null returns RestApiClient to its default domain; showDomainInfo then displays
        // whatever getDomain reports.
        RestApiClient.getInstance().setDomain(null)
        showDomainInfo()
    }

    fun onStaticServerOpenClick(view: View) {
        val serverView = findViewById<EditText>(R.id.shizue_static_server_edittext)
        val server = ApplicationController.getInstance().changeOfficialServer(serverView.text.toString())

        showStaticServerInfo(server)
    }

    fun onStaticServerResetClick(view: View) {
        // Resetting goes back to BuildConfig.WEB_URL, and the displayed value is what
        // changeOfficialServer returns, not the input.
        val server = ApplicationController.getInstance().changeOfficialServer(BuildConfig.WEB_URL)

        showStaticServerInfo(server)
    }

    /**
     * The server logout request is sent only for members, but local login state is cleared in
     * every case so the screen can recover from a half-logged-in state.
     */
    fun onLogoutClick(view: View) {
        val mbrMainFragment = MBRMainFragment()
        if (ApplicationController.getInstance().isMember) {
            mbrMainFragment.requestLogout(RestApiClient.getInstance(), "test")
        }
        mbrMainFragment.clearLoginState(ApplicationController.getCurrentActivity())

        refreshSessionInfo()
    }

    /**
     * Only the "member" entry of "cusData" is removed; the in-memory RestApiClient session may
     * still hold values until it rereads them.
     */
    fun onClearSessionClick(view: View) {
        val cusData = SharedPrefUtils.getSharedPref("cusData")

        cusData.remove("member")
        refreshSessionInfo()
    }

    /**
     * Writes into whichever preference store the caller passes; onCreate passes "appSet", not
     * "cusData".
     */
    fun onAdSwitchChanged(cusData: SharedPrefUtils.SharedPref, buttonView: CompoundButton, isChecked: Boolean) {
        cusData["isShowHomeAd"] = isChecked
    }

    fun refreshSessionInfo() {
        val sessionView = findViewById<TextView>(R.id.shizue_session_text)
        showSessionValue(sessionView, "session")

        val signView = findViewById<TextView>(R.id.shizue_session_sign_text)
        showSessionValue(signView, "sessionSign")

        val custNoView = findViewById<TextView>(R.id.shizue_custno_text)
        showSessionValue(custNoView, "custNo")

        val cUserIdView = findViewById<TextView>(R.id.shizue_decode_custno_text)
        showSessionValue(cUserIdView, "cUserId")

        val roleView = findViewById<TextView>(R.id.shizue_role_text)
        showSessionValue(roleView, "encodeRole")

        // The labels are crossed on purpose or by accident: the view named encodeRoleView shows
        // "role" while roleView above shows "encodeRole"; check the layout ids before swapping
        // either.
        val encodeRoleView = findViewById<TextView>(R.id.shizue_decode_role_text)
        showSessionValue(encodeRoleView, "role")

        val vTokenView = findViewById<TextView>(R.id.shizue_session_visitor_text)
        showVisitorSessionValue(vTokenView, "session")

        val vSignView = findViewById<TextView>(R.id.shizue_session_sign_visitor_text)
        showVisitorSessionValue(vSignView, "sessionSign")
    }

    fun showDomainInfo() {
        val domainInfo = findViewById<TextView>(R.id.shizue_domain_current_text)
        domainInfo.text = "目前 domain: " + restApiIndicator.getDomain()
    }

    fun showStaticServerInfo(server: String?) {
        val serverView = findViewById<TextView>(R.id.shizue_static_server_current_text)

        serverView.text = "目前 server: $server"
    }

    fun showSessionValue(textView: TextView, jsonKey: String) {
        textView.text = jsonKey + ": " + restApiIndicator.getUserData(jsonKey)
        UiUtil().addPopup(this, textView, textView, "複製 " + jsonKey)
    }

    fun showVisitorSessionValue(textView: TextView, jsonKey: String) {
        textView.text = jsonKey + ": " + restApiIndicator.getVisitorValue(jsonKey)
        UiUtil().addPopup(this, textView, textView, "複製 " + jsonKey)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ez_shizue)
        initToolbar("西施惠歡迎你(ﾉ>ω<)ﾉ")
        // Must be set before showDomainInfo and refreshSessionInfo run below, since both read this
        // lateinit field.
        restApiIndicator = RestApiClient.getInstance()

        val uiUtil = UiUtil()
        val allview: View = findViewById(R.id.shizue_allview)
        // The root view must be a ConstraintLayout or this cast throws at startup.
        uiUtil.attachKeyboardDismiss(this, allview as ConstraintLayout)

        findViewById<TextView>(R.id.shizue_url_open).setOnClickListener { onUrlOpenClick(it) }
        findViewById<TextView>(R.id.shizue_deeplink_open).setOnClickListener { onDeeplinkOpenClick(it) }
        showDomainInfo()
        findViewById<TextView>(R.id.shizue_domain_open).setOnClickListener {
            onDomainOpenClick(it)
        }
        findViewById<TextView>(R.id.shizue_domain_reset).setOnClickListener {
            onDomainResetClick(it)
        }

        val server = ApplicationController.getInstance().officialServer

        showStaticServerInfo(server)
        findViewById<TextView>(R.id.shizue_static_server_open).setOnClickListener {
            onStaticServerOpenClick(it)
        }
        findViewById<TextView>(R.id.shizue_static_server_reset).setOnClickListener {
            onStaticServerResetClick(it)
        }

        findViewById<TextView>(R.id.shizue_logout).setOnClickListener { onLogoutClick(it) }

        findViewById<TextView>(R.id.shizue_clear_session).setOnClickListener {
            onClearSessionClick(it)
        }

        refreshSessionInfo()

        // appSet is captured once here and reused by the listener below, so toggles write to this
        // same preference handle.
        val appSet = SharedPrefUtils.getSharedPref("appSet")
        // Defaults to true when "isShowHomeAd" was never stored, so the switch starts on for a
        // fresh install.
        findViewById<Switch>(R.id.shizue_ad_switch).isChecked = SharedPrefUtils.getSharedPref("appSet")
                .getBoolean("isShowHomeAd", true)
        // The listener is attached after isChecked is set, so restoring the saved state does not
        // write it back.
        findViewById<Switch>(R.id.shizue_ad_switch).setOnCheckedChangeListener { buttonView, isChecked ->
            onAdSwitchChanged(appSet, buttonView, isChecked)
        }

        findViewById<TextView>(R.id.shizue_app_version).setText("版本 5.6.7(462)")
    }
}
