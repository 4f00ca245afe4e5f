/*
 * Builds its view in code: a full-size web view in a frame, with JavaScript and DOM storage on,
 * that loads the "url" argument when it is present. Phone links take two steps. The client stores
 * the link and asks a WebViewStoreActivity host for the permission, and dialling happens only when
 * callPhone runs after that. Under any other host the link is stored but no permission is
 * requested. handleBack walks the page history and finishes the activity once none is left.
 */
package store;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.valnelor.common.webview.EzWebView;
import com.valnelor.common.webview.WebViewStoreActivity;

/**
 * The store page: the web page given as "url", in the app's web view. A phone link asks the host
 * for the call permission and is dialled through {@link #callPhone()}; back goes back in the page
 * history before it leaves.
 */
public class StoreFragment extends Fragment {

    private EzWebView webView;
    /**
     * Only the latest phone link is kept. A second tap before dialling replaces it, and the link
     * is not cleared after dialling, so a repeated callPhone dials the same number again.
     */
    private String phoneUri;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        webView = new EzWebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.startsWith("tel:")) {
                    phoneUri = url;
                    if (getActivity() instanceof WebViewStoreActivity) {
                        ((WebViewStoreActivity) getActivity()).requestCallPermission();
                    }
                    // Returning true keeps the web view from loading the tel: link itself; every
                    // other address returns false and loads in place.
                    return true;
                }
                return false;
            }
        });
        root.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // With no arguments, or no "url" in them, the view stays blank.
        String url = getArguments() != null ? getArguments().getString("url") : null;
        if (url != null) {
            webView.loadUrl(url);
        }
        return root;
    }

    /** Dials the phone link last tapped on the page. */
    public void callPhone() {
        if (phoneUri != null) {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(phoneUri)));
        }
    }

    public void handleBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
