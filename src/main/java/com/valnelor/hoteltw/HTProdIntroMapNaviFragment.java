package com.valnelor.hoteltw;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.hoteltw.model.HTProdMapModel;

/**
 * Panel that shows travel time and distance to the hotel for the chosen mode and can hand the
 * route to Google Maps.
 */
public class HTProdIntroMapNaviFragment extends Fragment {
    private HTProdMapModel mData;
    private int naviMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must carry "mapData" and "naviMode"; a missing bundle fails here, before any
        // view exists.
        mData = (HTProdMapModel) this.getArguments().getSerializable("mapData");
        naviMode = this.getArguments().getInt("naviMode");
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ht_prod_intro_map_navi, container, false);

        final LinearLayout naviCancel = (LinearLayout) rootView.findViewById(R.id.ht_prod_intro_map_navi_cancel);
        final LinearLayout goToGoogleMap = (LinearLayout) rootView.findViewById(R.id.ht_prod_intro_map_goto_googlemap);
        ImageView imgMode = (ImageView) rootView.findViewById(R.id.ht_prod_intro_map_travel_img);
        TextView time = (TextView) rootView.findViewById(R.id.ht_prod_intro_map_travel_time);
        TextView distance = (TextView) rootView.findViewById(R.id.ht_prod_intro_map_travel_distance);
        String[] timeString = {"days", "day", "hours", "hour", "mins", "min"};
        String[] reTimeString = {"天", "天", "小時", "小時", "分", "分"};
        String[] distanceString = {"km", "m"};
        String[] reDistanceString = {"公里", "公尺"};
        String reTime = this.mData.time;
        String reDistance = this.mData.distance;

        // Order matters: "days" must be replaced before "day", and "hours" before "hour", or "2
        // days" would become "2 天s".
        for( int i = 0; i < timeString.length; i++ ) {
            reTime = reTime.replace( timeString[i], reTimeString[i] );
        }

        // "km" goes first because replacing "m" first would turn "km" into "k公尺".
        for( int i = 0; i < distanceString.length; i++ ) {
            reDistance = reDistance.replace( distanceString[i], reDistanceString[i] );
        }

        // naviMode 1 shows the car icon and 2 the walking icon; any other value keeps the layout's
        // default image.
        if( naviMode == 1 ) {
            imgMode.setImageResource(R.drawable.ic_car);
        }

        if( naviMode == 2 ) {
            imgMode.setImageResource(R.drawable.ic_step);
        }

        time.setText( reTime );
        distance.setText( reDistance );

        naviCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assumes the map fragment was added under the tag "ht_intro_map"; if not, mMap is
                // null and the click throws.
                HTProdIntroMapFragment mMap = (HTProdIntroMapFragment) getActivity().getSupportFragmentManager().findFragmentByTag("ht_intro_map");
                mMap.switchGoMode();
            }
        });

        goToGoogleMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String locallat = mData.localLat;
                String locallng = mData.localLng;
                String lat = mData.lat;
                String lng = mData.lng;
                // Start and end are each "lat%20lng", e.g. saddr=25.04%2012.1; the leading space
                // before f=d is passed on to Uri.parse as written.
                String url = "http://maps.google.com/maps?" +
                    " f=d&saddr=" + locallat + "%20" + locallng +
                    "&daddr=" + lat + "%20" + lng + "&hl=en";
                Uri uri = Uri.parse(url);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            }
        });



        return rootView;
    }
}
