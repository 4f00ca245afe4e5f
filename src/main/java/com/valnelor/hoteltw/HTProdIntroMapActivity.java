package com.valnelor.hoteltw;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.valnelor.R;
import com.valnelor.hoteltw.model.HTIntroModel;
import com.valnelor.tool.common.ReduceOutOfMemory;
import com.valnelor.tool.dialog.ConfirmDialogFragment;

public class HTProdIntroMapActivity extends FragmentActivity implements ConfirmDialogFragment.OnHeadlineSelectedListener {

	//dialog
	@Override
    public void decide(boolean true_false, String order) {
		// Opens the system location settings only on a confirmed dialog with the "gps" tag; any
		// other answer does nothing.
		if (true_false && order.equals("gps") ) {
			Intent gpsOptionsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);  
            startActivity(gpsOptionsIntent);
		}
	}
	//menu for exit
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.guide_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
            	finish();
                return true;
                
            default:
                return super.onOptionsItemSelected(item);
        }
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ht_prod_intro_map);
		
		Intent intent = getIntent();
		String hotelName = intent.getStringExtra("name");
		// The "check" extra is shown as the action bar subtitle.
		String linCode = intent.getStringExtra("check");
		getActionBar().setTitle(hotelName);
		getActionBar().setSubtitle(linCode);
		
		// Adds the map fragment only on first creation; after a restore the fragment manager
		// brings back the existing fragment, and adding again would stack a second one.
		if (savedInstanceState == null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			Fragment frag = new HTProdIntroMapFragment();
			HTIntroModel model = (HTIntroModel) getIntent().getSerializableExtra("htInfo");
			((HTProdIntroMapFragment) frag).loadData(model);
			ft.add(R.id.ht_prod_intro_map_layout, frag, "ht_intro_map");
			// Commits even if state is already saved, so the commit does not throw; this change
			// can be lost if the state was saved first.
			ft.commitAllowingStateLoss();
		}
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        ReduceOutOfMemory release = new ReduceOutOfMemory();
        release.unbindDrawables(findViewById(R.id.ht_prod_intro_map_layout));
        System.gc();
    }

}
