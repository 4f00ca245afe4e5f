package com.valnelor.ticket;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.valnelor.R;
import com.valnelor.tool.dialog.ConfirmDialogFragment;

/**
 * 顯示單一產品在Google map上的位置
 */
public class TicketProdMapActivity extends FragmentActivity implements ConfirmDialogFragment.OnHeadlineSelectedListener {

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
    	MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.guide_menu, menu);
		return true;
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;
        
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
	
	/**
	 * Only a confirmed dialog of type "gps" opens the system location settings; any other type or
	 * a cancel does nothing.
	 */
	@Override
	public void decide(boolean decide, String type) {
		// The constant is on the left of neither check, so type must not be null here.
		if(decide==true && type.equals("gps")){
			Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);     
	        startActivity(intent);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_prod_map);
		// The action bar title is the "ticketName" extra; without it the title is null.
		getActionBar().setTitle(getIntent().getStringExtra("ticketName"));

		// On recreation the fragment manager restores the map fragment itself; adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			TicketProdMapFragment fragment = new TicketProdMapFragment();

			Bundle bundle = new Bundle();
			bundle.putString("address", getIntent().getStringExtra("address"));
			// A missing coordinate falls back to 0.
			bundle.putDouble("lat", getIntent().getDoubleExtra("lat", 0));
			bundle.putDouble("lng", getIntent().getDoubleExtra("lng", 0));

			fragment.setArguments(bundle);
			// The tag "ticket_intro_map" is how the navigation and mode fragments find this map
			// fragment, so it must stay in step with them.
			ft.add(R.id.ticket_prod_intro_map_layout, fragment,
					"ticket_intro_map");
			ft.commitAllowingStateLoss();
		}

	}

}
