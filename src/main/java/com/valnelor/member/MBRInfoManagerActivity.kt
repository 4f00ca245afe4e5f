package com.valnelor.member

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView

import com.valnelor.R
import com.valnelor.common.apiclient.RestApiClient
import com.valnelor.common.apiclient.MemberUrlBuilder
import com.valnelor.common.BaseActivity
import com.valnelor.common.webview.WebViewMemberActivity
import com.valnelor.member.login.MBRJoinToActivity
import com.valnelor.member.model.MBRHomeInfoModel
import com.valnelor.tool.event.TrackerEvent
import com.valnelor.tool.others.ReloadFragment
import com.google.gson.Gson

import app.util2.ColorResolver
import app.util2.UiUtil
import app.util2.WebUrlBuilder

import java.util.HashMap

import org.json.JSONObject

class MBRInfoManagerActivity : BaseActivity(), ReloadFragment.ReloadApi {

    lateinit var restApiIndicator: RestApiClient
    var homeInfoModel: MBRHomeInfoModel? = null
    var role: String = ""
    var colorResolver: ColorResolver = ColorResolver()
    lateinit var reloadFragment: ReloadFragment

    fun updateSubscribe(isCheck: Boolean) {

        val paramMap = HashMap<String, Any>()
        paramMap["subscribe"] = isCheck

        val memberUrl = MemberUrlBuilder()

        restApiIndicator.sendRequest(
            restApiIndicator.postMethod,
            restApiIndicator.modeOne,
            memberUrl.changeSubscribeUrl,
            restApiIndicator.createCallback(this, "subscribe"),
            paramMap
        )

        // The loading dialog is dismissed in onApiResponse for both the "subscribe" and "homeInfo"
        // tags.
        showLoadingDialog()
    }

    fun loadHomeInfo() {
        val memberUrl = MemberUrlBuilder()

        restApiIndicator.sendRequest(
            restApiIndicator.postMethod,
            restApiIndicator.modeOne,
            memberUrl.homeInfoUrl,
            restApiIndicator.createCallback(this, "homeInfo"),
            null
        )

        showLoadingDialog()
    }

    fun initRoleAndMessage() {
        // Must run before updateMemberLayout and bindClickListeners, because both branch on role
        // through isMemberRole.
        role = RestApiClient.getInstance().getUserData("role").lowercase()

        val msg = intent.getStringExtra("msg")
        if (!TextUtils.isEmpty(msg)) {
            showAlert2(msg, "", null)
        }
    }

    fun setupReloadFragment() {
        // The fragment is placed inside the no-value layout and the layout starts hidden.
        // showReloadView makes it visible again when a load fails.
        reloadFragment = ReloadFragment()
        supportFragmentManager.beginTransaction()
            .replace(findViewById<LinearLayout>(R.id.mbr_main_modify_no_value_layout).id, reloadFragment, "reload")
            .commitAllowingStateLoss()

        findViewById<LinearLayout>(R.id.mbr_main_modify_no_value_layout).visibility = View.GONE
    }

