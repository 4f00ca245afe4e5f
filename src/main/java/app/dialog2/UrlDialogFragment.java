package app.dialog2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valnelor.R;
import com.valnelor.common.webview.EzWebView;
import com.valnelor.tool.others.EzWebViewClient;

/**
 * Loads a remote URL in a dialog WebView; links open outside the app.
 */
public class UrlDialogFragment extends BaseDialogFragment {
    public String url;

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Removes the named JavaScript bridges and turns off file and content access for this WebView.
     */
    public void hardenWebView(WebView webView) {
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowContentAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.html_popup, container, false);
        TextView close = (TextView) view.findViewById(R.id.id_hbsmpwgy);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        EzWebView webView = (EzWebView) view.findViewById(R.id.id_ntjwabuc);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.requestFocus();
        webView.setWebViewClient(new UrlWebViewClient());
        // setUrl must be called first; the access limits from hardenWebView are applied only after
        // loading starts.
        webView.loadUrl(url);
        hardenWebView(webView);
        return view;
    }

    public class UrlWebViewClient extends EzWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Returning true stops the WebView itself from navigating, so the dialog keeps the
            // first page.
            try {
                getActivity().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // no installed app handles this link; stay in the dialog
            }
            return true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on pause means the dialog does not outlive the foreground session.
        this.dismiss();
    }

    @Override
    public void onResume() {
        this.resumed = true;
        super.onResume();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }
}
