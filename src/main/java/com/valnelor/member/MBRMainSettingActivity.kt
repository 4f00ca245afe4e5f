/*
 * Inflates the settings layout through data binding and puts the app version into the view model's
 * dotDashText before binding. It then ties the switch to the isShowHomeAd flag in the appSet
 * preferences, which each toggle writes at once.
 */
package com.valnelor.member

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.binding.SettingsBinding
import app.member.viewmodel.SettingsViewModel
import app.util2.AppVersionHelper
import com.valnelor.R
import com.valnelor.common.BaseActivity
import com.valnelor.tool.others.SharedPrefUtils

/**
 * 會員設定：首頁廣告顯示開關（appSet 的 isShowHomeAd，首頁依此決定是否跳出廣告）與 App 版本
 */
class MBRMainSettingActivity : BaseActivity() {

    private lateinit var binding: SettingsBinding
    private lateinit var viewModel: SettingsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_mbr_main_setting)
        viewModel = ViewModelProvider(this)[SettingsViewModel::class.java]
        viewModel.dotDashText.value = AppVersionHelper.getAppVersion(this)
        binding.setViewModel(viewModel)
        // The lifecycle owner lets the bound views follow LiveData changes in the view model while
        // the screen is active.
        binding.lifecycleOwner = this
        initToolbar("設定")

        val appSet = SharedPrefUtils.getSharedPref("appSet")
        // Defaults to true, so the ad stays on until the member turns it off. The listener is
        // attached after the initial state is set, so setting that state does not write back.
        binding.rowOneSwitch.isChecked = appSet.getBoolean("isShowHomeAd", true)
        binding.rowOneSwitch.setOnCheckedChangeListener { _, isChecked ->
            appSet.set("isShowHomeAd", isChecked)
        }
    }
}
