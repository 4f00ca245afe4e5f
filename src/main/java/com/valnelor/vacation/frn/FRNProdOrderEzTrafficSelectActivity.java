package com.valnelor.vacation.frn;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.valnelor.R;
import com.valnelor.tool.common.ReduceOutOfMemory;
import com.valnelor.vacation.frn.eztraffichotelinfo.Traffic;

import java.util.ArrayList;

/**
 * Lists every traffic option, one fragment per option tagged "traffic"+i, and keeps the radio
 * marks in step when one is picked.
 */
public class FRNProdOrderEzTrafficSelectActivity extends
		FragmentActivity  implements FRNProdOrderEzTrafficSelectFragment.OnHeadlineSelectedListener{
	private ArrayList<Traffic> traffics;
	private String prodNo;
	@Override
	public void pressChange(int index) {
		// Assumes one fragment exists for each tag from addView. A missing tag would leave
		// fragment null here.
		for (int i = 0; i < traffics.size(); i++) {
			FRNProdOrderEzTrafficSelectFragment fragment = (FRNProdOrderEzTrafficSelectFragment) getSupportFragmentManager().findFragmentByTag("traffic"+i);
			if(i==index){
				fragment.setPressStatus(true);
			}else{
				fragment.setPressStatus(false);
			}
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.guide_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		
		switch(item.getItemId()){
		case android.R.id.home:
			finish();
			result =true;
			break;
		default:
			result =super.onOptionsItemSelected(item);
			break;
		}
		
		return result;
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_frn_prod_order_ez_select_traffic);
		// Reads the list under "data", the key set by FRNProdOrderEzTrafficFragment; a missing
		// extra gives null and addView fails.
		traffics = getIntent().getParcelableArrayListExtra("data");
		prodNo = getIntent().getStringExtra("prodNo");
		if (savedInstanceState == null) {
			addView();
		}
	}
	private void addView(){
		
		for (int i = 0; i < traffics.size(); i++) {
			FRNProdOrderEzTrafficSelectFragment fragment = new FRNProdOrderEzTrafficSelectFragment() ;
			Bundle bundle = new Bundle();
			bundle.putInt("index", i);
			bundle.putParcelable("traffic", traffics.get(i));
			bundle.putString("prodNo", prodNo);
			fragment.setArguments(bundle);
			// Runs only on a fresh onCreate; fragments kept from a saved state are restored by
			// the fragment manager under their existing tags.
			getSupportFragmentManager().beginTransaction().add(R.id.frn_order_ez_select_traffic_layout, fragment,"traffic"+i).commitAllowingStateLoss();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		new ReduceOutOfMemory().unbindDrawables(findViewById(R.id.frn_order_ez_select_traffic_layout));
		System.gc();
	}
}
