package com.valnelor.vacation.frn;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.vacation.frn.eztraffichotelinfo.Segment;
import com.valnelor.vacation.frn.prodinfo.AirInfoGroup;

import java.util.List;

/**
 * Shows one reference-flight group: a title plus an outbound and a return block, each filled with
 * one child item fragment per segment.
 */
public class FRNProdScheduleFlightInfoSingleFragment extends Fragment {
	private ViewGroup rootView;
	private Boolean isMoreSegment; //是否為多航段的機票
	private AirInfoGroup segmentInfo;
	private int index;//fragment是第幾個fragment
	//init
	private TextView titletv;
	private LinearLayout singlell,leavell,backll,addLeavell,addBackll;
	
	
	/**
	 * Expects "airInfos", "isMoreSegment" and "index" in the arguments; getArguments() returning
	 * null here would throw.
	 */
	private void getArgumentsValue() {
		segmentInfo = getArguments().getParcelable("airInfos");
		isMoreSegment = getArguments().getBoolean("isMoreSegment");
		index = getArguments().getInt("index");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(
				R.layout.fragment_frn_prod_flight_single, container, false);
		// Must run after inflate and before init() and setFLItemFragment(), which read index,
		// isMoreSegment and segmentInfo.
		getArgumentsValue();
		init();
		//調整margin
		if(index == 1){
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			int margin = ApplicationController.getInstance().getResources().getDimensionPixelSize(R.dimen.gray_space);
			layoutParams.setMargins(0, margin, 0, margin);
			singlell.setLayoutParams(layoutParams);
		}
		//單航段文字不顯示index
		if(isMoreSegment)
			titletv.setText("參考航班 "+index);
		else
			titletv.setText("參考航班");
		
		setFLItemFragment();
		
		return rootView;
	}
	//設定item
	private void setFLItemFragment(){
		// Container ids are derived from index so several instances get distinct ids, e.g. index 2
		// gives 113 and 224.
		addLeavell.setId(index+111); 
		addBackll.setId(index+222); 
		// With both directions present both blocks are filled; otherwise the block of the empty
		// direction is hidden. With both empty nothing is added and both blocks stay visible.
		if(segmentInfo.getGoSegments().size() > 0 && segmentInfo.getReturnSegments().size()>0){
			addFLItemFragment(segmentInfo.getGoSegments(), addLeavell.getId(),"goSegment");
			addFLItemFragment(segmentInfo.getReturnSegments(), addBackll.getId(),"reSegment");
		}else{
			if(segmentInfo.getGoSegments().size() >0){
				backll.setVisibility(View.GONE);
				addFLItemFragment(segmentInfo.getGoSegments(), addLeavell.getId(),"goSegment");
			}
			else if(segmentInfo.getReturnSegments().size()>0){
				leavell.setVisibility(View.GONE);
				addFLItemFragment(segmentInfo.getReturnSegments(), addBackll.getId(),"reSegment");
			}
		}
			
	}
	
	/**
	 * Adds one item fragment per segment into layoutId, tagged type plus position, e.g.
	 * "reSegment1".
	 */
	private void addFLItemFragment(List<Segment> infos,int layoutId,String type) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		//尚未加入過item才加入
			if (fm.findFragmentByTag(type+"0") == null)
			{	
				for (int i = 0; i < infos.size(); i++) {
					Segment info = infos.get(i);
					FRNProdScheduleFlightInfoItemFragment valnelorWebSimpleFragment = new FRNProdScheduleFlightInfoItemFragment();

					Bundle args = new Bundle();
					args.putString("airLine", info.getAirline());
					args.putString("arriveAirport", info.getArriveAirport());
					args.putString("arriveTime", info.getArriveTime());
					args.putString("departAirport", info.getDepartAirport());
					args.putString("departTime", info.getDepartTime());
					args.putString("departDate", info.getDepartDate());
					// Only position 0 is marked as the first item.
					if(i == 0)
						args.putBoolean("isFirstItem", true);
					else
						args.putBoolean("isFirstItem", false);

					valnelorWebSimpleFragment.setArguments(args);

					fragmentTransaction.add(layoutId, valnelorWebSimpleFragment,
							type+i);
				}
				// commitAllowingStateLoss lets the add proceed even after state was saved, at the
				// cost of the additions not being restored.
				fragmentTransaction.commitAllowingStateLoss();
			}
	}
	private void init() {

		singlell = (LinearLayout)rootView.findViewById(R.id.single_layout);
		
		titletv = (TextView)rootView.findViewById(R.id.flight_single_title);
		leavell = (LinearLayout)rootView.findViewById(R.id.flight_leave_layout);
		backll = (LinearLayout)rootView.findViewById(R.id.flight_back_layout);
		addLeavell = (LinearLayout)rootView.findViewById(R.id.flight_single_leave_layout);
		addBackll = (LinearLayout)rootView.findViewById(R.id.flight_single_back_layout);

	}
}
