/*
 * Hosts a web page in an EzWebView and bridges it to native features. Page scripts call JsBridge,
 * native code calls page functions through evaluateJs, and phone, mail and PDF links become
 * intents or downloads. setupPage is the entry point, and its order matters: intent extras, view
 * binding, toolbar, the network check that configures the web view, then button listeners. Storage
 * and phone permission requests go through the two launchers, whose results either continue the
 * action, show a settings dialog or show a toast. JavaScript is switched off while paused and
 * switched back on when resumed.
 */
package com.valnelor.common.webview;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.valnelor.common.BaseActivity;
import com.valnelor.common.apiclient.PdfDownloader;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.maps.android.R;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.util2.BitmapHelper;
import app.util2.UiUtil;

public class WebViewBaseActivity extends BaseActivity implements PdfDownloader.PdfDownloadListener, EzWebView.OnUrlLoadListener {
  public String pageUrl;
  /**
   * Set by onLoadUrl to the last PDF link the page tried to open; subclasses read it when saving
   * the file.
   */
  public String pdfUrl;
  public EzWebView webView;
  /**
   * Comes from the "isZoomControls" extra and defaults to true when the extra is missing.
   */
  public boolean zoomControls;
  public ProgressBar progressBar;
  public PDFView pdfView;
  public LinearLayout offlineLayout;
  public TextView retryButton;
  public TextView closeButton;
  /**
   * Set by showCallDialog and read by callPhone, including the second callPhone that runs after
   * the permission is granted, so it must stay set across the permission prompt.
   */
  public String phoneNumber;

  /**
   * Registered as a field initializer because androidx requires launchers to be registered before
   * the activity starts; results go to handleStoragePermissionResult.
   */
  public ActivityResultLauncher<String[]> storagePermissionLauncher = registerForActivityResult(
          new ActivityResultContracts.RequestMultiplePermissions(),
          (Map<String, Boolean> result) -> handleStoragePermissionResult(result)
  );

  public ActivityResultLauncher<String[]> phonePermissionLauncher = registerForActivityResult(
          new ActivityResultContracts.RequestMultiplePermissions(),
          (Map<String, Boolean> result) -> handlePhonePermissionResult(result)
  );

  /**
   * 💡 window.ezAppPlugin 💡 <br/>
   * finishPage(arg1); openBrowser(arg1);
   */
  public class JsBridge {

    /**
     * Ends the screen with RESULT_OK and the current pageUrl under "url", so the caller can tell
     * which page was open; arg1 is ignored.
     */
    @JavascriptInterface
    public void finishPage(final String arg1) {
      Intent intent = new Intent();
      intent.putExtra("url", pageUrl);
      setResult(RESULT_OK, intent);
      finish();
    }

