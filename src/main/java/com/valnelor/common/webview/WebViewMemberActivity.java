/*
 * Hosts member web pages for orders, payments and cancellations in a WebView, and copies the app's
 * member or visitor session into cookies before loading so the page sees the same session.
 * initWebView adds the esunBankPlugin bridge, writes the cookies, then setupWebView loads pageUrl
 * and installs the chrome and page clients. MemberWebViewClient routes navigation in two places.
 * onPageStarted reacts to pages already loading by opening native payment or order-result screens,
 * returning to the caller, or going home. shouldOverrideUrlLoading decides which links leave the
 * WebView for external apps, ads, intents or PDFs. Results reach the caller through
 * setResult(RESULT_OK) followed by finish().
 */
package com.valnelor.common.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.payment.PMTNewMethodActivity;
import com.valnelor.payment.PMTOrderResultActivity;
import com.valnelor.tool.common.UrlTool;
import com.valnelor.tool.others.EzWebViewClient;
import com.valnelor.tool.others.Log;

import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.UiUtil;

public class WebViewMemberActivity extends WebViewBaseActivity {
    public String title;
    public RestApiClient apiClient;
    public String aesOrderNo;
    public String type;

    /**
     * Shows the PDF view and hides the web view; it is posted through runOnUiThread so these view
     * changes happen on the main thread, whatever thread delivers the stream.
     */
    private void showWebView() {
        pdfView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }

    @Override
    public void onPdfDownloaded(InputStream stream) {
        super.onPdfDownloaded(stream);
        if (stream != null) {
            pdfView
                    .fromStream(stream)
                    .defaultPage(0)
                    .load();
            runOnUiThread(this::showWebView);
        } else {
            showAlert2("很抱歉", "發生了一點問題，請稍後再試", "我知道了");
        }
        dismissLoadingDelayed();
    }

    @Override
    public void readIntentExtras() {
        super.readIntentExtras();

        Intent intent = getIntent();
        // type selects branches in onPageStarted: "hsrcs" opens the native payment screen and "H5"
        // returns to the caller on cancel.
        this.type = intent.getStringExtra("type");
        this.title = intent.getStringExtra("title");
        this.aesOrderNo = intent.getStringExtra("aesOrderNo");
    }

    @Override
    public void initToolbarWithTitle(String title, String subtitle) {
        super.initToolbarWithTitle(title, subtitle);

        this.toolbar.getEzBackIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
    }

