package com.valnelor.vacation.frt;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.tool.Log;
import com.valnelor.tool.common.EzActivity;
import com.valnelor.tool.common.ReduceOutOfMemory;
import com.valnelor.tool.common.TrackerEvent;
import com.valnelor.vacation.traveltw.WebViewResultsFragment;

/**
 * Results screen with two tabs paging over FRTResultsPagerAdapter pages. The intent must carry a
 * non-null "type" extra, because equals is called on it.
 */
public class FRTResultsActivity extends EzActivity {

    private TextView tab1, tab2;
    private View indicator;
    private int tabWidth;

    private FRTResultsPagerAdapter adapter;
    public ViewPager frtViewPager = null;
    private int fragmentIndex = 0;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.guide_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String type = getIntent().getStringExtra("type");
        // Only "frt", "lnr" and "top" are tracked; any other type is not tracked.
        if (type.equals("frt"))
            TrackerEvent.viewTracker(this, "國外自由行 - 結果列表");
        else if (type.equals("lnr"))
            TrackerEvent.viewTracker(this, "國外豪華遊輪 - 結果列表");
        else if (type.equals("top"))
            TrackerEvent.viewTracker(this, "國外頂級旅遊 - 結果列表");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frt_results);

        String type = getIntent().getStringExtra("type");
        if (type.equals("frt"))
            getActionBar().setTitle("國外自由行");
        else if (type.equals("lnr"))
            getActionBar().setTitle("國外豪華郵輪");
        else if (type.equals("top"))
            getActionBar().setTitle("國外頂級旅遊");

        initTabs();
        setViewPager(type);
    }

    private void setViewPager(String type) {
        adapter = new FRTResultsPagerAdapter(getSupportFragmentManager(), type);
        frtViewPager = (ViewPager) findViewById(R.id.frt_results_pager);
        frtViewPager.setAdapter(adapter);
        frtViewPager.setCurrentItem(0);
        // With a limit of 1, both tab pages stay alive, so the adapter can still return the
        // fragment for either index.
        frtViewPager.setOffscreenPageLimit(1);
        frtViewPager.addOnPageChangeListener(new MyOnPageChangeListener());

    }

    private void initTabs() {
        tab1 = (TextView) findViewById(R.id.frt_results_tab1);
        tab2 = (TextView) findViewById(R.id.frt_results_tab2);

        tab1.setText("價格低至高");
        tab2.setText("天數少至多");

        tab1.setOnClickListener(new TabClickListener(0));
        tab2.setOnClickListener(new TabClickListener(1));

        indicator = findViewById(R.id.frt_results_tab_indicator);

        // must wait till the views are rendered
        // to get the width of the button as layout param
        // since the rendering is async, we are using ViewTreeObserver
        ViewTreeObserver vto = tab1.getViewTreeObserver();
        // Runs once, after the first layout, when the tab width is known; the listener removes
        // itself so it does not run again.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16; older versions use the earlier
                // method name.
                if (Build.VERSION.SDK_INT >= 16) {
                    tab1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    tab1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                tabWidth = tab1.getWidth();

                ViewGroup.LayoutParams params = indicator.getLayoutParams();
                // Changes the existing params object without calling requestLayout, so the new
                // width shows on the next layout pass.
                params.width = tabWidth;
            }
        });
    }

    private class TabClickListener implements View.OnClickListener {
        private int index = 0;

        public TabClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            frtViewPager.setCurrentItem(index);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Moves the indicator as the pages slide; e.g. tabWidth 540 halfway from page 0 gives
            // x = 270.
            float x = tabWidth * (position + positionOffset);
            indicator.setX(x);
        }

        @Override
        public void onPageSelected(int position) {
            Log.e("fragmentIndex", position + "");
            // Tracks the current page so the back key goes to that page's web view.
            fragmentIndex = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first navigates inside the page's web view and finishes the activity only when
        // there is no history left. It returns true even when no fragment is registered, so the
        // key then does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
                WebViewResultsFragment resultsFragment = (WebViewResultsFragment) adapter
                        .getRegisteredFragment(fragmentIndex);
                if (resultsFragment != null) {
                    if (resultsFragment.webView.canGoBack()) {
                        resultsFragment.webView.goBack();
                    } else {
                        finish();
                    }
                }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases drawables under the root layout when the activity is destroyed.
        new ReduceOutOfMemory().unbindDrawables(findViewById(R.id.frt_results_layout));
        System.gc();
    }

}
