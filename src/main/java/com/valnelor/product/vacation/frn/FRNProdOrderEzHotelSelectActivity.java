package com.valnelor.product.vacation.frn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.valnelor.R;
import com.valnelor.common.BaseActivity;
import com.valnelor.product.vacation.frn.model.eztraffichotelinfo.HotelGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import app.util2.BitmapHelper;

/**
 * 國外套裝 訂單房型選擇頁
 */
public class FRNProdOrderEzHotelSelectActivity extends BaseActivity implements
		FRNProdOrderHotelFragment.OnHotelSelectedListener {
	/**
	 * Hotel groups from the "data" extra; one room fragment is added per entry, and entry i is
	 * tagged "FRNProdOrderEzHotelRoom" + i.
	 */
	public ArrayList<HotelGroup> hotelGroups;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frn_activity_ezz_prod_order_hotel);

		initToolbar("房型");

		hotelGroups = getIntent().getParcelableArrayListExtra("data");

		addHotelRoomFragments();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public final void addHotelRoomFragments(){
		// The lookup uses the same indexed tag that fragments are added with. So
		// it finds nothing on a first run, and every group gets a fragment.
		for(int i=0;i<hotelGroups.size(); i++) {
			Fragment fragment = getSupportFragmentManager().findFragmentByTag("FRNProdOrderEzHotelRoom" + i);
			if (fragment == null) {
				fragment = new FRNProdOrderHotelFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("hotelIndex", i);
				bundle.putParcelable("hotelGroup", hotelGroups.get(i));
				fragment.setArguments(bundle);
				getSupportFragmentManager().beginTransaction().add(R.id.fl_hotel_room_container, fragment, "FRNProdOrderEzHotelRoom" + i).commitAllowingStateLoss();
			}
		}
	}

	/**
	 * Checks the fragment at index and unchecks all the others. Every index below
	 * hotelGroups.size() must already have a fragment under its tagged name.
	 */
	public void setSelectedHotel(int index) {
		for(int i=0; i<hotelGroups.size(); i++) {
			FRNProdOrderHotelFragment fragment = (FRNProdOrderHotelFragment) getSupportFragmentManager().findFragmentByTag("FRNProdOrderEzHotelRoom" + i);
			if (i == index) {
				fragment.setChecked(true);
			} else {
				fragment.setChecked(false);
			}

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BitmapHelper helper = new BitmapHelper();
		helper.recycleViewTree(findViewById(R.id.fl_hotel_room_container));
		System.gc();
	}

	// 捲動至選取的項目
	@Override
	public void markSelected(View view, int indexInAll) {
		final ScrollView sv = (ScrollView) findViewById(R.id.sv_prod_order_hotel);
		LinearLayout parent = (LinearLayout) view.getParent();
		final int idx = indexInAll;
		final LinearLayout v = parent;
		// The height is read in a posted runnable, so layout has run first and getHeight() is not
		// 0.
		parent.post(new Runnable() {
			@Override
			public void run() {
				int offset = 0;
				offset = v.getHeight() * idx;
				if (offset < 0) {
					offset = 0;
				}

				sv.smoothScrollTo(0, offset);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent o) {
		super.onActivityResult(requestCode, resultCode, o);
		// Only request code 2 with a non-null result is handled. Each key in defDataMap marks a
		// hotel index, and the last key visited stays checked.
		if (o != null && requestCode == 2) {
			Bundle b = o.getExtras();
			HashMap<Integer, ?> defDataMap = (HashMap<Integer, ?>) b
					.getSerializable("defDataMap");
			if (defDataMap != null) {
				Set<Integer> keys = defDataMap.keySet();
				for (int key : keys) {
					setSelectedHotel(key);
				}
			}
			// The result intent is passed straight back to the caller unchanged.
			setResult(Activity.RESULT_OK, o);
			finish();
		}
	}
}
