package com.valnelor.tool.others;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Records untrusted-certificate failures on valnelor URLs in isTlsErr.
 */
public class EzWebViewClient extends WebViewClient {
    public boolean isTlsErr = false;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.e("start", "開始" + url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Log.e("finish", "完成" + url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // For other SSL errors, the handler is neither cancelled nor resumed.
        if (error.getPrimaryError() == SslError.SSL_UNTRUSTED && null != view.getUrl() &&
                view.getUrl().contains("valnelor")) {
            // Handle SSL failure here for untrusted certificate
            isTlsErr = true;
            // The default behaviour cancels the load.
            super.onReceivedSslError(view, handler, error);
        }
    }
}