    @Override
    public void initWebView() {
        super.initWebView();

        this.webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void login(String value) {
                requireLogin("loginForMember");
            }

            @JavascriptInterface
            public void esunBankCallback(String jsonData) {
                // Title and message are copied only when both keys exist. Malformed JSON is
                // logged, and the caller still gets RESULT_OK with the url alone, since the result
                // is set outside the try block.
                Intent data = new Intent();
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    if (jsonObject.has("title") && jsonObject.has("message")) {
                        data.putExtra("title", jsonObject.getString("title"));
                        data.putExtra("message", jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                data.putExtra("url", pageUrl);
                setResult(RESULT_OK, data);
                finish();
            }
        }, "esunBankPlugin");

        // Cookies are written before setupWebView calls loadUrl, so the first request already
        // carries the session.
        syncSessionCookies();
        setupWebView();
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        // Rewrites the cookies so the new member fields replace the visitor session, then tells
        // the page 200 ms later through __appplugin_login_callback.
        syncSessionCookies();
        Handler handler = new Handler();
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                invokeJsFunction("__appplugin_login_callback");
            }
        };
        handler.postDelayed(r, 200);
    }

    public void setupWebView() {
        this.webView.loadUrl(pageUrl);

        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                WebViewBaseActivity.askLocation(WebViewMemberActivity.this, origin, callback);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Log.d("LogTag", message);
                showAlert2(message, null, "我知道了");
                // Cancelling completes the page's alert() call, and returning true stops the
                // WebView from showing its own dialog; the message is shown in a native alert
                // instead.
                result.cancel();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // parent is read again from the intent on each title change; only "actionbar"
                // pages copy the page title into the toolbar.
                String parent = getIntent().getStringExtra("parent");
                if("actionbar".equals(parent)) {
                    toolbar.getEzTitle().setText(title);
                }
            }
        });

        this.webView.setWebViewClient(new MemberWebViewClient());
    }

    // 將 cookies 的每個欄位寫入 url 的 cookie，14 天後過期
    public void setCookies(String url, JSONObject cookies) {
        try {
            // A null cookies object or an empty url writes nothing.
            if (cookies != null && !TextUtils.isEmpty(url)) {
                Iterator<String> keys = cookies.keys();
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                Calendar expiry = Calendar.getInstance();
                expiry.add(Calendar.DATE, 14);
                // Every key gets the same attributes: the domain, the computed expiry, path "/",
                // secure and httponly.
                String attributes = ";domain=.tripco.example;expires=" + expiry.getTime().toString()
                        + ";path=/;secure;httponly";
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Each key becomes its own cookie. A JSONException from getString ends the
                    // loop, so later keys are not written.
                    cookieManager.setCookie(url, key + "=" + cookies.getString(key) + attributes);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void syncSessionCookies() {
        try {
            JSONObject cookies = new JSONObject();
            // apiClient is assigned only here in this class, so it is set whenever initWebView has
            // run.
            apiClient = RestApiClient.getInstance();
            // Members send customer number, role and session with its signature; visitors send
            // only the visitor session and signature.
            if (ApplicationController.getInstance().isMember()) {
                cookies.put("cust_no", apiClient.getUserData("custNo"));
                cookies.put("role", apiClient.getUserData("encodeRole"));
                cookies.put("SESSION", apiClient.getUserData("session"));
                cookies.put("SESSION_SIGN", apiClient.getUserData("sessionSign"));
            } else {
                cookies.put("SESSION", apiClient.getVisitorValue("session"));
                cookies.put("SESSION_SIGN", apiClient.getVisitorValue("sessionSign"));
            }
            // The cookies go to pageUrl, so this must run after pageUrl is set.
            setCookies(pageUrl, cookies);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public class MemberWebViewClient extends EzWebViewClient{
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);

            // With type "hsrcs" and an order number, a payflow page opens the native payment
            // method screen but keeps loading. Because of the else-if chain, the checks below,
            // including the home check, are skipped in this case.
            if ("hsrcs".equals(type) && aesOrderNo != null && aesOrderNo.length() > 0) {
                if (url.contains("member/payment/payflow")) {
                    Intent intent = new Intent(WebViewMemberActivity.this, PMTNewMethodActivity.class);
                    intent.putExtra("aesOrderNo", aesOrderNo);
                    startActivity(intent);
                }
            }
            else if (url.equals("https://activity.tripco.example/taiwan") || url.equals("https://activity.tripco.example/global"))
            {
                finish();
            }
            else if (url.contains("cancelResult")) {
                // "H5" callers get RESULT_OK and this screen closes; other callers get the native
                // order result screen in "cancelOrder" mode while this one stays open.
                if ("H5".equals(type)) {
                    Intent data = new Intent();
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    Intent showOrderListIntent = new Intent(view.getContext(), PMTOrderResultActivity.class);
                    if (getIntent().hasExtra("orderNo")) {
                        showOrderListIntent.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
                    }
                    if (aesOrderNo != null) {
                        showOrderListIntent.putExtra("aesOrderNo", aesOrderNo);
                    }
                    showOrderListIntent.putExtra("type", "cancelOrder");
                    startActivity(showOrderListIntent);
                }
            }
            else if(url.contains("member/payment/choosePayAmtType?orderNo")) {
                // do nothing
            }
            else {
                // Drops the query and compares the rest with the site's home URL, with or without
                // the trailing slash; a match opens the native home and closes this screen.
                String[] rawUrlParts = url.split("\\?");
                if (rawUrlParts[0].equals("https://www.tripco.example") || rawUrlParts[0].equals("https://www.tripco.example/") )
                {
                    openHome();
                    finish();
                }
            }

            // A title passed in the extras overrides the toolbar on every page start, after any
            // page-title update.
            if (title != null && !title.equals("")) {
                toolbar.getEzTitle().setText(title);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 不繼續載入有 SSL 錯誤的頁面
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!new UiUtil().isNetworkConnected(getApplicationContext())) {
                offlineLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                pageUrl = url;
                return true;
            }

            if (url.startsWith("mailto:")) {
                sendMail(url);
                // After the mail app is started, the current page is reloaded.
                view.reload();
                return true;
            }

            // This check comes before the external-domain rule, which would otherwise send this
            // payment page to an outside app, because the URL contains neither of the allowed site
            // names.
            if (url.contains("web-pay.line.me/web/payment/")) {
                return false;
            }

            // ad
            if (url.contains("//view/?link=") || url.contains("//view?link=")) {

                try {
                    url = URLDecoder.decode(url, "UTF-8");
                    // split treats its argument as a regex in which "/?" is an optional slash, so
                    // the string is cut at each "link=". The part after the first one is resolved
                    // by UrlTool with source "ad"; any failure shows an error alert, and the
                    // navigation is always consumed.
                    String[] urls = url.split("/?link=");
                    String fullUrl = urls[1];
                    Intent intentAd = new UrlTool().resolveIntent(fullUrl, getBaseContext(), "ad");
                    if (intentAd != null) {
                        startActivity(intentAd);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showAlert2("錯誤", "發生錯誤，請重新嘗試", null);
                }
                return true;
            }

            if (url.startsWith("intent://")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                        return true;
                    }

                    String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                    if (fallbackUrl != null) {
                        webView.loadUrl(fallbackUrl);
                        return true;
                    }
                } catch (URISyntaxException e) {
                }
            }
            // 其他網域一律都打開外部 app
            else if (!url.contains("tripco") && !url.contains("esunbank.com.tw/")) {
                try {
                    Intent outsideIntent = new Intent(Intent.ACTION_VIEW);
                    outsideIntent.setData(Uri.parse(url));
                    startActivity(outsideIntent);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (url.contains("hideOrderInfo")) {
                // Reports RESULT_OK and closes, but still returns false at the end.
                Intent data = new Intent();
                setResult(RESULT_OK, data);
                finish();
            }
            else if (url.contains("https://activity.tripco.example/taiwan") ||
                    url.contains("https://activity.tripco.example/global")){
                // Activity pages are never loaded in the WebView; only a cancelResult link also
                // opens the order result screen in "cancelOrder" mode.
                if (url.contains("cancelResult")) {
                    Intent showOrderListIntent = new Intent(view.getContext(), PMTOrderResultActivity.class);
                    if (getIntent().hasExtra("orderNo")){
                        showOrderListIntent.putExtra("orderNo",getIntent().getStringExtra("orderNo"));
                    }
                    if (aesOrderNo != null) {
                        showOrderListIntent.putExtra("aesOrderNo", aesOrderNo);
                    }
                    showOrderListIntent.putExtra("type", "cancelOrder");
                    startActivity(showOrderListIntent);
                }
                return true;
            }
            else if (url.contains(".pdf")) {
                onLoadUrl(url);
                return true;
            }
            else if(url.contains("/member/order/orderProd")){
                // Calls handleBack but still returns false, so the WebView also loads the link.
                handleBack();
            }
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_container);
        setupPage();
    }

    @Override
    public void onDialogResult(boolean isButtonLeft, String info) {
        super.onDialogResult(isButtonLeft, info);
        // Only the right button with info "back" opens the native home.
        if (!isButtonLeft) {
            if ("back".equals(info)) {
                openHome();
            }
        }
    }
}
