package com.valnelor.vacation.frn;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.MenuItem;

import com.valnelor.R;
import com.valnelor.tool.common.ReduceOutOfMemory;
import com.valnelor.vacation.frn.prodinfo.AirInfoGroup;

import java.util.ArrayList;

/**
 * Shows reference flight groups from the "segmentInfo" extra, with one fragment per group.
 */
public class FRNProdScheduleFlightInfoActivity extends FragmentActivity{
	
	private ArrayList<AirInfoGroup> airInfos;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_frn_prod_schedule_flight_info);
		getActionBar().setTitle("商品詳情");
        getActionBar().setSubtitle("參考航班");
        
        addFLSingleFragment();
	}
	private void addFLSingleFragment(){
		/*
		 *  FLSingle 會有1至多段情況
		 *  以下做單段及多段呈現情形
		 */
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction	fragmentTransaction = fm.beginTransaction();
		airInfos = getIntent().getParcelableArrayListExtra("segmentInfo");
		int itemsCount = airInfos.size();
		// The tag check keeps fragments that were restored after recreation from being added a
		// second time.
		if(fm.findFragmentByTag("segmentblock0")==null){
			// 多段
			if (itemsCount > 1){
				for(int i=0; i<itemsCount ; i++){
					FRNProdScheduleFlightInfoSingleFragment	FRNFLSingleFragment = new FRNProdScheduleFlightInfoSingleFragment();
					Bundle bundleByFRNFLSingle = new Bundle();
					bundleByFRNFLSingle.putParcelable("airInfos", airInfos.get(i));
					bundleByFRNFLSingle.putBoolean("isMoreSegment", true);
					bundleByFRNFLSingle.putInt("index", i+1);
					FRNFLSingleFragment.setArguments(bundleByFRNFLSingle);
					fragmentTransaction.add(R.id.flight_all_info, FRNFLSingleFragment, "segmentblock"+i);
				}
			}
			// 單段
			else{
				FRNProdScheduleFlightInfoSingleFragment	FRNFLSingleFragment = new FRNProdScheduleFlightInfoSingleFragment();
				Bundle bundleByFRNFLSingle = new Bundle();
				// An empty list would throw here, so the caller must send at least one group.
				bundleByFRNFLSingle.putParcelable("airInfos", airInfos.get(0));
				bundleByFRNFLSingle.putBoolean("isMoreSegment", false);
				bundleByFRNFLSingle.putInt("index", 1);
				FRNFLSingleFragment.setArguments(bundleByFRNFLSingle);
				fragmentTransaction.add(R.id.flight_all_info, FRNFLSingleFragment, "segmentblock0");
			}
			// Commits while allowing state loss, so this commit is not kept if state has already
			// been saved.
			fragmentTransaction.commitAllowingStateLoss();
		}
	}


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){
            case android.R.id.home:
            	onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
        
    }
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	new ReduceOutOfMemory().unbindDrawables(findViewById(R.id.flight_all_info));
    	System.gc();
    }
}
