package com.valnelor.product.vacation.frn;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valnelor.R;
import com.valnelor.common.BaseActivity;
import com.valnelor.product.vacation.frn.model.eztraffichotelinfo.Traffic;

import java.util.ArrayList;

import app.util2.BitmapHelper;

/**
 * 國外套裝 訂單航班選擇頁
 */
public class FRNProdOrderEzTrafficSelectActivity extends BaseActivity implements TrafficSelectFragment.OnTrafficSelectListener {
	public String prodNo;
	public ArrayList<Traffic> trafficList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frn_activity_ezz_prod_order_traffic);

		// Each Traffic entry gets a fragment tagged "traffic" + i, and onTrafficSelected finds the
		// fragments by that tag.
		trafficList = getIntent().getParcelableArrayListExtra("data");
		prodNo = getIntent().getStringExtra("prodNo");

		initToolbar("選擇航班");

		if (savedInstanceState == null) {
			addTrafficFragments();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Unlike the hotel page, this adds fragments with no existing-tag check. Each call therefore
	 * adds another full set.
	 */
	public final void addTrafficFragments(){
		for(int i=0;i<trafficList.size(); i++) {
			Fragment fragment = new TrafficSelectFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("index", i);
			bundle.putParcelable("traffic", trafficList.get(i));
			bundle.putString("prodNo", prodNo);
			fragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction().add(R.id.fl_traffic_container, fragment, "traffic" + i).commitAllowingStateLoss();
		}
	}

	@Override
	public void onTrafficSelected(int index) {
		for(int i=0; i<trafficList.size(); i++) {
			TrafficSelectFragment fragment = (TrafficSelectFragment) getSupportFragmentManager().findFragmentByTag("traffic" + i);
			if (i == index) {
				fragment.setRadioState(true);
			} else {
				fragment.setRadioState(false);
			}

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BitmapHelper helper = new BitmapHelper();
		helper.recycleViewTree(findViewById(R.id.fl_traffic_container));
		System.gc();
	}
}
