package com.valnelor.hotelfrn;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.hotelfrn.model.HTFSearchPlaceModel;

import java.util.ArrayList;

/**
 * Shows only each place's cname, in the given order.
 */
public class HTFSearchPlaceListAdapter extends ArrayAdapter<HTFSearchPlaceModel> {
	private final Activity activity;
	private final ArrayList<HTFSearchPlaceModel> items;
	
	public HTFSearchPlaceListAdapter(Activity activity, ArrayList<HTFSearchPlaceModel> items){
		// The layout given here is not used, since getView inflates its own layout.
		super(activity, R.layout.list_fl_ctnaps_single,items);
		this.activity = activity;
		this.items = items;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent){
		
		if(view == null){
			LayoutInflater inflater = activity.getLayoutInflater();
			// Passing null as parent means root layout params in the row XML are ignored.
			view = inflater.inflate(R.layout.list_htf_hot20_single,null, true);
		}
		
		TextView placetv=(TextView)view.findViewById(R.id.htf_hot20_place);
		placetv.setText(items.get(position).cname);
		return view;
	}
}
