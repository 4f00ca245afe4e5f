/*
 * Hosts a WebView that loads an H5 page named by the "load url" intent extra, exposes native
 * bridge objects to the page's JavaScript, and reports native results back by running global
 * callback functions in the page. onCreate binds the views and calls startLoading, which
 * configures the WebView (bridges included), registers a broadcast receiver, and then loads the
 * page. Activity results, permission results and lifecycle events become JSON payloads that
 * sendBridgeCallback or sendRawCallback wrap in a script; evaluateScript then runs that script on
 * the UI thread. Fields such as pageLoaded, pendingHash, webBackEnabled and needsReload carry
 * state from the WebViewClient callbacks to back handling, onStart and onResume.
 */
package com.valnelor.shanghai.hybrid;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.valnelor.common.ApplicationController;
import com.valnelor.common.BaseActivity;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.home.EzHomeBottomNavigationActivity;
import com.valnelor.payment.b2ecoupon.model.DiscountCodesModel;
import com.google.gson.Gson;
import com.google.maps.android.R;

import app.tracking.AnalyticsClient;
import app.util2.AppVersionHelper;
import app.bridge.AnalyticsBridge;
import app.bridge.AppBridge;
import app.bridge.DeviceBridge;
import app.bridge.HybridBridge;
import app.bridge.LocationBridge;
import app.bridge.MainBridge;
import app.bridge.MemberBridge;
import app.bridge.NavBarBridge;
import app.bridge.PaymentBridge;
import app.bridge.SessionBridge;
import app.logging.PaymentTracker;
import app.util.ClipboardHelper;
import app.util.PreferenceStore;
import app.util.ServerClock;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 共用 H5 容器。
 */
@SuppressLint({"NewApi", "SetJavaScriptEnabled"})
public class H5Container extends BaseActivity implements View.OnClickListener {
	/**
	 * 暫存 callback 字串，待頁面 onStart 時送回網頁。
	 */
	public static String pendingCallback = "";

	// Set in onCreate; most methods dereference it without a null check, so it must be bound
	// before startLoading runs.
	public WebView webView = null;
	public String pageName = "";
	// URL fragment to apply after the next onPageFinished; onReceivedError fills it when it
	// reloads a failing URL without its '#' part.
	public String pendingHash = "";
	// Number taken from the dial dialog in onDialogResult and read by dialPhone, including the
	// later call after CALL_PHONE is granted under request code 3.
	public String phoneNumber = "";
	// Created in registerJsBridges; dispatchBackEvent does nothing while it is still null.
	public MainBridge jsBridge;
	public LocationBridge locationBridge;
	// Bridges that finish releases and then clears; registerJsBridges refills it.
	public ArrayList<HybridBridge> bridges = new ArrayList<>();

	public TextView titleView;
	public View backButton;
	public RelativeLayout toolbarLayout;

	// Set true by the first onPageFinished and not reset here, so onStart only sends
	// web_view_did_appear once a page has loaded.
	public boolean pageLoaded = false;
	public String loadUrl = "";
	// Guest-to-member reload switch: onPause sets it false for a non-member, and onResume reloads
	// once the user is a member. For example, a guest leaves to log in and returns logged in, so
	// the page reloads a single time.
	public boolean needsReload = true;
	// Chooses how the back key works: true asks the page through dispatchBackEvent, false uses
	// WebView history or finish. loadPage sets it and a load error clears it.
	public boolean webBackEnabled = false;
	// Lets the location permission request be repeated only once before the settings hint is
	// shown.
	public boolean locationPermissionRequested = false;

	// Empty hooks that run at the end of onPageFinished and onReceivedError; subclasses can
	// override them.
	public void onPageLoaded(WebView themeView, String url) {}
	public void onLoadError(String url, int httpCode) {}

