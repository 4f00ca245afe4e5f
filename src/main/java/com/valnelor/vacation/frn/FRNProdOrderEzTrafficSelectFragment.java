package com.valnelor.vacation.frn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.tool.common.FormatDate;
import com.valnelor.tool.common.VersionDetect;
import com.valnelor.tool.dialog.AlertMessageDialogFragment;
import com.valnelor.vacation.frn.eztraffichotelinfo.Segment;
import com.valnelor.vacation.frn.eztraffichotelinfo.Traffic;

import java.util.List;

/**
 * One row in the traffic picker. The host activity must implement OnHeadlineSelectedListener,
 * which onAttach enforces.
 */
public class FRNProdOrderEzTrafficSelectFragment extends Fragment{

	private View rootView;
	private OnHeadlineSelectedListener mCallback;
	private LinearLayout trafficLayout,goSegmentll,reSegmentll,qtyLayout;
	private View divideLine;
	private int index,trafficSelectIndex;
	private Traffic traffic;
	private ImageView pressImg;
	private TextView qtytv,pricetv,qtyOktv;
	private String prodNo;
	
	public interface OnHeadlineSelectedListener {
        public void pressChange(int index);
    }
	
	public void setPressStatus(boolean isPress){
		if(isPress){
			pressImg.setImageResource(R.drawable.xml_circle_select);
		}else{
			pressImg.setImageResource(R.drawable.xml_circle_no_select);
		}
	}
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        index = getArguments().getInt("index");
        traffic = (Traffic) getArguments().getParcelable("traffic");
        prodNo = getArguments().getString("prodNo");
    }
	@Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Failing fast here means mCallback is never null once the row can be clicked.
            mCallback = (OnHeadlineSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.fragment_frn_order_ez_select_traffic, container, false);
		init();
		setValue();
		setSegments(traffic.getGoSegments(), goSegmentll);
		setSegments(traffic.getReturnSegments(), reSegmentll);
		setClick();
		
		return rootView;
	}
	
	private void setClick(){
		// Rows with a quantity of 0 are full, so they get no click listener and cannot be chosen.
		if(traffic.getQty()!=0){
			trafficLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mCallback.pressChange(index);
					Intent intent  = new Intent();
					intent.putExtra("traffic", index);
					FragmentActivity activity = getActivity();
					// Returns the row index under "traffic", the same key the caller used to send
					// its current choice.
					activity.setResult(FragmentActivity.RESULT_OK, intent);
					getActivity().finish();
				}
			});
		}
		
	}
	
	/**
	 * Throws on a null list, unlike setSegment in the order fragment, which tolerates null.
	 */
	private void setSegments(List<Segment> segments,LinearLayout segmentll){
		
		for (int i = 0; i < segments.size(); i++) {
			Segment segment = segments.get(i);
			addSegmentView(segmentll, segment.getDepartDate(),segment.getDepartTime(), segment.getArriveTime(), segment.getAirline(), segment.getDepartAirport(),segment.getArriveAirport());
		}
		
	}
	private void addSegmentView(LinearLayout groupLayout,String departDate,String departTime,String arriveTime,
			String airLine,String departAirport,String arriveAirport) {

		FormatDate fd = new FormatDate();
        View myView = getActivity().getLayoutInflater().inflate(
                R.layout.view_frn_order_ez_select_traffic, groupLayout, false);
        
        TextView datetv = (TextView) myView.findViewById(R.id.flight_item_date);
        TextView airlinetv = (TextView) myView.findViewById(R.id.flight_item_airline);
        TextView departAirporttv = (TextView) myView.findViewById(R.id.flight_item_depart_airport);
        TextView departTimetv = (TextView) myView.findViewById(R.id.flight_item_depart_time);
        TextView arriveAirporttv = (TextView) myView.findViewById(R.id.flight_item_arrive_airport);
        TextView arriveTimetv = (TextView) myView.findViewById(R.id.flight_item_arrive_time);
        datetv.setText(fd.getDateFormat(departDate, "yyyyMMdd", "yyyy-MM-dd(EEEEE)"));
        airlinetv.setText(airLine);
        departAirporttv.setText(departAirport);
        departTimetv.setText(fd.getDateFormat(departTime, "HHmm", "HH:mm"));
        arriveAirporttv.setText(arriveAirport);
        // The "+1" next-day marker is removed so the "HHmm" parse works. The day shift is not
        // shown.
        if (arriveTime.contains("+1")){
        	arriveTime =  arriveTime.replace("+1", "");
        }
        arriveTimetv.setText(fd.getDateFormat(arriveTime, "HHmm", "HH:mm"));
        
        groupLayout.addView(myView);
    }
	
	private void setValue(){
		// The first row hides its divider so no line appears above the list.
		if(index==0){
			divideLine.setVisibility(View.GONE);
			
		}else{
			divideLine.setVisibility(View.VISIBLE);
		}
		// The selected index is read from the activity's intent; when there is none it defaults to
		// 0, so the first row is marked.
		trafficSelectIndex = getActivity().getIntent().getIntExtra("traffic", 0);
		if(index == trafficSelectIndex){
			pressImg.setImageResource(R.drawable.xml_circle_select);
		}else{
			pressImg.setImageResource(R.drawable.xml_circle_no_select);
		}
		VersionDetect versionDetect = new VersionDetect();
		int qty = traffic.getQty();
		if(qty!=0){
			// Only product numbers containing "FRT" show a seat count. Above 9 the count gives way
			// to "充裕" with an explanation dialog.
			if(prodNo.contains("FRT")){
				if(qty>9){
					qtyOktv.setVisibility(View.VISIBLE);
					qtyLayout.setVisibility(View.GONE);
					qtyOktv.setText("充裕");
					qtyOktv.setTextColor(versionDetect.getColor(getContext(), R.color.ez_orange));
					qtyOktv.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							String content = "「充裕」表示最少可接受10人報名。如果您要報名的人數超過10人，而我們的可售數不足的話，系統會提示您「可報名人數不足」，請您再與我們聯繫，並請提供名單，我們會協助，看能否為您追加名額。";
							AlertMessageDialogFragment fm = new AlertMessageDialogFragment();
							Bundle b = new Bundle();
							b.putString("title", "提醒");
							b.putString("context", content);
							fm.setArguments(b);
							fm.show(getFragmentManager(), "frtQty");
						}
					});
				}else{
					qtytv.setText(""+traffic.getQty());
				}
			}else{
				qtyLayout.setVisibility(View.GONE);
			}
		}else{
			// A quantity of 0 replaces the radio mark with the "full" circle and shows "額滿".
			pressImg.setImageResource(R.drawable.xml_circle_full);
			qtyLayout.setVisibility(View.GONE);
			qtyOktv.setVisibility(View.VISIBLE);
			qtyOktv.setText("額滿");
		}
		int price= traffic.getPrice();
		// Formatted with thousands separators, e.g. 12000 becomes "12,000". A price of 0 is shown
		// gray.
		pricetv.setText(String.format("%,d", price));
		if(price==0){
			pricetv.setTextColor(versionDetect.getColor(getContext(), R.color.ez_hint_gray));
		}else{
			pricetv.setTextColor(versionDetect.getColor(getContext(), R.color.ez_orange));
		}
		
		
	}
	
	private void init(){
		
		divideLine = rootView.findViewById(R.id.frn_order_ez_select_traffic_divider);
		trafficLayout = (LinearLayout) rootView.findViewById(R.id.frn_order_ez_select_traffic_layout);
		
		goSegmentll = (LinearLayout) rootView.findViewById(R.id.frn_order_ez_select_traffic_go_layout);
		reSegmentll = (LinearLayout) rootView.findViewById(R.id.frn_order_ez_select_traffic_back_layout);
		// Relies on the layout putting the ImageView as the first child of the row layout.
		pressImg = (ImageView) trafficLayout.getChildAt(0);
		qtytv = (TextView) rootView.findViewById(R.id.frn_order_ez_select_traffic_qty);
		pricetv = (TextView) rootView.findViewById(R.id.frn_order_ez_select_traffic_price);
		qtyLayout = (LinearLayout) rootView.findViewById(R.id.frn_order_ez_select_traffic_qty_layout);
		qtyOktv = (TextView) rootView.findViewById(R.id.frn_order_ez_select_traffic_qty_ok);
	}
}
