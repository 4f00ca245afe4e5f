/*
 * Runs the card 3-D verification step of a payment inside a web view, then turns the page's
 * verdict into a server request and a result screen. initWebView opens pageUrl with a GET or with
 * a POST that carries paymentData as JSON, and registers PaymentJsBridge so the page can report
 * back. The bridge either starts submitPayment or submitPaymentStatus, each sent with a type tag,
 * or returns a failure to the caller. onApiResponse reads that tag and lets handlePaymentResult
 * open PMTResultActivity or return data. The submitting and exiting flags stop duplicate requests
 * and gate leaving.
 */
package com.valnelor.common.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.valnelor.R;
import com.valnelor.common.apiclient.PaymentUrlBuilder;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.payment.PMTResultActivity;
import com.valnelor.payment.model.PaymentInfo;
import com.valnelor.payment.model.PaymentStep1DataModel;
import com.valnelor.tool.event.ECommerceModel;
import com.valnelor.tool.event.TrackerEvent;
import com.valnelor.tool.others.EzWebViewClient;
import com.valnelor.tool.others.Log;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.URLEncoder;
import java.util.HashMap;

import app.logging.AnalyticsTracker;
import app.logging.PaymentTracker;
import app.util2.UiUtil;

public class WebView3DPayActivity extends WebViewMemberActivity {

    public String pageTitle;


    /**
     * Raw map read from the "paymentData" extra; only the POST branch of initWebView uses it,
     * serialized to JSON.
     */
    public HashMap paymentData;


    public String paymentChoice; // 交易提交的付款方式
    public String h5Type; // 用於追蹤事件
    public PaymentUrlBuilder paymentRequestBuilder;
    public RestApiClient paymentApiClient;

    public String orderNo; //交易序號
    public String amount; //交易金額
    public String emoney; //獲得的E幣

    /**
     * Page name attached to every 3-D tracking event; it is static and non-final, so all instances
     * share it.
     */
    public static String moto3DConfirmPage = "moto3dconfirm_html5";

    /**
     * Shared by submitPayment and submitPaymentStatus so that only one request of either kind is
     * pending; onApiResponse and the no-network branches clear it.
     */
    public boolean submitting = false;
    /**
     * Set from the "isNew3D" extra and false by default; true loads pageUrl with a GET, and false
     * posts paymentData.
     */
    public boolean newThreeDFlow = false;
	
    @Override
    public void readIntentExtras() {
        super.readIntentExtras();
        Intent intent = getIntent();
        paymentData = (HashMap) intent.getSerializableExtra("paymentData");
        pageTitle = intent.getStringExtra("title");
        // pageUrl is set here, so readIntentExtras has to run before initWebView loads it.
        pageUrl = intent.getStringExtra("url");
        h5Type = intent.getStringExtra("h5Type");
        newThreeDFlow = intent.getBooleanExtra("isNew3D", false);
    }

