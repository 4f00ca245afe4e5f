/*
 * Shows a web page inside the app with a progress bar and decides, link by link, whether the
 * WebView follows it, opens it as a PDF, dials it, or hands it to another app. The "parent" extra
 * read in readIntentExtras controls how initWebView makes the first request and which links
 * shouldOverrideUrlLoading keeps, so it has to be read before initWebView runs. WebPageClient and
 * the chrome client share the inherited progressBar, webView, offlineLayout and pageUrl fields
 * with the activity.
 */
package com.valnelor.common.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.valnelor.R;
import com.valnelor.tool.others.EzWebViewClient;
import com.valnelor.tool.others.Log;

import app.util2.UiUtil;

public class WebViewActivity extends WebViewBaseActivity {

    /**
     * Holds the caller's "parent" extra and is never null after readIntentExtras. The values
     * checked here are "mbrtkt", "ptProd", "search" and "creditcard"; any other value takes the
     * default paths.
     */
    public String parentType;

    public WebViewActivity() {
    }

    @Override
    public void readIntentExtras() {
        super.readIntentExtras();

        parentType = getIntent().getStringExtra("parent");
        if (parentType == null) parentType = "";
    }

    @Override
    public void initToolbarWithTitle(String title, String backPageTitle) {
        super.initToolbarWithTitle(title, backPageTitle);

        // A "title" extra overwrites whatever title the base toolbar setup wrote.
        if (getIntent().hasExtra("title")) {
            toolbar.getEzTitle().setText(getIntent().getStringExtra("title"));
        }
    }

    @Override
    public void initWebView() {
        super.initWebView();

        // For "mbrtkt" the first page is requested by POST, with a form body built from the
        // orderNo and orderSeq extras. The values are joined without encoding, so a missing extra
        // appears in the body as the text "null".
        if ("mbrtkt".equals(parentType)) {
            String postData = "orderNo=" + getIntent().getStringExtra("orderNo") + "&orderSeq="
                    + getIntent().getStringExtra("orderSeq") + "&appUsage=true";
            Log.e("codeInfo post data", postData);
            webView.postUrl(pageUrl, postData.getBytes());
        } else {
            webView.loadUrl(pageUrl);
        }

        // For "ptProd" the page is laid out on a wide viewport and zoomed out to fit the screen
        // width.
        if ("ptProd".equals(parentType)) {
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                WebViewBaseActivity.askLocation(WebViewActivity.this, origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }
        });
        webView.setWebViewClient(new WebPageClient());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_view);

        setupPage();
    }

    @Override
    public void onDialogResult(boolean granted, String action) {
        super.onDialogResult(granted, action);
        // When the user accepts a dialog tagged "gps", the system location settings screen opens
        // so location can be switched on.
        if (granted) {
            if ("gps".equals(action)) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        }
    }

    /**
     * Shows the progress bar when a page starts loading and hides it when the page finishes.
     */
    public class WebPageClient extends EzWebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);

            if (!isTlsErr) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(error.getUrl()));
                startActivity(intent);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // When offline, the WebView is replaced by the offline layout and the tapped URL is
            // kept in pageUrl so it can be loaded later. Returning true cancels this navigation.
            if (!new UiUtil().isNetworkConnected(getApplicationContext())) {
                offlineLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);

                pageUrl = url;

                return true;
            }

            if (url.startsWith("tel:")) {
                showCallDialog(url);

                return true;

            } else if ("search".equals(parentType)
                    || "creditcard".equals(parentType)) {

                // Search and credit-card callers let the WebView follow every non-phone link
                // itself.
                return false;

            } else {
                // Other callers keep only pages under the in-app view prefix inside the WebView,
                // and a PDF link there goes to onLoadUrl instead. Any URL outside the prefix is
                // handed to an external app; if no app can handle it, the failure is only logged.
                if (url.contains("https://m.tripsite.example/app/view/")) {
                    if (url.contains(".pdf")) {
                        onLoadUrl(url);
                    } else {
                        return false;
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.e("WebViewActivity", "No activity for " + url);
                    }
                }
            }

            // Reached after onLoadUrl or an external launch; returning true stops the WebView from
            // navigating itself.
            return true;
        }
    }
}
