package com.valnelor.product.sight;

import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valnelor.R;
import com.valnelor.common.BaseActivity;
import com.valnelor.common.apiclient.PlaceUrlBuilder;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.product.sight.model.AttractionMapModel;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import java.util.ArrayList;

import app.pager.AttractionNavFragment;
import app.pager.TrafficDialogFragment;
import app.util2.BitmapHelper;
import app.util2.ColorResolver;
import app.util2.SearchDateUtil;

/**
 * Map of one place with toggle buttons that show nearby places by category, plus directions and
 * traffic actions.
 */
public class AttractionMapActivity extends BaseActivity implements View.OnClickListener,LocationListener,OnMapReadyCallback {
    public ImageView otherButton,restaurantButton,hotelButton,shopButton,parkingButton;
    public GoogleMap googleMap;
    public String placeName,latitude,longitude,placeId;
    public AttractionMapModel mapModel;
    public RestApiClient rest;
    public BitmapHelper helper;

    /**
     * Marker categories passed to addPlaceMarkers to choose the icon.
     */
    public static int OTHER_TYPE=2,RESTAURANT_TYPE=3,SHOP_TYPE=4,PARKING_TYPE=5,HOTEL_TYPE=6;
    /**
     * Static, so these are shared by every instance; they start at 0.0 until something sets them.
     */
    public static double currentLat,currentLng;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_attraction_map);
        helper = new BitmapHelper();
        rest = RestApiClient.getInstance();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        init();
        // Extras must be read before requestDetail, because the request URL is built from
        // latitude, longitude and placeId.
        readIntentExtras();

        requestDetail();
        setupFilterClicks();
    }

    @Override
    public void onDestroy() {
        // Cancelling first keeps a late response from touching views that are about to be
        // recycled.
        rest.cancelPendingCallbacks();
        BitmapHelper bh = new BitmapHelper();
        bh.recycleViewTree(findViewById(R.id.mapRoot));
        System.gc();
        googleMap = null;
        super.onDestroy();
    }

    public void onActionButton(int id) {
        // The main marker is added and the camera moved before either action is shown.
        addMainMarker();
        moveCameraToPlace();
        if(id == R.id.traffic_rl){
            TrafficDialogFragment trafficDialogFragment = new TrafficDialogFragment();
            Bundle args = new Bundle();
            args.putString("traffic",getIntent().getStringExtra("traffic"));
            trafficDialogFragment.setArguments(args);
            trafficDialogFragment.show(getSupportFragmentManager(),"trafficDialog");
        }else{
            // Directions URL from the stored current position to this place, with each pair joined
            // by an encoded space (%20).
            Uri gmIntentUri = Uri.parse("http://maps.google.com/maps? f=d&saddr="+currentLat+"%20"+currentLng+"&daddr="+latitude+"%20"+longitude+"&hl=en");
            Intent intent = new Intent(Intent.ACTION_VIEW, gmIntentUri);
            startActivity(intent);
        }
    }

    @Override
    public void initToolbarWithTitle(String title,String titleEng) {
        super.initToolbarWithTitle(title,titleEng);
        ColorResolver colorResolver=new ColorResolver();
        toolbar.setBackground(colorResolver.getDrawable(this,R.color.default_color));
        toolbar.setImageResource(toolbar.getEzBackIcon(),false);
        toolbar.getEzTitle().setTextColor(colorResolver.getColor(this,R.color.default_white));
        toolbar.getEzSubTitle().setTextColor(colorResolver.getColor(this,R.color.default_white));
    }

    @Override
    public void onLocationChanged(Location location) {
        // Nothing is stored until the map is ready.
        if (googleMap != null && location != null) {
            double lat = location.getLatitude();
            double lng = location.getLongitude();
            currentLat = lat;
            currentLng = lng;
        }
    }

    @Override
    public void onDialogResult(boolean b, String s) {
        super.onDialogResult(b, s);
        if(b) {
            // Opens the system location settings only when the result is positive and the source
            // is "gps".
            if ("gps".equals(s)) {
                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        }
    }

    public final void init(){
        otherButton = (ImageView) findViewById(R.id.otherButton);
        restaurantButton = (ImageView) findViewById(R.id.restaurantButton);
        hotelButton = (ImageView) findViewById(R.id.hotelButton);
        shopButton = (ImageView) findViewById(R.id.shopButton);
        parkingButton = (ImageView) findViewById(R.id.parkButton);
    }

    @Override
    public void onApiResponse(Object data, String type) throws Exception {
        super.onApiResponse(data, type);
        if(data != null){

            Gson gson = new Gson();
            mapModel = gson.fromJson(data.toString(),AttractionMapModel.class);

            // Each view type reveals its filter button; any unknown type reveals the "other"
            // button. The hotel button has no matching block in fitMapToMarkers.
            for(String type1 : mapModel.getViewType()){
                switch(type1) {

                    case "PAR":
                        parkingButton.setVisibility(View.VISIBLE);
                        break;
                    case "RES":
                        restaurantButton.setVisibility(View.VISIBLE);
                        break;
                    case "HOTEL":
                        hotelButton.setVisibility(View.VISIBLE);
                        break;
                    case "SHO":
                        shopButton.setVisibility(View.VISIBLE);
                        break;
                    default:
                        otherButton.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
        // Runs even when data is null, so the loading dialog is always dismissed.
        dismissLoadingDelayed();
    }

    @Override
    public void onClick(View view) {
        // The tag holds the toggle state, "NONE" or "PRESS", so every filter button needs one of
        // these tags from the layout.
        if(view.getTag().equals("NONE")){       // selected
            view.setTag("PRESS");
            ((ImageView)view).setImageBitmap(getSelectedIcon(view));
        }else{
            view.setTag("NONE");
            ((ImageView)view).setImageBitmap(getUnselectedIcon(view));
        }
        if(googleMap != null){
            // Clearing removes all markers, so the main marker is added back before the selected
            // categories are redrawn.
            googleMap.clear();
            addMainMarker();
            fitMapToMarkers();
        }
    }

    /**
     * Only "other", restaurant, shop and parking are drawn here; the hotel toggle changes only its
     * icon.
     */
    public final void fitMapToMarkers(){
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        boolean isShowSomething = false;

        if (otherButton.getTag().equals("PRESS")) {
            addPlaceMarkers(mapModel.getOTH(), OTHER_TYPE, builder);
            isShowSomething = true;
        }
        if (restaurantButton.getTag().equals("PRESS")) {
            addPlaceMarkers(mapModel.getRES(), RESTAURANT_TYPE, builder);
            isShowSomething = true;
        }
        if (shopButton.getTag().equals("PRESS")) {
            addPlaceMarkers(mapModel.getSHO(), SHOP_TYPE, builder);
            isShowSomething = true;
        }
        if (parkingButton.getTag().equals("PRESS")) {
            addPlaceMarkers(mapModel.getPAR(), PARKING_TYPE, builder);
            isShowSomething = true;
        }

        // The bounds include the place itself, so the camera frames the place together with its
        // neighbours.
        if(isShowSomething){
            double latD = Double.parseDouble(latitude);
            double lngD = Double.parseDouble(longitude);
            builder.include(new LatLng(latD,lngD));
            // Pixel margin kept between the marker bounds and the map edge.
            final int padding = 200;
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), padding);
            if(googleMap != null)
                googleMap.animateCamera(cu);
        }else{
            // With no category selected, the camera returns to the place at zoom 16.
            moveCameraToPlace();
        }
    }

    public final void readIntentExtras(){
        Intent intent = getIntent();
        placeName = intent.getStringExtra("pNm");
        String pNmEng = intent.getStringExtra("pNmEng");
        latitude = intent.getStringExtra("lat");
        longitude = intent.getStringExtra("lng");
        placeId = intent.getStringExtra("placeId");
        initToolbarWithTitle(placeName,pNmEng);
    }

    public final void moveCameraToPlace(){
        // Throws if the intent had no numeric "lat" or "lng" extra.
        double latD = Double.parseDouble(latitude);
        double lngD = Double.parseDouble(longitude);
        LatLng loc = new LatLng(latD,lngD);

        if(googleMap != null)
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(loc,16f));
    }

    public final void setupFilterClicks(){
        otherButton.setOnClickListener(this);
        restaurantButton.setOnClickListener(this);
        hotelButton.setOnClickListener(this);
        shopButton.setOnClickListener(this);
        parkingButton.setOnClickListener(this);
    }

    public final Bitmap getSelectedIcon(View view){
        if(view == otherButton){
            return helper.decodeSampledResource(R.drawable.icon_spot);
        }else if(view == restaurantButton){
            return helper.decodeSampledResource(R.drawable.icon_restaurant);
        }else if(view == hotelButton){
            return helper.decodeSampledResource(R.drawable.icon_motel);
        }else if(view == shopButton){
            return helper.decodeSampledResource(R.drawable.icon_shop);
        }
        // Any view not matched above gets the parking icon.
        return helper.decodeSampledResource(R.drawable.icon_park);
    }

    public final Bitmap getUnselectedIcon(View view){
        if(view == otherButton){
            return helper.decodeSampledResource(R.drawable.icon_spot_d);
        }else if(view == restaurantButton){
            return helper.decodeSampledResource(R.drawable.icon_restaurant_d);
        }else if(view == hotelButton){
            return helper.decodeSampledResource(R.drawable.icon_motel_d);
        }else if(view == shopButton){
            return helper.decodeSampledResource(R.drawable.icon_shop_d);
        }
        // Any view not matched above gets the unselected parking icon.
        return helper.decodeSampledResource(R.drawable.icon_park_d);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        this.googleMap.getUiSettings().setZoomControlsEnabled(false);
        // Top and bottom padding keep the map controls clear of the overlaid bars.
        this.googleMap.setPadding(0,
                (int) getResources().getDimension(R.dimen.a_32),
                0,
                (int) getResources().getDimension(R.dimen.a_32));
        addMainMarker();
        moveCameraToPlace();
        this.googleMap.setInfoWindowAdapter(new MarkerInfoAdapter());
        FragmentManager fragmentManager = getSupportFragmentManager();
        AttractionNavFragment fragment = new AttractionNavFragment();
        FragmentTransaction fragTrans = fragmentManager.beginTransaction();
        fragTrans.replace(R.id.nav_form,fragment,"goMode");
        fragTrans.commitAllowingStateLoss();

        this.googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                String s = marker.getSnippet();
                // Place markers have "name Å id" snippets; the main marker's address has no
                // separator, so only place markers open details.
                String[] snippetData = s.split("Å");
                if(snippetData.length > 1){
                    String placeId = snippetData[1];
                    Intent intent = new Intent(AttractionMapActivity.this,AttractionDetailActivity.class);
                    intent.putExtra("placeId",placeId);
                    startActivity(intent);
                }
            }
        });

    }

    public final void addMainMarker(){
        // This builder is local and is thrown away, so the main marker never changes the camera
        // bounds used elsewhere.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        MarkerOptions markerOptions = new MarkerOptions();
        double latD = Double.parseDouble(latitude);
        double lngD = Double.parseDouble(longitude);
        float[] results = new float[2];
        Location.distanceBetween(currentLat, currentLng, latD, lngD, results);
        markerOptions.position(new LatLng(latD, lngD));
        // If there is no "address" extra, the snippet is null, and splitting it in the info window
        // would throw.
        markerOptions.snippet(getIntent().getStringExtra("address"));
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_attraction_location_03));
        if(googleMap != null)
            googleMap.addMarker(markerOptions);
        builder.include(markerOptions.getPosition());
    }

    public final void addPlaceMarkers(ArrayList<AttractionMapModel.Place> markers,int placeType,LatLngBounds.Builder builder){
        // One options object is reused; each addMarker call uses the values set in that pass of
        // the loop.
        MarkerOptions markerOptions = new MarkerOptions();
        for(int i=0;i<markers.size();i++){
            AttractionMapModel.Place model = markers.get(i);
            double latD = Double.parseDouble(model.getLat());
            double lngD = Double.parseDouble(model.getLng());
            float[] results = new float[2];
            Location.distanceBetween(currentLat, currentLng, latD, lngD, results);
            markerOptions.position(new LatLng(latD, lngD));
            // the snippet carries the place name and id, separated by Å
            markerOptions.snippet(model.getpNm() + "Å" + model.getpId());
            Bitmap bitmap = null;
            // An unknown placeType leaves the bitmap null.
            if(placeType == OTHER_TYPE){
                bitmap = helper.decodeSampledResource(R.drawable.icon_attraction_near_spot_05);
            }else if(placeType == RESTAURANT_TYPE){
                bitmap = helper.decodeSampledResource(R.drawable.icon_attraction_near_restaurant_05);
            }else if(placeType == PARKING_TYPE){
                bitmap = helper.decodeSampledResource(R.drawable.icon_attraction_near_parking_05);
            }else if(placeType == SHOP_TYPE){
                bitmap = helper.decodeSampledResource(R.drawable.icon_attraction_near_shop_05);
            }else if(placeType == HOTEL_TYPE){
                bitmap = helper.decodeSampledResource(R.drawable.icon_attraction_near_hotel_05);
            }
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
            if(googleMap != null)
                googleMap.addMarker(markerOptions);
            builder.include(markerOptions.getPosition());
        }
    }

    /**
     * Fills only the contents of the default info window frame, because getInfoWindow returns
     * null.
     */
    public class MarkerInfoAdapter implements GoogleMap.InfoWindowAdapter{

        @Override
        public View getInfoContents(Marker marker) {
            View view = getLayoutInflater().inflate(R.layout.attraction_map_drop_pop_window, null, false);
            TextView titleTv = (TextView) view.findViewById(R.id.map_pop_window_title);


            String s = marker.getSnippet();
            String[] snippetData = s.split("Å");
            // A place id after the separator shows the "more" indicator, since tapping such a
            // marker opens its details.
            if(snippetData.length > 1){
                ImageView imageView = (ImageView) view.findViewById(R.id.ddMore);
                imageView.setVisibility(View.VISIBLE);
            }

            titleTv.setText(snippetData[0]);

            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return view;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }
    }

    // ------------ api

    public final void requestDetail(){
        showLoadingDialog();
        PlaceUrlBuilder placeUrlBuilder = new PlaceUrlBuilder();
        rest.sendRequest(rest.getGetMethod(),
                rest.getModeOne(),
                placeUrlBuilder.getPlacesMapUrl(
                        latitude,
                        longitude,
                        "1000",
                        placeId),
                rest.createCallback(this,"detail"),
                null);
    }
}
