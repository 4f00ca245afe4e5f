/*
 * Builds a fixed list of four overseas-travel categories and shows them in a RecyclerView through
 * FRNAdsRecyclerAdapter. Each category is a map holding a title, a logo drawable, a picture
 * drawable and the activity class to open. The "FRN" intent extra goes to the adapter, which
 * passes it on as "ad" to whichever category activity is opened. A screen view is tracked on every
 * resume.
 */
package com.valnelor.vacation.frn;

import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.valnelor.R;
import com.valnelor.tool.common.EzActivity;
import com.valnelor.tool.common.ReduceOutOfMemory;
import com.valnelor.tool.common.TrackerEvent;
import com.valnelor.product.vacation.frn.FRNMainActivity;
import com.valnelor.product.vacation.frt.FRTMainActivity;
import com.valnelor.product.vacation.liner.LNRMainIndexActivity;
import com.valnelor.vacation.toptravel.TOPMainActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class FRNAdsActivity extends EzActivity {

	/**
	 * 
	 * 國外旅遊分類次首頁 activity
	 * 
	 */

	private RecyclerView mRecyclerView;
	private RecyclerView.Adapter mAdapter;
	private RecyclerView.LayoutManager mLayoutManager;
	/**
	 * Each map uses the keys "title", "logo", "picture" and "class", which the adapter reads by
	 * name. The adapter holds this same list.
	 */
	private ArrayList<HashMap> items = new ArrayList<HashMap>();

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.guide_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		if (item.getItemId() == android.R.id.home) {
			finish();
			ret = true;
		} else {
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Tracked in onResume rather than onCreate, so coming back from a category screen counts
		// as another view.
		TrackerEvent.viewTracker(this, "國外旅遊 - 分類次首頁");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category);

		mRecyclerView = (RecyclerView) findViewById(R.id.ads_recycler);
		// for performance
		mRecyclerView.setHasFixedSize(true);
		// using a linear layout manager
		mLayoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());

		// Must run before the adapter is built; items added later would not appear without a
		// notify call.
		setItems();

		mAdapter = new FRNAdsRecyclerAdapter(this, items, getIntent().getStringExtra("FRN"));

		mRecyclerView.setAdapter(mAdapter);

	}

	private void setItems() {

		// Call order sets display order, top to bottom.
		setMap("團體旅遊", R.drawable.ic_1_group, R.drawable.pic_1_group,
				FRNMainActivity.class);
		setMap("自由行", R.drawable.ic_2_free, R.drawable.pic_2_free,
				FRTMainActivity.class);
		setMap("豪華遊輪", R.drawable.ic_3_cruises, R.drawable.pic_3_cruises,
				LNRMainIndexActivity.class);
		setMap("頂級旅遊", R.drawable.ic_4_top, R.drawable.pic_4_top,
				TOPMainActivity.class);
	}

	@SuppressWarnings("rawtypes")
	private void setMap(String title, int logo, int picture, Class className) {
		// Raw map: the drawable ids are boxed as Integer, and the adapter reads them back through
		// toString and parseInt.
		HashMap map = new HashMap();
		map.put("title", title);

		map.put("logo", logo);
		map.put("picture", picture);
		map.put("class", className);

		items.add(map);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ReduceOutOfMemory ootm = new ReduceOutOfMemory();
		// Unbinds drawables from the root layout after teardown so their bitmaps can be reclaimed.
		ootm.unbindDrawables(findViewById(R.id.activity_category_mainLayout));

		System.gc();
	}

}
