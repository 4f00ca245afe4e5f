package com.valnelor.member;

import android.os.Build;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.tool.common.EzActivity;
import com.valnelor.tool.common.ReduceOutOfMemory;
import com.valnelor.tool.common.TrackerEvent;

/**
 * Hosts the three order tabs over a ViewPager whose pages come from MBROrdersPagerAdapter; tab i
 * is bound to page i.
 */
public class MBROrdersActivity extends EzActivity {

	private ViewPager viewPager = null;
	private TextView tab1, tab2, tab3;
	private View indicator;

	private int tabWidth;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.guide_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
		}else{
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public void onResume() {
		super.onResume();
		TrackerEvent.viewTracker(this,"訂單查詢及付款");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_mbr_orders);

		// The "Xmas" extra swaps the action bar logo; fragments read the same extra from this
		// intent and forward it to the detail screen.
		boolean isXmas = getIntent().getBooleanExtra("Xmas", false);
		if( isXmas ) {
			getActionBar().setLogo( R.drawable.btn_marketing_member_on_xmas );
		}

		initTabs();

		viewPager = (ViewPager) findViewById(R.id.mbr_orders_pager);
		viewPager.setAdapter(new MBROrdersPagerAdapter(getSupportFragmentManager()));
		viewPager.setCurrentItem(0);
		// A limit of 2 keeps all three pages alive, so switching tabs does not rebuild fragments
		// and refetch their first page.
		viewPager.setOffscreenPageLimit(2);
		viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
	}

	@Override
	protected void onStop() {
		super.onStop();
		dismissFlipLoadingDialog();
	}


	private void initTabs() {
		tab1 = (TextView)findViewById(R.id.mbr_orders_tab1);
		tab2 = (TextView)findViewById(R.id.mbr_orders_tab2);
		tab3 = (TextView)findViewById(R.id.mbr_orders_tab3);

		tab1.setText("未完成付款");
		tab2.setText("已完成付款");
		tab3.setText("歷史訂單");

		// set tab click
		tab1.setOnClickListener( new TabClickListener(0) );
		tab2.setOnClickListener( new TabClickListener(1) );
		tab3.setOnClickListener( new TabClickListener(2) );

		indicator = (View)findViewById(R.id.mbr_orders_tab_indicator);
		// get tab length
		ViewTreeObserver vto = tab1.getViewTreeObserver();
		// Tab width is zero until layout has run, so it is read in the first global layout pass
		// and the indicator is sized to match.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// removeOnGlobalLayoutListener exists only from API 16; older devices need the
				// deprecated name. Removing it makes this run once.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					tab1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					tab1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
				tabWidth = tab1.getWidth();
				indicator.getLayoutParams().width = tabWidth;
			}
		});
	}

	private class TabClickListener implements View.OnClickListener{

		private int index = 0;

		public TabClickListener(int tabIndex){
			index = tabIndex;
		}

		@Override
		public void onClick(View view) {
			viewPager.setCurrentItem(index);
		}
	}

	public class MyOnPageChangeListener implements
			ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Slides the indicator with the swipe: with tabWidth 300, position 1 and offset 0.5
			// put it at x = 450. Before layout tabWidth is 0 and it stays at 0.
			float x = tabWidth * (position + positionOffset);
			indicator.setX(x);
		}

		@Override
		public void onPageSelected(int arg0) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
        new ReduceOutOfMemory().unbindDrawables(findViewById(R.id.mbr_orders_layout));
        // Drawables are unbound before the layout is released so bitmaps can be reclaimed sooner.
        System.gc();
    }
}
