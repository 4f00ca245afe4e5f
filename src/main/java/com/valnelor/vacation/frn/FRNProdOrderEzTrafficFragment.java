package com.valnelor.vacation.frn;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.product.vacation.frn.FRNProdOrderEzTrafficSelectActivity;
import com.valnelor.tool.common.FormatDate;
import com.valnelor.tool.common.VersionDetect;
import com.valnelor.product.vacation.frn.model.eztraffichotelinfo.Segment;
import com.valnelor.product.vacation.frn.model.eztraffichotelinfo.Traffic;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the currently chosen traffic option and opens a picker for the others; trafficList,
 * trafficSelectIndex and prodNo come from the fragment arguments.
 */
public class FRNProdOrderEzTrafficFragment extends Fragment{
	private View rootView;
	private List<Traffic> trafficList;
	private LinearLayout trafficLayout;
	private VersionDetect versionDetect;
	private TextView goSegmenttv,reSegmenttv,discounttv;
	private int trafficSelectIndex;
	private String prodNo;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must hold a non-empty "trafficList", since setValue indexes into it as soon as
		// the view is created.
		trafficList = getArguments().getParcelableArrayList("trafficList");
		trafficSelectIndex = getArguments().getInt("trafficSelectIndex");
		prodNo = getArguments().getString("prodNo");
		versionDetect = new VersionDetect();
	}
	/**
	 * Meant to be called after the view exists, because setValue writes to the text views that
	 * init assigns.
	 */
	public void setData(int index){
		trafficSelectIndex = index;
		setValue(index);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.fragment_frn_order_ez_traffic, container, false);
		init();
		setValue(trafficSelectIndex);
		setClick();
		return rootView;
	}
	private void setClick(){
		trafficLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A fresh ArrayList is built because putParcelableArrayListExtra needs an
				// ArrayList, while the field is only typed as a List.
				ArrayList<Traffic> traffics = new ArrayList<Traffic>();
				traffics.addAll(trafficList);
				Intent intent = new Intent(getActivity(),FRNProdOrderEzTrafficSelectActivity.class);
				intent.putExtra("traffic",trafficSelectIndex);
				intent.putExtra("prodNo", prodNo);
				intent.putParcelableArrayListExtra("data", traffics);
				// Started from the activity, not the fragment, so the result with request code 1
				// comes back to the activity's onActivityResult and not to this fragment.
				getActivity().startActivityForResult(intent,1);
			}
		});
	}
	/**
	 * index must be within trafficList, or get throws IndexOutOfBoundsException.
	 */
	public void setValue(int index){
		
		Traffic traffic = trafficList.get(index);
		List<Segment> goSegmentList = traffic.getGoSegments();
		List<Segment> returnSegmentList = traffic.getReturnSegments();
		setSegment(goSegmentList,goSegmenttv);
		setSegment(returnSegmentList,reSegmenttv);
		// A quantity from 1 to 9 shows the remaining seats; 0 or 10 and more shows no count. A
		// price of 0 drops the "價差" label. For example, price 0 with qty 3 shows "可報3人" in gray.
		if(traffic.getPrice()==0 && traffic.getQty()>0&&traffic.getQty()<10){
			discounttv.setVisibility(View.VISIBLE);
			discounttv.setText("可報"+traffic.getQty()+"人");
			discounttv.setTextColor(versionDetect.getColor(getContext(), R.color.ez_light_gray));
		}else if(traffic.getPrice()==0){
			discounttv.setVisibility(View.GONE);
		}else if(traffic.getQty()>0&&traffic.getQty()<10){
			discounttv.setVisibility(View.VISIBLE);
			discounttv.setText("價差\n"+"可報"+traffic.getQty()+"人");
			discounttv.setTextColor(versionDetect.getColor(getContext(), R.color.ez_orange));
		}else{
			discounttv.setVisibility(View.VISIBLE);
			discounttv.setText("價差");
		}
		
	}
	
	/**
	 * Joins the segments one per line, e.g. "A - B(XX  08:00~10:30)". A null list gives an empty
	 * text.
	 */
	private void setSegment(List<Segment> segmentList,TextView segmenttv){
		String segmentStr = "";
		FormatDate fd = new FormatDate();
		if(segmentList!=null){
			for (int i = 0; i < segmentList.size(); i++) {
				Segment segment = segmentList.get(i);
				String tempStr = segment.getDepartAirport()+" - "+segment.getArriveAirport()+"("+segment.getAirline()+"  "+fd.getDateFormat(segment.getDepartTime(), "HHmm", "HH:mm")+"~"+fd.getDateFormat(segment.getArriveTime(), "HHmm", "HH:mm")+")";
				if(i==0){
					segmentStr = segmentStr+tempStr;
				}else{
					segmentStr = segmentStr+"\n"+tempStr;
				}
			}
		}
		segmenttv.setText(segmentStr);
	}
	private void init() {
		
		trafficLayout = (LinearLayout) rootView.findViewById(R.id.frn_order_ez_traffic_layout);
		goSegmenttv = (TextView) rootView.findViewById(R.id.frn_order_ez_traffic_go);
		reSegmenttv = (TextView) rootView.findViewById(R.id.frn_order_ez_traffic_back);
		discounttv = (TextView) rootView.findViewById(R.id.frn_order_ez_traffic_discount);
		
	}
	
}
