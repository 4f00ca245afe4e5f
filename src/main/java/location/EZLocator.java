package location;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Results reach the listener from different threads: the geocoding thread for address lookups, and
 * the looper thread for coordinate-only results.
 */
public class EZLocator {
    public double longitude = 0;
    public double latitude = 0;
    public LocationResultListener listener;
    public Context context;
    public LocationRequest locationRequest;
    public FusedLocationProviderClient locationClient;
    public LocationCallback locationCallback;
    /**
     * Cached fixes count as fresh for 120000 ms, which is 2 minutes.
     */
    public long cacheValidMillis = 60*2*1000;


    public  EZLocator(@NonNull Context context, @NonNull LocationResultListener resultListener){
        this.context = context.getApplicationContext();
        // Falls back to a no-op listener so later callbacks never dereference null.
        this.listener = (resultListener!=null)?resultListener: new LocationResultListener();
    }

    /**
     * Reads the key from manifest meta-data and returns an empty string when the package lookup
     * fails.
     */
    public final String getApiKey() {
        String KEY_NAME = "com.google.android.geo.API_KEY_FOR_ADDRESS";
        String apiKey = "";
        try {
            ApplicationInfo appInfo =context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);

            if (appInfo.metaData != null) {
                apiKey = appInfo.metaData.getString(KEY_NAME,"");
            }

        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return apiKey;
    }



