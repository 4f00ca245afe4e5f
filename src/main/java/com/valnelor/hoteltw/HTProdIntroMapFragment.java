/*
 * Puts a map of the hotel and a swappable bottom panel into this fragment's child fragment
 * manager. loadData stores the model and also copies it into the arguments, so onCreateView can
 * recover it after the fragment is recreated. onCreateView adds the map fragment only on a fresh
 * start, and reconnects to the restored map otherwise. The panel starts with the mode choice.
 * switchNavi uses getMapData to build a HTProdMapModel from the position kept in StaticAllValue,
 * then swaps in the result panel through replacePanel.
 */
package com.valnelor.hoteltw;

import android.location.Location;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.valnelor.R;
import com.valnelor.hoteltw.model.HTIntroModel;
import com.valnelor.hoteltw.model.HTProdMapModel;
import com.valnelor.tool.common.GetDeviceStatus;
import com.valnelor.tool.common.StaticAllValue;

import java.text.DecimalFormat;

/**
 * Map of the hotel: a marker at the hotel, and below it a panel that first offers driving or
 * walking (HTProdIntroMapSelectGoModeFragment) and then shows the time and distance from the
 * user's position for the chosen mode (HTProdIntroMapNaviFragment). Time is estimated from the
 * straight-line distance at an average speed for the mode.
 */
public class HTProdIntroMapFragment extends Fragment implements OnMapReadyCallback {
    /**
     * These average speeds turn straight-line distance into minutes. For example, 10 km takes 15
     * min driving (10/40 h), and 134 min walking (10/4.5 h = 2.22 h = 133.3 min, rounded up).
     */
    private static final double DRIVE_KM_PER_HOUR = 40;
    private static final double WALK_KM_PER_HOUR = 4.5;

    /**
     * This is null until loadData runs or onCreateView reads it back from the arguments. Every map
     * step checks it through getHotelLatLng.
     */
    protected HTIntroModel model;

