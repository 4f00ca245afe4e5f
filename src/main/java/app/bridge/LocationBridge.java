package app.bridge;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import app.tracking.AnalyticsClient;
import app.region.RegionResolver;
import app.util.PermissionHelper;
import app.util.PreferenceStore;
import app.util2.AppVersionHelper;

import com.valnelor.common.ApplicationController;
import com.valnelor.common.apiclient.ApiCallback2;
import com.valnelor.common.apiclient.HotelApiService;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.common.apiclient.RetrofitClient;
import com.valnelor.shanghai.hybrid.H5Container;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;

import location.EZLocator;
import location.LocationInfo;
import location.LocationResultListener;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LocationBridge extends HybridBridge {
    public static String tag = "Locate_a";
    public BridgeRequest request = null;
    public LocationBridge(H5Container container) {
        super(container);
    }

    @JavascriptInterface
    public void locate(String jsonSerializedRequest) {
        this.request = new BridgeRequest(jsonSerializedRequest);

        if (!PermissionHelper.hasPermissions(this.getContainer(), android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
            JSONObject jsonValue = new JSONObject();

            if (PreferenceStore.getBooleanWithDefault("ezapp.hybrid.isAskLocationPermission", false)) {
                sendError(this.request.getCallbackTagname(), jsonValue, "(-201)定位未開放");
                if (PermissionHelper.hasPermissions(this.getContainer(), android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    String msg = "需要開啟精確定位訪問權限，為了保證功能的正常使用，請前往系統設置權限頁面開啟。";
                    PermissionHelper.showPermissionDialog(this.getContainer(), msg);
                }
                else {
                    String msg = "你已經關閉了定位訪問權限，為了保證功能的正常使用，請前往系統設置權限頁面開啟。";
                    PermissionHelper.showPermissionDialog(this.getContainer(), msg);
                }
            }
            else {
                ActivityCompat.requestPermissions(this.getContainer(), new String[]{ android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION }, 2);
            }
        }
        else {
            this.requestLocation(this);
        }
    }

    public static void requestLocation(LocationBridge bridge) {
        final WeakReference<LocationBridge> sf = new WeakReference<>(bridge);
        final LocationBridge self = sf.get();

        if (self.request == null)
        {
            return;
        }

        try {
            LocationResultListener listener = new LocationResultListener() {
                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                    if (msg.equals("LocationFailType_PERMISSION")) {
                        self.sendError(self.request.getCallbackTagname(), new JSONObject(), "(-201)定位權限關閉");

                    } else if (msg.equals("LocationFailType_LOCATIONSERVICE")) {
                        self.sendError(self.request.getCallbackTagname(), new JSONObject(), "(-202)定位服務未開啟");

                    } else if (msg.equals("LocationFailType_KEY_NOT_FIND")) {
                        self.sendError(self.request.getCallbackTagname(), new JSONObject(), "(-203)谷歌密鑰配置失敗");
                    } else {
                        self.sendError(self.request.getCallbackTagname(), new JSONObject(), "(-204)逆地址解析失敗" + msg);
                    }
                }

                //回傳的資訊getProvince(省)-->getCity(市)-->getAddress(詳細地址)
                @Override
                public void onSuccess(LocationInfo mLocationInfo) {
                    super.onSuccess(mLocationInfo);

                    callFetchCityInfo(self, mLocationInfo, self.request.getCallbackTagname());
                }
            };

            new EZLocator(ApplicationController.getAppContext(), listener).requestLocation(true);

        } catch (Exception e) {
            //打印错误信息
            e.printStackTrace();
        }
    }

    public static void callFetchCityInfo(LocationBridge bridge, LocationInfo mLocationInfo, String callbackTag) {

        bridge.fetchCityInfo(mLocationInfo, callbackTag);
    }

    public final void fetchCityInfo(final LocationInfo info, final String callbackTag) {
        try {
            JSONObject data = new JSONObject();
            data.put("cityName", info.getCity());

            JSONObject bodyObj = new JSONObject();
            bodyObj.put("data", data);

            JSONObject headObj = new JSONObject();
            RestApiClient apiClient = RestApiClient.getInstance();
            String custNo = apiClient.getUserData("cUserId");

            headObj.put("auth", custNo);
            headObj.put("cid", PreferenceStore.getString("ezapp.hybrid.clientID"));
            headObj.put("cver", AppVersionHelper.getVersionName(this.container));
            headObj.put("sver", AppVersionHelper.getVersionName(this.container));
            headObj.put("lang", "zh");
            headObj.put("sid", "4");
            headObj.put("syscode", "07");
            headObj.put("pid", "42");

            bodyObj.put("head", headObj);

            Retrofit retrofit = RetrofitClient.Companion.getRetrofit();

            RequestBody requestBody = RequestBody.create(bodyObj.toString(), MediaType.parse("application/json; charset=utf-8"));

            retrofit.create(HotelApiService.class).postUrl("https://h.booking.example/api/hotel/public/getCityInfo", requestBody).enqueue(new ApiCallback2<JsonObject>() {
                @Override
                public void onSuccess(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    super.onSuccess(call, response);

                    if (response == null) {
                        try {
                            JSONObject jsonValue = new JSONObject();
                            sendError(callbackTag, jsonValue, "(-207)獲取城市信息失敗");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        JSONObject resObj = null;
                        boolean isUpload = false;
                        try {
                            resObj = new JSONObject(String.valueOf(response.body().get("data")));

                            JSONObject jsonValue = new JSONObject();

                            jsonValue.put("cityID", resObj.get("cityID"));
                            jsonValue.put("cityName", resObj.get("cityName"));
                            jsonValue.put("cityEName", resObj.get("cityEName"));
                            jsonValue.put("provinceID", resObj.get("provinceID"));
                            jsonValue.put("provinceName", resObj.get("provinceName"));
                            jsonValue.put("provinceEName", resObj.get("provinceEName"));
                            jsonValue.put("countryID", resObj.get("countryID"));
                            jsonValue.put("countryName", resObj.get("countryName"));
                            jsonValue.put("countryEName", resObj.get("countryEName"));
                            jsonValue.put("address", info.getAddress());
                            jsonValue.put("lat", info.getLat());
                            jsonValue.put("lon", info.getLon());

                            sendResult(callbackTag, jsonValue);
                        } catch (Exception e) {
                            try {
                                JSONObject jsonValue = new JSONObject();
                                sendError(callbackTag, jsonValue, "(-207)獲取城市信息失敗");
                                return;
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                return;
                            }
                        }
                        try {
                            // 定位資料省市和api回拋資料省市對比
                            if (TextUtils.isEmpty(info.getProvince())) {
                                isUpload = TextUtils.isEmpty(resObj.getString("provinceName"))? true : false;
                            } else if (RegionResolver.getInstance().resolveProvince(info.getProvince()).contains(resObj.getString("provinceName"))
                                    || resObj.getString("provinceName").contains(RegionResolver.getInstance().resolveProvince(info.getProvince()))) {
                                isUpload = true;
                            }

                            // 定位資料和api回拋資料在省份 or 城市對比是有誤差就上傳埋點資訊
                            if (!isUpload) {
                                resObj.put("address", info.getAddress());
                                resObj.put("cityInfo", info.getProvince() + "_" + info.getCity() + "__" + resObj.get("provinceName") + "_" + resObj.get("cityName"));
                                AnalyticsClient.sendEvent("log_geolocation_mistake", "app-hbs", resObj, "index");
                            }
                        } catch (Exception e) {

                        }

                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    super.onFailure(call, t);

                    try {
                        JSONObject jsonValue = new JSONObject();
                        sendError(callbackTag, jsonValue, "(-207)獲取城市信息失敗");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            try {
                JSONObject jsonValue = new JSONObject();
                sendError(callbackTag, jsonValue, "(-207)獲取城市信息失敗");
            } catch (Exception innerEx) {
                innerEx.printStackTrace();
            }
        }
    }
}
