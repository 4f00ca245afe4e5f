package com.valnelor.member.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.util2.BitmapHelper;
import app.util2.DateUtil;
import app.util2.UiUtil;

import com.valnelor.common.BaseActivity;
import com.valnelor.common.apiclient.OrderUrlBuilder;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.common.webview.WebViewTicketActivity;
import com.valnelor.member.order.model.CheckOrderOwnerShip;
import com.valnelor.member.order.model.MBROrderReceiptInfoModel;
import com.valnelor.tool.others.ReloadFragment;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Screen listing an order's payment receipts ("recs") and receipt sheets ("sheets"), loaded from
 * the receipt API by the encrypted order number passed in as the "aesOrderNo" extra.
 */
public class MBROrderReceiptInfoActivity extends BaseActivity implements ReloadFragment.ReloadApi {

    public RestApiClient apiClient;
    public String aesOrderNo;

    public ScrollView scrollView;

    public LinearLayout recsLayout;
    public LinearLayout sheetsLayout;

    public FrameLayout reloadContainer;
    public ReloadFragment reloadFragment;

    public MBROrderReceiptInfoModel orderModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_receipt_info);

        aesOrderNo = getIntent().getStringExtra("aesOrderNo");

        initToolbar(getIntent().getStringExtra("title"));

        init();
        initReloadFragment();
        // The reload fragment has to exist before loading starts, because both the offline path
        // and the result handler reach for reloadFragment and reloadContainer.
        loadReceipt();
    }

    public final void init(){

        scrollView = findViewById(R.id.mbr_receipt_info_scrollview);
        recsLayout = findViewById(R.id.mbr_receipt_info_rec_linearlayout);
        sheetsLayout = findViewById(R.id.mbr_receipt_info_sheets_linearlaylout);
    }

    public final void initReloadFragment() {
        reloadContainer = findViewById(R.id.mbr_receipt_info_reload_framelayout);
        reloadFragment = new ReloadFragment();
        // State loss is allowed so the commit does not throw when it runs after the instance state
        // has been saved; the container then stays hidden until an error needs it.
        getSupportFragmentManager().beginTransaction().replace(reloadContainer.getId(), reloadFragment, "reload").commitAllowingStateLoss();
        reloadContainer.setVisibility(View.GONE);
    }

    /**
     * The loading dialog is shown before the network check, so the offline branch leaves it for
     * checkNetworkAndOpen to handle; dismissLoadingDelayed is reached only from onApiResult.
     */
    public final void loadReceipt() {
        showLoadingDialog();
        if (new UiUtil().isNetworkConnected(getBaseContext())) {
            apiClient = RestApiClient.getInstance();
            HashMap<String, String> param = new HashMap<>();
            param.put("orderNo", aesOrderNo);
            OrderUrlBuilder urlBuilder = new OrderUrlBuilder();
            // The "receipt" tag is what routes the response back through onApiResult; any other
            // tag is ignored there.
            apiClient.sendRequest(apiClient.getPostMethod(), apiClient.getModeOne(), urlBuilder.getReceiptUrl(), apiClient.createCallback(this, "receipt"), param);
        } else {
            scrollView.setVisibility(View.GONE);
            checkNetworkAndOpen("");
        }
    }

    /**
     * Expects orderModel and its receipt list to be non-null; onApiResult checks that before
     * calling. Each receipt adds one row to the shared items layout and is never cleared, so a
     * second call would show every row twice.
     */
    public final void showRecs() {
        recsLayout.setVisibility(View.VISIBLE);

        for (int i = 0; i < orderModel.getOrderRecs().size(); i++) {
            MBROrderReceiptInfoModel.Recs recs = orderModel.getOrderRecs().get(i);

            LinearLayout itemLayout = findViewById(R.id.mbr_receipt_info_rec_items_linearlayout);

            View itemView = getLayoutInflater().inflate(R.layout.activity_member_receipt_info_rec_items, itemLayout, false);

            TextView receiptNo = itemView.findViewById(R.id.mbr_receipt_info_rec_item_receiptno_tv);
            TextView url = itemView.findViewById(R.id.mbr_receipt_info_rec_item_url_tv);

            // Fields that are empty leave whatever text the layout already holds rather than
            // clearing it.
            if (!TextUtils.isEmpty(recs.getChargeNo()))
                receiptNo.setText(recs.getChargeNo());

            // Shared orders never get the receipt link, even when a URL is present.
            if (!orderModel.isShareOrder() && !TextUtils.isEmpty(recs.getUrl())) {
                url.setVisibility(View.VISIBLE);
                url.setOnClickListener(v -> openReceiptUrl(recs, v));
            } else {
                url.setVisibility(View.GONE);
            }

            if (recs.getItems() != null) {

                for (int j = 0; j < recs.getItems().size(); j++) {
                    MBROrderReceiptInfoModel.Recs.Items items = recs.getItems().get(j);

                    // Sub-items are looked up inside this receipt's own inflated view, so each
                    // receipt's charge lines stay under that receipt.
                    LinearLayout subItemLayout = itemView.findViewById(R.id.mbr_receipt_info_rec_sub_item_linearlayout);

                    View subItemView = getLayoutInflater().inflate(R.layout.activity_member_receipt_info_rec_subitems, subItemLayout, false);

                    TextView custName = subItemView.findViewById(R.id.mbr_receipt_info_rec_subitem_custname_tv);
                    TextView codeName = subItemView.findViewById(R.id.mbr_receipt_info_rec_subitem_codename_tv);
                    TextView amt = subItemView.findViewById(R.id.mbr_receipt_info_rec_subitem_amt_tv);
                    TextView chargeDt = subItemView.findViewById(R.id.mbr_receipt_info_rec_subitem_chargedt_tv);

                    if (!TextUtils.isEmpty(items.getCustName()))
                        custName.setText(items.getCustName());
                    if (!TextUtils.isEmpty(items.getCodeName()))
                        codeName.setText(items.getCodeName());
                    // The amount is always set, with no empty check, so formatObject decides how a
                    // missing amount looks.
                    amt.setText(formatObject(items.getAmt()));
                    if (!TextUtils.isEmpty(items.getChargeDt()))
                        chargeDt.setText(new DateUtil().convertDateFormat(items.getChargeDt(), "yyyyMMdd", "yyyy-MM-dd"));

                    subItemLayout.addView(subItemView);
                }
            }

            itemLayout.addView(itemView);
        }
    }

    /**
     * Expects a non-empty sheet list, which onApiResult checks. Each sheet adds one row with
     * exactly one sub-item view holding its title, ID, number and address.
     */
    public final void showSheets() {
        sheetsLayout.setVisibility(View.VISIBLE);

        for (int i = 0; i < orderModel.getOrderSheets().size(); i++) {
            MBROrderReceiptInfoModel.Sheets sheets = orderModel.getOrderSheets().get(i);

            LinearLayout sheetsItemLayout = findViewById(R.id.mbr_receipt_info_sheets_datalayout);

            View itemView = getLayoutInflater().inflate(R.layout.activity_member_receipt_info_sheets_items, sheetsItemLayout, false);

            TextView electronic = itemView.findViewById(R.id.mbr_receipt_info_sheets_item_electronic_tv);

            TextView electronicWay = itemView.findViewById(R.id.mbr_receipt_info_sheets_item_electronicway_tv);

            TextView downloadElectronic = itemView.findViewById(R.id.mbr_receipt_info_sheets_item_downloadelectronic_tv);

            // An empty transaction number means no receipt has been issued yet, whatever print
            // date the sheet carries.
            if (TextUtils.isEmpty(sheets.getTransNo())) {
                electronic.setText("尚未開立收據");
            } else {
                if (!TextUtils.isEmpty(sheets.getPrintDt())) {
                    electronic.setText(new DateUtil().convertDateFormat(sheets.getPrintDt(), "yyyyMMdd", "yyyy-MM-dd"));
                } else {
                    electronic.setText("- -");
                }
            }

            // Branch order matters: the shared-order check comes first and hides both controls,
            // even for electronic sheets that have a URL.
            if (orderModel.isShareOrder()) {
                electronicWay.setVisibility(View.GONE);
                downloadElectronic.setVisibility(View.GONE);
            } else if (sheets.isElectronic() && !TextUtils.isEmpty(sheets.getUrl())) {
                electronicWay.setVisibility(View.GONE);
                downloadElectronic.setVisibility(View.VISIBLE);
                downloadElectronic.setOnClickListener(v -> openSheetUrl(sheets, v));
            } else if (sheets.isElectronic() && TextUtils.isEmpty(sheets.getUrl())) {
                electronicWay.setVisibility(View.GONE);
                downloadElectronic.setClickable(false);
                downloadElectronic.setBackgroundResource(R.drawable.register_gray_button);
                downloadElectronic.setTextColor(getResources().getColor(R.color.grey_B2ADC2));
                downloadElectronic.setVisibility(View.VISIBLE);
            } else {
                electronicWay.setVisibility(View.VISIBLE);
                downloadElectronic.setVisibility(View.GONE);
            }

            LinearLayout sheetsSubItemLayout = itemView.findViewById(R.id.mbr_receipt_info_sheets_subitem_layout);

            View subItemView = getLayoutInflater().inflate(R.layout.activity_member_receipt_info_sheets_subitems, sheetsSubItemLayout, false);

            TextView titleNm = subItemView.findViewById(R.id.mbr_receipt_info_sheets_subitem_titlenm_tv);
            TextView titleId = subItemView.findViewById(R.id.mbr_receipt_info_sheets_subitem_titileid_tv);
            TextView transNo = subItemView.findViewById(R.id.mbr_receipt_info_sheets_subitem_transno_tv);
            TextView titleAddr = subItemView.findViewById(R.id.mbr_receipt_info_sheets_subitem_titleaddr_tv);
            LinearLayout addr = subItemView.findViewById(R.id.mbr_receipt_info_sheets_subitem_addr_linearlayout);

            if (!TextUtils.isEmpty(sheets.getTitleNm()))
                titleNm.setText(sheets.getTitleNm());
            if (!TextUtils.isEmpty(sheets.getTitleId()))
                titleId.setText(sheets.getTitleId());
            if (!TextUtils.isEmpty(sheets.getTransNo()))
                transNo.setText(sheets.getTransNo());
            else
                transNo.setText("尚未開立");


            // The postal address only applies to paper sheets; it falls back to "- -" when empty.
            if (!sheets.isElectronic()) {
                titleAddr.setText(!TextUtils.isEmpty(sheets.getTitleAddr()) ? sheets.getTitleAddr() : "- -");
                addr.setVisibility(View.VISIBLE);
            } else {
                addr.setVisibility(View.GONE);
            }

            sheetsSubItemLayout.addView(subItemView);

            sheetsItemLayout.addView(itemView);

        }
    }

    /**
     * The view argument exists only to fit the click-listener lambda.
     */
    private void openReceiptUrl(MBROrderReceiptInfoModel.Recs recs, View v) {
        Intent intent = new Intent(this, WebViewTicketActivity.class);
        intent.putExtra("aesOrderNo", aesOrderNo);
        intent.putExtra("url", recs.getUrl());
        intent.putExtra("parent", "actionbar");
        startActivity(intent);
    }

    /**
     * Any failure to start the viewer, such as having no browser or a malformed URL, ends in a
     * toast instead of a crash.
     */
    private void openSheetUrl(MBROrderReceiptInfoModel.Sheets sheets, View v) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(sheets.getUrl()));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "打開瀏覽器失敗", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onApiResponse(Object response, String tag) {
        if ("receipt".equals(tag)) {
            if (response != null) {

                orderModel = gson.fromJson(response.toString(), new TypeToken<MBROrderReceiptInfoModel>() {
                }.getType());

                CheckOrderOwnerShip result = orderModel.getCheckOrderOwnerShip();
                // A missing ownership block counts as owned, so the receipts are shown.
                if (result != null && !result.isOrderOwner()) {

                    // An empty role or a B2V role (compared case-insensitively) gets the generic
                    // "oops" page with no account-switch offer. The role is assumed non-null here.
                    if (result.getRole().isEmpty() || "B2V".equals(result.getRole().toUpperCase())) {

                        scrollView.setVisibility(View.GONE);
                        reloadFragment.setType("oops", false);
                        reloadContainer.setVisibility(View.VISIBLE);
                    } else if (result.isCustOrder()) {

                        showDialogWithCancel("這不是您的訂單\n要更換帳號來查看此訂單嗎？", null, "notYourCustOrder", null, "cancelHide", false);
                    } else {

                        showDialogWithCancel("這是訪客訂單\n您現在登入中，請先登出以繼續查看", null, "notYourVisitorOrder", null, "cancelHide", false);
                    }
                } else {

                    // An empty but non-null receipt list still shows the section with no rows,
                    // while sheets need at least one entry to be shown.
                    if (orderModel.getOrderRecs() != null) {
                        showRecs();
                    } else {
                        recsLayout.setVisibility(View.GONE);
                    }

                    if (orderModel.getOrderSheets() != null && orderModel.getOrderSheets().size() > 0) {
                        showSheets();
                    } else {
                        sheetsLayout.setVisibility(View.GONE);
                    }

                    reloadContainer.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                }
            } else {
                scrollView.setVisibility(View.GONE);
                // A null response shows the error page typed "receipt"; reload() has an empty
                // body, so retrying from here does nothing.
                reloadFragment.setType("receipt", "尚未開立收據", getResources().getString(R.string.error_message), null, false);
                reloadContainer.setVisibility(View.VISIBLE);
            }
            dismissLoadingDelayed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pending callbacks are cancelled so a late result cannot touch views after the activity
        // is destroyed.
        if (apiClient != null) {
            apiClient.cancelPendingCallbacks();
        }

        new BitmapHelper().recycleViewTree(findViewById(R.id.mbr_receipt_info_scrollview));

        System.gc();
    }

    @Override
    public void onDialogResult(boolean selectBoolean, String tag) {
        super.onDialogResult(selectBoolean, tag);
        if (selectBoolean) {
            // Only a confirm on either ownership dialog leaves for the member tab; cancelling
            // keeps this screen open.
            if ("notYourCustOrder".equals(tag) || "notYourVisitorOrder".equals(tag)) {

                openHomeTab("btnMember");
                this.finish();
            }
        }
    }

    @Override
    public void reload(String type) {

    }
}
