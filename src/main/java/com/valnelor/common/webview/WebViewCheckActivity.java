/*
 * Shows a web page with a confirm button below it and, when the button is pressed, returns
 * RESULT_OK to the caller and closes. Links are followed inside the WebView, except PDF links,
 * which go to onLoadUrl, and any navigation while offline, which switches to the offline layout.
 * Optional "title" and "btnStr" extras set the toolbar title and the button label.
 */
package com.valnelor.common.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatButton;

import com.valnelor.R;
import com.valnelor.tool.others.EzWebViewClient;

import app.util2.UiUtil;

public class WebViewCheckActivity extends WebViewBaseActivity {

    /**
     * Assigned in init and null until then.
     */
    public Button confirmButton;

    public WebViewCheckActivity() {
    }

    @Override
    public void setupListeners() {
        super.setupListeners();

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the launching intent back as the result data, so the caller receives the
                // same extras it sent.
                Intent intent = getIntent();
                setResult(RESULT_OK, intent);

                WebViewCheckActivity.this.finish();
            }
        });
    }

    @Override
    public void initToolbarWithTitle(String title, String backPageTitle) {
        super.initToolbarWithTitle(title, backPageTitle);

        if (getIntent().hasExtra("title")) {
            toolbar.getEzTitle().setText(getIntent().getStringExtra("title"));
        }
    }

    @Override
    public void initWebView() {
        super.initWebView();

        webView.loadUrl(pageUrl);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                WebViewBaseActivity.askLocation(WebViewCheckActivity.this, origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }
        });
        webView.setWebViewClient(new CheckPageClient());
    }

    @Override
    public void init() {
        super.init();

        confirmButton = (AppCompatButton) findViewById(R.id.confirm_btn);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_view_check);

        setupPage();

        // Runs after setupPage because confirmButton is only assigned in init. A null or empty
        // "btnStr" keeps the label defined in the layout.
        String confirmBtnStr = getIntent().getStringExtra("btnStr");

        if (confirmBtnStr != null
                && confirmBtnStr.length() != 0) {

            confirmButton.setText(confirmBtnStr);
        }
    }

    public class CheckPageClient extends EzWebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            progressBar.setVisibility(View.GONE);

            //讓js有padding效果，以免被confirmButton block到
            webView.loadUrl("javascript:document.body.style.paddingBottom=\"15%\"; void 0");

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // When offline, the page is hidden, the offline layout is shown and the URL is kept in
            // pageUrl for a later load. Returning true cancels the navigation.
            if (!new UiUtil().isNetworkConnected(getApplicationContext())) {
                offlineLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);

                pageUrl = url;

                return true;
            }

            // Only PDF links are intercepted; every other URL loads inside this WebView.
            if (url.contains(".pdf")) {
                onLoadUrl(url);

                return true;
            }

            return false;
        }
    }
}
