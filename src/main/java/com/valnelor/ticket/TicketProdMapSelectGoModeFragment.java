package com.valnelor.ticket;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valnelor.R;
import com.valnelor.tool.common.GetDeviceStatus;

/**
 *  地圖頁面-選擇導航模式之UI
 */
public class TicketProdMapSelectGoModeFragment extends Fragment{
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_ht_prod_intro_map_gomode, container, false);
		final GetDeviceStatus getDeviceStatus = new GetDeviceStatus();
        LinearLayout driver = (LinearLayout) rootView.findViewById(R.id.ht_prod_intro_map_driver_click);
        LinearLayout walk = (LinearLayout) rootView.findViewById(R.id.ht_prod_intro_map_walk_click);
		driver.setOnClickListener(new View.OnClickListener(){
				
			@Override
			public void onClick(View view) {	
				// Navigation only starts when both GPS and network are available; otherwise the
				// tap is ignored.
				if(getDeviceStatus.checkGPSStatus(getActivity()) && getDeviceStatus.checkNetStatus(getActivity())){
					TicketProdMapFragment mMap = (TicketProdMapFragment)getActivity().getSupportFragmentManager().findFragmentByTag("ticket_intro_map");
					// The clicked view's id is passed on so the map fragment can tell driving from
					// walking.
					mMap.switchNavi(view.getId());
				}
			}
		});
		
		walk.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View view) {	
				if(getDeviceStatus.checkGPSStatus(getActivity()) && getDeviceStatus.checkNetStatus(getActivity())){
					TicketProdMapFragment mMap = (TicketProdMapFragment)getActivity().getSupportFragmentManager().findFragmentByTag("ticket_intro_map");
					mMap.switchNavi(view.getId());
				}
			}
		});
		
		return rootView;
	
	}
}
