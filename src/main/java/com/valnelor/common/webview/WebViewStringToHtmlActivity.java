/*
 * Shows an HTML string from the "htmlData" intent extra instead of a remote page. initWebView
 * replaces the base version entirely, so no cookie, user-agent marker or JsBridge is added. It
 * decorates the HTML, loads it against a fixed base URL and keeps the view hidden until loading
 * finishes. Every tapped link leaves the web view: PDF links go to the base onLoadUrl download
 * path, and all others go to other apps.
 */
package com.valnelor.common.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.valnelor.R;
import com.valnelor.tool.common.HtmlEntityDecode;
import com.valnelor.tool.others.EzWebViewClient;
import com.valnelor.tool.others.Log;

public class WebViewStringToHtmlActivity extends WebViewBaseActivity {

    public String title;
    public String htmlData;

    @Override
    public void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        HtmlEntityDecode decode = new HtmlEntityDecode();
        // Blank HTML skips the padded div, but all content, blank or not, still gets the padded
        // style wrapper.
        if(!decode.isBlankHtml(htmlData)){
            htmlData = decode.wrapInDiv(htmlData, HtmlEntityDecode.DivClassName.PADDING);
        }

        htmlData = decode.wrapWithPaddedStyle(htmlData);

        // 頁面載入完成後才載入圖片
        webView.getSettings().setBlockNetworkImage(true);

        webView.requestFocus();

        webView.setWebViewClient(new HtmlWebViewClient());

        // Stays invisible until onPageFinished reveals it after its delay.
        webView.setVisibility(View.INVISIBLE);

        // Relative links and resources inside the HTML resolve against this base URL.
        webView.loadDataWithBaseURL("http://m.app-web.example", htmlData, "text/html", "UTF-8", null);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                WebViewBaseActivity.askLocation(WebViewStringToHtmlActivity.this, origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }

            @Override
            public Bitmap getDefaultVideoPoster() {
                // Falls back to a blank 50×50 bitmap when the platform has no default poster, so
                // video elements never get a null poster.
                return super.getDefaultVideoPoster() == null ? Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)
                        : super.getDefaultVideoPoster();
            }
        });
    }

    public class HtmlWebViewClient extends EzWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            // Returning true for every URL means the web view never navigates by itself. A URL
            // containing ".pdf" anywhere, such as one ending in a.pdf?x=1, goes to onLoadUrl.
            // Anything else is offered to other apps, and if no app can take it, only a log line
            // is written.
            if (url.contains(".pdf")) {
                onLoadUrl(url);
            } else {
                Uri uri = Uri.parse(url);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(it);
                } catch (ActivityNotFoundException e) {
                    Log.e("WebViewStringToHtmlActivity", "No activity for " + url);
                }
            }
            return true;
        }

        @Override
        public void onPageFinished(final WebView view, String url) {

            // After 300 ms, images are unblocked, the progress bar is hidden and the page is
            // shown; new Handler() posts to the looper of the thread running this callback.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    webView.getSettings().setBlockNetworkImage(false);
                    progressBar.setVisibility(View.GONE);
                    view.setVisibility(View.VISIBLE);
                }
            }, 300);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before setupPage, whose init looks up the web view and buttons in
        // it.
        setContentView(R.layout.activity_web_view_string_to_html);

        title = getIntent().getStringExtra("title");
        htmlData = getIntent().getStringExtra("htmlData");

        // The toolbar is initialised here only for a non-empty title; setupPage's onReset sets it
        // again from the same extra.
        if(title!=null && title.length()>0){
            initToolbar(title);
        }

        setupPage();
    }
}
