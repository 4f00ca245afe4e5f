/*
 * Shows the web page named by the "url" intent extra in an EzWebView and links that page to native
 * screens. onCreate inflates the layout, binds the views in init, then waits 500 ms and loads the
 * page only when the network is up; otherwise it shows an error panel whose retry button repeats
 * the same check. The page calls back through OrderJsBridge, registered as "orderDataToAPP". Order
 * form data is kept in mData and, after login, handed to FXHOrderConfirmActivity. Line-update data
 * creates a LineUpdateTool whose popup result comes back through onResult. JavaScript is switched
 * off in onPause and on again in onResume.
 */
package com.valnelor.product.vacation.fxh;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valnelor.common.ApplicationController;
import com.valnelor.common.BaseActivity;
import com.valnelor.common.webview.WebViewBaseActivity;
import com.valnelor.common.MapActivity;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.common.webview.EzWebView;
import com.valnelor.product.model.LineUpdate;
import com.valnelor.tool.event.ECommerceModel;
import com.valnelor.tool.event.TrackerEvent;
import com.valnelor.tool.others.EzWebViewClient;
import com.valnelor.tool.others.LineUpdateTool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.maps.android.R;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.BitmapHelper;
import app.util2.SearchDateUtil;
import app.util2.UiUtil;

public class FXHWebViewActivity extends BaseActivity {
    public EzWebView webView;
    /**
     * Read once from the intent in onCreate and used both as the cookie target and as the first
     * page loaded; it stays null if the extra is absent.
     */
    public String url;

    public RestApiClient apiClient;

    public ProgressBar progressBar;
    public LinearLayout errorLayout;
    public TextView retryButton;
    public TextView backButton;

    /**
     * Null until dataDelivery receives a "lineUpdate" object. While it is set, processFormData
     * takes the update path instead of the first-purchase path, and the dialog callbacks below act
     * on it.
     */
    public LineUpdateTool lineUpdateTool;
    /**
     * First-purchase order with the keys "orderData" and "total", filled by processFormData and
     * sent as a serializable extra to the order confirm screen. It is null until the page posts
     * form data containing "&total=".
     */
    public HashMap<String, String> mData;

    @Override
    public void onResult(String dialogTag, String resultTag) {
        super.onResult(dialogTag, resultTag);
        if (lineUpdateTool != null) {
            // Only results from the line-update dialog are handled, so other dialogs' answers are
            // never saved as the line-update choice. The answer is saved and logged first. The
            // activity then closes whenever the popup's cancel action is "back", whichever button
            // produced the result.
            if (lineUpdateTool.getFragmentTag().equals(dialogTag)) {
                lineUpdateTool.saveSharePrefData(resultTag);
                lineUpdateTool.setBtnLogEvent(resultTag);
                if ("back".equals(lineUpdateTool.getLineUpdate().getPopup().getCancelAction())) {
                    finish();
                }
            }
        }
    }

    @Override
    public void onSessionExpired() {
        super.onSessionExpired();
    }

    @Override
    public void onDialogVisibilityChanged(boolean isVisible) {
        super.onDialogVisibilityChanged(isVisible);
        // A pending line-update popup is offered only once another dialog has closed, never while
        // one is still showing.
        if (!isVisible && lineUpdateTool != null) {
            lineUpdateTool.showLineUpdatePopup();
        }
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        // Opens the stored order right after login, so mData should already be set by
        // processFormData; otherwise the "dataMap" extra is null.
        openOrderConfirm();
    }

    /** The page's order asks for the login with "loginForOrder", whose hook this is. */
    @Override
    public void onOrderLogin() {
        openOrderConfirm();
    }

