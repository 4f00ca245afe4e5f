/*
 * Hosts a campaign web page whose links can act as commands to the app: special URLs call a
 * backend API, open an in-app link, or close the screen, while tel:, mailto:, intent: and market:
 * links go to matching handlers. An API command is parsed in EventPageClient; GET calls go
 * straight to callApi, and other verbs first require login and are then sent from onLoginSuccess.
 * onApiResponse turns the reply into an alert, a deeplink or phone-verification dialog, a
 * line-update popup, or a launched URL, and onDialogResult and onResult act on the user's answer.
 * The fields apiMethod, deeplinkUrl and verifyPhoneNumber carry state between these steps.
 */
package com.valnelor.common.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.member.MBRCheckNumberActivity;
import com.valnelor.member.MBRResetNumberActivity;
import com.valnelor.product.model.LineUpdate;
import com.valnelor.tool.common.UrlTool;
import com.valnelor.tool.others.EzWebViewClient;
import com.valnelor.tool.others.LineUpdateTool;
import com.google.gson.Gson;

import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONObject;

import app.util2.SearchDateUtil;
import app.util2.UiUtil;

public class WebViewEventActivity extends WebViewBaseActivity {

    /**
     * Read from the "parent" extra in onCreate. "normal" hides the window title, and "actionbar"
     * makes the toolbar follow the page title.
     */
    public String parentType;

    /**
     * Values saved by one step for a later one: deeplinkUrl and verifyPhoneNumber are used when a
     * dialog is answered, and apiMethod holds the call that is re-sent after login or phone
     * verification.
     */
    public String deeplinkUrl = "", verifyPhoneNumber = "", apiMethod = "";

    public RestApiClient apiClient;

    /**
     * Created only when a response contains "lineUpdate"; its popup is shown once no other dialog
     * is visible.
     */
    public LineUpdateTool lineUpdateTool;

    public WebViewEventActivity() {
    }

    @Override
    public void onPdfDownloaded(InputStream stream) {
        super.onPdfDownloaded(stream);

        // A downloaded PDF replaces the WebView with the PDF viewer, opened at page 0. A null
        // stream only shows an error alert. The loading dialog is closed in both cases.
        if (stream != null) {
            pdfView.fromStream(stream).defaultPage(0).load();

            pdfView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);

        } else {
            showAlert2("很抱歉", "發生了一點問題，請稍後再試", "我知道了");
        }