    public void reverseGeocode(double latitude, double longitude){
        // The network call runs on a new thread, so the listener is invoked off the main thread
        // and UI work must be posted back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String apiKey = getApiKey();
                if (TextUtils.isEmpty(apiKey)){
                    listener.onFailure("LocationFailType_KEY_NOT_FIND");
                    return;
                }

                HttpURLConnection connection = null;
                BufferedReader reader = null;
                try {
                    // The zh-TW language setting makes component names come back in Chinese, and
                    // the country comparisons below depend on that.
                    URL url = new URL("https://maps.googleapis.com/maps/api/geocode/json?language=zh-TW&latlng="+latitude+","+longitude+"&key="+apiKey+"&result_type=street_address|route|premise");
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    // The connection may take up to 10 seconds; each read may take up to 5
                    // seconds.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(5000);


                    InputStream in = connection.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String status = jsonObject.getString("status");
                    // A missing "results" array throws, which ends in the REQUEST_ERROR failure
                    // below. Status OK with an empty array fires neither callback.
                    JSONArray jsonArray = jsonObject.getJSONArray("results");
                    if ("OK".equals(status)) {
                        if (jsonArray != null && jsonArray.length() > 0) {
                            String ga_address = jsonArray.getJSONObject(0).getString("formatted_address");

                            LocationInfo locationInfo = new LocationInfo();
                            JSONArray ad_jsonArray = jsonArray.getJSONObject(0).getJSONArray("address_components");
                            String ad_info = ad_jsonArray.toString();
                            // Components are read in order, so a later component with a matching
                            // type overwrites an earlier value for the same field.
                            for (int j = 0; j < ad_jsonArray.length(); j++) {
                                String long_name = ad_jsonArray.getJSONObject(j).getString("long_name");
                                String short_name = ad_jsonArray.getJSONObject(j).getString("short_name");
                                JSONArray type_jsonArray = ad_jsonArray.getJSONObject(j).getJSONArray("types");
                                for (int t = 0; t < type_jsonArray.length(); t++) {
                                    // Either a first-level sublocality or a second-level
                                    // administrative area fills district, whichever comes last.
                                    if ("sublocality_level_1".equals(type_jsonArray.getString(t)) ||
                                            "administrative_area_level_2".equals(type_jsonArray.getString(t))
                                    ) {
                                        locationInfo.setDistrict(long_name);

                                    } else if ("locality".equals(type_jsonArray.getString(t))) {
                                        locationInfo.setCity(long_name);
                                    } else if ("administrative_area_level_1".equals(type_jsonArray.getString(t))) {
                                        locationInfo.setProvince(long_name);
                                    } else if ("country".equals(type_jsonArray.getString(t))) {
                                        locationInfo.setCountry(long_name);
                                        locationInfo.setCountryCode(short_name);
                                    } else if ("postal_code".equals(type_jsonArray.getString(t))) {
                                        // The postal code is stripped only if it appears exactly
                                        // once. For example, "100" occurring twice in the address
                                        // leaves the address unchanged.
                                        if (ga_address.contains(long_name) && ga_address.indexOf(long_name) == ga_address.lastIndexOf(long_name)) {
                                            ga_address = ga_address.replace(long_name, "");
                                            if (ga_address.contains("郵政編碼:"))
                                                ga_address = ga_address.replace(" 郵政編碼: ", ""); //取代半形空白
                                            else if (ga_address.contains("邮政编码:"))
                                                ga_address = ga_address.replace(" 邮政编码: ", ""); //取代半形空白
                                        }
                                    }
                                }
                            }


                            locationInfo.setLat(latitude);
                            locationInfo.setLon(longitude);
                            locationInfo.setAddress(ga_address);

                            //台灣顯示修改
                            if (("台灣".equals(locationInfo.getCountry()) || "台湾".equals(locationInfo.getCountry()))
                                    && android.text.TextUtils.isEmpty(locationInfo.getProvince())) {
                                locationInfo.setProvince(locationInfo.getDistrict());
                            }
                            //台灣地址
                            if ("台灣".equals(locationInfo.getCountry()) || "台湾".equals(locationInfo.getCountry())) {
                                locationInfo.setDistrict(locationInfo.getCity());
                                locationInfo.setCity(locationInfo.getProvince());
                                locationInfo.setProvince(locationInfo.getCountry());
                                locationInfo.setCountry("");
                                locationInfo.setCountryCode("");
                            } else if ("澳門".equals(locationInfo.getCountry())  || "香港".equals(locationInfo.getCountry()) || "澳门".equals(locationInfo.getCountry())) {
                                locationInfo.setDistrict(locationInfo.getProvince());
                                locationInfo.setCity(locationInfo.getCountry());
                                locationInfo.setProvince("");
                                locationInfo.setCountry("中國");
                                locationInfo.setCountryCode("CN");
                            }

                            // This runs after the remapping, so a remapped empty city still gets
                            // the province value.
                            if(android.text.TextUtils.isEmpty(locationInfo.getCity())){
                                locationInfo.setCity(locationInfo.getProvince());

                            }
                            // The listener is called before persisting, and the stored values are
                            // the remapped ones.
                            listener.onSuccess(locationInfo);
                            persistLocation(locationInfo);

                        }


                    }else {
                        listener.onFailure("LocationFailType_"+status);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    listener.onFailure("LocationFailType_REQUEST_ERROR"+'\n'+ e.getMessage());
                }finally {
                    if (reader!=null){
                        try {
                            reader.close();
                        }catch (IOException e){
                            e.printStackTrace();
                        }
                    }
                    if (connection!=null){
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    public final void persistLocation(LocationInfo info){
        // This preference file name and these keys must match what requestLocation reads back.
        SharedPreferences prefs = context.getSharedPreferences("EZLocation_prefs",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // Coordinates are stored as strings and parsed back with parseDouble.
        editor.putString("lat",String.valueOf(info.getLat()));
        editor.putString("lon",String.valueOf(info.getLon()));
        editor.putString("country",info.getCountry());
        editor.putString("province",info.getProvince());
        editor.putString("city",info.getCity());
        editor.putString("district",info.getDistrict());
        editor.putString("address",info.getAddress());
        editor.putString("countryCode",info.getCountryCode());
        editor.putString("cityId",info.getCityId());
        editor.putLong("time",System.currentTimeMillis());

        // apply() writes asynchronously, so an immediate read on another path may still see the
        // old values.
        editor.apply();
    }


    public void requestLocation(final boolean fromServer){
        boolean bFine = false;
        // Only fine location permission is checked; an app granted just coarse location gets the
        // PERMISSION failure.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            bFine = true;

        }
        if (!bFine){
            listener.onFailure("LocationFailType_PERMISSION");
            return;
        }

        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // One enabled provider, GPS or network, is enough to proceed.
        if (manager != null &&
                (manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) ){

            SharedPreferences prefs = context.getSharedPreferences("EZLocation_prefs",Context.MODE_PRIVATE);
            // A missing "time" key reads as 0, making the age the whole epoch in milliseconds, so
            // the cache counts as stale.
            if((System.currentTimeMillis()- prefs.getLong("time", 0)) <= cacheValidMillis){
                // "200" lies outside the valid latitude and longitude ranges, so it marks a
                // missing stored value.
                latitude = Double.parseDouble(prefs.getString("lat", "200"));
                longitude = Double.parseDouble(prefs.getString("lon", "200"));
                String country = prefs.getString("country", "");
                String province = prefs.getString("province", "");
                String city = prefs.getString("city", "");
                String district = prefs.getString("district", "");
                String address = prefs.getString("address", "");
                String countryCode = prefs.getString("countryCode", "");
                String cityId = prefs.getString("cityId", "-1");

                // The coordinates-only path returns cached lat/lon even when no address was ever
                // stored.
                if (!fromServer ){
                    LocationInfo info = new LocationInfo();
                    info.setLat(latitude);
                    info.setLon(longitude);
                    listener.onSuccess(info);
                    return;
                }
                // An empty cached country means no address was stored, so the code falls through
                // to reverse geocoding with the cached coordinates.
                if (!TextUtils.isEmpty(country)){
                    LocationInfo info = new LocationInfo();
                    info.setLat(latitude);
                    info.setLon(longitude);
                    info.setCountry(country);
                    info.setProvince(province);
                    info.setCity(city);
                    info.setDistrict(district);
                    info.setAddress(address);
                    info.setCountryCode(countryCode);
                    listener.onSuccess(info);
                    return;
                }
                reverseGeocode( latitude, longitude);
                return;
            }


            locationClient = LocationServices.getFusedLocationProviderClient(context);
            // Updates are requested every 10 seconds and accepted as fast as every 5 seconds.
            locationRequest = new LocationRequest();
            locationRequest.setInterval(10*1000);
            locationRequest.setFastestInterval(5*1000);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            locationCallback = new LocationCallback() {
                @Override
                public void onLocationAvailability(LocationAvailability locationAvailability) {
                    super.onLocationAvailability(locationAvailability);
                    System.out.println(locationAvailability);
                }

                @Override
                public void onLocationResult(LocationResult locationResult) {
                    System.out.println(locationResult);
                    // This is a one-shot request: updates are removed after the first result.
                    longitude = locationResult.getLastLocation().getLongitude();
                    latitude = locationResult.getLastLocation().getLatitude();
                    locationClient.removeLocationUpdates(this);
                    if (fromServer){
                        reverseGeocode( latitude, longitude);
                    }else {
                        LocationInfo info = new LocationInfo();
                        info.setLat(latitude);
                        info.setLon(longitude);
                        listener.onSuccess(info);
                        persistLocation(info);
                    }
                    locationClient.removeLocationUpdates(this);
                }
            };

            // Callbacks are delivered on the calling thread's looper.
            locationClient.requestLocationUpdates(locationRequest,locationCallback, Looper.myLooper());
        }else {
            // Reached when neither provider is enabled or the location service is unavailable.
            listener.onFailure("LocationFailType_LOCATIONSERVICE");
        }
    }
}
