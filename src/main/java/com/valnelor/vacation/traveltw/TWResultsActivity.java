package com.valnelor.vacation.traveltw;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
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
 * 國內旅遊 - 結果列表 TAB
 */
public class TWResultsActivity extends EzActivity {

    private TWResultsPagerAdapter adapter;
    public ViewPager twViewPager = null;
    private TextView tab1, tab2, tab3;
    private int tabWidth;
    private View indicator;
    private int fragmentIndex = 0;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.guide_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		TrackerEvent.viewTracker(TWResultsActivity.this, "國內旅遊 - 結果列表"); //for AnalyticsTracker
	}

	@Override
	protected void onPostResume(){
		super.onPostResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_tw_results);
    	initTabs();

    	/**
    	 *	init view pager
    	 **/
    	setViewPager();


	}

	/**
	 * 設定 tab view pager
	 */
	private void setViewPager() {
		adapter = new TWResultsPagerAdapter(getSupportFragmentManager());
		twViewPager = (ViewPager) findViewById(R.id.tw_results_pager);
		twViewPager.setAdapter(adapter);
		twViewPager.setCurrentItem(0);
		// A limit of 2 keeps all three pages alive, so no tab's web view is torn down and reloaded
		// when the user swipes between the outer tabs.
		twViewPager.setOffscreenPageLimit(2);
		// tab Listener
		twViewPager.addOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 設定 tab views
	 */
	private void initTabs(){
		// 初始化 tab views
		tab1 = (TextView) findViewById(R.id.tw_results_tab1);
		tab2 = (TextView) findViewById(R.id.tw_results_tab2);
		tab3 = (TextView) findViewById(R.id.tw_results_tab3);

		tab1.setText("人氣度");
		tab2.setText("天數少至多");
		tab3.setText("價格低至高");
		tab1.setOnClickListener(new TabClickListener(0));
		tab2.setOnClickListener(new TabClickListener(1));
		tab3.setOnClickListener(new TabClickListener(2));

		// tab 下方的 indicator
    	indicator = findViewById(R.id.tw_results_tab_indicator);
        // The indicator width can only be read after the first layout pass; before that getWidth()
        // returns 0, so the listener waits for layout and then removes itself so it runs once.
        ViewTreeObserver vto = tab1.getViewTreeObserver();
    	vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// remove OnGlobalLayoutListener first
				    if (Build.VERSION.SDK_INT >= 16)
                        tab1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    else
                        tab1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				// get tab view width
				tabWidth = tab1.getWidth();

				// set indicator width
				indicator.getLayoutParams().width = tabWidth;
			}
		});
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			/**
			 *	tab indicator animation
			 */
			// 以 tab 起始位置加上繼續滑動的比例當作 indicator 的位移
			float offset = tabWidth * (position + positionOffset);
			indicator.setX(offset);

		}

		@Override
		public void onPageSelected(int arg0) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	private class TabClickListener implements View.OnClickListener {
		private int index = 0;
		public TabClickListener(int position){
			index = position;
    	}

		@Override
		public void onClick(View v) {
			// 點擊不同 tab 要切換至不同 page
			twViewPager.setCurrentItem(index);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
	        // Back consults the web view of the page currently shown; if that fragment is not
	        // registered, Back falls through to the default handling.
	        this.fragmentIndex = twViewPager.getCurrentItem();
	        WebViewResultsFragment fragment = (WebViewResultsFragment) adapter.getRegisteredFragment(this.fragmentIndex);
	        if (fragment != null) {
		        if (fragment.webView.canGoBack()) {
		            fragment.webView.goBack();
		        } else {
		            finish();
		        }
		        // Back is consumed here; the activity closes only when the web view has no history.
		        return true;
            }
		}
	    return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy(), so the layout is still attached and its drawables can be
		// released.
		ReduceOutOfMemory r = new ReduceOutOfMemory();
		r.unbindDrawables(findViewById(R.id.tw_results_layout));
		System.gc();
	}
}
