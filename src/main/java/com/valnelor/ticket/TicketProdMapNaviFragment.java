package com.valnelor.ticket;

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
 * 地圖頁面-導航使用之UI
 */
public class TicketProdMapNaviFragment extends Fragment{

	private int naviMode;
	
	private HTProdMapModel mData;
	
	/**
	 * Must be called before the fragment is added; the data goes in its arguments, so a recreated
	 * fragment reads it back in onCreate.
	 */
	public void init(HTProdMapModel mData, int naviMode) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("mapData", mData);
		bundle.putInt("naviMode", naviMode);
		setArguments(bundle);
	}
	
	public TicketProdMapNaviFragment() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mData = (HTProdMapModel) getArguments().getSerializable("mapData");
		naviMode = getArguments().getInt("naviMode");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.fragment_ht_prod_intro_map_navi, container, false);
		LinearLayout naviCancel = (LinearLayout) rootView.findViewById(R.id.ht_prod_intro_map_navi_cancel);
		LinearLayout goToGoogleMap = (LinearLayout) rootView.findViewById(R.id.ht_prod_intro_map_goto_googlemap);
		ImageView imgMode = (ImageView) rootView.findViewById(R.id.ht_prod_intro_map_travel_img);
		TextView time = (TextView) rootView.findViewById(R.id.ht_prod_intro_map_travel_time);
		TextView distance = (TextView) rootView.findViewById(R.id.ht_prod_intro_map_travel_distance);
		
		// Longer words come before their prefixes: "days" before "day" and "hours" before "hour",
		// or "days" would become "天s".
		String[] timeString = {"days", "day", "hours", "hour", "mins", "min"};
		String[] reTimeString = {"天", "天", "小時", "小時", "分", "分"};
		// "km" must come before "m", otherwise "5 km" would turn into "5 k公尺".
		String[] distanceString = {"km", "m"};
		String[] reDistanceString = {"公里", "公尺"};
		
		String reTime = mData.time;
		String reDistance = mData.distance;
		
		
		for(int i=0; i< timeString.length; i++){
			reTime = reTime.replace(timeString[i], reTimeString[i]);
		}
		for(int i=0; i< distanceString.length; i++){
			reDistance = reDistance.replace(distanceString[i], reDistanceString[i]);
		}
		
		//依導航模式設定圖示
		if(naviMode == 1){
			imgMode.setImageResource(R.drawable.ic_car);
		}
		if(naviMode == 2){
			imgMode.setImageResource(R.drawable.ic_step);
		}
				
		time.setText(reTime);
		distance.setText(reDistance);
				
		naviCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Goes back to the mode-selection UI through the map fragment registered under
				// "ticket_intro_map".
				TicketProdMapFragment mMap = (TicketProdMapFragment)getActivity().getSupportFragmentManager().findFragmentByTag("ticket_intro_map");
				mMap.switchGoMode();
			}
		});
		goToGoogleMap.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
            	String locallat = mData.localLat;
                String locallng = mData.localLng;
				
            	String lat = mData.lat;
            	String lng = mData.lng;
				
				// Start and destination are each sent as "lat lng", with %20 as the space, e.g.
				// saddr=25.03%2012.5.
				String url = "http://maps.google.com/maps?" 
							+ " f=d&saddr=" + locallat + "%20" + locallng 
							+ "&daddr=" + lat + "%20" + lng
							+ "&hl=en";
		    	Uri uri = Uri.parse(url);
		    	Intent it = new Intent(Intent.ACTION_VIEW,uri);
		    	startActivity(it);
			}
		});
		
		return rootView;
	
	}
}