        dismissLoadingDelayed();
    }

    @Override
    public void onDialogVisibilityChanged(boolean visible) {
        super.onDialogVisibilityChanged(visible);

        // A pending line-update popup waits until the visible dialog closes before it is shown.
        if (!visible) {
            if (lineUpdateTool != null) {
                lineUpdateTool.showLineUpdatePopup();
            }
        }
    }

    @Override
    public void initToolbarWithTitle(String title, String backPageTitle) {
        super.initToolbarWithTitle(title, backPageTitle);

        // The close icon is shown and the back arrow starts out disabled; EventPageClient turns
        // the arrow on once the WebView has history.
        toolbar.getEzCloseIcon().setVisibility(View.VISIBLE);

        setBackIconEnabled(false);

        toolbar.inflateMenu(R.menu.menu_event_reload);

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();

                // The reload item re-requests the current page; returning false reports the click
                // as not consumed.
                if (id == R.id.action_reload) {
                    webView.reload();
                }

                return false;
            }
        });
    }

    @Override
    public void initWebView() {
        super.initWebView();

        webView.loadUrl(pageUrl);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                WebViewBaseActivity.askLocation(WebViewEventActivity.this, origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // For "actionbar", the toolbar shows the page title cut at its last "|". For
                // example, "Deal | Shop" has the bar at index 5, which gives "Deal " and then
                // "Deal" after trimming. A bar at index 0 leaves the title whole.
                if ("actionbar".equals(parentType)) {
                    title = view.getTitle();

                    int pi = title.lastIndexOf("|");

                    if (pi > 0) {
                        title = title.substring(0, pi);
                    }

                    toolbar.getEzTitle().setText(title.trim());
                }
            }
        });
        webView.setWebViewClient(new EventPageClient());
    }

    @Override
    public void onApiResponse(Object urlResponse, String fromWhere) throws Exception {
        super.onApiResponse(urlResponse, fromWhere);

        // Response keys are checked in a fixed order: "alert" takes priority over "lineUpdate",
        // which takes priority over "url". Inside an alert, a top-level "tel" key produces the
        // phone-verification dialog; otherwise an alert "url" produces the deeplink dialog;
        // otherwise a plain alert is shown. The button text keeps its default when "btnTxt" is
        // absent.
        if (urlResponse != null) {
            try {
                JSONObject json = new JSONObject(urlResponse.toString());
                String btnText = "來去逛逛", popupTitle = "", popupMessage = "", url = "";

                if (json.has("alert")) {
                    JSONObject alert = json.getJSONObject("alert");

                    if (alert.has("title")) {
                        popupTitle = alert.getString("title");
                    }

                    if (alert.has("message")) {
                        popupMessage = alert.getString("message");
                    }

                    if (alert.has("btnTxt")) {
                        btnText = alert.getString("btnTxt");
                    }

                    if (json.has("tel")) {
                        verifyPhoneNumber = json.getString("tel");

                        showDialog(popupTitle, popupMessage, "phoneConfirm", "前往驗證", "取消");

                    } else if (alert.has("url")) {
                        deeplinkUrl = alert.getString("url");

                        showDialog(popupTitle, popupMessage, "deeplink", btnText, null);

                    } else {
                        showAlert2(popupTitle, popupMessage, null);
                    }

                } else if (json.has("lineUpdate")) {
                    JSONObject lineUpdateJson = json.getJSONObject("lineUpdate");

                    Gson mGson = new Gson();

                    LineUpdate lineUpdate = mGson.fromJson(lineUpdateJson.toString(), LineUpdate.class);

                    if (lineUpdate != null) {
                        lineUpdateTool = new LineUpdateTool(this, lineUpdate);

                        if (!ApplicationController.getInstance().isUpdateCheckDue()
                                && !SearchDateUtil.guestFlag) {
                            ApplicationController.getInstance().notifyDialogState();

                        }
                    }

                } else if (json.has("url")) {
                    // A bare "url" is opened directly through UrlTool; if it resolves to no
                    // intent, nothing happens.
                    url = json.getString("url");

                    UrlTool urlTool = new UrlTool();

                    Intent intent = urlTool.resolveIntent(url, this, "ad");

                    if (intent != null) {
                        startActivity(intent);
                    }
                }

            } catch (Exception err) {
                // Malformed JSON or a missing expected key ends up here and shows the same network
                // alert as a null response.
                err.printStackTrace();

                showAlert2("網路錯誤", "網路連線錯誤，請重新嘗試", null);
            }

        } else {
            showAlert2("網路錯誤", "網路連線錯誤，請重新嘗試", null);
        }

        // Runs on every path and closes the loading dialog that callApi opened.
        dismissLoadingDelayed();
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();

        // After login, the call saved in apiMethod is sent as a POST.
        callApi(true, apiMethod);
    }

    /**
     * Shows the loading dialog, then sends apiStr with an empty parameter map, by POST or GET, in
     * mode one. The callback is built with this activity and the tag "api", and onApiResponse
     * dismisses the dialog.
     */
    public final void callApi(boolean isPost, String apiStr) {
        showLoadingDialog();

        if (isPost) {
            apiClient.sendRequest(apiClient.getPostMethod(), apiClient.getModeOne(), apiStr, apiClient.createCallback(this, "api"), new HashMap<String, Object>());
        } else {
            apiClient.sendRequest(apiClient.getGetMethod(), apiClient.getModeOne(), apiStr, apiClient.createCallback(this, "api"), new HashMap<String, Object>());
        }
    }

    public final void setBackIconEnabled(boolean isEnabled) {
        // Enabling attaches the click handler only if the icon is not clickable yet. Setting an
        // OnClickListener makes a view clickable, so repeated calls after each page load add
        // nothing. Disabling clears the clickable flag, so the next enable attaches the handler
        // again.
        if (isEnabled) {
            if (!toolbar.getEzBackIcon().isClickable()) {
                toolbar.getEzBackIcon().setImageResource(R.drawable.icon_arrow_back_white);

                toolbar.getEzBackIcon().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleBack();
                    }
                });
            }
        } else {
            toolbar.getEzBackIcon().setImageResource(R.drawable.icon_no_back);

            toolbar.getEzBackIcon().setClickable(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        parentType = getIntent().getStringExtra("parent");
        // requestWindowFeature must be called before super.onCreate and setContentView, because
        // Android throws once content has been added.
        if("normal".equals(parentType)) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_view);

        setupPage();

        apiClient = RestApiClient.getInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Asks the shared client to cancel callbacks that are still pending when the activity is
        // destroyed.
        if (apiClient != null) {
            apiClient.cancelPendingCallbacks();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // An incoming intent that carries a "phoneConfirm" extra re-sends the saved apiMethod call
        // as a POST.
        if (intent.getStringExtra("phoneConfirm") != null) {
            callApi(true, apiMethod);
        }
    }

    @Override
    public void onResult(String invokeTag, String returnValue) {
        super.onResult(invokeTag, returnValue);

        // Only answers to the line-update popup, matched by fragment tag, are handled here. The
        // choice is saved and logged, and a cancel action of "back" closes the screen.
        if (lineUpdateTool != null && lineUpdateTool.getFragmentTag().equals(invokeTag)) {
            lineUpdateTool.saveSharePrefData(returnValue);
            lineUpdateTool.setBtnLogEvent(returnValue);

            if ("back".equals(lineUpdateTool.getLineUpdate().getPopup().getCancelAction())) {
                finish();
            }
        }
    }

    @Override
    public void onDialogResult(boolean okClicked, String requestTag) {
        super.onDialogResult(okClicked, requestTag);

        // An accepted deeplink dialog resolves deeplinkUrl and opens it. If the target activity is
        // already on the stack, the screens above it are cleared and the intent is delivered to
        // the existing instance.
        if ("deeplink".equals(requestTag) & okClicked) {
            UrlTool urlTool = new UrlTool();

            Intent intent = urlTool.resolveIntent(deeplinkUrl, getBaseContext(), "ad");

            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }

        } else if ("phoneConfirm".equals(requestTag) && okClicked) {
            // Phone verification opens the check screen with the masked number. If the response
            // had an empty "tel", the reset screen opens instead, with isVerify set to false.
            Intent newIntent = new Intent(this, MBRCheckNumberActivity.class);

            if (verifyPhoneNumber.isEmpty()) {
                newIntent = new Intent(this, MBRResetNumberActivity.class);
                newIntent.putExtra("isVerify", false);
            }

            newIntent.putExtra("origin", "MOBILE");
            newIntent.putExtra("maskAuthInfo", verifyPhoneNumber);
            newIntent.putExtra("backPage", "discount-event");
            startActivity(newIntent);
        }
    }

    public class EventPageClient extends EzWebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            progressBar.setVisibility(View.GONE);

            // The back arrow is enabled only while the WebView has history to go back to.
            setBackIconEnabled(view.canGoBack());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!new UiUtil().isNetworkConnected(getApplicationContext())) {
                offlineLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);

                pageUrl = url;

                return true;
            }

            if (url != null && (url.contains("//api/?method=") || url.contains("//api?method="))) {
                try {
                    url = URLDecoder.decode(url, "UTF-8").split("/?method=")[1];

                    if (url.contains("&url=api")) {
                        apiMethod = url.split("&url=api")[1];
                    } else {
                        apiMethod = url.split("&url=")[1];
                    }

                    String apiOrPage = url.split("&url=api")[0];

                    if ("GET".equals(apiOrPage)) {
                        callApi(false, apiMethod);
                    } else {
                        requireLogin("loginForMember");
                    }

                } catch (Exception err) {
                    // A missing "&url=" part or a decoding failure lands here and shows a generic
                    // error; the navigation is still cancelled.
                    err.printStackTrace();

                    showAlert2("錯誤", "發生錯誤，請重新嘗試", null);
                }

                return true;

            } else if (url != null && (url.contains("//view/?link=") || url.contains("//view?link="))) {
                try {
                    // For view links, the decoded text after the regex "/?link=" is opened through
                    // UrlTool.openUrl instead of in the WebView.
                    url = URLDecoder.decode(url, "UTF-8").split("/?link=")[1];

                    UrlTool urlTool = new UrlTool();
                    urlTool.openUrl(WebViewEventActivity.this, url);

                } catch (Exception err) {
                    err.printStackTrace();

                    showAlert2("錯誤", "發生錯誤，請重新嘗試", null);
                }

                return true;

            } else if (url != null && url.contains("//close")) {
                // Any URL containing "//close" finishes the screen.
                WebViewEventActivity.this.finish();

                return true;
            }

            if (url != null && url.startsWith("tel:")) {
                showCallDialog(url);

                return true;

            } else if (url != null && url.startsWith("mailto:")) {
                sendMail(url);

                return true;

            } else if (url != null && url.startsWith("intent:")
                    || url.startsWith("market:")) {
                try {
                    // The URL is parsed into an Intent limited to browsable targets, with its
                    // component and selector cleared so that only intent filters choose the
                    // receiving app. Launch failures are only printed.
                    Intent intent = Intent.parseUri(url, 0);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);

                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;

            } else {
                // For the remaining links, PDFs go to onLoadUrl and everything else loads inside
                // the WebView.
                if (url.contains(".pdf")) {
                    onLoadUrl(url);

                } else {
                    return false;
                }
            }

            return true;
        }
    }
}
