/*
 * Implements the JavaScript interface that H5 pages call for navigation, clipboard access, app and
 * network checks, toasts and native-page refresh. Most entry points wrap their argument in
 * BridgeRequest, do the work inside container.runOnUiThread, and end with sendResult using the
 * request's callback tag so the page's callback is answered. crossPackageJumpUrl goes through
 * jumpToPackage, which either starts the native home activity or builds a URL and loads it through
 * loadEncodedUrl. evaluateScript and setValueTest share the result and latch fields: the first
 * injects script that calls the second, then waits briefly for the value.
 */
package app.bridge;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valnelor.home.EzHomeBottomNavigationActivity;
import com.valnelor.shanghai.hybrid.H5Container;
import com.valnelor.tool.common.UrlTool;
import com.valnelor.tool.others.Log;

import app.util.ClipboardHelper;
import app.util.NetworkInfo;
import app.util.PathUtil;
import app.util.PreferenceStore;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MainBridge extends HybridBridge {
    /**
     * evaluateScript reaches setValueTest through window plus this name, so the value only comes
     * back if this object is exposed to the page under the same name.
     */
    public static String jsObjectName = "Util_a";
    /**
     * Written by setValueTest and read by evaluateScript, which resets it to "" before each call.
     */
    public String result = "";
    /**
     * Stays null until evaluateScript first runs, and each call to evaluateScript replaces it with
     * a fresh latch.
     */
    public CountDownLatch latch = null;




    public MainBridge(H5Container container) {
        super(container);
        new Handler(Looper.getMainLooper());
    }

    private void loadEncodedUrl(StringBuilder urlBuilder) {
        // A URL that ClipboardHelper.isPathTraversal flags is dropped, and no page is loaded.
        if (ClipboardHelper.isPathTraversal(urlBuilder.toString())) {
            return;
        }

        String url = urlBuilder.toString();

        // split at '#' and encode each part separately
        if (urlBuilder.toString().contains("#")) {
            try {
                url = Uri.encode(urlBuilder.toString().substring(0, urlBuilder.toString().indexOf("#")),"$@!~()?&=-_/,.+*:") + "#" + Uri.encode(urlBuilder.toString().substring(urlBuilder.toString().indexOf("#") + 1), "$@!~()?&=-_/,.+*:");
                container.getWebView().loadUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
                // fallback: encode the whole url in one piece
                container.getWebView().loadUrl(Uri.encode(url, "$@!~()?&=-_/,.+*:"));
            }

        } else {
            // Without a fragment the whole URL is encoded at once; ':' '/' '?' '&' '=' are
            // allowed, so the scheme and query survive.
            container.getWebView().loadUrl(Uri.encode(url, "$@!~()?&=-_/,.+*:"));
        }
    }

    /**
     * A null JSON makes optString throw inside the try; the empty catch swallows it, and the
     * callback is still sent at the end.
     */
    private void jumpToPackage(BridgeRequest request) {
        JSONObject json = request.getJson();
        try {
            String path = json.optString("path");
            String param = json.optString("param");

            boolean backToHomePage = false;
            // The pattern matches "index.html" anywhere in param, ignoring case and with '.'
            // matching any character. Such a param counts as the home page unless a '#' after
            // position 0 is followed by a route other than "index", "/index" or empty. Example:
            // "index.html#/index?x=1" has '#' at 10 and '?' at 17, so the route is "/index" and
            // this is home. "index.html#/detail" gives "/detail" and is not home.
            if (Pattern.compile("index.html[/]*[#]?[/]*(.*)", Pattern.CASE_INSENSITIVE).matcher(param).find()) {
                int delimiterPos = param.contains("#") ? param.indexOf("#") : -1;  // index of the first '#'
                int questionMarkPos = param.contains("?") ? param.indexOf("?") : -1;
                backToHomePage = true;
                if (delimiterPos > 0) {
                    // A '?' that comes before the '#' is ignored, and the route then runs to the
                    // end of param.
                    int endIndex2 = questionMarkPos > delimiterPos ? questionMarkPos : param.length();
                    String targetPath = param.substring(delimiterPos + 1, endIndex2);
                    backToHomePage = "index".equals(targetPath) || "".equals(targetPath) || "/index".equals(targetPath);
                }
            }
            // the H5 home page is replaced by the native home screen with bottom navigation
            if (backToHomePage && ("home".equalsIgnoreCase(path) || ClipboardHelper.isEmpty(path))) {
                Intent intent = new Intent(getContainer(), EzHomeBottomNavigationActivity.class);
                // Together these flags clear any existing task for the home activity before it
                // starts.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getContainer().startActivity(intent);
                return;
            } else {
                StringBuilder urlBuilder = new StringBuilder();
                // No separator is inserted, so param is appended exactly as given after the
                // resolved path.
                path = PathUtil.resolveBaseUrl(path);
                urlBuilder.append(path).append(param);
                container.runOnUiThread(() -> {
                    loadEncodedUrl(urlBuilder);
                });
            }
        } catch (Exception e) {

        }
        sendResult(request.getCallbackTagname(), null);
    }

    @JavascriptInterface
    public void backToHome(String requestJson){
        // No sendResult: the container is finished and the page gets no callback.
        onCall(requestJson);
        container.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getContainer().finish();
            }
        });
    }

    @JavascriptInterface
    public void backToLast(String requestJson){
        // Unlike backToHome, this skips onCall and checks that the container is not null before
        // finishing.
        container.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(getContainer()!=null){
                    getContainer().finish();
                }
            }
        });
    }

    @JavascriptInterface
    public void checkAppInstallStatus(String requestJson){
        onCall(requestJson);
        BridgeRequest request = new BridgeRequest(requestJson);
        container.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject result = null;

                JSONObject json = request.getJson();
                try {
                    // getString throws JSONException when packageName is missing, and the callback
                    // then receives a null result.
                    String packageName = json.getString("packageName");
                    boolean isInstalledApp = false;
                    isInstalledApp = NetworkInfo.isAppInstalled(getContainer(), packageName);

                    result = new JSONObject();
                    result.put("isInstalledApp", isInstalledApp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                sendResult(request.getCallbackTagname(), result);

            }
        });

    }

    @JavascriptInterface
    public void checkNetworkStatus(String requestJson){
        onCall(requestJson);
        BridgeRequest request = new BridgeRequest(requestJson);

        container.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Always reports hasNetwork true with type WIFI, whatever the device state.
                JSONObject result = new JSONObject();

                try {
                    result.put("hasNetwork", true);
                    result.put("networkType", "WIFI");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendResult(request.getCallbackTagname(), result);
            }
        });
    }

    @JavascriptInterface
    public void copyToClipboard(String requestJson){
        BridgeRequest request = new BridgeRequest(requestJson);

        JSONObject json = request.getJson();
        try {
            // A null JSON throws here; the outer catch takes it, and the callback is still sent.
            String copyString = json.optString("copyString");
            try {
                ClipboardHelper.copyToClipboard(copyString, container);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendResult(request.getCallbackTagname(), null);
    }

    @JavascriptInterface
    public void crossPackageJumpUrl(String requestJson){
        BridgeRequest request = new BridgeRequest(requestJson);
        // jumpToPackage starts activities and loads the WebView, so it is posted to the UI thread.
        container.runOnUiThread(() -> {
            jumpToPackage(request);
        });
    }

    @JavascriptInterface
    public void getRootDomainKey(String requestJson){
        BridgeRequest request = new BridgeRequest(requestJson);

        JSONObject result = new JSONObject();
        try {
            // "default" is passed as the fallback when no effectiveRootDomainKey value is found.
            result.put("rootDomainKey", PreferenceStore.getStringWithDefault("effectiveRootDomainKey", "default"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendResult(request.getCallbackTagname(), result);
    }

    /**
     * Returns whatever the page passes to setValueTest, or "" when nothing arrives within 300 ms,
     * because the boolean from await is ignored. It returns null only when the wait is
     * interrupted.
     */
    public String evaluateScript(String script) {
        result = "";
        latch = new CountDownLatch(1);

        // The script text is placed inside a single-quoted JavaScript string given to eval. Any
        // exception thrown while evaluating it makes the page send back an empty string.
        String tmpJs = "javascript:window." + jsObjectName+".setValueTest((function(){try {return eval('" + script + "');}"
                + "catch(exception) { return  ''}})())";

        if (this.container.getWebView() != null) {
            // evaluateJavascript exists from KITKAT onward; older versions run the same
            // javascript: URL through loadUrl.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                this.container.getWebView().evaluateJavascript(tmpJs, null);
            } else {
                this.container.getWebView().loadUrl(tmpJs);
            }
        }
        try {
            latch.await(300, TimeUnit.MILLISECONDS);
            return result;
        } catch (InterruptedException e) {
            Log.e("utilPlugin",e.getMessage());
        }
        return null;
    }

    @JavascriptInterface
    public void openUrl(String requestJson){
        onCall(requestJson);
        BridgeRequest request = new BridgeRequest(requestJson);
        container.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = request.getJson();
                try {
                    String openUrl = json.optString("openUrl", "");
                    // Mode 1 builds the intent with UrlTool.resolveIntent using "h5". Mode 3 and
                    // every other value, including -1 for a missing key, open the URL with
                    // ACTION_VIEW.
                    int targetMode = json.optInt("targetMode", -1);
                    switch (targetMode) {
                        case 1:
                            Intent intent = new UrlTool().resolveIntent(openUrl, container, "h5");
                            container.startActivity(intent);
                            break;
                        case 3:
                            Uri uri = Uri.parse(openUrl);
                            intent = new Intent(Intent.ACTION_VIEW, uri);
                            container.startActivity(intent);
                            break;
                        default:
                            uri = Uri.parse(openUrl);
                            intent = new Intent(Intent.ACTION_VIEW, uri);
                            container.startActivity(intent);
                            break;
                    }
                } catch (Exception e) {
                    // Failures such as no activity for the intent are printed, and the callback
                    // below is still sent.
                    e.printStackTrace();
                }

                sendResult(request.getCallbackTagname(), null);
            }
        });
    }

    @JavascriptInterface
    public void readCopiedStringFromClipboard(String requestJson){
        BridgeRequest request = new BridgeRequest(requestJson);

        JSONObject result = null;
        try {
            // Only a JSONException leaves result null; otherwise the clipboard text is returned
            // under copiedString.
            String copiedString = ClipboardHelper.readClipboard(container);
            result = new JSONObject();
            result.put("copiedString", copiedString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendResult(request.getCallbackTagname(), result);
    }

    @JavascriptInterface
    public void refreshNativePage(String requestJson){
        onCall(requestJson);
        H5Container webContainer = this.container;
        BridgeRequest request = new BridgeRequest(requestJson);

        container.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = request.getJson();
                try {
                    Intent intent = new Intent("TAG_UPDATE_NATIVE_PAGE");
                    if (json != null) {
                        // Extras are added only when the request parsed, so a bad request still
                        // broadcasts a bare "TAG_UPDATE_NATIVE_PAGE" intent.
                        intent.putExtra("info", json.toString());
                        intent.putExtra("pageName", json.optString("pageName", ""));
                    }
                    // The same intent goes to in-process LocalBroadcastManager receivers and,
                    // through the container, as a normal broadcast, so receivers registered either
                    // way get it.
                    LocalBroadcastManager.getInstance(getContainer()).sendBroadcast(intent);
                    webContainer.sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sendResult(request.getCallbackTagname(), null);
            }
        });
    }

    @JavascriptInterface
    public void setValueTest(String result) {
        // Stores the page's value and releases evaluateScript's wait. If evaluateScript has never
        // run, latch is null and the resulting exception is caught and printed.
        this.result = result;

        try {
            latch.countDown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void showToast(String requestJson){
        onCall(requestJson);
        BridgeRequest request = new BridgeRequest(requestJson);
        container.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = request.getJson();

                // Shows the "toast" field, or empty text if it is missing, for LENGTH_LONG, then
                // answers the callback.
                Toast.makeText(container.getApplicationContext(), json.optString("toast", ""), Toast.LENGTH_LONG).show();
                sendResult(request.getCallbackTagname(), null);
            }
        });
    }

}
