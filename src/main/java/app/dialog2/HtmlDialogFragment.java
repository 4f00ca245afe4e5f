package app.dialog2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import com.valnelor.common.BaseActivity;
import com.valnelor.common.webview.EzWebView;
import com.valnelor.tool.common.HtmlEntityDecode;
import com.valnelor.tool.others.EzWebViewClient;

/**
 * Shows an HTML string in a WebView inside a dialog, with a loading dialog on the host while it
 * renders.
 */
public class HtmlDialogFragment extends BaseDialogFragment {
    public String title, html, closeText;
    public View rootView;
    public EzWebView webView;
    public TextView titleText, closeButton;
    public Context context;

    /**
     * The context passed here, not the fragment's own, is the one that later dismisses the loading
     * dialog, so it must be a BaseActivity.
     */
    public void setContent(String html, String title, Context context) {
        this.title = title;
        this.html = html;
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        this.rootView = inflater.inflate(R.layout.html_popup, container, false);
        closeButton = (TextView) rootView.findViewById(R.id.id_hbsmpwgy);
        titleText = (TextView) rootView.findViewById(R.id.id_ajhymcmz);
        // An empty or null closeText keeps the layout's default label.
        if (closeText != null && closeText.length() > 0) {
            closeButton.setText(closeText);
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        if (title != null) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        } else {
            titleText.setVisibility(View.GONE);
        }
        webView = (EzWebView) rootView.findViewById(R.id.id_ntjwabuc);
        final WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        HtmlEntityDecode decodeHtml = new HtmlEntityDecode();
        // Wraps the markup in a padded div and style before loading; html must be set by
        // setContent first.
        html = decodeHtml.wrapInDiv(html, HtmlEntityDecode.DivClassName.PADDING);
        html = decodeHtml.wrapWithPaddedStyle(html);
        // images load only after the page has finished, see HtmlWebViewClient
        webView.getSettings().setBlockNetworkImage(true);
        webView.requestFocus();
        webView.setWebViewClient(new HtmlWebViewClient());
        ((BaseActivity) getActivity()).showLoadingDialog();
        // Kept invisible until the delayed unblock, so the page does not show before its images
        // are allowed.
        webView.setVisibility(View.INVISIBLE);
        webView.loadDataWithBaseURL("http://m.booking.example", html, "text/html", "UTF-8", null);
        return rootView;
    }

    public class HtmlWebViewClient extends EzWebViewClient {
        @Override
        public void onPageFinished(final WebView view, String url) {
            (new Handler()).postDelayed(new Runnable() {
                public void run() {
                    webViewOf(HtmlDialogFragment.this).getSettings().setBlockNetworkImage(false);
                    if (contextOf(HtmlDialogFragment.this) != null) {
                        ((BaseActivity) contextOf(HtmlDialogFragment.this)).dismissLoadingDelayed();
                    }
                    view.setVisibility(View.VISIBLE);
                }
            }, 300);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link leaves the WebView and goes to an external ACTION_VIEW handler.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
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
        // JavaScript is turned off while paused and on again in onResume.
        webView.getSettings().setJavaScriptEnabled(false);
        this.dismiss();
    }

    @Override
    public void onResume() {
        this.resumed = true;
        super.onResume();
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    public static Context contextOf(HtmlDialogFragment fragment) {
        return fragment.context;
    }

    public static EzWebView webViewOf(HtmlDialogFragment fragment) {
        return fragment.webView;
    }
}
