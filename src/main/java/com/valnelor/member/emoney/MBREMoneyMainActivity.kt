package com.valnelor.member.emoney

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.databinding.DataBindingUtil
import com.valnelor.R
import com.valnelor.common.ApplicationController
import com.valnelor.common.BaseActivity
import com.valnelor.common.apiclient.PaymentUrlBuilder
import com.valnelor.common.apiclient.RestApiClient
import com.valnelor.common.webview.WebViewMemberActivity
import com.valnelor.member.model.MBREmoneyQuotaModel
import com.valnelor.tool.others.ReloadFragment
import app.binding.ComposeFooterBinding
import app.dialog2.ListChoiceDialog
import app.util2.DateUtil
import app.util2.UiUtil
import app.util2.WebUrlBuilder

class MBREMoneyMainActivity : BaseActivity(), ListChoiceDialog.OnItemPickedListener, ReloadFragment.ReloadApi {

    private lateinit var restApiIndicator: RestApiClient
    private lateinit var reloadFragment: ReloadFragment
    private var selectedYearIndex = 0
    private var quota: MBREmoneyQuotaModel? = null
    private var years: Array<String>? = null
    private lateinit var emoneySearchBinding: ComposeFooterBinding

    @Composable
    fun EMoneyMainView() {
        Column(
            modifier = Modifier
                .background(colorResource(R.color.question_bgColor))
                .padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                modifier = Modifier
                    .padding(8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Text(
                    text = "總累積點數",
                    color = colorResource(R.color.second),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                // The info icon is drawn only when the quota carries a description to show in the
                // alert.
                quota?.totalEmoneyDesc?.let { totalEmoneyDesc ->
                    Image(
                        painter = painterResource(R.drawable.icon_info24),
                        contentDescription = "",
                        modifier = Modifier.padding(start = 4.dp)
                            .width(16.dp)
                            .height(16.dp)
                            .clickable {
                                showAlert2("總累積點數", totalEmoneyDesc, null)
                            }
                    )
                }
            }
            Text(
                text = quota?.let { formatObject(it.emoney) } ?: "- -",
                modifier = Modifier.padding(
                    start = 0.dp,
                    top = 2.dp,
                    end = 0.dp,
                    bottom = 0.dp
                ),
                color = colorResource(R.color.primary),
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold
            )

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 0.dp,
                        top = 32.dp,
                        end = 0.dp,
                        bottom = 0.dp
                    )
                    .border(
                        width = dimensionResource(R.dimen.small_margin),
                        color = colorResource(R.color.line),
                        shape = RoundedCornerShape(6.dp)
                    ),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = "即將到期點數",
                    modifier = Modifier
                        .padding(12.dp),
                    color = colorResource(R.color.second),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                Divider(
                    modifier = Modifier
                        .fillMaxWidth(),
                    color = colorResource(R.color.line),
                    thickness = dimensionResource(R.dimen.small_margin),
                    startIndent = 0.dp,
                )

                Row(
                    modifier = Modifier
                        .padding(
                            start = 0.dp,
                            top = 16.dp,
                            end = 0.dp,
                            bottom = 0.dp
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    Text(
                        text = formatObject(quota?.latelyEmoney) ?: "- -",
                        modifier = Modifier
                            .padding(
                                start = 2.dp,
                                top = 0.dp,
                                end = 2.dp,
                                bottom = 0.dp
                            ),
                        color = colorResource(R.color.primary),
                        fontSize = 12.sp,
                    )
                    Text(
                        text = "點",
                        color = colorResource(R.color.second),
                        fontSize = 12.sp,
                    )
                }
                // The date is converted from yyyyMMdd to yyyy-MM-dd, for example "20241231"
                // becomes "2024-12-31", and " 到期" is always appended even when there is no quota
                // yet.
                Text(
                    text = DateUtil().convertDateFormat(
                            quota?.latelyEmoneyDt,
                            "yyyyMMdd",
                            "yyyy-MM-dd"
                        ) + " 到期",
                    modifier = Modifier.padding(
                        start = 0.dp,
                        top = 2.dp,
                        end = 0.dp ,
                        bottom = 16.dp
                    ),
                    color = colorResource(R.color.tab_text_color_unselected),
                    fontSize = 12.sp,
                )
            }
            // The weighted spacer pushes the two buttons to the bottom of the column.
            Spacer(modifier = Modifier.weight(1f))
            Button(
                onClick = { showYearPicker() },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.height_normal_button))
                    .padding(
                        horizontal = 8.dp,
                        vertical = 0.dp
                    ),
                elevation = null,
                shape = RoundedCornerShape(5.dp),
                colors = ButtonDefaults.textButtonColors(backgroundColor = colorResource(R.color.replay_color)),
                content = {
                    Text(
                        text = "明細查詢"
                    )
                },
            )