    @Override
    public void initToolbarWithTitle(String title, String divisionNo) {
        super.initToolbarWithTitle(title, divisionNo);
        // Replaces whatever title the parent toolbar setup wrote with the "title" extra.
        toolbar.getEzTitle().setText(pageTitle);
        toolbar.getEzBackIcon().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Goes through the overridden finish, so the back icon also asks for confirmation.
				finish();
			}

		});
    }

    @Override
    public void initWebView() {
        super.initWebView();
        // Registered before the page is loaded, so script on the page can call
        // payment3DCheck.finish or payment3DCheck.finishFromWeb.
        webView.addJavascriptInterface(new PaymentJsBridge(), "payment3DCheck");

        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        // newThreeDFlow 使用get方法傳送
        if (newThreeDFlow == true) {
            webView.loadUrl(pageUrl);
        } else {
            try {
                Gson gsonBuilder = new GsonBuilder()
                        .serializeNulls()
                        .create();
                String gsonSerialized = gsonBuilder.toJson(paymentData);
                StringBuilder postParams = new StringBuilder();
                // serializeNulls keeps keys whose value is null in the JSON. The result is
                // URL-encoded as one form field, so a map {"a":"b"} produces the body
                // &params=%7B%22a%22%3A%22b%22%7D.
                postParams.append("&params=" + URLEncoder.encode(gsonSerialized, "UTF-8"));

                // After URL encoding the body is plain ASCII, so the platform charset used by
                // getBytes does not change it.
                webView.postUrl(pageUrl, postParams.toString().getBytes());

            } catch (Exception e) {
                // A failure here is only logged and postUrl is skipped, which leaves the page
                // unloaded.
                Log.e("WebViewMemberActivity", e.getMessage());
            }
        }
        Log.e("loadUrl", "開始 " + pageUrl);
        webView.setWebChromeClient(new WebChromeClient() {

            //  让WebView支持GeoLocation
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                WebViewBaseActivity.askLocation(WebView3DPayActivity.this, origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Goes through the static helper to updateTitleFromPage, which cuts any suffix
                // after a "|".
                setPageTitle(WebView3DPayActivity.this, view);
            }
        });
        webView.setWebViewClient(new ThreeDPayWebViewClient());

    }


    /**
     * Reports a verified transaction by posting orderNo and sslNo to the payment result URL; the
     * tag "paymentResult" makes onApiResponse parse the reply as both PaymentInfo and
     * PayResultInfo.
     */
    public final void submitPaymentStatus(String orderNo, String sslNo) {
        if (submitting) {
            return;
        }
        submitting = true;

        HashMap paymentResultParams = new HashMap();
        paymentResultParams.put("orderNo", orderNo);
        paymentResultParams.put("sslNo", sslNo);
        // Check network connect
        UiUtil uiUtil = new UiUtil();
        if (!uiUtil.isNetworkConnected(getApplicationContext())) {
            /* No network */
            showAlert2(getResources().getString(R.string.prompt),
                    getResources().getString(R.string.connectErrorMsg),
                    null);
            // Cleared again because no request was sent and no response will reset it, which lets
            // the page report once more.
            submitting = false;
            return;
        }
        showLoadingDialog();

        paymentApiClient.sendRequest(
                paymentApiClient.getPostMethod(),
                paymentApiClient.getModeOne(),
                paymentRequestBuilder.getPaymentResultUrl(),
                paymentApiClient.createCallback(this, "paymentResult"),
                paymentResultParams);

    }

    /**
     * 送出付款請求
     */
    public final void submitPayment(HashMap params) {

        // Same guard as submitPaymentStatus: the flag is shared, so while either request is
        // pending, a second call to either method returns at once.
        if (submitting) {
            return;
        }
        submitting = true;

        //Check network connect
        UiUtil uiUtil = new UiUtil();
        if (!uiUtil.isNetworkConnected(getApplicationContext())) {
            /* No network */
            showAlert2(getResources().getString(R.string.prompt),
                    getResources().getString(R.string.connectErrorMsg),
                    null);
            submitting = false;
            return;
        }
        showLoadingDialog();

        // params is the whole map the page passed to PaymentJsBridge.finish, posted unchanged to
        // the SSL payment flow URL with the tag "payment".
        paymentApiClient.sendRequest(
                paymentApiClient.getPostMethod(),
                paymentApiClient.getModeOne(),
                paymentRequestBuilder.getSslPaymentFlowUrl(),
                paymentApiClient.createCallback(this, "payment"),
                params);
    }

    @Override
    public void onApiResponse(Object result, String type) throws Exception {
        super.onApiResponse(result, type);
        // Reset before any check, so a null or unrecognised response still lets a new submission
        // start.
        submitting = false;
        dismissLoadingDelayed();


        // A null result counts as a network failure: the generic error screen opens and the
        // failure is reported with the com_002 message.
        if (result == null) {
            showErrorResult();
            reportPayError(getResources().getString(R.string.com_002));
            return;
        }


        if ("payment".equals(type)) {
            Gson gson = new Gson();
            PaymentInfo paymentGatewayDataModel = gson.fromJson(result.toString(), PaymentInfo.class);

            // For the "payment" tag, the PayResultInfo comes from the "payResultInfo" extra this
            // activity was started with, not from the reply.
            PaymentStep1DataModel.PayResultInfo payResultInfo = (PaymentStep1DataModel.PayResultInfo) getIntent().getSerializableExtra("payResultInfo");
            handlePaymentResult(paymentGatewayDataModel, payResultInfo);
        } else if ("paymentResult".equals(type)) {
            Gson gson = new Gson();
            PaymentInfo paymentGatewayDataModel = gson.fromJson(result.toString(), PaymentInfo.class);
            // For "paymentResult", both models are parsed from the same reply JSON and orderTitle
            // is copied into title; any other tag does nothing beyond closing the loading dialog.
            PaymentStep1DataModel.PayResultInfo payResultInfo = gson.fromJson(result.toString(), PaymentStep1DataModel.PayResultInfo.class);
            payResultInfo.title = payResultInfo.orderTitle;
            handlePaymentResult(paymentGatewayDataModel, payResultInfo);
        }
    }


    @Override
    public void finish() {
        // The first call only shows the confirmation dialog tagged "back"; confirming sets exiting
        // and calls finish again, which then closes. Code that must close without asking sets
        // exiting to true first.
        if (exiting) {
            super.finish();
        } else {
			/* dialog confirm */
            String title = "交易正在進行中，確定要離開嗎？";
            String message = "";
            showDialog(title, message, "back",
                    "確認", "取消");
        }
    }

    public boolean exiting = false;
    @Override
    public void onDialogResult(boolean trueClick, String dialogDataTag) {
        super.onDialogResult(trueClick, dialogDataTag);
        // Logs the back events before closing; cancelling leaves exiting false, so the next back
        // press asks again.
        if (trueClick && "back".equals(dialogDataTag)) {
            PaymentTracker.sendEvent("log_3D_back", moto3DConfirmPage, h5Type);
            AnalyticsTracker.trackEvent("3D_back",null);

            exiting = true;
            finish();
        } else if (!trueClick && "back".equals(dialogDataTag)) {
            exiting = false;
        }
    }

    public final void showErrorResult() {
        // Opens the result screen in ERROR state with the poor-network title and the com_002
        // message; this activity itself stays open.
        Intent intent = new Intent(this, PMTResultActivity.class);
        intent.putExtra("payStatus", PMTResultActivity.PayStatus.ERROR);
        PaymentInfo paymentInfo = new PaymentInfo();
        paymentInfo.title = getResources().getString(R.string.pmt_poor_network_title);
        paymentInfo.message = getResources().getString(R.string.com_002);
        intent.putExtra("paymentInfo", paymentInfo);
        startActivity(intent);
    }

    public final void handlePaymentResult(PaymentInfo paymentInfo, PaymentStep1DataModel.PayResultInfo payResultInfo) {
        Intent intent = new Intent(this, PMTResultActivity.class);
        intent.putExtra("payResultInfo", payResultInfo);
        intent.putExtra("paymentInfo", paymentInfo);

        // Routes on the reply code. "00", "01" and "03" open PMTResultActivity with the matching
        // status, and "02" returns the title and message to the caller and closes. Anything else,
        // including a null code, opens the error screen.
        if ("00".equals(paymentInfo.getCode())) {
            intent.putExtra("payStatus", PMTResultActivity.PayStatus.ST00);
            startActivity(intent);
        } else if ("01".equals(paymentInfo.getCode())) {
            intent.putExtra("payStatus", PMTResultActivity.PayStatus.ST01);
            startActivity(intent);
        } else if ("02".equals(paymentInfo.getCode())) {
            // The starting intent is reused as result data, so the caller also gets back every
            // extra it originally sent.
            Intent data = getIntent();
            data.putExtra("title", paymentInfo.getTitle());
            data.putExtra("message", paymentInfo.getMessage());
            setResult(Activity.RESULT_OK, data);
            exiting = true;
            finish();
        } else if ("03".equals(paymentInfo.getCode())) {
            intent.putExtra("payStatus", PMTResultActivity.PayStatus.ST03);
            startActivity(intent);
        } else {
            showErrorResult();
        }

        // success depends only on whether the reply carries an ecommerce object, not on the code.
        // For example, code "00" without one is tracked with success 0 and also reported through
        // reportPayError.
        int success = 0;
        ECommerceModel eCommerceModel = paymentInfo.getEcommerce();
        if (eCommerceModel == null) {
            eCommerceModel = new ECommerceModel();
        } else {
            success = 1;
        }
        eCommerceModel.put("payChoice", paymentChoice);
        eCommerceModel.put("success", success);
        if (success == 1) {
            eCommerceModel.put("orderNo", paymentInfo.getOrderNo());
            eCommerceModel.put("message", paymentInfo.getMessage());
        } else {
            reportPayError(paymentInfo.getMessage());
        }
        TrackerEvent.trackCheckout(getBaseContext(), eCommerceModel, h5Type);


    }

    /**
     * 付款失敗後將資料回傳給前頁
     */
    public final void showPaymentFailure() {
        // Returns a fixed failure title and message to the caller with RESULT_OK; exiting is set
        // first so finish closes without the dialog.
        Intent data = getIntent();
        data.putExtra("title", "交易失敗");
        data.putExtra("message", "請更換其它卡片或請稍後再試，謝謝");
        setResult(Activity.RESULT_OK, data);
        exiting = true;
        finish();
    }

    /**
     * Sends two order events, first status "40" with the order id, then status "11" with payment
     * way, message, price, e-money and TWD currency, plus two analytics events. orderNo, amount,
     * emoney and paymentChoice hold whatever the bridge last stored, and may still be null.
     */
    public final void reportPayError(String errorMessage) {
        //紀錄付款失敗事件
        HashMap<String,String> orderStatusParams = new HashMap<>();
        orderStatusParams.put("orderStatus","11");
        HashMap<String,String> paymentParams = new HashMap<>();
        paymentParams.put("orderStatus","40");
        paymentParams.put("orderId", orderNo);

        PaymentTracker.sendOrder(paymentParams, h5Type);

        HashMap<String, Object> failPay = new HashMap<>();
        failPay.put("order", orderNo);
        AnalyticsTracker.trackEventWithParams("pay_error",failPay);

        orderStatusParams.put("orderId", orderNo);
        orderStatusParams.put("paymentWay", paymentChoice);
        orderStatusParams.put("message",errorMessage);
        orderStatusParams.put("price", amount);
        orderStatusParams.put("emoney", emoney);
        orderStatusParams.put("currency", "TWD");

        PaymentTracker.sendOrder(orderStatusParams, h5Type);

        HashMap<String, Object> failPayDetail = new HashMap<>();
        failPayDetail.put("detail", gson.toJson(orderStatusParams));
        AnalyticsTracker.trackEventWithParams("go_pay_error",failPayDetail);
    }

    /**
     * This and the following static helpers only forward to the given instance; the bridge and the
     * web clients call them with WebView3DPayActivity.this.
     */
    public static void setEmoney(WebView3DPayActivity webView3DPayActivity, String gsonEMoney) {
        webView3DPayActivity.emoney = gsonEMoney;
    }

    public static void setAmount(WebView3DPayActivity webView3DPayActivity, String gsonAmount){
        webView3DPayActivity.amount = gsonAmount;
    }

    public static void setOrderNo(WebView3DPayActivity webView3DPayActivity, String gsonOrderNo) {
        webView3DPayActivity.orderNo = gsonOrderNo;
    }

    public static void setPaymentChoice(WebView3DPayActivity webView3DPayActivity, String gsonPaymentChoice) {
        webView3DPayActivity.paymentChoice = gsonPaymentChoice;
    }

    public static void submitSuccess(WebView3DPayActivity webView3DPayActivity, String gsonOrderNo, String gsonSslNo) {
        webView3DPayActivity.submitPaymentStatus(gsonOrderNo, gsonSslNo);
    }

    public static void setPaymentData(WebView3DPayActivity webView3DPayActivity, HashMap paymentData) {
        webView3DPayActivity.submitPayment(paymentData);
    }

    public static void setPageTitle(WebView3DPayActivity webView3DPayActivity, WebView view) {
        webView3DPayActivity.updateTitleFromPage(view);
    }

    public static void showFailure(WebView3DPayActivity webView3DPayActivity){
        webView3DPayActivity.showPaymentFailure();
    }

    public static String getMotoPageName() {
        return moto3DConfirmPage;
    }

    public static String getH5Type(WebView3DPayActivity webView3DPayActivity) {
        return webView3DPayActivity.h5Type;
    }

    /**
     * Holds the methods the loaded page calls through the "payment3DCheck" name registered in
     * initWebView.
     */
    public class PaymentJsBridge {

        /**
         * A non-empty JSON string is decoded to a map and submitted whole through submitPayment
         * before its fields are stored. Gson turns JSON numbers in a HashMap into Double, so
         * {"orderNo":"A1","amount":1500} stores orderNo "A1" and amount "1500.0". A null or empty
         * string returns the fixed failure to the caller.
         */
        @JavascriptInterface
        public void finish(String paymentData) {
            if (paymentData != null && paymentData.length() > 0) {
                HashMap changeGsonToMap = new GsonBuilder().create().fromJson(paymentData, HashMap.class);

                setPaymentData(WebView3DPayActivity.this, changeGsonToMap);

                if (changeGsonToMap.get("pay_choice") != null) {
                    String gsonPaymentChoice = changeGsonToMap.get("pay_choice").toString();
                    setPaymentChoice(WebView3DPayActivity.this, gsonPaymentChoice);

                }
                if (changeGsonToMap.get("orderNo") != null) {
                    String gsonOrderNo = changeGsonToMap.get("orderNo").toString();
                    setOrderNo(WebView3DPayActivity.this, gsonOrderNo);
                }
                if (changeGsonToMap.get("amount") != null) {
                    String gsonAmount = changeGsonToMap.get("amount").toString();
                    setAmount(WebView3DPayActivity.this, gsonAmount);
                }
                if (changeGsonToMap.get("emoney") != null) {
                    String gsonEMoney = changeGsonToMap.get("emoney").toString();
                    setEmoney(WebView3DPayActivity.this, gsonEMoney);
                }

                PaymentTracker.sendEvent("log_3D_success", getMotoPageName(), getH5Type(WebView3DPayActivity.this));

                AnalyticsTracker.trackEvent("3D_success",null);
            } else {
                showFailure(WebView3DPayActivity.this);
                PaymentTracker.sendEvent("log_3D_fail", getMotoPageName(), getH5Type(WebView3DPayActivity.this));

                AnalyticsTracker.trackEvent("3D_fail",null);
            }
        }

        /**
         * Only a payStatus of "SUCCESS" with both orderNo and sslNo present leads to
         * submitPaymentStatus; any other status, a missing id, or a null or empty string sends the
         * failure back. A map with no payStatus key matches no branch, so nothing is sent and no
         * event is logged.
         */
        @JavascriptInterface
        public void finishFromWeb(String paymentData) {
            if (paymentData != null && paymentData.length() > 0) {
                HashMap changeGsonToMap = new GsonBuilder().create().fromJson(paymentData, HashMap.class);
                if (changeGsonToMap.get("payStatus") != null) {
                    if ("SUCCESS".equals(changeGsonToMap.get("payStatus").toString())) {
                        if (changeGsonToMap.get("orderNo") != null && changeGsonToMap.get("sslNo") != null) {
                            String gsonOrderNo = changeGsonToMap.get("orderNo").toString();
                            String gsonSslNo = changeGsonToMap.get("sslNo").toString();

                            submitSuccess(WebView3DPayActivity.this, gsonOrderNo, gsonSslNo);
                            PaymentTracker.sendEvent("log_3D_success", getMotoPageName(), getH5Type(WebView3DPayActivity.this));

                            AnalyticsTracker.trackEvent("3D_success",null);
                        } else {
                            showFailure(WebView3DPayActivity.this);
                            PaymentTracker.sendEvent("log_3D_fail", getMotoPageName(), getH5Type(WebView3DPayActivity.this));

                            AnalyticsTracker.trackEvent("3D_fail",null);
                        }

                    } else {
                        showFailure(WebView3DPayActivity.this);

                        PaymentTracker.sendEvent("log_3D_fail", getMotoPageName(), getH5Type(WebView3DPayActivity.this));

                        AnalyticsTracker.trackEvent("3D_fail",null);
                    }
                }
            } else {
                showFailure(WebView3DPayActivity.this);
                PaymentTracker.sendEvent("log_3D_fail", getMotoPageName(), getH5Type(WebView3DPayActivity.this));

                AnalyticsTracker.trackEvent("3D_fail",null);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paymentRequestBuilder = new PaymentUrlBuilder();
        // Both must exist before the bridge can call submitPayment or submitPaymentStatus; exiting
        // is reset so each new instance starts with the confirm dialog active.
        paymentApiClient = RestApiClient.getInstance();
        exiting = false;
    }


    public class ThreeDPayWebViewClient extends EzWebViewClient {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            //Check network connect
            UiUtil uiUtil = new UiUtil();
            // When offline, returning true cancels the navigation, the offline layout replaces the
            // web view and the URL is kept in pageUrl; when online, returning false lets the web
            // view load it itself.
            if (!uiUtil.isNetworkConnected(getApplicationContext())) {
			
				/* No network */
                offlineLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                pageUrl = url;
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The bar is shown at every page start and hidden in onPageFinished, while the chrome
            // client feeds it progress in between.
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);

        }
    }

    /**
     * Keeps only the text before the first "|" and trims it, so "Card check | Store" becomes "Card
     * check". A "|" at index 0 is not cut, because idx must be above zero. The local pageTitle
     * shadows the field, so the field keeps the intent title.
     */
    public final void updateTitleFromPage(WebView view) {
        String pageTitle = view.getTitle();
        if (pageTitle != null) {
            int idx = pageTitle.indexOf("|");
            if (idx > 0) {
                pageTitle = pageTitle.substring(0, idx);
            }
            pageTitle = pageTitle.trim();

            toolbar.getEzTitle().setText(pageTitle);
        }
    }
    
	@Override
    public void setupWebView() {
        // Intentionally empty; the web view is set up in initWebView.
    }
}
