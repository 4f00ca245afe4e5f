package com.valnelor.member.login

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.valnelor.R
import com.valnelor.common.BaseActivity
import com.valnelor.member.MBRCheckNumberActivity
import com.valnelor.member.MBRResetNumberActivity
import com.valnelor.member.model.MBRHomeInfoModel

class MBRLoginConfirmNoticeActivity: BaseActivity() {
    private var homeInfo: MBRHomeInfoModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mbr_login_confirm_notice)
        onReset()
        // The cast has no null check, so opening this page without "homeInfoModel" throws.
        homeInfo = intent.getSerializableExtra("homeInfoModel") as MBRHomeInfoModel
        setupClickListeners()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // 帶有 confirm 時關閉此頁
        intent?.takeIf {
            it.getStringExtra("confirm") != null
        }?.run {
            finish()
        }
    }

    override fun initToolbarWithTitle(title: String?, subTitle: String?) {
        super.initToolbarWithTitle(title, subTitle)
        toolbar.elevation = 0f
        toolbar.ezBackIcon!!.setImageResource(R.drawable.ic_arrow_back)
    }

    fun setupClickListeners() {
        findViewById<TextView>(R.id.mbr_login_confirm_phone).setOnClickListener(this::onPhoneClick)
        findViewById<TextView>(R.id.mbr_login_confirm_email).setOnClickListener(this::onEmailClick)
    }

    private fun onPhoneClick(view: View?) {
        homeInfo?.let {
            val intent =
                when {
                    // 手機+未認證
                    TextUtils.isEmpty(it.mobileCheckDt) && !TextUtils.isEmpty(it.mobile) -> {
                        Intent(this, MBRCheckNumberActivity::class.java)
                    }
                    // 其他情況
                    else -> {
                        Intent(this, MBRResetNumberActivity::class.java).apply {
                            putExtra("isVerify", false)
                        }
                    }
                }
            intent.putExtra("origin", "MOBILE")
            intent.putExtra("maskAuthInfo", it.mobile)
            // "backPage" tells the next page that the flow came from the login confirm notice.
            intent.putExtra("backPage", "login-confirm")
            startActivity(intent)
        }
    }

    private fun onEmailClick(view: View?) {
        homeInfo?.let {
            val intent =
                when {
                    // 信箱+未認證
                    TextUtils.isEmpty(it.emailCheckDt) && !TextUtils.isEmpty(it.email) -> {
                        Intent(this, MBRCheckNumberActivity::class.java)
                    }
                    // 其他情況
                    else -> {
                        Intent(this, MBRResetNumberActivity::class.java).apply {
                            putExtra("isVerify", false)
                        }
                    }
                }
            intent.putExtra("origin", "EMAIL")
            intent.putExtra("maskAuthInfo", it.email)
            intent.putExtra("backPage", "login-confirm")
            startActivity(intent)

        }
    }
}
