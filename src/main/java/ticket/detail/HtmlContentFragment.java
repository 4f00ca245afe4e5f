package ticket.detail;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valnelor.R;
import com.valnelor.common.webview.EzWebView;
import com.valnelor.tool.common.HtmlEntityDecode;
import com.valnelor.tool.others.EzWebViewClient;

import java.util.ArrayList;

public class HtmlContentFragment extends Fragment {

    public final int requestCodeFirst = 1234;
    public final int requestCodeSecond = 1235;
    public String title;
    public ArrayList<String> descriptions;
    public int index;
    public View headerView;
    public TextView titleView;
    public EzWebView webView;
    public Listener listener;
    public ViewGroup rootView;
    /**
     * 1235 (requestCodeSecond) wraps each description in a PADDING div, and 1236 uses
     * PADDING_HORIZONTAL. Any other value, requestCodeFirst included, inserts the text unwrapped.
     */
    public int paddingType = requestCodeSecond;

    public interface Listener {
        void onPageLoaded(String tag);
    }

    public final void setupViews() {
        headerView = rootView.findViewById(R.id.header_view);
        titleView = rootView.findViewById(R.id.title_view);
        webView = rootView.findViewById(R.id.fragment_sub_html_content_WebView);

        // Only index 0 hides the header; every other index shows it.
        if (index == 0) {
            headerView.setVisibility(View.GONE);
        } else {
            headerView.setVisibility(View.VISIBLE);
        }

        // A null title hides the view rather than showing empty text.
        if (title != null) titleView.setText(title);
        else titleView.setVisibility(View.GONE);

        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public Bitmap getDefaultVideoPoster() {
                // Falls back to a blank 50x50 ARGB_8888 bitmap when the platform supplies no
                // poster.
                if (super.getDefaultVideoPoster() == null) {
                    int defaultVideoPosterWidth = 50;
                    int defaultVideoPosterHeight = 50;
                    Bitmap defaultVideoPoster = Bitmap.createBitmap(defaultVideoPosterWidth, defaultVideoPosterHeight, Bitmap.Config.ARGB_8888);
                    return defaultVideoPoster;
                }

                return super.getDefaultVideoPoster();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // This can fire more than once per load if progress reaches 100 repeatedly. The
                // listener was set in onAttach, which runs before onCreateView.
                if (newProgress == 100) {
                    listener.onPageLoaded(getTag());
                }
            }
        });
        webView.getSettings().setBlockNetworkImage(false);
        webView.requestFocus();
        webView.setWebViewClient(new DescWebViewClient());
        // With null or empty descriptions nothing is loaded, and the WebView keeps its inflated
        // visibility.
        if (descriptions != null && descriptions.size() > 0) {
            HtmlEntityDecode decode = new HtmlEntityDecode();
            String html = "";
            // Parts are concatenated in list order. With the default type, two descriptions become
            // two PADDING divs, back to back.
            for (int i = 0; i < descriptions.size(); i++) {
                switch (paddingType) {
                    case 1236:
                        html += decode.wrapInDiv(descriptions.get(i), HtmlEntityDecode.DivClassName.PADDING_HORIZONTAL);
                        break;
                    case requestCodeSecond:
                        html += decode.wrapInDiv(descriptions.get(i), HtmlEntityDecode.DivClassName.PADDING);
                        break;
                    default:
                        html += descriptions.get(i);
                        break;
                }
            }
            // Decoding runs after wrapping, so the div markup also passes through decodeEntities.
            String replaceStr = decode.decodeEntities(html);
            webView.setVisibility(View.VISIBLE);
            // The base URL gives relative links and resources an origin to resolve against.
            webView.loadDataWithBaseURL("http://m.tours.example", replaceStr, "text/html", "UTF-8", null);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement Listener; any other context fails to attach with a
        // ClassCastException.
        try {
            listener = (Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement TicketProdWebFilterListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must be present. A missing "index" reads as 0 and hides the header; a missing
        // "paddingType" falls back to 1235, matching the field default.
        title = getArguments().getString("title");
        descriptions = getArguments().getStringArrayList("desc");
        index = getArguments().getInt("index");
        paddingType = getArguments().getInt("paddingType", 1235);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_sub_html_content, container, false);
        setupViews();
        return rootView;
    }

    public class DescWebViewClient extends EzWebViewClient {

        /**
         * Every navigation is handed to an ACTION_VIEW intent and never loads inside this WebView.
         * The navigation is dropped when the fragment is detached or no app handles the link.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            Activity activity = getActivity();
            if (activity == null) return true;
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No installed app can open this link.
            }
            return true;
        }

        public void onPageFinished(final WebView view, String url) {

            // After 500 ms the root is reset to wrap_content and the WebView is shown. The Handler
            // posts to the looper of the calling thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    rootView.setLayoutParams(params);
                    view.setVisibility(View.VISIBLE);
                }
            }, 500);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