            OutlinedButton(
                onClick = { openIntroWebPage() },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 8.dp,
                        top = 12.dp,
                        end = 8.dp,
                        bottom = 0.dp
                    )
                    .height(dimensionResource(R.dimen.height_normal_button)),
                shape = RoundedCornerShape(5.dp),
                border = BorderStroke(0.5.dp, colorResource(R.color.outline_border)),
                content = {
                    Text(text ="eMoney介紹")
                }
            )
        }
    }

    @Composable
    fun EMoneyMainViewPreview() {
        EMoneyMainView()
    }

    private fun showReloadFragment() {
        reloadFragment = ReloadFragment()
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        reloadFragment.setType(reloadFragment.TYPE_WIFI, true)
        // commitAllowingStateLoss lets the replace go through even after the activity state has
        // been saved, at the cost of the transaction possibly being lost on restore.
        transaction.replace(emoneySearchBinding.contentFrame.id, reloadFragment, "reload")
                .commitAllowingStateLoss()
    }

    private fun openIntroWebPage() {
        val intent = Intent(this, WebViewMemberActivity::class.java)
        intent.apply {
            // WebViewMemberActivity reads the page to load from the "url", "parent" and "title"
            // extras.
            putExtra("url", WebUrlBuilder().eMoneyInfoUrl())
            putExtra("parent", "mbr")
            putExtra("title", "eMoney介紹")
            startActivity(this)
        }
    }

    private fun showYearPicker() {
        val yearList = years
        // With no year list the user sees an error dialog tagged "noYear". A positive answer in
        // onDialogResult retries the quota request.
        if (null == yearList) {
            val title = getString(R.string.unknownErrorTitle)
            val message = getString(R.string.missingEMoneyYearHints)
            val tag = "noYear"
            val close = getString(R.string.lblAlertClose)
            val okay = getString(R.string.lblOk)
            showDialog(title, message, tag, close, okay)
        } else {
            // The dialog opens on the last picked index, but nothing shown here updates
            // selectedYearIndex after a pick, so it stays 0, the newest year.
            ListChoiceDialog().apply {
                setArgs(
                    "查詢年份",
                    yearList,
                    selectedYearIndex,
                    "eMoney"
                )
                // The tag "eMoney" matches the last setArgs argument, which identifies this
                // picker.
                show(supportFragmentManager, "eMoney")
            }
        }
    }


    private fun requestQuota() {
        showLoadingDialog()
        val param = HashMap<String, Any>()
        // isPayment=false is sent with the quota request, and the response comes back through
        // onQuotaLoaded with the callback tag "emoney".
        param["isPayment"] = false
        val paymentUrlBuilder = PaymentUrlBuilder()
        val restApiClient = restApiIndicator
        restApiClient.sendRequest(restApiClient.getPostMethod(),
                restApiClient.getModeOne(),
                paymentUrlBuilder.getEmoneyQuotaUrl(),
                restApiClient.createCallback(this, "emoney"),
                param)
    }

    override fun onApiResponse(json: Any?, traceId: String?) {
        super.onApiResponse(json, traceId)

        var success = false
        if (null != json) {
            // A non-null response swaps the reload fragment out for the Compose view before
            // parsing, so a model that parses to null falls through to the failure branch below,
            // which swaps them back.
            emoneySearchBinding.contentFrame.visibility = View.GONE
            emoneySearchBinding.composeView.visibility = View.VISIBLE
            quota = JsonUtils.fromJson(json.toString(), MBREmoneyQuotaModel::class.java)
            quota?.let {
                // startYear is a string in the model, and toInt() throws on text that is not a
                // plain integer rather than returning null. Only a missing startYear skips
                // building the year list.
                val startYear = it.startYear?.toInt()
                startYear?.let { startYear ->
                    // Year list runs from the year hint back to the start year, newest first
                    var currentYear = ApplicationController.getInstance()
                            .yearHint.toInt()
                    // Count of years includes both ends: a year hint of 2024 and a start year of
                    // 2021 give 4 entries, "2024" down to "2021". A start year after the year hint
                    // gives a negative size, which makes the array constructor throw.
                    val numberOfYears = currentYear - startYear + 1
                    years = Array(numberOfYears) { "" }
                    var i = 0
                    while (i < numberOfYears) {
                        years?.set(i, Integer.toString(currentYear--))
                        ++i
                    }
                }

                // The content is set again after quota and years change, because these are plain
                // fields and not Compose state. Changing them alone would not make the view show
                // the new values.
                emoneySearchBinding.composeView.setContent {
                    EMoneyMainView()
                }
                success = true
            }
        }
        // On failure the reload fragment is shown as a Wi-Fi prompt when there is no network, and
        // as a generic error otherwise. Its reload callback calls requestQuota again.
        if (!success) {
            emoneySearchBinding.contentFrame.visibility = View.VISIBLE
            emoneySearchBinding.composeView.visibility = View.GONE
            if (!UiUtil().isNetworkAvailable(this)) {
                // reloadFragment must already exist here; onCreate calls showReloadFragment before
                // the first requestQuota so the lateinit field is set.
                reloadFragment.setType(reloadFragment.TYPE_WIFI, true)
            } else {
                reloadFragment.setType(reloadFragment.TYPE_OOPS, true)
            }
        }
        // The loading dialog opened in requestQuota is closed on both the success and the failure
        // path.
        dismissLoadingDelayed()
    }

    override fun onItemPicked(index: Int, message: String?) {

        // years stays null when the quota has not loaded or has no start year. In that case a pick
        // is ignored.
        if (null != years) {
            val intent = Intent(this, MBREMoneyDetailActivity::class.java)
            // The index is trusted to fall inside years, since the picker was built from this same
            // array. If years is replaced by a shorter list while the dialog is open, this access
            // could go out of range.
            intent.putExtra("year", years!![index])
            startActivity(intent)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must be set before anything reads contentFrame or composeView. The first
        // setContent draws placeholder text because quota is still null.
        emoneySearchBinding = DataBindingUtil.setContentView(this, R.layout.activity_mbr_emoney_search)
        emoneySearchBinding.composeView.setContent { EMoneyMainView() }


        // The REST client has to be assigned before requestQuota, which reads restApiIndicator.
        restApiIndicator = RestApiClient.getInstance()
        initToolbar("eMoney明細查詢")
        // The reload fragment is placed first as a Wi-Fi placeholder, so the content frame is
        // filled even before the first response arrives.
        showReloadFragment()
        requestQuota()
    }


    override fun reload(tag: String) {
        requestQuota()
    }



    override fun onDialogResult(positive: Boolean, type: String) {
        if (positive && "noYear" == type) {
            requestQuota()
        }
    }

}