    /**
     * The hotel to show; called before the fragment is added.
     */
    public void loadData(HTIntroModel model) {
        this.model = model;
        // Putting the model in the arguments lets it survive the fragment being recreated, when
        // this field is lost and only the Bundle comes back.
        Bundle bundle = new Bundle();
        bundle.putSerializable("htInfo", model);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ht_prod_intro_map, container, false);
        // The field wins if loadData ran on this instance; otherwise the model is read back from
        // the arguments.
        if (model == null && getArguments() != null) {
            model = (HTIntroModel) getArguments().getSerializable("htInfo");
        }
        // On a fresh start the map fragment and the first panel are created. After a restore the
        // child manager brings its fragments back itself, so only the map callback is registered
        // again.
        if (savedInstanceState == null) {
            SupportMapFragment mapFragment = SupportMapFragment.newInstance();
            getChildFragmentManager().beginTransaction()
                    .add(R.id.ht_prod_intro_map_container, mapFragment, "map")
                    .commitAllowingStateLoss();
            // The map arrives later in onMapReady; the panel is set up meanwhile without waiting
            // for it.
            mapFragment.getMapAsync(this);
            switchGoMode();
        } else {
            // The map fragment is found by the tag it was added with. Registering again on the
            // restored instance keeps onMapReady running.
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentByTag("map");
            if (mapFragment != null) {
                mapFragment.getMapAsync(this);
            }
        }
        return rootView;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // A missing model, or a lat/lng that fails to parse, gives null, and the map is then left
        // without a marker or camera move.
        LatLng hotel = getHotelLatLng();
        if (hotel == null) {
            return;
        }
        map.addMarker(new MarkerOptions().position(hotel).title(model.name).snippet(model.addr));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(hotel, 15));
    }

    /**
     * Shows the driving / walking choice in the panel.
     */
    public void switchGoMode() {
        replacePanel(new HTProdIntroMapSelectGoModeFragment());
    }

    /**
     * Shows the time and distance for the mode whose button (its view id) was tapped.
     */
    public void switchNavi(int viewId) {
        // Any view id other than the walk button counts as driving (1); walking is 2. getMapData
        // and the navi panel both read these codes.
        int naviMode = viewId == R.id.ht_prod_intro_map_walk_click ? 2 : 1;
        HTProdMapModel mapData = getMapData(naviMode);
        // Without GPS or a hotel position the current panel stays as it is, and no message is
        // shown.
        if (mapData == null) {
            return;
        }
        HTProdIntroMapNaviFragment navi = new HTProdIntroMapNaviFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mapData", mapData);
        bundle.putInt("naviMode", naviMode);
        navi.setArguments(bundle);
        replacePanel(navi);
    }

    /**
     * Time and distance from the user's position to the place for naviMode (1 driving, 2
     * walking); null without GPS or a position for the place.
     */
    protected HTProdMapModel getMapData(int naviMode) {
        // The GPS check comes first; when it fails no estimate is made at all.
        if (!new GetDeviceStatus().checkGPSStatus(getActivity())) {
            return null;
        }
        LatLng hotel = getHotelLatLng();
        if (hotel == null) {
            return null;
        }
        // distanceBetween writes the straight-line distance in metres into results[0]. A
        // one-element array is all that is needed here.
        float[] results = new float[]{0};
        // The user's side uses StaticAllValue.localLat/localLng as they stand; nothing here
        // refreshes them.
        Location.distanceBetween(StaticAllValue.localLat, StaticAllValue.localLng, hotel.latitude, hotel.longitude, results);
        double km = results[0] / 1000.0;
        // For example, 3200 m is 3.2 km. Driving gives 0.08 h, which is 4.8 min, and Math.ceil
        // below makes it 5.
        double hours = km / (naviMode == 1 ? DRIVE_KM_PER_HOUR : WALK_KM_PER_HOUR);

        HTProdMapModel mapData = new HTProdMapModel();
        mapData.localLat = String.valueOf(StaticAllValue.localLat);
        mapData.localLng = String.valueOf(StaticAllValue.localLng);
        mapData.lat = model.lat;
        mapData.lng = model.lng;
        mapData.distance = formatDistance(results[0]);
        // Minutes are rounded up, so any non-zero trip shows at least 1 min.
        mapData.time = formatTime((long) Math.ceil(hours * 60));
        return mapData;
    }

    /**
     * replace removes whatever panel is in the container before adding the new one, so only one
     * panel is ever shown.
     */
    protected void replacePanel(Fragment fragment) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.ht_prod_intro_map_panel, fragment);
        ft.commitAllowingStateLoss();
    }

    private LatLng getHotelLatLng() {
        if (model == null) {
            return null;
        }
        // model.lat and model.lng are strings. A null or non-numeric value throws, and that is
        // turned into null.
        try {
            return new LatLng(Double.parseDouble(model.lat), Double.parseDouble(model.lng));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * "850 m" under a kilometre, else "12.3 km".
     */
    private static String formatDistance(float metres) {
        if (metres < 1000) {
            // Under 1000 m the distance is shown in whole metres; for example, 849.6 becomes 850
            // m.
            return Math.round(metres) + " m";
        }
        // From 1000 m it has one decimal place; for example, 12345 m becomes 12.3 km.
        // DecimalFormat here uses the default locale's decimal separator.
        return new DecimalFormat("#0.0").format(metres / 1000) + " km";
    }

    /**
     * "1 day 2 hours", "3 hours 5 mins", "1 min".
     */
    private static String formatTime(long minutes) {
        // Zero or negative minutes are shown as 1 min.
        if (minutes < 1) {
            minutes = 1;
        }
        // For example, 1565 min gives 1 day, 2 hours (1565/60 = 26, and 26 % 24 = 2) and 5 mins.
        // Minutes are dropped once there is a day, so the text is "1 day 2 hours".
        long days = minutes / (24 * 60);
        long hours = (minutes / 60) % 24;
        long mins = minutes % 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append(days == 1 ? " day " : " days ");
        }
        if (hours > 0) {
            sb.append(hours).append(hours == 1 ? " hour " : " hours ");
        }
        if (days == 0 && mins > 0) {
            sb.append(mins).append(mins == 1 ? " min" : " mins");
        }
        // trim drops the trailing space left after the day or hour part when no minutes follow.
        return sb.toString().trim();
    }
}
