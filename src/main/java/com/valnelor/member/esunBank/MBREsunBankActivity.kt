package com.valnelor.member.esunBank

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import app.binding.EsunBankBinding
import app.util2.UiUtil
import com.valnelor.R
import com.valnelor.common.BaseActivity
import com.valnelor.common.apiclient.MemberUrlBuilder
import com.valnelor.common.apiclient.RestApiClient
import com.valnelor.common.webview.WebViewMemberActivity
import com.valnelor.tool.others.ReloadFragment

class MBREsunBankActivity : BaseActivity(), ReloadFragment.ReloadApi {

    private lateinit var esunbankBinding: EsunBankBinding
    lateinit var esunbankViewModel : MBREsunViewModel
    private lateinit var reloadFragment: ReloadFragment

    lateinit var restApiIndicator: RestApiClient

    /**
     * Registered as a property initializer so it exists before the activity is started;
     * registering after onCreate is not allowed by the Activity Result API.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleEsunResult(result)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model must exist before the binding is assigned, since the layout reads it on
        // first bind.
        esunbankViewModel = ViewModelProvider(this)[MBREsunViewModel::class.java]
        esunbankBinding = DataBindingUtil.setContentView(this, R.layout.activity_mbr_esunbank)
        esunbankBinding.setViewModel(esunbankViewModel)
        restApiIndicator = RestApiClient.getInstance()
        initToolbar("玉山易遊卡管理")
        // The reload fragment is placed before the first fetch, so a failed info call can switch
        // its type without a null check.
        showReloadFragment()
        fetchEsunInfo()
    }

    /**
     * Only RESULT_OK is handled; a cancelled web flow leaves the current state untouched. With no
     * title and message in the result, or no data at all, the card info is simply refetched.
     */
    private fun handleEsunResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK){
            result.data ?.let { data ->
                if (data.hasExtra("title") && data.hasExtra("message")) {
                    showDialogWithCancel(data.getStringExtra("title"), data.getStringExtra("message"), "esunCallback",null, "cancelHide", false)
                }
                else {
                    retryFetch()
                }
            } ?: retryFetch()
        }
    }


    fun onBindBtnClick(view: View) {
        showDialog("提醒您",
            "綁卡時，將會取得一次 NTD 1 元授權記錄，以驗證您的卡號資訊，此筆授權不會進行請款。",
                "bind", "確認", "取消")
    }

    fun onUnbindBtnClick(view: View) {
        showDialog("解除綁卡支付", "解除後，結帳系統上玉山易遊卡付款選項將不再顯示(未來結帳請輸入卡號付款)，確定要解除綁卡支付？"
            ,"unbind", null, null)
    }

    fun onMoreBtnClick(view: View) {
        esunbankViewModel.data ?.moreUrl ?.let { moreUrl ->
            val intent = Intent(this, WebViewMemberActivity::class.java)
            intent.putExtra("url", moreUrl)
            intent.putExtra("parent", "actionbar")
            startActivity(intent)

        }
    }

    // Api
    fun bindCard(type : String) {
        val params = HashMap<String, String>()
        params["type"] = type
        showLoadingDialog()

        restApiIndicator.sendRequest(
            restApiIndicator.postMethod,
            restApiIndicator.modeOne,
            MemberUrlBuilder().getESunbankBindUrl(),
            restApiIndicator.createCallback(this, "bind"),
            params
        )
    }

    fun fetchEsunInfo() {
        showLoadingDialog()
        val params = HashMap<String, String>()
        restApiIndicator.sendRequest(restApiIndicator.postMethod, restApiIndicator.modeOne, MemberUrlBuilder().getEsunbankInfoUrl(), restApiIndicator.createCallback(this,
            "esunbankInfo"
        ), params)
    }

    fun unbindCard() {
        showLoadingDialog()
        val params = HashMap<String, String>()
        restApiIndicator.sendRequest(restApiIndicator.postMethod, restApiIndicator.modeOne, MemberUrlBuilder().getESunbankUnbindUrl(), restApiIndicator.createCallback(this,
            "unbind"
        ), params)
    }

    // Fragment

    fun showReloadFragment() {
        reloadFragment = ReloadFragment()
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        // Starts as the generic error type; the error view stays hidden until isApiError becomes
        // true.
        reloadFragment.setType(reloadFragment.TYPE_OOPS, true)
        transaction.replace(
            esunbankBinding.footerLayout.id,
            reloadFragment, "reload"
        ).commitAllowingStateLoss()
        esunbankViewModel.isApiError.set(false)
    }

    fun retryFetch() {
        esunbankViewModel.isApiError.set(false)
        fetchEsunInfo()
    }
    /**
     * A null response means the request failed. The info call switches the page to the reload
     * view, and other calls show an alert instead. A non-null response with an unknown tag gets
     * the generic retry alert.
     */
    override fun onApiResponse(response: Any?, requestTag: String?) {
        super.onApiResponse(response, requestTag)
        response ?.let {
            when (requestTag) {
                "esunbankInfo" -> {
                    val data = gson.fromJson(response.toString(), MBREsunModel::class.java)
                    esunbankViewModel.data = data
                    esunbankViewModel.setImageUrl()

                    // A FAIL status with a message blocks the page with a dialog whose confirm
                    // closes the activity; FAIL without a message still rebinds normally.
                    if ((data.status == "FAIL") && (data.message != null)) {
                        showDialogWithCancel(data.message, "",  "infoFail", "確認", "cancelHide", false)
                    } else {
                        // Reassigning the view model forces the binding to re-read the plain
                        // getters, which are not observable.
                        esunbankBinding.setViewModel(esunbankViewModel)
                    }

                }
                "unbind" -> {
                    val data = gson.fromJson(response.toString(), MBREsunBindModel::class.java)

                    if (data.status == "SUCCESS") {

                        showAlertDialog("解除綁卡支付成功", null, null)
                        // After a successful unbind the info is refetched so the bound state and
                        // buttons update.
                        retryFetch()

                    } else {
                        showAlertDialog("解除綁卡支付失敗", data.message, null)
                    }
                }
                "bind" -> {
                    val data = gson.fromJson(response.toString(), MBREsunBindModel::class.java)

                    if (data.status == "SUCCESS") {
                        // Binding succeeds only with a non-empty redirect URL. A null or empty one
                        // is treated as a failure, even when the status is SUCCESS.
                        data.redirectURL ?.let { url ->
                            if (url.isNotEmpty()) {
                                val intent = Intent(this, WebViewMemberActivity::class.java)
                                intent.putExtra("url", data.redirectURL)
                                intent.putExtra("parent", "actionbar")
                                // Launched for result so that, on return, handleEsunResult can
                                // show a dialog or refresh the info.
                                resultLauncher.launch(intent)
                            } else {
                                showAlertDialog("綁卡支付失敗", data.message, null)
                            }
                        } ?: showAlertDialog("綁卡支付失敗", data.message, null)
                    } else {
                        showAlertDialog("綁卡支付失敗", data.message, null)
                    }
                }
                else -> {
                    showAlertDialog(getString(R.string.title_retry_msg), getString(R.string.content_retry_msg), null)
                }
            }
        } ?: run {
            if (requestTag == "esunbankInfo") {
                esunbankViewModel.isApiError.set(true)
                if (!UiUtil().isNetworkAvailable(this)) {
                    reloadFragment.setType(reloadFragment.TYPE_WIFI, true)
                } else {
                    reloadFragment.setType(reloadFragment.TYPE_OOPS, true)
                }
            } else {
                if (!UiUtil().isNetworkAvailable(this)) {
                    showAlertDialog(getString(R.string.network_unavailable), getString(R.string.please_check_your_network),null)
                } else {
                    showAlertDialog(getString(R.string.title_retry_msg), getString(R.string.content_retry_msg), null)
                }
            }
        }
        // Runs on every path, so the loading dialog from each request is always dismissed.
        dismissLoadingDelayed()
    }

    override fun reload(requestTag : String?) {
        retryFetch()
    }

    override fun onDialogResult(isPositive: Boolean, requestTag: String?) {
        super.onDialogResult(isPositive, requestTag)

        requestTag ?.let { tag ->
            when (tag) {
                "bind" -> {
                    if (isPositive) {
                        // The bind type depends on how this screen was opened: "A" when the
                        // isFromSMS extra is true, otherwise "B".
                        val isFromSMS = intent.getBooleanExtra("isFromSMS", false)
                        bindCard(type = if (isFromSMS) {"A"} else {"B"})
                    }
                }
                "unbind" -> {
                    if (isPositive) {
                        unbindCard()
                    }
                }
                "infoFail" -> {
                    if (isPositive) {
                        finish()
                    }
                }
                "esunCallback" -> {
                    if (isPositive) {
                        retryFetch()
                    }
                }
                else -> {

                }
            }
        }
    }
}
