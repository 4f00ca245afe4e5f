package com.valnelor.member.emoney

import android.os.Bundle
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.valnelor.R
import com.valnelor.common.BaseActivity
import com.valnelor.common.apiclient.MemberUrlBuilder
import com.valnelor.common.apiclient.RestApiClient
import com.valnelor.member.model.MBREMoneyDetailModel
import com.google.gson.reflect.TypeToken
import app.binding.ComposeContainerBinding as ActivityMbrEmoneyDetailBinding
import java.lang.reflect.Type

class MBREMoneyDetailActivity : BaseActivity() {
  lateinit var binding: ActivityMbrEmoneyDetailBinding

  lateinit var restApiIndicator: RestApiClient

  public override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    this.binding = DataBindingUtil.setContentView(this, R.layout.activity_mbr_emoney_detail)
    this.restApiIndicator = RestApiClient.getInstance()
    val year: String? = getIntent().getStringExtra("year")
    initToolbar("eMoney點數明細")
    showLoadingDialog()
    // Without a year no request is made; the network check runs instead and the loading dialog
    // stays up.
    if (year != null) {
      val tvTitle: TextView = toolbar.ezTitle!!
      tvTitle.setText("${year}年點數明細")
      loadDetail(year)
    } else {
      checkNetworkAndOpen(null)
    }
  }

  fun loadDetail(year: String) {
    val paramsMap = HashMap<String, String>()
    paramsMap.put("year", year)
    val urlBuilder = MemberUrlBuilder()
    restApiIndicator.sendRequest(restApiIndicator.getPostMethod(),
        restApiIndicator.getModeZero(), urlBuilder.getEMoneyDetailUrl(),
        restApiIndicator.createCallback(this, "emoneyDetail"), paramsMap)
  }

  override fun onApiResponse(response: Any?, apiName: String) {
    super.onApiResponse(response, apiName)
    // A null response is handled like a network failure rather than shown as an empty list.
    if (response != null) {
      val type: Type = MBREMoneyDetailActivity.DetailListTypeToken().getType()
      // The token declares List but the result is read as ArrayList; Gson builds an ArrayList for
      // List, so the cast holds.
      val detailModels = gson.fromJson<ArrayList<MBREMoneyDetailModel>>(response.toString(), type)
      binding.composeView.setContent {
        MBREmoneyDetailComposeView().EMoneyList(detailModels)
      }
      dismissLoadingDelayed()
    } else {
      checkNetworkAndOpen(null)
    }
  }

  public override fun onDestroy() {
    super.onDestroy()
    // Pending callbacks are cancelled so a late response does not call getJson on a destroyed
    // activity.
    restApiIndicator.cancelPendingCallbacks()
    System.gc()
  }

  /**
   * Subclassing TypeToken keeps the generic List element type at runtime so Gson can build
   * MBREMoneyDetailModel items.
   */
  class DetailListTypeToken : TypeToken<List<MBREMoneyDetailModel>>()
}