    /**
     * Expects a JSON string such as {"url":"..."}; without a "url" key nothing happens, and
     * malformed JSON or having no app for the URL only prints a stack trace.
     */
    @JavascriptInterface
    public void openBrowser(final String Json) {
      // 💡 開啟瀏覽器
      try {
        JSONObject jsonObject = new JSONObject(Json);

        String url;
        if (jsonObject.has("url")) {
          url = jsonObject.getString("url");

          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(url));
          startActivity(intent);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Any false in the result counts as a denial. The loop stops at the first permission for which
   * the system would still show a rationale. If none would, a dialog with method "writePermission"
   * is shown, which subclasses can use to open settings; otherwise only a toast appears. With
   * everything granted, onStoragePermissionGranted continues the action.
   */
  private void handleStoragePermissionResult(Map<String, Boolean> isPermissionsGranted) {
    boolean isDenied = isPermissionsGranted.containsValue(false);
    boolean shouldShowRational = true;
    for (String key : isPermissionsGranted.keySet()) {
      shouldShowRational = shouldShowRequestPermissionRationale(key);
      if (shouldShowRational)
        break;
    }
    if (!isDenied) {
      onStoragePermissionGranted();
    } else {
      if (!shouldShowRational) {
        showPermissionDialog("writePermission");
      } else {
        showPermissionToast("writePermission");
      }
    }
  }

  /**
   * Hook for subclasses, called once every requested storage permission is granted; it does
   * nothing here.
   */
  public void onStoragePermissionGranted() {
  }

  /**
   * Makes the same decision as the storage handler, but a grant retries callPhone, which now finds
   * the permission and places the call with the stored phoneNumber.
   */
  private void handlePhonePermissionResult(Map<String, Boolean> isPermissionsGranted) {
    boolean isDenied = isPermissionsGranted.containsValue(false);
    boolean shouldShowRational = true;
    for (String key : isPermissionsGranted.keySet()) {
      shouldShowRational = shouldShowRequestPermissionRationale(key);
      if (shouldShowRational)
        break;
    }
    if (!isDenied) {
      callPhone();
    } else {
      if (!shouldShowRational) {
        showPermissionDialog("phonePermission");
      } else {
        showPermissionToast("phonePermission");
      }
    }
  }

  /**
   * Calls a global page function with no arguments; for example, "refresh" runs refresh(); in the
   * page.
   */
  public void invokeJsFunction(String functionName) {
    evaluateJs(functionName + "();");
  }

  /**
   * Does nothing when tagName is null or empty. Otherwise it passes one string argument holding
   * JSON: f, "a", 1 gives f('{"tagname":"a","param":1}'); the key order follows HashMap and is not
   * fixed.
   */
  public void invokeJsFunctionWithParam(String functionName, String tagName, Object param) {
    if (tagName == null || tagName.length() == 0)
      return;

    Map<String, Object> map = new HashMap<>();
    map.put("tagname", tagName);
    map.put("param", param);
    evaluateJs(functionName + "('" + gson.toJson(map) + "');");
  }

  /**
   * Posts to the UI thread because WebView methods must run there. The null check happens when the
   * task runs, so calls made before init or after teardown are dropped.
   */
  public final void evaluateJs(final String jsCode) {
    if (jsCode == null || jsCode.length() == 0)
      return;

    runOnUiThread(new Runnable() {
      public void run() {
        if (webView == null)
          return;

        webView.evaluateJavascript("javascript:" + jsCode, null);
      }
    });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  public void readIntentExtras() {
    Intent intent = getIntent();
    pageUrl = intent.getStringExtra("url");
    zoomControls = intent.getBooleanExtra("isZoomControls", true);
  }

  /**
   * When the PDF view is visible, back first hides it and the toolbar menu and returns to the web
   * view, finishing only if the web view never loaded a URL. Otherwise back walks the web history
   * and finishes when there is none.
   */
  public void handleBack() {
    if (pdfView != null && pdfView.getVisibility() != View.GONE) {
      pdfView.setVisibility(View.GONE);
      toolbar.getEzMenuRight().setVisibility(View.GONE);
      webView.setVisibility(View.VISIBLE);
      if (webView.getUrl() == null) {
        finish();
      }
    } else {
      if (webView.canGoBack()) {
        webView.goBack();
      } else {
        finish();
      }
    }
  }

  /**
   * Without CALL_PHONE this only requests the permission, and handlePhonePermissionResult calls
   * back here on a grant. phoneNumber is parsed as it is, so it must already be a tel: URI.
   */
  public final void callPhone() {
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
      String[] permissionList = {Manifest.permission.CALL_PHONE};
      phonePermissionLauncher.launch(permissionList);
    } else {
      Intent intent = new Intent(Intent.ACTION_CALL);
      intent.setData(Uri.parse(phoneNumber));
      startActivity(intent);
    }
  }

  /**
   * Splits a mailto: URL into recipient, body, subject and cc, then hands them to a mail app
   * through ACTION_SEND with the message/rfc822 type.
   */
  public void sendMail(String url) {
    MailTo mt = MailTo.parse(url);
    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
    intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{mt.getTo()});
    intent.putExtra(android.content.Intent.EXTRA_TEXT, mt.getBody());
    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, mt.getSubject());
    intent.putExtra(android.content.Intent.EXTRA_CC, mt.getCc());
    intent.setType("message/rfc822");
    startActivity(intent);

  }


  @Override
  public void onDestroy() {
    super.onDestroy();

    // JavaScript is disabled and the bitmaps under R.id.main are recycled before a garbage
    // collection is requested.
    webView.getSettings().setJavaScriptEnabled(false);
    BitmapHelper helper = new BitmapHelper();
    View v = findViewById(R.id.main);
    helper.recycleViewTree(v);

    System.gc();

  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is always consumed here, so handleBack decides between closing the PDF, going back in
    // history or finishing.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // Back key pressed
      handleBack();
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // JavaScript stays off while paused; onResume and onPostResume both turn it back on.
    webView.getSettings().setJavaScriptEnabled(false);
    webView.onPause();
  }

  @Override
  public void onPostResume() {
    super.onPostResume();
    webView.getSettings().setJavaScriptEnabled(true);
    webView.onResume();
  }

  @Override
  public void onResume() {
    super.onResume();
    webView.getSettings().setJavaScriptEnabled(true);
    webView.onResume();
  }

  @Override
  public void onDialogResult(boolean isPositive, String method) {
    super.onDialogResult(isPositive, method);
    // Only a positive answer to the dialog from showCallDialog, which uses method "call", places
    // the call.
    if (isPositive && "call".equals(method)) {
      callPhone();
    }
  }

  /** The page's toolbar (its title from the "title" extra) is set up with the page. */
  @Override
  public void onReset() {
    initToolbarWithTitle(getIntent().getStringExtra("title"), "");
  }