	/**
	 * 撥號對話框（callOnNative）確認時取出電話號碼（以 \u00c4 分隔），有撥號權限時直接撥打。
	 */
	@Override
	public void onDialogResult(boolean success, String source) {
		super.onDialogResult(success, source);
		// The source string must hold the separator followed by the number, because index 1 of the
		// split is read directly.
		if (success && source.contains("callOnNative")) {
			phoneNumber = source.split("\u00c4")[1];
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
				// Request code 3 is answered in onRequestPermissionsResult, which dials on grant,
				// so the number stays in phoneNumber until then.
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 3);
				return;
			}
			dialPhone();
		}
	}

	/**
	 * 為網址補上 from_native_page 參數，並替快取參數加上時間戳記。
	 */
	public final String appendNativeParams(String url) {
		// Null or empty input gives "", which loadPage then ignores.
		if (url == null || url.equals("")) {
			return "";
		}

		if (!url.contains("from_native_page=1")) {
			// 檢查 url 是否有問號，沒有的話就加問號開頭，有的話就用&接在後面
			if (url.contains("?")) {
				url += "&from_native_page=1";
			} else {
				url += "?from_native_page=1";
			}
		}

		// Only for URLs starting with http (any case), every occurrence of the flag gets the
		// current server time in seconds appended. With seconds S, "disable_webview_cache_key=1"
		// becomes "disable_webview_cache_key=1S", so each load has a distinct URL.
		if (url.toLowerCase().startsWith("http") && url.contains("disable_webview_cache_key=1")) {
			url = url.replace("disable_webview_cache_key=1", "disable_webview_cache_key=1" + ServerClock.now().getTimeInMillis() / 1000);
		}

		return url;
	}

	// Binds each bridge under its own JavaScript name and keeps jsBridge and locationBridge in
	// fields for back handling and location errors. setupWebView calls it before any page loads,
	// so the page sees these objects from its first script.
	public final void registerJsBridges() {
		jsBridge = new MainBridge(this);
		AppBridge appBridge = new AppBridge(this);
		NavBarBridge navBarBridge = new NavBarBridge(this);
		DeviceBridge deviceBridge = new DeviceBridge(this);
		MemberBridge memberBridge = new MemberBridge(this);
		PaymentBridge paymentBridge = new PaymentBridge(this);
		SessionBridge sessionBridge = new SessionBridge(this);
		locationBridge = new LocationBridge(this);
		AnalyticsBridge analyticsBridge = new AnalyticsBridge(this);

		webView.addJavascriptInterface(jsBridge, MainBridge.jsObjectName);
		webView.addJavascriptInterface(appBridge, AppBridge.pluginName);
		webView.addJavascriptInterface(navBarBridge, NavBarBridge.tag);
		webView.addJavascriptInterface(deviceBridge, DeviceBridge.pluginName);
		webView.addJavascriptInterface(memberBridge, MemberBridge.tag);
		webView.addJavascriptInterface(paymentBridge, PaymentBridge.tag);
		webView.addJavascriptInterface(sessionBridge, SessionBridge.pluginName);
		webView.addJavascriptInterface(locationBridge, LocationBridge.tag);
		webView.addJavascriptInterface(analyticsBridge, AnalyticsBridge.pluginName);

		// Clearing first stops repeated setup from piling up stale bridges for finish to release.
		bridges.clear();
		bridges.add(jsBridge);
		bridges.add(appBridge);
		bridges.add(navBarBridge);
		bridges.add(deviceBridge);
		bridges.add(memberBridge);
		bridges.add(paymentBridge);
		bridges.add(sessionBridge);
		bridges.add(locationBridge);
	}

	// Builds the same {tagname, param, error_code} payload as sendBridgeCallback but passes the
	// JSON text itself to __EzInH5PluginBridge_callback instead of URL-encoding it. An empty or
	// null tagname sends nothing.
	public void sendRawCallback(final String tagname, final JSONObject param, String errorCode) {
		if (tagname == null || tagname.length() == 0) {
			return;
		}

		HashMap<String, Object> datas = new HashMap<>();
		datas.put("tagname", tagname);
		datas.put("param", param);
		// error_code is added only when ClipboardHelper.isEmpty does not report it as empty, so
		// success callbacks carry just tagname and param.
		if (!ClipboardHelper.isEmpty(errorCode)) {
			datas.put("error_code", errorCode);
		}

		String callbakcString = new JSONObject(datas).toString();
		// The JSON goes inside a single-quoted script string, so its backslashes and quotes are escaped.
		callbakcString = "__EzInH5PluginBridge_callback('" + callbakcString.replace("\\", "\\\\").replace("'", "\\'") + "');";
		evaluateScript(callbakcString);
	}

	/**
	 * 送出標準 JavaScript callback。
	 */
	public void sendBridgeCallback(final String tagname, JSONObject param, String errorCode) {
		if (tagname == null || tagname.length() == 0) {
			return;
		}

		HashMap<String, Object> datas = new HashMap<>();
		datas.put("tagname", tagname);
		datas.put("param", param);
		if (!ClipboardHelper.isEmpty(errorCode)) {
			datas.put("error_code", errorCode);
		}

		// The JSON is URL-encoded so that quotes inside it cannot end the single-quoted script
		// literal, since ' encodes to %27.
		String callbakcString = new JSONObject(datas).toString();
		try {
			callbakcString = URLEncoder.encode(callbakcString, "UTF-8");
			if (!TextUtils.isEmpty(callbakcString)) {
				// URLEncoder turns spaces into '+'; swapping in %20 gives standard
				// percent-encoding, so "b c" is sent as "b%20c".
				callbakcString = callbakcString.replace("+", "%20");
			}
			callbakcString = "__bridge_callback('" + callbakcString + "');";
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// A null script makes evaluateScript return at once, so an encoding failure sends no
			// callback.
			callbakcString = null;
		}

		this.evaluateScript(callbakcString);
	}

	// Sends the "back" tagname with an empty-string param through jsBridge's own evaluateScript
	// and reads its result as a boolean. Boolean.parseBoolean is true only for "true" in any case,
	// and false for null or other text. onKeyDown ignores the returned value.
	public boolean dispatchBackEvent() {
		if (jsBridge != null) {
			String code = "__bridge_callback(" + "\"" + Uri.encode("{" + "\"tagname\":" + "\"" + "back" + "\"" + "," + "\"param\":" + "\"\"" + "}") + "\")";
			String result = jsBridge.evaluateScript(code);
			return Boolean.parseBoolean(result);
		}

		return false;
	}

	// Sends web_view_finished_load with app version, platform "2" and an OS string such as
	// "Android_33" for SDK 33. It runs from onPageFinished on every finished load.
	public final void notifyPageFinished() {
		try {
			JSONObject obj = new JSONObject();
			obj.put("version", AppVersionHelper.getVersion(this));
			obj.put("platform", "2");
			obj.put("osVersion", "Android_" + Build.VERSION.SDK_INT);

			sendBridgeCallback("web_view_finished_load", obj, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// Callers may be on any thread, so the script is posted with runOnUiThread, which keeps
	// WebView calls on the UI thread. webView is checked when the runnable runs, not when it is
	// posted.
	public final void evaluateScript(final String script) {
		if (script == null || script.length() == 0) {
			return;
		}

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (webView == null) {
					return;
				}

				webView.evaluateJavascript("javascript:" + script, null);
			}
		});
	}

	// Starts an ACTION_CALL to "tel:" plus phoneNumber, and returns silently while CALL_PHONE is
	// not granted.
	public final void dialPhone() {
		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + phoneNumber));

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			return;
		}

		startActivity(intent);
	}

	public final WebViewClient createWebViewClient() {
		return new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The load callback goes out first, then pageLoaded is set, then the saved
				// fragment is applied, and only after that does the subclass hook run.
				notifyPageFinished();

				pageLoaded = true;
				if (pendingHash != null && !pendingHash.equals("")) {

					// Restores the fragment that onReceivedError stripped off, then clears it so
					// later loads don't set it again.
					evaluateScript("window.location.hash=" + "'" + pendingHash + "'");
					pendingHash = "";
				}

				onPageLoaded(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Back now skips the page, which may not have loaded, and uses history or finish
				// instead.
				webBackEnabled = false;

				Toast.makeText(getApplicationContext(), "發生了一點問題，請重新開機或請稍後再試", Toast.LENGTH_SHORT).show();

				try {
					final JSONObject obj = new JSONObject();
					obj.put("platform", "Android");
					AnalyticsClient.sendEvent("pageNotFound", "index", obj, "app-home");
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (failingUrl.contains("#")) {
					String[] xx = failingUrl.split("#");
					if (xx.length > 1) {
						loadPage(xx[0]);
						pendingHash = xx[1];
					}
				}

				onLoadError(failingUrl, errorCode);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}
		};
	}

	public WebView getWebView() {
		return webView;
	}

	/**
	 * setup WebView.
	 */
	public void setupWebView() {
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAllowFileAccessFromFileURLs(false);
		webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

		registerJsBridges();

		webView.getSettings().setTextZoom(100);

		//隱藏垂直滾動條
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(true);

		String ua = webView.getSettings().getUserAgentString();
		// The suffix added to the default user agent lets page scripts and servers detect this
		// container.
		webView.getSettings().setUserAgentString(ua + " EZAPPWEBVIEW G 5.6.7");
		webView.getSettings().setAllowContentAccess(true);

		//Allow WebView to execute JavaScript
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// Web storage database files go under the app's private "database" directory.
		String databasePath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		webView.getSettings().setDatabasePath(databasePath);

		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

		CookieManager.getInstance().setAcceptCookie(true);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onConsoleMessage(ConsoleMessage cm) {
				return super.onConsoleMessage(cm);
			}
		});

		webView.setWebViewClient(createWebViewClient());
	}


	public final void loadPage(String url) {
		if (webView == null || url == null) {
			return;
		}

		//避免access local file can use ".." to
		if (url.equals("") || (url.startsWith("file://") && url.contains("../"))) {
			return;
		}

		//Enable Back
		webBackEnabled = true;
		webView.loadUrl(url, null);
	}

	// isOff picks between the two hint texts. In both cases the method records that location was
	// asked, sends the -201 error to the pending location request's callback tag, and shows the
	// hint as a toast.
	public final void showLocationPermissionMessage(boolean isOff) {
		String msg;

		if(isOff){
			msg = "需要開啟精確定位訪問權限，為了保證功能的正常使用，請前往系統設置權限頁面開啟。";
		} else {
			msg = "你已經關閉了定位訪問權限，為了保證功能的正常使用，請前往系統設置權限頁面開啟。";
		}

		//記錄已詢問過定位權限
		PreferenceStore.putBoolean("ezapp.hybrid.isAskLocationPermission", true);
		//回傳定位未開放的錯誤
		sendBridgeCallback(locationBridge.request.getCallbackTagname(), new JSONObject(), "(-201)定位未開放");
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 記錄登入成功事件。
	 */
	public final void logLoginSuccess(Intent data) {
		String systemCode = data.getStringExtra("systemCode");
		String pageCode = data.getStringExtra("pageCode");
		String from = data.getStringExtra("from");
		String type = data.getStringExtra("type");

		if (ClipboardHelper.isEmpty(systemCode) || ClipboardHelper.isEmpty(pageCode)
				|| ClipboardHelper.isEmpty(from)) {
			return;
		}

		String apiName = "unknown";
		if (!ClipboardHelper.isEmpty(type)) {
			switch (type) {
				case "GENERAL":
					apiName = "login";
					break;
				case "NEW":
					apiName = "register";
					break;
				case "SOCIAL":
					apiName = "social_login";
					break;
				default:
					apiName = "unknown";
					break;
			}
		}

		if ("HBS".equalsIgnoreCase(systemCode)) {
			PaymentTracker.sendEvent("log_" + apiName + "_success_" + from, pageCode, "hotel");
		} else if ("ABS".equalsIgnoreCase(systemCode)) {
			PaymentTracker.sendEvent("log_" + apiName + "_success_" + from, pageCode, "flight");
		}
	}

	// Reloads on "update web view", or on TAG_UPDATE_NATIVE_PAGE when its pageName matches this
	// page's name ignoring case. An empty pageName never matches.
	public BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("TAG_UPDATE_NATIVE_PAGE".equalsIgnoreCase(action)) {
				String updatePageName = intent.getStringExtra("pageName");
				if (ClipboardHelper.isEmpty(pageName)) {
					return;
				}

				if (pageName.equalsIgnoreCase(updatePageName)) {
					webView.reload();
				}
			} else if ("update web view".equalsIgnoreCase(action)) {
				webView.reload();
			}
		}
	};

	// Unregistering first stops a second registration of the same receiver. The exception raised
	// when it was never registered is caught, so the first call still goes on to register and
	// load.
	public void startLoading() {
		setupWebView();
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("update web view");
		try {
			unregisterReceiver(updateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			registerReceiver(updateReceiver, intentfilter);
		} catch (Exception e) {
			e.printStackTrace();
		}

		loadPage(loadUrl);
	}

	@Override
	public void finish() {
		try {
			unregisterReceiver(updateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (bridges != null) {
			for (int i = 0; i < bridges.size(); i++) {
				bridges.get(i).release();
			}
			bridges.clear();
		}

		Intent intent = new Intent(this, EzHomeBottomNavigationActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
		if (tasksInfo.size() > 0) {
			if (tasksInfo.get(0).baseActivity.equals(intent.getComponent())) {
				super.finish();
				return;
			}
		}

		startActivity(intent);
		super.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only RESULT_OK results are routed; cancelled screens send nothing back to the page.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
			// Login result: custNo, encodeRole and type go in only when not the empty string. Then
			// the login event is logged and the callback tag from the intent is answered.
			case 100:
				if (intent != null) {
					String tagname = intent.getStringExtra("callbackTagName");
					final String type = intent.getStringExtra("type");
					RestApiClient apiClient = RestApiClient.getInstance();
					String custno = apiClient.getUserData("custNo");
					String role = apiClient.getUserData("encodeRole");
					HashMap<String, String> datas = new HashMap<>();
					if (!"".equals(custno)) {
						datas.put("custNo", custno);
					}
					if (!"".equals(role)) {
						datas.put("role", role);
					}
					if (!"".equals(type)) {
						datas.put("type", type);
					}

					JSONObject aa = new JSONObject(datas);
					logLoginSuccess(intent);
					sendBridgeCallback(tagname, aa, null);
				}

				break;

			case 101:
				if (intent != null && intent.getStringExtra("h5data") != null) {
					// Hands the returned data to a new MemberBridge instance, not the one
					// registered with the WebView.
					new MemberBridge(this).collectionProd(intent.getStringExtra("h5data"));
				}
				break;

			case 102:
				if (intent != null) {
					HashMap<String, Object> datas = new HashMap<>();
					String tagname = intent.getStringExtra("callbackTagName");
					DiscountCodesModel discountModel = (DiscountCodesModel) intent.getSerializableExtra("discount");

					// With no discount model the page still gets its callback, with an empty
					// object.
					if (discountModel != null) {
						datas.put("discount", discountModel.getDiscountCode());
						datas.put("title", discountModel.getProjName());
						datas.put("price", discountModel.getTotalSave());
					}

					sendBridgeCallback(tagname, new JSONObject(datas), null);
				}
				break;

			case 103:
				if (intent != null) {
					HashMap<String, String> datas = new HashMap<>();
					String tagname = intent.getStringExtra("callbackTagName");
					String session = intent.getStringExtra("SESSION");
					String sessionSign = intent.getStringExtra("SESSION_SIGN");
					// Missing session values are sent as "" so both keys are always present.
					datas.put("SESSION", session == null ? "" : session);
					datas.put("SESSION_SIGN", sessionSign == null ? "" : sessionSign);
					sendBridgeCallback(tagname, new JSONObject(datas), null);
				}
				break;

			case 104:
				webView.reload();
				break;

			case 1021:
				if (intent != null) {
					HashMap<String, Serializable> datas = new HashMap<>();
					String tagname = intent.getStringExtra("callbackTagName");
					DiscountCodesModel discountModel = (DiscountCodesModel) intent.getSerializableExtra("discount");

					// The map and models go through Gson into a JSONObject and are sent with
					// sendRawCallback, so this payload is not URL-encoded.
					if (intent.hasExtra("discountListHashMap")) {
						HashMap<String, DiscountCodesModel> discountListHashMap = (HashMap<String, DiscountCodesModel>) intent.getSerializableExtra("discountListHashMap");
						datas.put("discountList", discountListHashMap);
					}

					if (discountModel != null) {
						datas.put("discount", discountModel.getDiscountCode());
					}

					// Gson writes the models' fields, which JSONObject cannot wrap and would drop.
					try {
						sendRawCallback(tagname, new JSONObject(new Gson().toJson(datas)), null);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// The toolbar back button never asks the page; it steps back through WebView history or
		// finishes.
		if (v == backButton) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The field is static and so shared by every instance; clearing it here keeps a value
		// stored before this screen was created from reaching this page.
		pendingCallback = "";

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_native_page);

		Intent intent = getIntent();

		webView = findViewById(R.id.webview);
		backButton = findViewById(R.id.toolbar_back_img);
		backButton.setOnClickListener(this);
		titleView = findViewById(R.id.toolbar_title_tv);
		toolbarLayout = findViewById(R.id.toolbar_layout);

		// The extra may be missing; loadPage then returns on null. Unlike onNewIntent, this URL is
		// not passed through appendNativeParams.
		loadUrl = intent.getStringExtra("load url");
		titleView.setText(intent.getStringExtra("url title"));

		startLoading();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed. After the analytics event, the page decides when
		// webBackEnabled is set; otherwise history or finish is used.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			try {
				JSONObject obj = new JSONObject();
				obj.put("pageName", "H5Container");
				obj.put("platform", "Android");
				AnalyticsClient.sendEvent("back", "keyCode", obj, "app-home");
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (webBackEnabled) {
				dispatchBackEvent();
			} else {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// The new URL gets the native parameters, and a missing extra becomes "", which loadPage
		// ignores.
		loadUrl = intent.getStringExtra("load url");
		loadUrl = appendNativeParams(loadUrl);
		loadPage(loadUrl);
		titleView.setText(intent.getStringExtra("url title"));
	}

	@Override
	public void onPause() {
		if (!ApplicationController.getInstance().isMember()) {
			needsReload = false;
		}

		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Request code 2: if the first permission is granted, location is fetched at once. A later
		// permission granted while the first was denied asks again once, then shows the settings
		// hint. A later permission denied shows rationale or the hint. For example, fine denied
		// and coarse granted re-asks the first time and shows the hint the second time.
		if (requestCode == 2) {
			for (int i = 0; i < permissions.length; i++) {
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
					//第一個權限已開放，直接取得定位
					if (i == 0) {
						LocationBridge.requestLocation(locationBridge);
						return;
					}

					//已再詢問過一次則提示前往設定，否則再詢問一次
					if (locationPermissionRequested) {
						showLocationPermissionMessage(true);
					} else {
						ActivityCompat.requestPermissions(this,
								new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
										Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
						locationPermissionRequested = true;
					}
				} else if (i != 0) {
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
						sendBridgeCallback(locationBridge.request.getCallbackTagname(), new JSONObject(), "(-201)定位未開放");
						Toast.makeText(getApplicationContext(), "為了保證定位功能的正常使用，請允許開啟定位權限。", Toast.LENGTH_SHORT).show();
						return;
					}
					showLocationPermissionMessage(false);
				}
			}

		} else if (requestCode == 3) {  //撥打電話
			// Answers the CALL_PHONE request made in onDialogResult; on grant it dials the stored
			// number.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				dialPhone();
			} else {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.message_permission_ask_again), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads once when a user who was a guest at onPause is now a member, then re-arms the
		// flag.
		if (!needsReload) {
			if (ApplicationController.getInstance().isMember()) {
				if (webView != null) {
					try {
						webView.reload();
					} catch (Exception e) {
						// 重新載入失敗時略過
					}
					needsReload = true;
				}
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// After the first load only: sends the page name and the static pendingCallback, then
		// clears it so the callback is sent once.
		if (pageLoaded) {
			JSONObject data = null;
			try {
				data = new JSONObject();
				data.put("pageName", pageName);
				data.put("callbackString", pendingCallback);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			sendBridgeCallback("web_view_did_appear", data, null);
			pendingCallback = "";
		}
	}

	@Override
	public void onStop() {
		// The receiver is registered only in startLoading, so after a stop it stays off unless
		// startLoading runs again. The exception from a second unregister is caught.
		try {
			unregisterReceiver(updateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onStop();
	}
}
