/*
 * Member-related calls from the web page. getLoginStatus answers at once with session, device,
 * screen and ad-tracking data. login, guest verification, discount selection and the order web
 * view start native activities with startActivityForResult and pass the callback tag in the
 * intent, so their answer is sent elsewhere. The plain order and list pages start activities and
 * never answer. collectionProd posts a favourite through RestApiClient, with this bridge as the
 * ApiCallback so the reply arrives in onApiResponse, or sends a guest to login first. activity is
 * the container itself, typed as FragmentActivity.
 */
package app.bridge;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentActivity;

import app.tracking.AnalyticsClient;
import app.logging.PaymentTracker;
import app.util.DeviceHelper;
import app.util.PreferenceStore;
import app.util.ServerClock;
import app.util2.AppVersionHelper;
import app.util2.UrlPaths;

import com.valnelor.common.ApplicationController;
import com.valnelor.common.apiclient.ApiCallback;
import com.valnelor.common.apiclient.MemberUrlBuilder;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.common.webview.WebViewMemberActivity;
import com.valnelor.common.webview.WebViewTicketActivity;
import com.valnelor.member.MBRMainFragment;
import com.valnelor.member.pridaDex.MBRFLSeatInfoActivity;
import com.valnelor.member.login.MBRJoinToActivity;
import com.valnelor.member.login.MBRMarketingLoginActivity;
import com.valnelor.member.order.MBROrderMessageActivity;
import com.valnelor.member.order.MBROrderReceiptInfoActivity;
import com.valnelor.payment.b2ecoupon.DiscountPopupActivity;
import com.valnelor.payment.b2ecoupon.DiscountSelectActivity;
import com.valnelor.payment.b2ecoupon.model.DiscountInputData;
import com.valnelor.shanghai.hybrid.H5Container;
import com.valnelor.tool.common.UrlTool;
import com.valnelor.tool.event.TrackerEvent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberBridge extends HybridBridge implements ApiCallback {
    public static String tag = "ezMember";
    public FragmentActivity activity;

    public MemberBridge(H5Container container) {
        super(container);
        activity = container;
    }

    /**
     * Buckets densityDpi into levels by the standard Android constants: below 160 is 1, 160 to 239
     * is 2, 240 to 319 is 3, 320 to 479 is 4, and 480 or more is 5. A value of 0 or below stays 0.
     * A 420 dpi screen gives 4.
     */
    public static int getScreenDensityLevel(){
        int density = 0;

        DisplayMetrics metrics = ApplicationController.getInstance().getResources().getDisplayMetrics();

        if (metrics.densityDpi > 0 && metrics.densityDpi < DisplayMetrics.DENSITY_MEDIUM) {
            density = 1;
        }
        else if (metrics.densityDpi >= DisplayMetrics.DENSITY_MEDIUM && metrics.densityDpi < DisplayMetrics.DENSITY_HIGH) {
            density = 2;
        }
        else if (metrics.densityDpi >= DisplayMetrics.DENSITY_HIGH && metrics.densityDpi < DisplayMetrics.DENSITY_XHIGH) {
            density = 3;
        }
        else if (metrics.densityDpi >= DisplayMetrics.DENSITY_XHIGH && metrics.densityDpi < DisplayMetrics.DENSITY_XXHIGH) {
            density = 4;
        }
        else if (metrics.densityDpi >= DisplayMetrics.DENSITY_XXHIGH) {
            density = 5;
        }

        return density;
    }

    @JavascriptInterface
    public void getLoginStatus(String jsonSerializedRequest) {
        BridgeRequest request = new BridgeRequest(jsonSerializedRequest);
        ApplicationController ac = ApplicationController.getInstance();
        Map parameters = new HashMap();
        RestApiClient apiClient = RestApiClient.getInstance();

        // Members send their customer number, encoded role and member session. Visitors send only
        // the visitor session pair.
        if (ac.isMember()){
            parameters.put("custNo", apiClient.getUserData("custNo"));
            parameters.put("role", apiClient.getUserData("encodeRole"));
            parameters.put("SESSION", apiClient.getUserData("session"));
            parameters.put("SESSION_SIGN", apiClient.getUserData("sessionSign"));
        }
        else {
            parameters.put("SESSION", apiClient.getVisitorValue("session"));
            parameters.put("SESSION_SIGN", apiClient.getVisitorValue("sessionSign"));
        }

        // The timestamp comes from ServerClock rather than the device clock and is sent as a
        // string of milliseconds.
        parameters.put("timestamp", ServerClock.now().getTimeInMillis() + "");

        parameters.put("device", Build.BRAND + "_" + DeviceHelper.getDeviceName());

        parameters.put("deviceId", ac.getFirebaseInstanceId());
        parameters.put("clientID", PreferenceStore.getStringWithDefault("ezapp.hybrid.clientID", ""));
        parameters.put("platform", 2);

        // Width and height are in raw pixels from the container's resources.
        DisplayMetrics metrics = this.container.getResources().getDisplayMetrics();
        parameters.put("screenWidth", metrics.widthPixels);
        parameters.put("screenHeight", metrics.heightPixels);

        int density = getScreenDensityLevel();

        parameters.put("screenPxDensity", density);

        parameters.put("appId",  this.container.getApplicationContext().getPackageName());
        parameters.put("version", AppVersionHelper.getVersionName(ApplicationController.getInstance()));
        // webappVersion is a fixed string. upgradeVersion is whatever was stored, or empty when
        // nothing was stored.
        parameters.put("webappVersion", "5.6.7");
        parameters.put("upgradeVersion", PreferenceStore.getStringWithDefault("ezapp.hybrid.upgradeWebappVersion", ""));
        parameters.put("osVersion", "Android_" + Build.VERSION.SDK_INT);

        HashMap adParameter = TrackerEvent.getAdTrackingParams();
        Object expire = adParameter.get("expire");
        parameters.put("expire", expire);
        // Missing tracking keys print as "null" through string concatenation, for example
        // "AllianceID=null&SID=null&OUID=null" when no ad data exists.
        String adId = "AllianceID=" + adParameter.get("allianceid") + "&SID=" + adParameter.get("sid") + "&OUID=" + adParameter.get("ouid");
        parameters.put("outsideChannel", adId);
        Object metaInfoExpire = adParameter.get("metaExpire");
        parameters.put("metaExpire", metaInfoExpire);
        String metaData= "metaSource=" + adParameter.get("metaSource") + "&metaTag=" + adParameter.get("metaTag") + "&metaTime=" + adParameter.get("metaTime");
        parameters.put("metaData", metaData);

        HashMap mobileInfo = new HashMap();
        try {
            mobileInfo.put("osType", "G");
            // The device string joins model, OS release, app version and upgrade web-app version,
            // then a comma and the stored storeId. If this throws, the map keeps only osType.
            mobileInfo.put("device", Build.MODEL + " " + Build.VERSION.RELEASE + " " + AppVersionHelper.getVersionName(ApplicationController.getInstance()) + " " + PreferenceStore.getStringWithDefault("ezapp.hybrid.upgradeWebappVersion", "") + "," + container.getSharedPreferences("promoStore", Context.MODE_PRIVATE).getString("storeId", ""));
        }
        catch (Exception e) {
        }

        parameters.put("mobileInfo", mobileInfo);

        // The nested mobileInfo map becomes a nested JSON object.
        JSONObject jsonValue = new JSONObject(parameters);

        try {
            // Defaults are "memberPlugin" for pageCode and "app-hbs" for systemCode. A supplied
            // systemCode gets the "app-" prefix.
            String pageCode = request.getJson().has("pageCode") ? request.getJson().getString("pageCode") : "memberPlugin";
            String systemCode = request.getJson().has("systemCode") ? ("app-" + request.getJson().getString("systemCode")) : "app-hbs";

            // session values are kept out of the analytics event
            JSONObject logValue = new JSONObject(jsonValue.toString());
            logValue.remove("SESSION");
            logValue.remove("SESSION_SIGN");

            AnalyticsClient.sendEvent("getLoginStatus", pageCode, logValue, systemCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The page gets its answer even when building or sending the analytics event failed.
        sendResult(request.getCallbackTagname(), jsonValue);
    }

    @JavascriptInterface
    public void login(String jsonSerializedRequest) {
        final BridgeRequest request = new BridgeRequest(jsonSerializedRequest);
        Intent intent = new Intent(this.activity, MBRMarketingLoginActivity.class);
        intent.putExtra("type", "loginForH5");
        final JSONObject json = request.getJson();
        String systemCode = "";
        String pageCode = "";
        String from = "";

        if (json != null) {
            // optString yields an empty string for absent keys, matching the defaults used when
            // json is null.
            systemCode = json.optString("systemCode");
            pageCode = json.optString("pageCode");
            from = json.optString("from");
        }

        intent.putExtra("systemCode", systemCode);
        intent.putExtra("pageCode", pageCode);
        intent.putExtra("from", from);

        intent.putExtra("callbackTagName", request.getCallbackTagname());
        // No callback is sent here. The callback tag travels in the intent with request code 100.
        this.activity.startActivityForResult(intent, 100);
    }

    @JavascriptInterface
    public void logout(String jsonSerializedRequest) {
        final BridgeRequest request = new BridgeRequest(jsonSerializedRequest);

        // The fragment is created only to reach its logout helpers and is never shown.
        MBRMainFragment mbrNativeMain = new MBRMainFragment();

        // Only members trigger the server-side logout, but local login state is cleared for
        // everyone. The page is told isLogout true without waiting for the server.
        if (ApplicationController.getInstance().isMember()) {
            mbrNativeMain.requestLogout(RestApiClient.getInstance(), "plugin");
        }

        mbrNativeMain.clearLoginState(this.activity);

        HashMap mapValue = new HashMap();
        mapValue.put("isLogout", true);
        JSONObject jsonValue = new JSONObject(mapValue);
        sendResult(request.getCallbackTagname(), jsonValue);
    }

    @JavascriptInterface
    public void openDiscountList(String jsonSerializedRequest) {
        BridgeRequest request = new BridgeRequest(jsonSerializedRequest);

        Gson gson = new Gson();
        // The whole request JSON is mapped onto DiscountInputData. The popup starts without a
        // result request, and no callback is sent.
        DiscountInputData  discountInputData = gson.fromJson(request.getJson().toString(), DiscountInputData.class);

        Intent intent = new Intent(this.activity, DiscountPopupActivity.class);
        intent.putExtra("showType", 0);
        intent.putExtra("discountInputData", discountInputData);
        this.activity.startActivity(intent);
    }

    @JavascriptInterface
    public void bookingDiscountListPage(String jsonSerializedRequest){
        BridgeRequest request = new BridgeRequest(jsonSerializedRequest);

        Gson gson = new Gson();

        // Gson reads untyped JSON numbers as Double, so in the loop below a value 1 is logged as
        // "1.0".
        HashMap<String, Object> recordHash = gson.fromJson(request.getJson().toString(), new TypeToken<HashMap<String, Object>>() {}.getType());
        try {

            HashMap<String, String> eventParams = new HashMap<>();
            Set eventParamsSet = recordHash.entrySet();
            Iterator iterator = eventParamsSet.iterator();

            while (iterator.hasNext()) {
                Map.Entry eventParamsMapEntry = (Map.Entry)iterator.next();
                // A null value makes toString throw. The catch then skips the analytics event, but
                // the discount page still opens.
                eventParams.put( (String) eventParamsMapEntry.getKey(), eventParamsMapEntry.getValue().toString());
            }
            PaymentTracker.sendEventWithParams("log_booking_discount", "motoinput_html5", eventParams, "hotel");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        Intent intent = new Intent(this.activity, DiscountSelectActivity.class);

        if (recordHash.containsKey("selectedCode")) {
            intent.putExtra("selectedCode",recordHash.get("selectedCode").toString());
        }

        // The data object is handed over as a Serializable map. If it is absent, the extra is
        // null.
        intent.putExtra("h5DiscountData",(Serializable) (Map) recordHash.get("data"));

        intent.putExtra("callbackTagName", request.getCallbackTagname());
        // ltype is passed as "line", or as an empty string when absent. Request code 102.
        intent.putExtra("line", recordHash.containsKey("ltype")? recordHash.get("ltype").toString() : "");

        this.activity.startActivityForResult(intent, 102);
    }

    @JavascriptInterface
    public void guestVerificationPage(String jsonSerializedRequest) {
        BridgeRequest request = new BridgeRequest(jsonSerializedRequest);

        Intent intent = new Intent(this.activity, MBRJoinToActivity.class);
        intent.putExtra("callbackTagName", request.getCallbackTagname());
        intent.putExtra("func", "UNCUST_ORDER");
        intent.putExtra("type", "H5");
        // Guest order verification runs as an MBRJoinToActivity with func UNCUST_ORDER and request
        // code 103. Its answer is not sent from here.
        this.activity.startActivityForResult(intent, 103);
    }

    @JavascriptInterface
    public void collectionProd(String jsonSerializedRequest) {
        final BridgeRequest request = new BridgeRequest(jsonSerializedRequest);

        Gson gson = new Gson();
        HashMap<String, Object> restParam = gson.fromJson(request.getJson().toString(), new TypeToken<HashMap<String, Object>>() {}.getType());

        ApplicationController ac = ApplicationController.getInstance();

        // Members post the favourite right away. Non-members go to login with the original request
        // JSON in h5data and request code 101.
        if (ac.isMember())
        {
            Map collectionParameter = new HashMap();
            // collectionData must be a JSON object, since its entries are copied into the
            // parameter map.
            collectionParameter.putAll((Map) restParam.get("collectionData"));

            RestApiClient apiClient = RestApiClient.getInstance();
            MemberUrlBuilder memberUrlBuilder = new MemberUrlBuilder();
            // The request tag joins "collectionProd", the separator Å and the callback tag. For
            // tag "cb12" it is "collectionProdÅcb12", which onApiResponse splits back into
            // ["collectionProd", "cb12"].
            apiClient.sendRequest(apiClient.getPostMethod(), apiClient.getModeOne(), memberUrlBuilder.getLikeUrl(), apiClient.createCallback(this, "collectionProdÅ" + request.getCallbackTagname()), collectionParameter);
        }
        else
        {
            Intent intent = new Intent(this.activity, MBRMarketingLoginActivity.class);
            intent.putExtra("type", "loginForH5");
            intent.putExtra("h5data", jsonSerializedRequest);
            this.activity.startActivityForResult(intent, 101);
        }

    }

    @Override
    public void onApiResponse(Object jsonArray, String requestTag) throws Exception {

        if (requestTag.contains("collectionProd")) {
            String[] urlSArray = requestTag.split("Å");
            final  String callbackTag = urlSArray[1];
            HashMap mapValue = new HashMap();

            // From a server reply, only status, title and message are copied, each one only if
            // present. A null reply gets a fixed failure with status false.
            if (jsonArray != null) {
                JSONObject jsonObj = new JSONObject(jsonArray.toString());

                if (jsonObj.has("status")) mapValue.put("status", jsonObj.getString("status"));
                if (jsonObj.has("title")) mapValue.put("title", jsonObj.getString("title"));
                if (jsonObj.has("message")) mapValue.put("message", jsonObj.getString("message"));
            }
            else {
                mapValue.put("status", false);
                mapValue.put("title", "加入收藏失敗");
                mapValue.put("message", "請稍後再試。");
            }

            JSONObject jsonValue = new JSONObject(mapValue);
            sendResult(callbackTag, jsonValue);
        }

    }

    @JavascriptInterface
    public void orderMessagePage(String jsonSerializedRequest) {
        final BridgeRequest request = new BridgeRequest(jsonSerializedRequest);

        // Without aesOrderNo nothing opens. No callback is sent on either path.
        if (request.getJson().has("aesOrderNo")) {
            try {
                Intent intent = new Intent(this.activity, MBROrderMessageActivity.class);
                intent.putExtra("orderNo", request.getJson().getString("aesOrderNo"));
                this.activity.startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void orderListPage(String jsonSerializedRequest) {
        UrlTool urlTool = new UrlTool();
        // The request is ignored. A deep link to the member order list is resolved by UrlTool into
        // an intent and started, with no callback.
        String url = "ezapp://" + new UrlPaths().memberOrderListPath();
        Intent intent = urlTool.resolveIntent(url, this.activity, "h5");
        this.activity.startActivity(intent);
    }

    @JavascriptInterface
    public void collectionListPage(String jsonSerializedRequest) {
        UrlTool urlTool = new UrlTool();
        // Same as orderListPage, but for the favourites list.
        String url = "ezapp://" + new UrlPaths().memberLikePath();
        Intent intent = urlTool.resolveIntent(url, this.activity, "h5");
        this.activity.startActivity(intent);
    }

    @JavascriptInterface
    public void orderReceiptPage(String jsonSerializedRequest) {
        final BridgeRequest request = new BridgeRequest(jsonSerializedRequest);

        // Opens the receipt only when aesOrderNo is present. The screen title is fixed, and no
        // callback is sent.
        if (request.getJson().has("aesOrderNo")) {
            try {
                Intent intent = new Intent(this.activity, MBROrderReceiptInfoActivity.class);
                intent.putExtra("aesOrderNo", request.getJson().getString("aesOrderNo"));
                intent.putExtra("title", "帳單收據");
                this.activity.startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void orderWebviewPage(String jsonSerializedRequest) {
        final BridgeRequest request = new BridgeRequest(jsonSerializedRequest);
        if (request.getJson().has("url")) {
            try {
                // getString throws when aesOrderNo or urlType is missing, so such a request opens
                // nothing even though url is present.
                String aesOrderNo = request.getJson().getString("aesOrderNo");
                String url = request.getJson().getString("url");
                String urlType = request.getJson().getString("urlType");

                Intent intent = null;

                // SEAT opens the seat info screen. The ticket-related types open
                // WebViewTicketActivity, with orderNo as fileName when given. HSRCS opens the
                // member web view. Any other value leaves intent null and nothing starts.
                switch (urlType) {
                    case "SEAT":
                        intent = new Intent(this.activity, MBRFLSeatInfoActivity.class);
                        break;
                    case "SHARE":
                    case "CHANGE":
                    case "CANCEL":
                    case "REFUND":
                    case "VOUCHER":
                    case "REVIEW":
                    case "ORDER":
                        intent = new Intent(this.activity, WebViewTicketActivity.class);
                        intent.putExtra("type", "H5");
                        intent.putExtra("parent", "actionbar");
                        if (request.getJson().has("orderNo")) {
                            intent.putExtra("fileName", request.getJson().getString("orderNo"));
                        }
                        break;
                    case "HSRCS":
                        intent = new Intent(this.activity, WebViewMemberActivity.class);
                        intent.putExtra("type", "hsrcs");
                        intent.putExtra("title", "ez高鐵加價購");
                        break;
                    default:
                        break;
                }

                if (intent != null) {
                    // aesOrderNo is added only when non-empty. The url is always passed, and the
                    // result comes back under request code 104.
                    if (!TextUtils.isEmpty(aesOrderNo)) {
                        intent.putExtra("aesOrderNo", aesOrderNo);
                    }
                    intent.putExtra("url", url);
                    this.activity.startActivityForResult(intent, 104);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