  /**
   * The order is required. readIntentExtras supplies pageUrl, which initWebView uses for its
   * cookie. init binds the views that every later step dereferences. setupListeners needs
   * retryButton and closeButton from init.
   */
  public void setupPage() {
    readIntentExtras();
    init();
    onReset();
    checkNetworkAndLoad();
    setupListeners();
  }

  public void setupListeners() {
    retryButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Retry repeats the network check, which configures the web view again when the device is
        // online.
        checkNetworkAndLoad();
      }
    });
    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
  }

  /**
   * Stores the number for callPhone and shows a confirm dialog whose title drops the "tel:"
   * prefix; "tel:0800" displays as 0800. Confirming reaches onDialogResult with method "call".
   */
  public void showCallDialog(String phone) {
    phoneNumber = phone;
    String title = "撥打付費電話\n" + phone.replace("tel:", "");
    String content = "";
    String method = "call";
    String vCode = "撥打";
    String rCode = "取消";
    showDialog(title, content, method, vCode, rCode);
  }

  @Override
  public void initToolbarWithTitle(String title, String menu) {
    super.initToolbarWithTitle(title, menu);
    // The toolbar back icon behaves the same as the hardware back key.
    toolbar.getEzBackIcon().setOnClickListener(v -> onBackIconClick(v));
  }

  private void onBackIconClick(View v) {
    handleBack();
  }

  public void initWebView() {
    // Cookies, including the app marker cookie, are set for pageUrl, so readIntentExtras must run
    // first.
    CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.setAcceptCookie(true);
    cookieManager.setCookie(pageUrl, "EZAPPWV=android|5.6.7");

    getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);

    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setBuiltInZoomControls(zoomControls);
    webView.getSettings().setDisplayZoomControls(false);
    webView.getSettings().setGeolocationEnabled(true);
    webView.getSettings().setDomStorageEnabled(true);
    webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    webView.requestFocus();

    webView.getSettings().setUseWideViewPort(true);
    webView.getSettings().setLoadWithOverviewMode(true);

    // 設定 user-agent
    String UA = webView.getSettings().getUserAgentString();
    // Appends an app marker to the stock user agent instead of replacing it, so the normal browser
    // string is still sent.
    webView.getSettings().setUserAgentString(UA + " EZAPPWEBVIEW G 5.6.7");

    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    // Exposes JsBridge to page scripts as window.ezAppPlugin; only its @JavascriptInterface
    // methods can be called.
    webView.addJavascriptInterface(new JsBridge(), "ezAppPlugin");
  }

  public void init() {
    webView = findViewById(R.id.webview);
    // This activity is the web view's OnUrlLoadListener, so URLs the web view reports arrive in
    // onLoadUrl.
    webView.setOnEzWebviewListener(this);
    pdfView = findViewById(R.id.pdfView);
    progressBar = findViewById(R.id.progressBar);
    // The bar uses the 0–100 scale that WebChromeClient progress values use.
    progressBar.setMax(100);
    offlineLayout = findViewById(R.id.offlineLayout);
    retryButton = findViewById(R.id.retryButton);
    closeButton = findViewById(R.id.closeButton);
  }

  public void checkNetworkAndLoad() {
    UiUtil uiUtil = new UiUtil();
    // Online: the offline panel is hidden and the web view is configured. Offline: the panel with
    // retry and close is shown, and the web view and progress bar are hidden.
    if (uiUtil.isNetworkConnected(getApplicationContext())) {
      offlineLayout.setVisibility(View.GONE);
      webView.setVisibility(View.VISIBLE);
      progressBar.setVisibility(View.VISIBLE);
      initWebView();
    } else {
      offlineLayout.setVisibility(View.VISIBLE);
      webView.setVisibility(View.GONE);
      progressBar.setVisibility(View.GONE);
    }
  }


  /**
   * Empty here; WebViewTicketActivity overrides it and treats a null stream as no PDF.
   */
  @Override
  public void onPdfDownloaded(InputStream param) {
  }

  @Override
  public void onLoadUrl(String url) {
    // Remembers the URL for a later download, then fetches it with the cookies the web view holds
    // for that URL; the result comes back through onPdfDownloaded.
    this.pdfUrl = url;
    PdfDownloader downLoader = new PdfDownloader(this, url);
    showLoadingDialog();
    String cookie = CookieManager.getInstance().getCookie(url);
    downLoader.download(cookie);
  }



    /** Asks the user before a page gets the location, for every web view screen. */
    public static void askLocation(Activity activity, String origin, GeolocationPermissions.Callback callback) {
        // The dialog cannot be cancelled, so the callback is always answered, allowing or denying
        // origin. The final false means the choice is not retained, so the page will ask again.
        new AlertDialog.Builder(activity)
                .setMessage(origin + " 要求使用您的位置")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.invoke(origin, true, false))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.invoke(origin, false, false))
                .show();
    }
}
