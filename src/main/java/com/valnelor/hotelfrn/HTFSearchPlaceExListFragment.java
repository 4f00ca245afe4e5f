package com.valnelor.hotelfrn;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.valnelor.R;
import com.valnelor.hotelfrn.model.HTFSearchPlaceModel;
import com.valnelor.tool.common.GetDeviceStatus;
import com.valnelor.tool.common.VersionDetect;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows search results grouped by type, all groups expanded, and returns the tapped entry to the
 * caller.
 */
public class HTFSearchPlaceExListFragment extends Fragment {

	private ArrayList<String> groupData;
	private HashMap<String,ArrayList<HTFSearchPlaceModel>> childData;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // groupData and childData are read again in onCreateView, so the values here are
        // overwritten.
        groupData = getArguments().getStringArrayList("groupData");
        childData = (HashMap<String, ArrayList<HTFSearchPlaceModel>>) getArguments().getSerializable("childData");
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.fragment_ht_main_condition_exlist,
				container, false);
		
		// groupData and childData must share keys: every group title is used as a key into
		// childData.
		groupData = (ArrayList<String>) getArguments().getSerializable("groupData");
		childData = (HashMap<String,ArrayList<HTFSearchPlaceModel>>) getArguments().getSerializable("childData");
		ExpandableListView list = (ExpandableListView) rootView.findViewById(R.id.ht_main_ex_list);
		HTFSearchPlaceExListAdapter adapter = new HTFSearchPlaceExListAdapter(getActivity(),groupData,childData);
		
		list.setAdapter(adapter);
		VersionDetect versionDetect = new VersionDetect();
		list.setChildDivider(versionDetect.getDrawable(this.getContext(), R.drawable.xml_no_divider));
		list.setGroupIndicator(null);
		
		int groupCount = groupData.size();
	    // Groups start expanded, and the click handler below keeps them from collapsing.
	    for(int i=0;i<groupCount;i++){
	    	list.expandGroup(i);
	    }
	    
	    list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,int groupPosition, long id) {
				
				// Returning true consumes group clicks, so headers cannot collapse.
				return true;
			}
		});
	    
		list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) {
				
				
				new GetDeviceStatus().hideSoftKeyboard(HTFSearchPlaceExListFragment.this.getActivity()) ;
				
				// 取得旅遊目的地
				String type = groupData.get(groupPosition);
				String country = childData.get(type).get(childPosition).country;
				String city = childData.get(type).get(childPosition).city;
				
				
				// 取出前一頁所帶過來的 intent
				Intent intent = getActivity().getIntent();
				// 把 model 放進前一頁的intent
				intent.putExtra("model", childData.get(type).get(childPosition));	
				// 設定返回値為 1
				getActivity().setResult(1,intent);
				// Sends the same result code and "model" extra as the activity's own list.
				getActivity().finish();	
				
				return false;
			}
		});
		


		return rootView;
	}
	

}
