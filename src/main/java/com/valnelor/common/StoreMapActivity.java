package com.valnelor.common;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.common.apiclient.StoreUrlBuilder;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import app.util2.BitmapHelper;
import app.util2.UiUtil;

/**
 * Shows nearby stores on a Google Map, centred on the user's location once location permission and
 * device location settings are satisfied. The map stays null until onMapReady and is cleared again
 * in onDestroy.
 */
public class StoreMapActivity extends BaseActivity implements OnMapReadyCallback, GoogleMap.OnMyLocationButtonClickListener {
    public GoogleMap map;
    public FusedLocationProviderClient locationClient;
    public LatLng userLocation;
    public ActivityResultLauncher<String[]> permissionLauncher;
    public ActivityResultLauncher<IntentSenderRequest> intentSenderLauncher;
    public ActivityResultLauncher<Intent> settingsLauncher;

    /**
     * Supplies the whole info window view, so getInfoContents is never consulted. Title comes from
     * the marker title and body from the snippet, which addStoreMarker sets to the store address.
     */
    public class StoreInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        /**
         * Return a view for the info window, or null if this should be delegated to getInfoContents().
         */
        @Override
        public View getInfoWindow(Marker marker)
        {
            View v = getLayoutInflater().inflate(R.layout.custom_map_marker_infowindow, null, false);
            TextView tv_title = v.findViewById(R.id.tv_infoWindowDislpay_title);
            tv_title.setVisibility(View.VISIBLE);
            TextView tv_context = v.findViewById(R.id.tv_infoWindowDislpay_context);

            tv_title.setText(marker.getTitle());
            tv_context.setText(marker.getSnippet());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            v.setLayoutParams(params);

            return v;
        }

