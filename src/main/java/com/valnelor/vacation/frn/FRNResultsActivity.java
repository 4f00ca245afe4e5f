package com.valnelor.vacation.frn;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.tool.common.EzActivity;
import com.valnelor.tool.common.FormatDate;
import com.valnelor.tool.common.ReduceOutOfMemory;
import com.valnelor.tool.common.TrackerEvent;
import com.valnelor.vacation.frn.model.FRNFilterDataModel;
import com.valnelor.vacation.frn.model.FRNFilterModel;

/**
 * Result list with three tabs (price, departure date, days) over a ViewPager; it holds the filter
 * state that the result fragments share.
 */
public class FRNResultsActivity extends EzActivity implements FRNResultsFragment.FRNResultsFilterListener{
	private String frnType = "";
	private View indicator;
	private TextView tab1, tab2, tab3;
	private int tabWidth;
	public ViewPager frnviewPager = null;
	private FRNFilterDataModel dataModel = new FRNFilterDataModel();
	private FRNFilterModel filterModel = new FRNFilterModel();
	
	@Override
	public void update(FRNFilterModel filterModel, FRNFilterDataModel dataModel) {
		this.filterModel = filterModel;
		this.dataModel = dataModel;
	}
	@Override
	public FRNFilterModel getModel() {
		
		return filterModel;
	}

	@Override
	public FRNFilterDataModel getData() {
		return dataModel;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.guide_menu, menu);
		return true;
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag;
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			flag = true;
			break;

		default:
			flag = super.onOptionsItemSelected(item);
			break;
		}
		return flag;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//analytics
		TrackerEvent.viewTracker(FRNResultsActivity.this, "國外團旅 - 結果列表");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frn_results);
		FormatDate formatDate = new FormatDate();
		
		Intent intent = getIntent();
		// frnType may be null; the equals call is written so that null is handled.
		frnType = intent.getStringExtra("frnType");
		
		if("LNR".equals(frnType)){//郵輪frn
			getActionBar().setTitle("豪華遊輪");
		}
		
		// The dates arrive as yyyyMMdd and are shown as month-day with the weekday name.
		String strCheckin = formatDate.getDateFormat(intent.getStringExtra("checkin"), "yyyyMMdd", "MM-dd(EEEEE)");
		String strCheckout = formatDate.getDateFormat(intent.getStringExtra("checkout"), "yyyyMMdd", "MM-dd(EEEEE)");
		getActionBar().setSubtitle("出發區間 " + strCheckin + " 至 " + strCheckout);
		
		// The tabs must be set up before the pager so the indicator exists when page scroll
		// callbacks arrive.
		initTabs();
		setViewPager();
	}
	
	/**
	 * setViewPager
	 */
	private void setViewPager() {
		frnviewPager = (ViewPager) findViewById(R.id.frn_results_pager);
		frnviewPager.setAdapter(new FRNResultsPagerAdapter(getSupportFragmentManager()));
		frnviewPager.setCurrentItem(0);
		// A limit of 2 keeps all three pages alive, so switching tabs does not rebuild them.
		frnviewPager.setOffscreenPageLimit(2);
		frnviewPager.addOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	/**
	 * ViewPager Listener
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int i, float v, int i2) {
			// The indicator follows the drag: at page 1 with 0.5 offset and tab width 200 it sits
			// at x 300.
			float x = tabWidth * (i + v);
			indicator.setX(x);
		}

		@Override
		public void onPageSelected(int i) {

		}

		@Override
		public void onPageScrollStateChanged(int i) {

		}
	}
	
	/**
	 * Tab
	 */
	private class TabClickListener implements View.OnClickListener {

		private int index = 0;

		public TabClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View view) {
			frnviewPager.setCurrentItem(index);
		}
	}
	
	/**
	 * init Tabs
	 */
	private void initTabs() {
		tab1 = (TextView) findViewById(R.id.frn_results_tab1);
		tab2 = (TextView) findViewById(R.id.frn_results_tab2);
		tab3 = (TextView) findViewById(R.id.frn_results_tab3);
		tab1.setText("價格");
		tab2.setText("出發日");
		tab3.setText("天數");
		tab1.setOnClickListener(new TabClickListener(0));
		tab2.setOnClickListener(new TabClickListener(1));
		tab3.setOnClickListener(new TabClickListener(2));
		
		indicator = findViewById(R.id.frn_results_tab_indicator);
		
		// Get tab width
		ViewTreeObserver vto = tab1.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// The listener removes itself after the first layout because the width is needed
				// only once; API 16 renamed the removal method.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					tab1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					tab1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
				tabWidth = tab1.getWidth();
				// Until this layout pass runs, tabWidth is 0 and the indicator stays at x 0.
				indicator.getLayoutParams().width = tabWidth;
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drawables are unbound after the view is destroyed to release bitmap memory.
		new ReduceOutOfMemory().unbindDrawables(findViewById(R.id.frn_results_layout));
		System.gc();
	}
}