    fun updateMemberLayout() {
        if (!isMemberRole()) {
            // Non-member roles get account wording and lose the verify badges, social, B2E, main
            // and subscribe sections. The member branch does not set those sections back to
            // visible, so it relies on their initial layout visibility.
            initToolbar("帳號資料管理")
            findViewById<TextView>(R.id.mbr_main_modify_memberinfo_text).text = "修改帳號資料"
            findViewById<TextView>(R.id.mbr_main_modify_phone_verify).visibility = View.GONE
            findViewById<ImageView>(R.id.mbr_main_modify_phone_verify_img).visibility = View.GONE
            findViewById<TextView>(R.id.mbr_main_modify_mail_verify).visibility = View.GONE
            findViewById<ImageView>(R.id.mbr_main_modify_mail_verify_img).visibility = View.GONE
            findViewById<LinearLayout>(R.id.mbr_main_social_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.mbr_main_b2e).visibility = View.GONE
            findViewById<LinearLayout>(R.id.mbr_main_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.mbr_main_subscribe_switch_layout).visibility = View.GONE
        } else {
            initToolbar("會員資料管理")
            findViewById<TextView>(R.id.mbr_main_modify_memberinfo_text).text = "修改會員資料"
            findViewById<TextView>(R.id.mbr_main_modify_phone_verify).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.mbr_main_modify_phone_verify_img).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mbr_main_modify_mail_verify).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.mbr_main_modify_mail_verify_img).visibility = View.VISIBLE
        }
    }

    fun isMemberRole(): Boolean {
        // Any role other than "b2b" or "b2f" counts as a member, including an empty role. role is
        // lowercased when read, so the comparison ignores case.
        return "b2b" != role && "b2f" != role
    }

    fun bindClickListeners() {
        findViewById<LinearLayout>(R.id.mbr_main_modify_memberinfo).setOnClickListener { openModifyInfo(this, it) }
        findViewById<LinearLayout>(R.id.mbr_main_modify_password).setOnClickListener { openChangePassword(this, it) }
        findViewById<LinearLayout>(R.id.mbr_main_social_layout).setOnClickListener { openSocialStatus(this, it) }
        findViewById<LinearLayout>(R.id.mbr_main_b2e).setOnClickListener { openB2EMain(this, it) }
        findViewById<LinearLayout>(R.id.mbr_main_rule).setOnClickListener { openRulePage(this, it) }
        findViewById<LinearLayout>(R.id.mbr_main_level_intro).setOnClickListener { openLevelIntro(this, it) }
        findViewById<Switch>(R.id.mbr_main_subscribe_switch).setOnClickListener { onSubscribeSwitchClick(this, it) }

        // Phone and mail cards get listeners only for members. For other roles they are just made
        // unclickable and no listener is attached.
        if (!isMemberRole()) {
            findViewById<CardView>(R.id.mbr_main_modify_phone_layout).isClickable = false
        } else {
            val cardView = findViewById<CardView>(R.id.mbr_main_modify_phone_layout)
            cardView.isClickable = true
            cardView.setOnClickListener { onMobileItemClick(this, it) }
        }

        if (!isMemberRole()) {
            findViewById<CardView>(R.id.mbr_main_modify_mail_layout).isClickable = false
        } else {
            val cardView = findViewById<CardView>(R.id.mbr_main_modify_mail_layout)
            cardView.isClickable = true
            cardView.setOnClickListener { onEmailItemClick(this, it) }
        }
    }

    @Throws(Exception::class)
    override fun onApiResponse(result: Any?, tag: String?) {
        super.onApiResponse(result, tag)

        dismissLoadingDelayed()

        // The switch has already toggled by the time the request is sent, so the reply must
        // confirm or undo it. Status "0" and "1" both count as success; any other status, or a
        // null result, flips the switch back to its state before the click.
        if (tag == "subscribe") {
            val isCheck = findViewById<Switch>(R.id.mbr_main_subscribe_switch).isChecked
            if (result != null) {
                val jsonObject = result as JSONObject
                val status = jsonObject.getString("status")
                val message = jsonObject.getString("message")
                val isSuccess = status == "0" || status == "1"
                if (!isSuccess) {
                    findViewById<Switch>(R.id.mbr_main_subscribe_switch).isChecked = !isCheck
                }
                showAlert2(message, "", null)
            } else {
                // A null result means the request failed outright, so the user's toggle is
                // reverted. The no-network toast is shown only when connectivity is actually
                // missing; other failures revert silently.
                findViewById<Switch>(R.id.mbr_main_subscribe_switch).isChecked = !isCheck
                if (!UiUtil().isNetworkAvailable(this)) {
                    Toast.makeText(applicationContext, getString(R.string.public_nonetwork), Toast.LENGTH_SHORT).show()
                }
            }
        } else if (tag == "homeInfo") {
            // Stays false unless the JSON both parses and yields a non-null model. A null result,
            // an empty body, or a null from Gson all fall through to the reload view.
            var isSuccess = false
            if (result != null) {
                val resultString = result.toString()
                if (resultString.isNotEmpty()) {
                    // The reload layout is hidden and the scroll view shown before parsing. If
                    // Gson then returns null, showReloadView below restores the reload layout.
                    findViewById<LinearLayout>(R.id.mbr_main_modify_no_value_layout).visibility = View.GONE
                    findViewById<ScrollView>(R.id.mbr_main_modify_scroll_view).visibility = View.VISIBLE
                    val indicator = Gson().fromJson(resultString, MBRHomeInfoModel::class.java)
                    // Stored even when null, so the email and mobile click handlers do nothing
                    // until a successful load sets a model.
                    homeInfoModel = indicator
                    indicator?.let { info ->
                        val email = findViewById<TextView>(R.id.mbr_main_modify_mail_text)
                        val emailVerify = findViewById<TextView>(R.id.mbr_main_modify_mail_verify)
                        bindVerifyStatus(email, emailVerify, info.email, info.emailCheckDt)

                        val mobilePhone = findViewById<TextView>(R.id.mbr_main_modify_phone_text)
                        val mobileVerify = findViewById<TextView>(R.id.mbr_main_modify_phone_verify)
                        bindVerifyStatus(mobilePhone, mobileVerify, info.mobile, info.mobileCheckDt)

                        updateSubscribeSwitch(info.subscribeEmail)
                        isSuccess = true
                    }
                }
            }
            if (!isSuccess) {
                showReloadView()
            }
        }
    }

    fun showReloadView() {
        val connected = UiUtil().isNetworkAvailable(this)
        if (!connected) {
            reloadFragment.setType(reloadFragment.TYPE_WIFI, true)
        } else {
            reloadFragment.setType(reloadFragment.TYPE_OOPS, true)
        }
        findViewById<LinearLayout>(R.id.mbr_main_modify_no_value_layout).visibility = View.VISIBLE
        findViewById<ScrollView>(R.id.mbr_main_modify_scroll_view).visibility = View.GONE
    }

    /**
     * Only the exact strings "Y" and "N" show the switch. Null or any other value hides the whole
     * subscribe row.
     */
    fun updateSubscribeSwitch(subscribeValue: String?) {
        if (subscribeValue == "Y") {
            findViewById<LinearLayout>(R.id.mbr_main_subscribe_switch_layout).visibility = View.VISIBLE
            findViewById<Switch>(R.id.mbr_main_subscribe_switch).isChecked = true
        } else if (subscribeValue == "N") {
            findViewById<LinearLayout>(R.id.mbr_main_subscribe_switch_layout).visibility = View.VISIBLE
            findViewById<Switch>(R.id.mbr_main_subscribe_switch).isChecked = false
        } else {
            findViewById<LinearLayout>(R.id.mbr_main_subscribe_switch_layout).visibility = View.GONE
        }
    }

    fun bindVerifyStatus(contactText: TextView, verifyText: TextView, contact: String?, checkDate: String?) {
        // With an empty contact, contactText is left unchanged and only the badge is hidden. A
        // non-empty check date marks the contact verified, whatever the date's content.
        if (TextUtils.isEmpty(contact)) {
            verifyText.visibility = View.GONE
        } else if (!TextUtils.isEmpty(checkDate)) {
            contactText.text = contact
            verifyText.visibility = View.VISIBLE
            verifyText.text = "已驗證"
            verifyText.setTextColor(colorResolver.getColor(this, R.color.green70))
        } else {
            contactText.text = contact
            verifyText.visibility = View.VISIBLE
            verifyText.text = "未驗證"
            verifyText.setTextColor(colorResolver.getColor(this, R.color.red80))
        }

        // Non-member roles ("b2b", "b2f") never show a verify badge, whatever the branches above
        // set. The "無資料" hint is keyed on the check date, not on the contact, so an unverified
        // contact still gets the hint.
        if (!isMemberRole()) {
            verifyText.visibility = View.GONE
            if (TextUtils.isEmpty(checkDate)) {
                contactText.hint = "無資料"
            }
        }
    }

    /**
     * Only RESULT_OK is acted on. Request 1 (modify info) returns "resetMember" and closes this
     * screen. Request 102 (B2E) sets "resetB2E" but keeps the screen open, so the result is
     * delivered only when the user leaves.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                1 -> {
                    val intent = Intent()
                    intent.putExtra("type", "resetMember")
                    setResult(RESULT_OK, intent)
                    finish()
                }
                102 -> {
                    val intent = Intent()
                    intent.putExtra("type", "resetB2E")
                    setResult(RESULT_OK, intent)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mbrmain)
        restApiIndicator = RestApiClient.getInstance()
        initRoleAndMessage()
        updateMemberLayout()
        setupReloadFragment()
        bindClickListeners()
        loadHomeInfo()
    }

    /**
     * Called by ReloadFragment; the status argument is ignored and a full reload is done.
     */
    override fun reload(satus: String?) {
        loadHomeInfo()
    }

    companion object {
        fun openModifyInfo(activity: MBRInfoManagerActivity, view: View) {
            val intent = Intent(activity.applicationContext, MBRModifyActivity::class.java)
            activity.startActivityForResult(intent, 1)
        }

        fun openChangePassword(activity: MBRInfoManagerActivity, view: View) {
            val intent = Intent(activity.applicationContext, MBRJoinToActivity::class.java)
            intent.putExtra("func", "CHG_PASS")
            activity.startActivity(intent)
        }

        fun onEmailItemClick(activity: MBRInfoManagerActivity, view: View) {
            activity.homeInfoModel?.let { model ->
                val intent: Intent
                // A contact that is present but has no check date goes to MBRCheckNumberActivity.
                // An empty contact or an already verified one goes to the reset screen with
                // isVerify false.
                if (TextUtils.isEmpty(model.emailCheckDt) && !TextUtils.isEmpty(model.email)) {
                    intent = Intent(activity, MBRCheckNumberActivity::class.java)
                } else {
                    intent = Intent(activity, MBRResetNumberActivity::class.java)
                    intent.putExtra("isVerify", false)
                }
                intent.putExtra("origin", "EMAIL")
                intent.putExtra("maskAuthInfo", model.email)
                activity.startActivity(intent)
            }
        }

        fun openSocialStatus(activity: MBRInfoManagerActivity, view: View) {
            val intent = Intent(activity.applicationContext, MBRCheckSocialStatusActivity::class.java)
            activity.startActivity(intent)
        }

        fun openB2EMain(activity: MBRInfoManagerActivity, view: View) {
            val intent = Intent(activity.applicationContext, MBRB2EMainActivity::class.java)
            activity.startActivityForResult(intent, 102)
        }

        fun openRulePage(activity: MBRInfoManagerActivity, view: View) {
            val intent = Intent(activity.applicationContext, WebViewMemberActivity::class.java).apply {
                putExtra("url", WebUrlBuilder().statementUrl())
                putExtra("parent", "mbr")
                putExtra("title", "會員約定事項")
            }
            activity.startActivity(intent)
        }

        fun openLevelIntro(activity: MBRInfoManagerActivity, view: View) {
            val intent = Intent(activity.applicationContext, MBRLevelActivity::class.java)
            activity.startActivity(intent)
            TrackerEvent.trackCustomEventNoContext("member", "behavior", "click", "新會員分級")
        }

        /**
         * Reads the switch after the click has already toggled it, so the new state is what gets
         * sent to the server.
         */
        fun onSubscribeSwitchClick(activity: MBRInfoManagerActivity, view: View) {
            val switch = activity.findViewById<Switch>(R.id.mbr_main_subscribe_switch)
            activity.updateSubscribe(switch.isChecked)
        }

        fun onMobileItemClick(activity: MBRInfoManagerActivity, view: View) {
            activity.homeInfoModel?.let { model ->
                val intent: Intent
                // Same routing as the email item: an unverified, non-empty mobile is sent to the
                // check screen, and everything else goes to reset.
                if (TextUtils.isEmpty(model.mobileCheckDt) && !TextUtils.isEmpty(model.mobile)) {
                    intent = Intent(activity, MBRCheckNumberActivity::class.java)
                } else {
                    intent = Intent(activity, MBRResetNumberActivity::class.java)
                    intent.putExtra("isVerify", false)
                }
                intent.putExtra("origin", "MOBILE")
                intent.putExtra("maskAuthInfo", model.mobile)
                activity.startActivity(intent)
            }
        }
    }
}