        /**
         * Returns null; the whole window comes from getInfoWindow().
         */
        @Override
        public View getInfoContents(Marker marker)
        {
            return null;
        }
    }
    /**
     * One store entry parsed from the JSON list in onStoresResponse; only name, address, latitude
     * and longitude are used on the map.
     */
    public class StoreModel implements Serializable {
        public String id;
        public String name;
        public double latitude;
        public double longitude;
        public String phone;
        public String fax;
        public String address;
        public String region;
        public ArrayList<String> hours;
        public String phoneNum;
        public String notes;
    }

    /**
     * The request asks for fine and coarse together, so any single true means at least one was
     * granted and updates can start. The loop stops at the first permission that still allows a
     * rationale.
     */
    private void onPermissionResult(Map<String, Boolean> result) {
        boolean isGranted = result.containsValue(true);
        boolean shouldShowRequestPermissionRationale = true;

        for (String permission: result.keySet()) {
            shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(permission);

            if (shouldShowRequestPermissionRationale) {
                break;
            }
        }

        if (isGranted) {
            startLocationUpdates();
        } else {
            // No rationale allowed means the system will not show the prompt again, so the user is
            // sent to app settings through the dialog; otherwise a toast is enough.
            if (!shouldShowRequestPermissionRationale) {
                showPermissionDialog("mapPermission");
            } else {
                showPermissionToast("mapPermission");
            }
        }
    }

    /**
     * Whatever the user did in app settings, permission is checked again on return.
     */
    private void onSettingsResult(ActivityResult result) {
        requestLocationPermission();
    }

    /**
     * Only a confirmed location-settings resolution retries; a cancel leaves the map at its
     * default camera.
     */
    private void handleLoginResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            requestLocationPermission();
        }
    }

    /**
     * Handles a single fix: it unregisters itself at the end, so each startLocationUpdates call
     * leads to at most one store query.
     */
    public LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);

            if (locationResult != null && locationResult.getLocations().size() != 0) {
                Location location = locationResult.getLastLocation();
                userLocation = new LatLng(location.getLatitude(), location.getLongitude());

                // The my-location layer is enabled only once, and only after a real fix, so the
                // button never centres on a null userLocation.
                if (map != null && !map.isMyLocationEnabled()) {
                    if (ContextCompat.checkSelfPermission(StoreMapActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(StoreMapActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }

                    // 開啟地圖上的我的位置圖層
                    map.setMyLocationEnabled(true);
                    map.setOnMyLocationButtonClickListener(StoreMapActivity.this);
                }

                loadNearbyStores();
            } else {
                // An empty result is treated like missing permission, and the loading dialog shown
                // in startLocationUpdates is closed.
                showPermissionToast("mapPermission");
                dismissLoadingDelayed();
            }

            locationClient.removeLocationUpdates(locationCallback);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_map);

        // 設定工具列
        initToolbar("鄰近據點");
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> onPermissionResult(result));
        intentSenderLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), result -> handleLoginResult(result));
        settingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onSettingsResult(result));
        locationClient = LocationServices.getFusedLocationProviderClient(this);

        // 如果Google API無法連接，則提示用戶更新Google Play services
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        // The map fragment is only bound when Play services are usable; otherwise the map never
        // becomes ready and no location flow starts.
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(getBaseContext());

        if (resultCode != ConnectionResult.SUCCESS) {
            googleApiAvailability.getErrorDialog(this,resultCode, 10).show();
        } else {
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onDestroy() {
        // 回收View
        BitmapHelper bh = new BitmapHelper();
        bh.recycleViewTree(findViewById(R.id.map_home));

        locationClient.removeLocationUpdates(locationCallback);
        map = null;
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.getUiSettings().setMyLocationButtonEnabled(true);
        map.getUiSettings().setZoomControlsEnabled(false);
        // Initial overview camera at zoom 7.5 before any user location is known.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(23.548556, 121.047642), 7.5f));

        // 設定自訂的InfoWindow配適器
        map.setInfoWindowAdapter(new StoreInfoWindowAdapter());

        // Permission is requested only after the map exists, because the location callback and the
        // store markers both need it.
        requestLocationPermission();
    }

    @Override
    public boolean onMyLocationButtonClick() {
        // 將我的位置設定到地圖中心
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(userLocation, 15f));
        // Returning false also lets the map run its default my-location camera move.
        return false;
    }

    public final void addStoreMarker(@NonNull StoreModel store) {
        MarkerOptions markerOptions = new MarkerOptions();

        markerOptions.position(new LatLng(store.latitude, store.longitude)); // 設定資料的經緯度
        markerOptions.title(store.name); // 設定標記的標題
        markerOptions.snippet(store.address); // 設定標記的內容
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_markers)); // 設定標記的Icon

        map.addMarker(markerOptions);

        // A single listener on the map covers every marker, so setting it again for each store
        // just replaces the same handler. Long press copies the snippet, which is the store
        // address.
        map.setOnInfoWindowLongClickListener(new GoogleMap.OnInfoWindowLongClickListener() {
            @Override
            public void onInfoWindowLongClick(Marker marker) {
                ClipboardManager clipboardManager = (ClipboardManager) getBaseContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("text", marker.getSnippet());
                clipboardManager.setPrimaryClip(mClipData);

                Toast.makeText(getApplicationContext(), "已複製地址", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public final void loadNearbyStores() {
        RestApiClient restApiClient = RestApiClient.getInstance();

        // 取得所有據點資料
        StoreUrlBuilder storeUrlBuilder = new StoreUrlBuilder();
        // The response arrives in onStoresResponse; userLocation must already be set by the
        // location callback.
        restApiClient.sendRequest(restApiClient.getGetMethod(), restApiClient.getModeZero(), storeUrlBuilder.getServiceUnitsUrl(userLocation), restApiClient.createCallback(this, "location"), null);
    }

    public final void requestLocationPermission() {
        // Both permissions are required here to skip the prompt, although onPermissionResult
        // accepts either one.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        } else if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // With no rationale pending the system prompt is shown; otherwise the user is pointed
            // to settings through the dialog.
            if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION) && !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                String[] permissions = new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };
                permissionLauncher.launch(permissions);
            } else {
                showPermissionDialog("mapPermission");
            }
        } else {
            String[] permissions = new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };
            permissionLauncher.launch(permissions);
        }
    }

    public final void startLocationUpdates() {
        UiUtil uiUtil = new UiUtil();

        if (uiUtil.isNetworkAvailable(this)) {
            // 設定更新定位的頻率及精準度
            LocationRequest locationRequest = new LocationRequest();
            // These intervals have little effect, because the callback unregisters after the first
            // result.
            locationRequest.setInterval(10000); // 10秒
            locationRequest.setFastestInterval(5000); // 5秒
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

            // 確保裝置的Location服務功能是開啟的
            Task<LocationSettingsResponse> settingsResponseTask = LocationServices.getSettingsClient(this).checkLocationSettings(builder.build());
            settingsResponseTask.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                @Override
                public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                    // The loading dialog is closed by the location callback on an empty result or
                    // by onStoresResponse.
                    showLoadingDialog();

                    if (ContextCompat.checkSelfPermission(StoreMapActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(StoreMapActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }

                    locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
                }
            });

            settingsResponseTask.addOnFailureListener(this, new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // Only resolvable failures prompt the user to turn on location; others end
                    // silently with no toast.
                    if (e instanceof ResolvableApiException) {
                        IntentSenderRequest intentSenderRequest = new IntentSenderRequest.Builder(((ResolvableApiException) e).getResolution()).build();
                        intentSenderLauncher.launch(intentSenderRequest);
                    }
                }
            });
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.msgNetWorkStop), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onApiResponse(Object jsonRequest, String productId) throws Exception {
        super.onApiResponse(jsonRequest, productId);
        LatLng newCenterPoint = null;

        // 解析從服務得到的JSON字串，然後將位置資料設定到Marker中做顯示
        Type listType = new TypeToken<ArrayList<StoreModel>>(){}.getType();
        // The first store in the response is taken as the anchor point for the camera bounds.
        ArrayList<StoreModel> storesList = JsonUtils.fromJson(jsonRequest.toString(), listType);

        if (storesList != null && storesList.size() != 0) {
            for (int i = 0; i < storesList.size(); i++) {
                StoreModel store = storesList.get(i);

                if (i == 0) {
                    newCenterPoint = new LatLng(store.latitude, store.longitude);
                }

                addStoreMarker(store);
            }

            // 新增使用者的位置到顯示範圍中
            LatLngBounds.Builder builder = LatLngBounds.builder();

            // The camera frames the user and the first store with 100 px padding. At least one
            // point is always included, because newCenterPoint is set whenever the list is
            // non-empty.
            if (userLocation != null) {
                builder.include(userLocation);
            }

            if (newCenterPoint != null) {
                builder.include(newCenterPoint);
            }

            LatLngBounds bounds = builder.build();
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
        }

        // Runs even when the list is empty or null, so the loading dialog is always closed.
        dismissLoadingDelayed();
    }

    /**
     * Callback method called after a dialog is answered
     *
     * @param allowedPermission true if the user confirmed the dialog
     * @param productId         the tag of the dialog
     */
    @Override
    public void onDialogResult(boolean allowedPermission, String productId) {
        // The tags match those passed to showPermissionDialog; "mapPermission" confirmed opens
        // this app's details page in settings.
        if ("mapPermission".equals(productId)) {
            if (allowedPermission) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                settingsLauncher.launch(intent);
            } else {
                showPermissionToast("mapPermission");
            }
        } else if ("mapErr".equals(productId)) {
            if (allowedPermission) {
                finish();
            }
        }
    }
}
