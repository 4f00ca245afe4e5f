package app.dialog2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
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
 * Web content dialog with two buttons. Callers use setUrlArgs for a URL or setHtmlArgs for an
 * inline HTML string; the URL path wins when both are set.
 */
public class WebViewDialog
        extends BaseDialogFragment
{
    public EzWebView webView;
    public String html;
    public String url;
    public boolean zoomable;
    public OnWebDialogListener listener;
    public int index;

    public void setUrlArgs(String url, int index, boolean zoomable)
    {
        this.url = url;
        this.index = index;
        this.zoomable = zoomable;
    }

    public void setHtmlArgs(String html, int index, boolean zoomable)
    {
        this.html = html;
        this.index = index;
        this.zoomable = zoomable;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        try
        {
            listener = (OnWebDialogListener) context;
        } catch (ClassCastException e)
        {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View rootView = inflater.inflate(R.layout.dialog_web_view, container, false);
        TextView btnCancel = (TextView) rootView.findViewById(R.id.tvCancel);
        final TextView tvOK = (TextView) rootView.findViewById(R.id.tvConfirm);
        btnCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Both buttons report the index given in the args to the listener, so a host can
                // tell several dialogs apart. leftBtn is true only for Cancel.
                getDialog().dismiss();
                listener.onActionSelected(true, index);
            }
        });
        tvOK.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                getDialog().dismiss();
                listener.onActionSelected(false, index);
            }
        });
        webView = (EzWebView) rootView.findViewById(R.id.webView);
        if (zoomable)
        {
            webView.setInitialScale(190);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
        }
        webView.requestFocus();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebClient());
        // An empty or null URL takes the HTML path, which then requires html to be non-null.
        if (!TextUtils.isEmpty(url))
        {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(url, "viewport=WebView");
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            String origin = webView.getSettings().getUserAgentString();
            // The suffix is appended to the platform user agent so the loaded site can tell
            // requests come from this app.
            webView.getSettings().setUserAgentString(origin + " EZAPPWEBVIEW G 5.6.7");
            webView.loadUrl(url);
        }
        else
        {
            html = new HtmlEntityDecode().wrapWithCompactStyle(html);
            // Images stay blocked and the view stays hidden under a loading dialog until
            // onPageFinished, so content only appears once the page has finished loading.
            webView.getSettings().setBlockNetworkImage(true);
            ((BaseActivity) getActivity()).showLoadingDialog();
            webView.setVisibility(View.INVISIBLE);
            // The base URL sets the origin that relative links and resources in the HTML resolve
            // against.
            webView.loadDataWithBaseURL("http://m.company.example", html, "text/html", "UTF-8", null);
        }
        return rootView;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // JavaScript is turned off while paused and turned back on in onResume.
        webView.getSettings().setJavaScriptEnabled(false);
        this.dismiss();
    }

    @Override
    public void onResume()
    {
        // The height is always capped here, because web content has no known length.
        limitHeight = true;
        super.onResume();
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag)
    {
        FragmentTransaction trx = fragmentManager.beginTransaction();
        trx.add(this, tag);
        trx.commitAllowingStateLoss();
    }

    public class WebClient
            extends EzWebViewClient
    {
        @Override
        public void onPageFinished(WebView view, String url)
        {
            // Clears the block set on the HTML path; on the URL path it was never set, so this
            // call changes nothing there.
            WebViewDialog.this.webView.getSettings().setBlockNetworkImage(false);
            if (WebViewDialog.this.getActivity() != null)
            {
                ((BaseActivity) WebViewDialog.this.getActivity()).dismissLoadingDelayed();
            }
            if (view != null)
            {
                view.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Every navigation inside the page is handed to an external viewer and returns true, so
         * the dialog never leaves its first page.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (WebViewDialog.this.getActivity() != null)
            {
                try
                {
                    WebViewDialog.this.getActivity().startActivity(intent);
                } catch (ActivityNotFoundException e)
                {
                    // no installed app handles this link; stay in the dialog
                }
            }
            return true;
        }
    }

    public interface OnWebDialogListener
    {
        void onActionSelected(boolean leftBtn, int index);
    }
}
