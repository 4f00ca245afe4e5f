/*
 * Hosts an insurance web page in a WebView and gives it a JavaScript bridge named insToAPP,
 * through which the page can ask for native login or for the current login state. initWebView
 * records the host of the starting pageUrl as the trusted host, and InsuranceWebViewClient updates
 * currentHost each time a page starts. sendInsCallback adds member session fields to the
 * __ins_callback payload only when the user is a member and both hosts match. Navigations are
 * intercepted for offline state, the payment flow, phone and mail links, and PDFs, which render in
 * pdfView in place of the WebView.
 */
package com.valnelor.common.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.tool.common.UrlTool;
import com.valnelor.tool.others.EzWebViewClient;
import com.google.gson.JsonObject;

import java.io.InputStream;

import app.util2.UiUtil;
import app.util2.UrlPaths;

public class WebViewInsuranceActivity extends WebViewBaseActivity {
    public String parentType;
    public RestApiClient apiClient;
    private String trustedHost;
    /**
     * Volatile because it is written in onPageStarted on the main thread but read by
     * sendInsCallback, which the getLoginStatus bridge method runs on the WebView's JavaScript
     * thread.
     */
    private volatile String currentHost;

    /**
     * Exact string match: subdomains do not count, and a null host, or a null trustedHost, is
     * never trusted.
     */
    private boolean isTrustedHost(String host) {
        return host != null && host.equals(trustedHost);
    }

    @Override
    public void onPdfDownloaded(InputStream stream) {
        super.onPdfDownloaded(stream);
        // A null stream means the download failed, so an alert is shown and the web view stays
        // visible.
        if (stream != null) {
            pdfView
                    .fromStream(stream)
                    .defaultPage(0)
                    .load();
            pdfView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        } else {
            showAlert2("很抱歉", "發生了一點問題，請稍後再試", "我知道了");
        }
        // Runs on both branches, so the loading indicator clears whether or not the PDF loaded.
        dismissLoadingDelayed();
    }

    @Override
    public void initWebView() {
        super.initWebView();

        // If pageUrl has no host, trustedHost is null, so isTrustedHost is always false and no
        // session fields or geolocation are ever granted.
        trustedHost = Uri.parse(pageUrl).getHost();
        webView.loadUrl(pageUrl);
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void login(String value) {
                // Starts native login; onLoginSuccess later answers the page through
                // sendInsCallback("login").
                requireLogin("loginForMember");
            }

            @JavascriptInterface
            public void getLoginStatus(String value) {
                // The value argument is ignored; the reply goes to the page's __ins_callback
                // function with the function name and the JSON payload.
                sendInsCallback("getLoginStatus");
            }

        }, "insToAPP");
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants geolocation only to an origin whose host equals trustedHost; the false
                // third argument means the decision is not retained, so each prompt is decided
                // again.
                callback.invoke(origin, isTrustedHost(Uri.parse(origin).getHost()), false);
            }
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                if ("actionbar".equals(parentType)) {
                    String vTitle = view.getTitle();
                    // Drops the text after the last "|", e.g. "Travel Plan | Site" becomes "Travel
                    // Plan". Because the check is pos > 0, a title that starts with "|" is only
                    // trimmed.
                    int pos = vTitle.lastIndexOf("|");
                    if (pos > 0) {
                        vTitle = vTitle.substring(0, pos);
                    }
                    vTitle = vTitle.trim();
                    toolbar.getEzTitle().setText(vTitle);
                }
            }
        });
        this.webView.setWebViewClient(new InsuranceWebViewClient());
    }

    public class InsuranceWebViewClient extends EzWebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Tracks the host of the page now loading, so session data follows the page actually
            // shown rather than the starting URL.
            currentHost = Uri.parse(url).getHost();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!new UiUtil().isNetworkConnected(getApplicationContext())) {
                offlineLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                // Offline: the requested URL is kept in pageUrl and the navigation is blocked.
                pageUrl = url;
                return true;
            }

            if (url.contains("member/payment/payflow") && url.contains("orderNo")) {
                // Takes the text between "orderNo=" and the next "&", e.g.
                // "...payflow?orderNo=A12&x=1" gives "A12", then opens the native member pay page
                // with back navigation disabled.
                String orderNo = url.split("orderNo=")[1].split("&")[0];
                String memberPayUrl = "ezapp://" + new UrlPaths().memberPayPagePath() + orderNo + "?canBack=false";
                Intent intent = new UrlTool().resolveIntent(memberPayUrl, WebViewInsuranceActivity.this, null);
                startActivity(intent);
                return true;
            }

            if (url.startsWith("tel:")) {
                showCallDialog(url);
                return true;
            }

            if (url.startsWith("mailto:")) {
                sendMail(url);
                return true;
            }

            // Matches ".pdf" anywhere in the URL, including the query string, and sends it to
            // onLoadUrl, whose result arrives in onPdfDownloaded.
            if (url.contains(".pdf")) {
                onLoadUrl(url);
                return true;
            }

            // False lets the WebView load every other URL itself.
            return false;
        }
    }

    public final void sendInsCallback(final String func) {
        JsonObject json = new JsonObject();
        // When this check fails the page still gets a callback, but with an empty JSON object.
        if (ApplicationController.getInstance().isMember() && isTrustedHost(currentHost)) {
            json.addProperty("cust_no", apiClient.getUserData("custNo"));
            json.addProperty("role", apiClient.getUserData("encodeRole"));
            json.addProperty("SESSION", apiClient.getUserData("session"));
            json.addProperty("SESSION_SIGN", apiClient.getUserData("sessionSign"));
        }
        invokeJsFunctionWithParam("__ins_callback", func, json);
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        Handler handler = new Handler();
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                sendInsCallback("login");
            }
        };
        // The Handler binds to the main looper; the page is notified 200 ms after
        // super.onLoginSuccess returns.
        handler.postDelayed(r, 200);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // parent is read before super.onCreate because requestWindowFeature has to run before any
        // content is set.
        parentType = getIntent().getStringExtra("parent");
        if ("normal".equals(parentType)) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_container);

        setupPage();

        apiClient = RestApiClient.getInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onCreate did not reach the apiClient assignment.
        if (apiClient != null) {
            apiClient.cancelPendingCallbacks();
        }
    }
}
