package com.valnelor.common;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnelor.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import app.util2.BitmapHelper;

public class MapActivity extends BaseActivity implements OnMapReadyCallback {
    public String address;
    public String titleName;
    public double latitude;
    public double longitude;

    public GoogleMap map;

    /**
     * Requires map to be set, so call only from onMapReady.
     */
    public final void showMarker() {
        MarkerOptions options = new MarkerOptions();
        LatLng latlng = new LatLng(latitude, longitude);
        options.position(latlng);
        options.title(titleName);
        options.snippet(address);
        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_mapper));
        map.addMarker(options);

        // Long-pressing the info window copies the address from the intent to the clipboard.
        map.setOnInfoWindowLongClickListener(new GoogleMap.OnInfoWindowLongClickListener() {
            @Override
            public void onInfoWindowLongClick(Marker marker) {
                ClipboardManager clipboard = (ClipboardManager) getBaseContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", getAddress(MapActivity.this));
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getApplicationContext(), "已複製地址", Toast.LENGTH_SHORT).show();
            }
        });

        // Zoom 16 frames the street around the marker.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 16.0f));
    }

    public class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter{

        @Override
        public View getInfoWindow(Marker marker) {
            View mapWindow = getLayoutInflater().inflate(R.layout.map_infoview, null, false);
            TextView infoTitle = (TextView)mapWindow.findViewById(R.id.iv_title);
            infoTitle.setVisibility(View.VISIBLE);
            TextView infoSnippet = (TextView)mapWindow.findViewById(R.id.iv_addr);
            infoTitle.setText(marker.getTitle());
            infoSnippet.setText(marker.getSnippet());
            mapWindow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return mapWindow;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    }

    public final void readIntentExtras(){
        Intent intent = getIntent();
        titleName = intent.getStringExtra("titleName");
        address = intent.getStringExtra("address");
        // Missing coordinates default to 0, placing the marker at latitude 0, longitude 0.
        latitude = intent.getDoubleExtra("latitude", 0);
        longitude = intent.getDoubleExtra("longitude", 0);

    }

    @Override
    public void initToolbarWithTitle(String title, String subtitle) {
        super.initToolbarWithTitle(title, subtitle);
        toolbar.setMeneTextImportant("開啟導航", true);
        toolbar.getEzMenuText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a driving-directions URI to the stored coordinates and binds it to the
                // Google Maps package; nothing happens if that app cannot handle it.
                Uri gmmIntentUri = Uri.parse("http://maps.google.com/maps?daddr=" + getLatitude(MapActivity.this) + "," + getLongitude(MapActivity.this) + "&dirflg=d");
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                if(mapIntent.resolveActivity(getPackageManager()) != null){
                    startActivity(mapIntent);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ez_gmap_view);
        initToolbar("地圖");

        readIntentExtras();

        GoogleApiAvailability gApi = GoogleApiAvailability.getInstance();
        int result = gApi.isGooglePlayServicesAvailable(getBaseContext());
        // Without Play services the map is never requested, so onMapReady and showMarker do not
        // run; request code 10 goes with the error dialog.
        if (result != ConnectionResult.SUCCESS) {
            // Google Play services not available
            Dialog errorDialog = gApi.getErrorDialog(this, result, 10);
            errorDialog.show();
        }else {
            SupportMapFragment mapFragment = (SupportMapFragment) this.getSupportFragmentManager().findFragmentById(R.id.map);
            // onMapReady runs later on the main thread once the map is ready.
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onDestroy() {
        // Frees bitmaps in the view tree before the activity is torn down.
        View view = findViewById(R.id.container);
        new BitmapHelper().recycleViewTree(view);
        System.gc();
        map = null;
        super.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap gMap) {
        map = gMap;
        map.getUiSettings().setMyLocationButtonEnabled(true);
        map.getUiSettings().setZoomControlsEnabled(false);

        map.setInfoWindowAdapter(new MarkerInfoWindowAdapter());

        showMarker();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    /**
     * Static accessors let the anonymous listeners read the fields of the given instance.
     */
    public static String getAddress(MapActivity instance) {
        return instance.address;
    }
    public static double getLatitude(MapActivity instance) {
        return instance.latitude;
    }
    public static double getLongitude(MapActivity instance) {
        return instance.longitude;
    }


}
