/*
 * Lets the page restyle the container's toolbar. Each call reads one field from the request and
 * applies the change to toolbarLayout on the UI thread. JavaScript interface methods are not
 * called on the main thread, so view changes must be posted. The page is answered with a null
 * value right after posting, before the change is applied.
 */
package app.bridge;

import android.graphics.Color;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.valnelor.shanghai.hybrid.H5Container;

import org.json.JSONObject;

public class NavBarBridge extends HybridBridge {
    public static String tag = "NavBar_a";

    public NavBarBridge(H5Container container) {
        super(container);
    }

    @JavascriptInterface
    public void setNavBarColor(String jsonSerializedRequest) {
        // onCall is an empty hook in HybridBridge, invoked before parsing.
        onCall(jsonSerializedRequest);

        final BridgeRequest request = new BridgeRequest(jsonSerializedRequest);

        JSONObject colorJson = request.getJson();
        // A missing hexValue gives null, and blank values are also skipped, so the toolbar color
        // is left unchanged.
        final String hexValue = colorJson.optString("hexValue", null);

        this.container.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (hexValue != null && hexValue.trim().length() > 0) {
                    try {
                        // Color.parseColor takes forms such as "#FF0000" or "#80FF0000". Anything
                        // it rejects throws IllegalArgumentException.
                        container.toolbarLayout.setBackgroundColor(Color.parseColor(hexValue));
                    } catch (IllegalArgumentException e) {
                        // unrecognised color string; keep the current color
                    }
                }
            }
        });

        sendResult(request.getCallbackTagname(), null);
    }

    @JavascriptInterface
    public void setNavBarHidden(String jsonSerializedRequest) {
        onCall(jsonSerializedRequest);

        final BridgeRequest request = new BridgeRequest(jsonSerializedRequest);

        JSONObject hiddenJson = request.getJson();

        // Only the exact string "YES" hides the toolbar. "yes", "true" or a missing key all make
        // it visible.
        final boolean hidden = "YES".equals(hiddenJson.optString("isHidden", ""));

        this.container.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (hidden) {
                    container.toolbarLayout.setVisibility(View.GONE);
                }
                else {
                    container.toolbarLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        sendResult(request.getCallbackTagname(), null);
    }
}