    @Override
    public void initToolbarWithTitle(String title, String subTitle) {
        super.initToolbarWithTitle(title, subTitle);
        // The back icon walks the web history like the hardware back key, while the right menu
        // closes this screen and opens home.
        toolbar.getEzBackIcon().setOnClickListener(view -> onBackIconClicked(view));
        toolbar.setMenuStyle("", toolbar.getTagHome());
        toolbar.getEzMenuRight().setOnClickListener(view -> onMenuRightClicked(view));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("url");
        TrackerEvent.trackEventType(this, "ftkhtf");
        apiClient = RestApiClient.getInstance();
        setContentView(R.layout.activity_hbaf);
        onReset();
        init();
        // The first load is posted on this thread's looper 500 ms later; it relies on the views
        // bound by init, so it must stay after init().
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadPageIfOnline();
            }
        }, 500);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (apiClient != null) {
            apiClient.cancelPendingCallbacks();
        }
        // Teardown switches JavaScript off and clears history, form data and the cache (disk files
        // included, because of true), then recycles bitmaps under the main view.
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);
        new BitmapHelper().recycleViewTree(findViewById(R.id.activity_hbaf_main_view));
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here: it steps back through web history and closes the
        // activity only when no earlier page is left.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // configureWebView never enables JavaScript itself; it depends on onResume, which runs
        // after onCreate and before the delayed load, having switched it on.
        webView.getSettings().setJavaScriptEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.getSettings().setJavaScriptEnabled(true);
    }

    private void onBackIconClicked(View v) {
        goBackOrFinish();
    }

    private void onMenuRightClicked(View v) {
        finish();
        openHome();
    }

    public final void updateTitle(WebView view) {
        String title = view.getTitle();
        if (title != null) {
            // The title is cut at the first "|" only when that is not the first character: "Tokyo
            // Tour | Shop" becomes "Tokyo Tour", while "|Shop" is only trimmed.
            int pipeIndex = title.indexOf("|");
            if (pipeIndex > 0)
                title = title.substring(0, pipeIndex);
            toolbar.getEzTitle().setText(title.trim());
        }
    }

    public final void init() {
        webView = (EzWebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // A maximum of 100 matches the 0–100 values that onProgressChanged passes straight to
        // setProgress.
        progressBar.setMax(100);
        errorLayout = (LinearLayout) findViewById(R.id.error);
        retryButton = (TextView) findViewById(R.id.retry_button);
        backButton = (TextView) findViewById(R.id.back_button);
    }

    public final void loadPageIfOnline() {
        UiUtil uiUtil = new UiUtil();
        // Connectivity is checked on every call, including each retry; when offline, the page is
        // never configured or loaded.
        if (uiUtil.isNetworkConnected(getBaseContext())) {
            errorLayout.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            configureWebView();
        } else {
            showErrorLayout();
        }
    }

    public final void goBackOrFinish() {
        WebView webView = this.webView;
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    public final void openOrderConfirm() {
        Intent orderConfirmIntent = new Intent(this, FXHOrderConfirmActivity.class);
        // The whole map travels as a HashMap extra under "dataMap"; nothing here checks that it is
        // non-null.
        orderConfirmIntent.putExtra("dataMap", mData);
        startActivity(orderConfirmIntent);
    }

    public final void configureWebView() {
        CookieManager.getInstance().setAcceptCookie(true);
        // Builds the customer cookie for the page URL. For example, custNo "A123" gives
        // "cust_no=A123;viewport=WebView", and a missing custNo is written as the text null by
        // string concatenation.
        String userCookie = "cust_no=" + RestApiClient.getInstance().getCommonParams().get("custNo") + ";" + "viewport=WebView";
        CookieManager.getInstance().setCookie(url, userCookie);
        getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);

        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setGeolocationEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        // A fixed marker is appended to the current user agent. Because each retry calls
        // configureWebView again and reads the already-extended string, the marker is appended
        // once per call.
        String ua = webSettings.getUserAgentString();
        ua += " EZAPPWEBVIEW G 5.6.7";
        webSettings.setUserAgentString(ua);
        // The page reaches the methods of OrderJsBridge through the global name "orderDataToAPP";
        // WebView runs @JavascriptInterface methods on its own background thread, not the UI
        // thread.
        webView.addJavascriptInterface(new OrderJsBridge(), "orderDataToAPP");
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.requestFocus();
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                WebViewBaseActivity.askLocation(FXHWebViewActivity.this, origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                updateTitle(view);
            }
        });
        // The client is set before loadUrl so that the first page's start, finish and error
        // callbacks already reach FxhWebViewClient.
        webView.setWebViewClient(new FxhWebViewClient());
        webView.loadUrl(url);
    }

    public final void showErrorLayout() {
        errorLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        bindRetryButtons();
    }

    public final void bindRetryButtons() {
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPageIfOnline();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                openHome();
            }
        });
    }

    /**
     * Ties page loading to the progress bar, title and error panel, and blocks order URLs from
     * loading in the web view.
     */
    public class FxhWebViewClient extends EzWebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            updateTitle(view);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
            // Order pages are not loaded in the web view
            if (url.contains("/order")) {
                view.stopLoading();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures switch to the error panel; a failing image or script inside
            // the page leaves the page on screen.
            if (!request.isForMainFrame()) {
                return;
            }
            int errorCode = error.getErrorCode();
            // Only these five codes show the error panel; any other error code leaves the web view
            // visible as it is.
            switch (errorCode) {
                case WebViewClient.ERROR_HOST_LOOKUP:
                case WebViewClient.ERROR_CONNECT:
                case WebViewClient.ERROR_TIMEOUT:
                case WebViewClient.ERROR_REDIRECT_LOOP:
                case WebViewClient.ERROR_UNKNOWN:
                    showErrorLayout();
                    break;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            switch (errorCode) {
                case WebViewClient.ERROR_HOST_LOOKUP:
                case WebViewClient.ERROR_CONNECT:
                case WebViewClient.ERROR_TIMEOUT:
                case WebViewClient.ERROR_REDIRECT_LOOP:
                case WebViewClient.ERROR_UNKNOWN:
                    showErrorLayout();
                    break;
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load, so the page fails instead of continuing.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Requests the URL in the background; the result is ignored
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(url).build();
            Call call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    response.close();
                }
            });
            // The web view's navigation decision comes from the base class; the background request
            // only runs alongside it, and its response is closed to free the connection.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    public class OrderJsBridge {

        @JavascriptInterface
        public void processFormData(String formData) {

            // Nothing is done unless the network check passes. With lineUpdateTool set, only a
            // dialog notice and a tracking event follow, and the form data is not parsed.
            if (new UiUtil().ensureNetworkEnabled(FXHWebViewActivity.this)) {
                if (lineUpdateTool != null) { //更新商品
                    ApplicationController.getInstance().notifyDialogState();
                    TrackerEvent.trackCustomEvent(FXHWebViewActivity.this, "behavior", "update",
                            lineUpdateTool.getLineUpdate().getLineType() + "_order_updated");
                } else { //首購
                    if (formData.contains("&total=")) {
                        mData = new HashMap<>();
                        // Example: "orderData=abc&total=1200" splits into "orderData=abc" and
                        // "1200"; removing the prefix gives orderData "abc" and total "1200".
                        // replace removes every "orderData=" in the first part, not just the
                        // leading one.
                        String[] dataSplitArr = formData.split("&total=");
                        dataSplitArr[0] = dataSplitArr[0].replace("orderData=", "");
                        mData.put("orderData", dataSplitArr[0]);
                        mData.put("total", dataSplitArr[1]);
                    }

                    // mData survives between calls, so form data without "&total=" goes on to
                    // login with the previous order if one was stored earlier.
                    if (mData != null) {
                        requireLogin("loginForOrder");
                    } else {
                        showAlert2("很抱歉", "資料取得失敗，請稍後再試", "我知道了");
                    }
                }
            }

        }

        @JavascriptInterface
        public void dataDelivery(String data) {
            // Null or empty payloads are ignored, and malformed JSON is only logged, so
            // lineUpdateTool keeps its previous value in both cases.
            if (data != null && data.length() != 0) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.has("lineUpdate")) {
                        LineUpdate lineUpdate = new Gson().fromJson(jsonObject.getString("lineUpdate"), LineUpdate.class);
                        if (lineUpdate != null) {
                            // Each delivery replaces any earlier tool, so later dialog results are
                            // matched against the newest line-update data.
                            lineUpdateTool = new LineUpdateTool(FXHWebViewActivity.this, lineUpdate);
                            // The dialog state is announced only when the update check is not due,
                            // the guest flag is off and the tool reports that a notice is needed.
                            if (!ApplicationController.getInstance().isUpdateCheckDue() && !SearchDateUtil.guestFlag && lineUpdateTool.needNoticeLineUpdate()) {
                                ApplicationController.getInstance().notifyDialogState();
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @JavascriptInterface
        public void mapPage(String mapData) {
            Intent intent = new Intent(FXHWebViewActivity.this, MapActivity.class);
            try {
                JSONObject jsonData = new JSONObject(mapData);
                if (jsonData.has("latitude")) {
                    // Latitude and longitude are added only when present. "address" is always
                    // added, as an empty string when "subTitle" is missing, and "title" travels
                    // under the key "titleName".
                    intent.putExtra("latitude", Double.valueOf(jsonData.getDouble("latitude")).doubleValue());
                }
                if (jsonData.has("longitude")) {
                    intent.putExtra("longitude", Double.valueOf(jsonData.getDouble("longitude")).doubleValue());
                }
                if (jsonData.has("title")) {
                    intent.putExtra("titleName", jsonData.getString("title"));
                }
                if (jsonData.has("subTitle")) {
                    intent.putExtra("address", jsonData.getString("subTitle"));
                } else {
                    intent.putExtra("address", "");
                }
                // Invalid JSON, or a present but non-numeric coordinate, throws JSONException
                // before startActivity, so no map screen opens.
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void viewItemEvent(String itemData) {
            ECommerceModel eCommerceModel = new ECommerceModel();
            // The item JSON becomes an untyped map that goes to the tracker without any checks;
            // Gson turns its numbers into Double values.
            eCommerceModel.allDataMap = new Gson().fromJson(itemData, new TypeToken<HashMap<String, Object>>() {

            }.getType());
            TrackerEvent.trackProductView(FXHWebViewActivity.this, eCommerceModel);
        }

        @JavascriptInterface
        public void viewItemListEvent(String itemData) {
            ECommerceModel eCommerceModel = new ECommerceModel();
            eCommerceModel.allDataMap = new Gson().fromJson(itemData, new TypeToken<HashMap<String, Object>>() {

            }.getType());
            // Same parsing as viewItemEvent, but reported as a list view rather than a product
            // view.
            TrackerEvent.trackListView(FXHWebViewActivity.this, eCommerceModel);
        }

    }

}
