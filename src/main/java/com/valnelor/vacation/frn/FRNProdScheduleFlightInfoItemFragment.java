package com.valnelor.vacation.frn;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.tool.common.FormatDate;

/**
 * Shows one flight leg built from string arguments; isFirstItem hides the dashed separator.
 */
public class FRNProdScheduleFlightInfoItemFragment extends Fragment{
	private ViewGroup rootView;
	private String airLine;
	private String arriveAirport;
	private String arriveTime;
	private String departAirport;
	private String departTime;
	private String departDate;
	private boolean isFirstItem;
	
	private TextView datetv,airlinetv,departAirporttv,departTimetv,arriveAirporttv;
	private TextView arriveTimetv;
	private View dashLine;
	
	/**
	 * Missing keys give null strings, and arriveTime.contains in setValue would then throw.
	 */
	private void getArgumentsValue(){
		airLine = getArguments().getString("airLine");
		arriveAirport = getArguments().getString("arriveAirport");
		arriveTime = getArguments().getString("arriveTime");
		departAirport = getArguments().getString("departAirport");
		departTime = getArguments().getString("departTime");
		departDate = getArguments().getString("departDate");
		isFirstItem = getArguments().getBoolean("isFirstItem");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.rootView = (ViewGroup) inflater.inflate(R.layout.fragment_frn_prod_flight_item, container, false);
		getArgumentsValue();
		init();
		setValue();
		return rootView;
	}
	private void setValue(){
		if(isFirstItem){
			dashLine.setVisibility(View.GONE);
		}
		FormatDate fd = new FormatDate();
		// The date argument is expected as yyyyMMdd and is shown with the weekday name.
		datetv.setText(fd.getDateFormat(departDate, "yyyyMMdd", "yyyy-MM-dd(EEEEE)"));
		airlinetv.setText(airLine);
		departAirporttv.setText(departAirport);
		departTimetv.setText(fd.getDateFormat(departTime, "HHmm", "HH:mm"));
		arriveAirporttv.setText(arriveAirport);
		// The "+1" next-day suffix is removed before the "HHmm" parse, so an arrival such as
		// "0130+1" shows as 01:30.
		if (arriveTime.contains("+1")){
		   arriveTime =  arriveTime.replace("+1", "");
		}
		arriveTimetv.setText(fd.getDateFormat(arriveTime, "HHmm", "HH:mm"));
	}
	private void init(){
		dashLine = rootView.findViewById(R.id.group_dashline);
		datetv = (TextView) rootView.findViewById(R.id.flight_item_date);
		airlinetv = (TextView) rootView.findViewById(R.id.flight_item_airline);
		departAirporttv = (TextView) rootView.findViewById(R.id.flight_item_depart_airport);
		departTimetv = (TextView) rootView.findViewById(R.id.flight_item_depart_time);
		arriveAirporttv = (TextView) rootView.findViewById(R.id.flight_item_arrive_airport);
		arriveTimetv = (TextView) rootView.findViewById(R.id.flight_item_arrive_time);
	}
}
