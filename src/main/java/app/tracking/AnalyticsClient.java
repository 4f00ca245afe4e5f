package app.tracking;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.NonNull;

import com.valnelor.common.ApplicationController;
import com.valnelor.common.apiclient.RetrofitClient;
import com.valnelor.common.apiclient.ApiCallback2;
import com.valnelor.common.apiclient.UbtRequest;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.tool.event.TrackerEvent;

import java.util.HashMap;

import app.util.ClipboardHelper;
import app.util.MapEncoder;
import app.util.NetworkInfo;
import app.util.PreferenceStore;

import app.util2.AppVersionHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AnalyticsClient {

    public static Context appContext;

    public static JSONObject buildPayload(Context context) {
        JSONObject payload = new JSONObject();

        JSONObject appObj = new JSONObject();
        try {
            String language = "";
            appObj.put("language", language);
            String osVersion = "Android " + Build.VERSION.RELEASE;

            appObj.put("", osVersion);
            String device = Build.BRAND + "_" + Build.MODEL;
            appObj.put("device", device);
            payload.put("", appObj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONObject refObj = new JSONObject();
        JSONObject marketingObj = new JSONObject();
        JSONObject fpObj = new JSONObject();
        JSONObject spObj = new JSONObject();
        JSONObject timeObj = new JSONObject();
        try {
            // connection
            fpObj.put("connectionType", NetworkInfo.getConnectionType(context));
            fpObj.put("connectionBandwidth", NetworkInfo.getConnectionBandwidth(context));
            fpObj.put("connectionMetered", "false");

            // marketing
            HashMap adParams = TrackerEvent.getAdTrackingParams();
            if (adParams != null) {
                refObj.put("referrer", "");
                marketingObj.put("allianceid", adParams.get("allianceid"));
                marketingObj.put("", adParams.get(""));
                marketingObj.put("ouid", adParams.get("ouid"));
                refObj.put("marketing", marketingObj);

                spObj.put("", adParams.get(""));
                spObj.put("", adParams.get(""));
                spObj.put("did", adParams.get("did"));

                timeObj.put("fcid", adParams.get("fcid"));
                timeObj.put("fsid", adParams.get("fsid"));
            }

            payload.put("", refObj);
            payload.put("", fpObj);
            payload.put("", spObj);
            payload.put("", timeObj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // screen
        JSONObject screenObj = new JSONObject();
        JSONObject userInfo = new JSONObject();
        try {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            screenObj.put("screen", displayMetrics.widthPixels + "" + displayMetrics.heightPixels);
            // 像素密度
            screenObj.put("pixelDepth", String.valueOf(displayMetrics.densityDpi));
            payload.put("", screenObj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // userInfo
        try {
            userInfo.put("clientId", PreferenceStore.getString("ezapp.hybrid.clientID"));
            userInfo.put("deviceId", NetworkInfo.getDeviceId(context));
            userInfo.put("userId", RestApiClient.getInstance().getUserData(""));
            String appID = "5.6.7";
            userInfo.put("", appID);
            userInfo.put("", AppVersionHelper.getVersion(ApplicationController.getInstance()));
            userInfo.put("version", "1.5");
            String device = Build.MODEL;
            userInfo.put("device", device);
            String osVersion = Build.VERSION.RELEASE;
            String os = "Android " + osVersion;
            userInfo.put("", os);
            userInfo.put("osFamily", "Android");
            userInfo.put("osMajorVersion", osVersion.split("\\.")[0]);
            userInfo.put("osVersion", osVersion);
            payload.put("", userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payload;
    }

    public static void initialize(Context context) {
        if (appContext == null) {
            appContext = context;
            appContext.getCacheDir();
        }
    }

    public static void trackEvent(String eventName, String eventType, String identityID) {
        sendEvent(eventName, eventType, null, identityID);
    }

    public static void sendEvent(String eventName, String eventType, JSONObject eventParam, String identityID) {
        if (ClipboardHelper.isEmpty(identityID)) return;
        JSONObject body = new JSONObject();
        JSONObject payload = buildPayload(appContext);
        try {
            JSONObject appInfo = (JSONObject)payload.get("");
            if (appInfo != null) {
                appInfo.put("", identityID);
            }
            body.put("", appInfo);
            JSONObject event = new JSONObject();
            event.put("eventType", eventType);
            event.put("eventName", eventName);
            if (eventParam != null) {
                event.put("eventParam", eventParam);
            }
            body.put("", event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        post("events", body);
    }

    public static void sendOrder(HashMap<String, String> order, String identityID) {
        if (ClipboardHelper.isEmpty(identityID)) return;
        JSONObject body = new JSONObject();
        JSONObject payload = buildPayload(appContext);
        try {
            JSONObject appInfo = (JSONObject)payload.get("");
            if (appInfo != null) {
                appInfo.put("", identityID);
            }
            body.put("", appInfo);
            body.put("", MapEncoder.toJson(order));
        } catch (Exception e) {
            e.printStackTrace();
        }
        post("order", body);
    }

    public static void sendTrack(String url, String title, String identityID) {
        if (ClipboardHelper.isEmpty(identityID)) return;
        JSONObject payload = buildPayload(appContext);

        try {
            JSONObject appInfo = (JSONObject)payload.get("");
            if (appInfo != null) {
                appInfo.put("", identityID);
            }
            JSONObject track = new JSONObject();
            track.put("url", url);
            track.put("title", title);
            payload.put("", track);
        } catch (Exception e) {
            e.printStackTrace();
        }
        post("track", payload);
    }

    public static void post(String path, JSONObject body) {
        try {
            JSONObject appInfo = (JSONObject)body.get("");
            if (appInfo == null) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Relative, so Retrofit sends it to the API domain setting (ApiClientBase).
        String url = "api/analyse/" + path;

        Retrofit retrofit = RetrofitClient.Companion.getRetrofit();

        RequestBody requestBody = RequestBody.create(body.toString(),
                MediaType.parse("application/json; charset=utf-8"));

        retrofit.create(UbtRequest.class)
                .send(url, requestBody)
                .enqueue(new ApiCallback2<ResponseBody>() {
                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call,
                                           @NonNull Throwable t) {
                        super.onFailure(call, t);
                        Log.e("Request Error", "request UBT api " + path + " service failed!");
                    }

                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call,
                                  @NonNull Response<ResponseBody> response) {
                        super.onResponse(call, response);
                        Log.e("Request SUCCESS", "request UBT api " + path + " service succeed!");
                    }
                });
    }
}
