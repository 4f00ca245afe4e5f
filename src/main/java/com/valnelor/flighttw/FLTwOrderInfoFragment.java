package com.valnelor.flighttw;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.flighttw.fltwobj.FLTwOrderModel;
import com.valnelor.tool.common.ReduceOutOfMemory;
import com.valnelor.tool.common.VersionDetect;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * Read-only order summary: a header with route, dates and total, then a flight section and a
 * passenger section, both appended to the fltw_order_info_sep container.
 */
public class FLTwOrderInfoFragment extends Fragment {
	private View rootView;
	private LinearLayout topView;
	private TextView hoteltv;
	private TextView checkintv;
	private TextView checkouttv;
	private TextView amounttv;
	private LinearLayout dateBack;

	/**
	 * Compared against orderModel.airType; only ROUND_TRIP turns on the return rows, so any other
	 * value renders as one way.
	 */
	protected final int ONE_WAY = 10; // 單程
	protected final int ROUND_TRIP = 11; // 來回

	private FLTwOrderModel orderModel;
	private ArrayList<Map<String, String>> ticketMap = null;
	private ArrayList<Map<String, String>> ticketMapBack = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_fltw_order_info, container, false);
		// The arguments must hold "orderModel" and "ticketMap", plus "ticketMapBack" when airType
		// is ROUND_TRIP; a missing entry gives null and fails with a NullPointerException further
		// down.
		orderModel = (FLTwOrderModel) getArguments().getSerializable("orderModel");
		ticketMap = (ArrayList<Map<String, String>>) getArguments().getSerializable("ticketMap");
		ticketMapBack = (ArrayList<Map<String, String>>) getArguments().getSerializable("ticketMapBack");
		// Order matters: init() binds the fields that setInitViewValue() and the add methods write
		// to, so it has to run first.
		init();
		setInitViewValue();
		// The flight section is added before the passenger section, and this call order is the
		// order they appear on screen.
		addFlightInfoView(container);
		addPersonInfoView(container);
		return rootView;
	}

	/**
	 * Adds one row per ticket type. The title counts only outbound travellers, because return
	 * tickets carry the same people.
	 */
	private void addPersonInfoView(ViewGroup container) {
		View person = getActivity().getLayoutInflater().inflate(R.layout.view_fltw_ticket_detail, container, false);
		TextView personTilte = (TextView) person.findViewById(R.id.fltw_ticket_detail_little_title);
		LinearLayout personList = (LinearLayout) person.findViewById(R.id.fltw_ticket_detail_linearlayout);
		// 旅客資訊
		int size = 0;
		int peopleNum = 0;
		// Each map needs "name", "price" and "num". price and num must be integer strings; "1200"
		// shows as "1,200", and anything non-numeric throws NumberFormatException.
		for (int i = 0; i < ticketMap.size(); i++) {
			View personRow = getActivity().getLayoutInflater().inflate(R.layout.view_fltw_ticket_detail_person, container, false);
			TextView tripType = (TextView) personRow.findViewById(R.id.fltw_ticket_detail_trip_type);
			TextView typePerson = (TextView) personRow.findViewById(R.id.fltw_ticket_detail_person_type);
			TextView price = (TextView) personRow.findViewById(R.id.fltw_ticket_detail_person_price);
			TextView num = (TextView) personRow.findViewById(R.id.fltw_ticket_detail_num);
			typePerson.setText(ticketMap.get(i).get("name").toString());
			price.setText(String.format("%,d", (Integer.parseInt(ticketMap.get(i).get("price").toString()))));
			num.setText(ticketMap.get(i).get("num").toString());
			peopleNum += Integer.parseInt(ticketMap.get(i).get("num").toString());
			// Only the first row keeps its trip label, so the label heads the group. INVISIBLE,
			// unlike GONE, keeps the column width so the rows stay aligned.
			if (i != 0) {
				tripType.setVisibility(View.INVISIBLE);
			}
			size++;
			personList.addView(personRow);
		}
		personTilte.setText("成行人數 " + peopleNum + "人");
		// Return rows go into the same list as outbound rows, and their first row is relabelled
		// "回程".
		if (orderModel.airType == ROUND_TRIP) {
			for (int i = 0; i < ticketMapBack.size(); i++) {
				View personRow = getActivity().getLayoutInflater().inflate(R.layout.view_fltw_ticket_detail_person, container, false);
				TextView tripType = (TextView) personRow.findViewById(R.id.fltw_ticket_detail_trip_type);
				TextView typePerson = (TextView) personRow.findViewById(R.id.fltw_ticket_detail_person_type);
				TextView price = (TextView) personRow.findViewById(R.id.fltw_ticket_detail_person_price);
				TextView num = (TextView) personRow.findViewById(R.id.fltw_ticket_detail_num);
				typePerson.setText(ticketMapBack.get(i).get("name").toString());
				price.setText(String.format("%,d", Integer.parseInt(ticketMapBack.get(i).get("price").toString())));
				num.setText(ticketMapBack.get(i).get("num").toString());
				if (i != 0) {
					tripType.setVisibility(View.INVISIBLE);
				} else {
					tripType.setText("回程");
				}
				size++;
				personList.addView(personRow);
			}
		}
		topView.addView(person);
	}

	/**
	 * Builds one card that holds the outbound block and, for round trips, a return block. Each
	 * block gets one info row per leg map in goInfo or backInfo.
	 */
	private void addFlightInfoView(ViewGroup container) {
		ReduceOutOfMemory reduceOutOfMemory = new ReduceOutOfMemory();
		VersionDetect versionDetect = new VersionDetect();
		// 航班資訊
		View flight = getActivity().getLayoutInflater().inflate(R.layout.view_fltw_ticket_detail, container, false);
		TextView flightTilte = (TextView) flight.findViewById(R.id.fltw_ticket_detail_little_title);
		LinearLayout ff = (LinearLayout) flight.findViewById(R.id.fltw_ticket_detail_linearlayout);
		flightTilte.setText("航班資訊");
		// 去程
		View fl = getActivity().getLayoutInflater().inflate(R.layout.view_fltw_ticket_detail_flight, container, false);
		// The dash divider is hidden only on the outbound block, which comes first, so it appears
		// only between outbound and return.
		ImageView imgDash = (ImageView) fl.findViewById(R.id.fltw_ticket_detail_flight_dash_view);
		LinearLayout flightll = (LinearLayout) fl.findViewById(R.id.fltw_ticket_detail_flight_type);
		// Child 0 of the type layout must be a TextView and child 1 an ImageView; a different
		// layout order gives a ClassCastException.
		TextView lflightType = (TextView) flightll.getChildAt(0);
		ImageView flightImg = (ImageView) flightll.getChildAt(1);
		LinearLayout flightInfoll = (LinearLayout) fl.findViewById(R.id.fltw_ticket_detail_flight_info);
		imgDash.setVisibility(View.GONE);
		lflightType.setText("去程");
		lflightType.setTextColor(versionDetect.getColor(getActivity(), R.color.ez_green));
		Bitmap bitmap = reduceOutOfMemory.getBitmap(R.drawable.ic_leave);

		flightImg.setImageBitmap(bitmap);

		for (int j = 0; j < orderModel.goInfo.size(); j++) {
			View leaveInfoView = getActivity().getLayoutInflater().inflate(R.layout.view_fltw_ticket_detail_flight_info, container, false);
			TextView flightDepAirport = (TextView) leaveInfoView.findViewById(R.id.fltw_ticket_detail_flight_dep_airport);
			TextView flightArrAirport = (TextView) leaveInfoView.findViewById(R.id.fltw_ticket_detail_flight_arr_airport);
			TextView flightDepTime = (TextView) leaveInfoView.findViewById(R.id.fltw_ticket_detail_flight_dep_time);
			TextView flightArrTime = (TextView) leaveInfoView.findViewById(R.id.fltw_ticket_detail_flight_arr_time);
			TextView flightType = (TextView) leaveInfoView.findViewById(R.id.fltw_ticket_detail_flight_type);
			TextView flightTypeNum = (TextView) leaveInfoView.findViewById(R.id.fltw_ticket_detail_flight_num);
			// A key missing from a leg map sets null, which shows as an empty field rather than
			// failing.
			flightDepAirport.setText(orderModel.goInfo.get(j).get("fromName"));
			flightArrAirport.setText(orderModel.goInfo.get(j).get("toName"));
			flightDepTime.setText(orderModel.goInfo.get(j).get("fromTime"));
			flightArrTime.setText(orderModel.goInfo.get(j).get("toTime"));
			flightType.setText(orderModel.goInfo.get(j).get("boatName"));
			flightTypeNum.setText(orderModel.goInfo.get(j).get("boatNo"));
			flightInfoll.addView(leaveInfoView);
		}
		ff.addView(fl);
		// 回程
		if (orderModel.airType == ROUND_TRIP) {
			View fr = getActivity().getLayoutInflater().inflate(R.layout.view_fltw_ticket_detail_flight, container, false);
			LinearLayout rflightll = (LinearLayout) fr.findViewById(R.id.fltw_ticket_detail_flight_type);
			TextView rflightType = (TextView) rflightll.getChildAt(0);
			ImageView rflightImg = (ImageView) rflightll.getChildAt(1);
			LinearLayout rflightInfoll = (LinearLayout) fr.findViewById(R.id.fltw_ticket_detail_flight_info);
			rflightType.setText("回程");
			rflightType.setTextColor(versionDetect.getColor(getActivity(), R.color.ez_orange));
			Bitmap rbitmap = reduceOutOfMemory.getBitmap(R.drawable.ic_back);
			rflightImg.setImageBitmap(rbitmap);
			for (int j = 0; j < orderModel.backInfo.size(); j++) {
				View backInfoView = getActivity().getLayoutInflater().inflate(R.layout.view_fltw_ticket_detail_flight_info, container, false);
				TextView flightDepAirport = (TextView) backInfoView.findViewById(R.id.fltw_ticket_detail_flight_dep_airport);
				TextView flightArrAirport = (TextView) backInfoView.findViewById(R.id.fltw_ticket_detail_flight_arr_airport);
				TextView flightDepTime = (TextView) backInfoView.findViewById(R.id.fltw_ticket_detail_flight_dep_time);
				TextView flightArrTime = (TextView) backInfoView.findViewById(R.id.fltw_ticket_detail_flight_arr_time);
				TextView flightType = (TextView) backInfoView.findViewById(R.id.fltw_ticket_detail_flight_type);
				TextView flightTypeNum = (TextView) backInfoView.findViewById(R.id.fltw_ticket_detail_flight_num);
				flightDepAirport.setText(orderModel.backInfo.get(j).get("fromName"));
				flightArrAirport.setText(orderModel.backInfo.get(j).get("toName"));
				flightDepTime.setText(orderModel.backInfo.get(j).get("fromTime"));
				flightArrTime.setText(orderModel.backInfo.get(j).get("toTime"));
				flightType.setText(orderModel.backInfo.get(j).get("boatName"));
				flightTypeNum.setText(orderModel.backInfo.get(j).get("boatNo"));
				rflightInfoll.addView(backInfoView);
			}
			ff.addView(fr);
		}
		topView.addView(flight);
	}

	private void setInitViewValue() {
		String title = orderModel.goDepLoc + " - " + orderModel.goArrLoc;
		title += " " + orderModel.airTypeName + "機票";
		hoteltv.setText(title);
		// The day-of-week in parentheses comes from the Taiwan locale, e.g. "2015-03-02(星期一)".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd(EEEEE)", Locale.TAIWAN);
		checkintv.setText(sdf.format(orderModel.goDepTime));
		if (orderModel.airType == ROUND_TRIP) {
			// The return date is formatted from goArrTime.
			checkouttv.setText(sdf.format(orderModel.goArrTime));
		} else {
			// For one-way orders the whole return-date row is hidden, not just left blank.
			dateBack.setVisibility(View.GONE);
		}
		// totalprice must be an integral type for %,d, or format throws
		// IllegalFormatConversionException.
		amounttv.setText(String.format("%,d", orderModel.totalprice));
	}

	private void init() {
		topView = (LinearLayout) rootView.findViewById(R.id.fltw_order_info_sep);
		hoteltv = (TextView) rootView.findViewById(R.id.fltw_order_info_title);
		checkintv = (TextView) rootView.findViewById(R.id.fltw_order_info_go);
		checkouttv = (TextView) rootView.findViewById(R.id.fltw_order_info_back);
		amounttv = (TextView) rootView.findViewById(R.id.fltw_order_info_amount);
		dateBack = (LinearLayout) rootView.findViewById(R.id.fltw_order_info_back_layout);
	}
}
