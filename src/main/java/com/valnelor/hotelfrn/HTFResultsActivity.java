package com.valnelor.hotelfrn;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.hotelfrn.model.HTFHotelFilterModel;
import com.valnelor.tool.common.EzActivity;
import com.valnelor.tool.common.FormatDate;
import com.valnelor.tool.common.ReduceOutOfMemory;
import com.valnelor.tool.common.TrackerEvent;

/**
 * Hosts four result pages that share one filter model through HTFResultsFilterListener, so a
 * filter chosen on one page reaches the others.
 */
public class HTFResultsActivity extends EzActivity implements HTFResultsFragment.HTFResultsFilterListener {

    private ViewPager htfViewPager = null;
    private TextView tab1, tab2, tab3, tab4;
    private View indicator;
    private int tabWidth;

    private HTFHotelFilterModel filterModel = new HTFHotelFilterModel();

    /**
     * Replaces the shared filter; pages compare against it when they become visible and reload if
     * it differs.
     */
    @Override
    public void update(HTFHotelFilterModel model) {
        this.filterModel = model;
    }

    @Override
    public HTFHotelFilterModel getModel() {
        return this.filterModel;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.guide_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        int id = item.getItemId();

        if (id == android.R.id.home) {
            this.finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackerEvent.viewTracker(HTFResultsActivity.this,
                "國際訂房 - 結果列表");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_htf_results);

        FormatDate formate = new FormatDate();

        Intent intent = getIntent();
        // Extras "checkin" and "checkout" are yyyyMMdd; they become "MM-dd(day name)" for the
        // subtitle.
        String strCheckin = formate.getDateFormat(intent.getStringExtra("checkin"), "yyyyMMdd", "MM-dd(EEEEE)");
        String strCheckout = formate.getDateFormat(intent.getStringExtra("checkout"), "yyyyMMdd", "MM-dd(EEEEE)");

        getActionBar().setTitle("國際訂房");
        getActionBar().setSubtitle("入住 " + strCheckin + " 退房 " + strCheckout);

        initTabs();

        htfViewPager = (ViewPager) findViewById(R.id.ht_results_pager);
        HTFResultsPagerAdapter resultsPagerAdapter = new HTFResultsPagerAdapter(getSupportFragmentManager());
        htfViewPager.setAdapter(resultsPagerAdapter);
        htfViewPager.setCurrentItem(0);
        // A limit of 3 with four pages keeps every page in memory, so each page's loaded list
        // survives switching tabs.
        htfViewPager.setOffscreenPageLimit(3);
        htfViewPager.addOnPageChangeListener(new MyOnPageChangeListener());
    }

    private void initTabs() {
        tab1 = (TextView) findViewById(R.id.htf_results_tab1);
        tab2 = (TextView) findViewById(R.id.htf_results_tab2);
        tab3 = (TextView) findViewById(R.id.htf_results_tab3);
        tab4 = (TextView) findViewById(R.id.htf_results_tab4);

        tab1.setText("推薦");
        tab2.setText("星等");
        tab3.setText("評鑑");
        tab4.setText("價格");

        tab1.setOnClickListener(new TabClickListener(0));
        tab2.setOnClickListener(new TabClickListener(1));
        tab3.setOnClickListener(new TabClickListener(2));
        tab4.setOnClickListener(new TabClickListener(3));

        indicator = findViewById(R.id.htf_results_tab_indicator);
        // Tab width is only known after layout, so the indicator width is set in a one-shot layout
        // listener.
        ViewTreeObserver vto = tab1.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener removal method was renamed at Jelly Bean; the older name is used
                // below that level.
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

    private class TabClickListener implements View.OnClickListener {
        private int index = 0;

        public TabClickListener(int tabIndex) {
            this.index = tabIndex;
        }

        @Override
        public void onClick(View v) {
            htfViewPager.setCurrentItem(index);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The indicator follows the swipe: position 1 at offset 0.5 with 200px tabs puts it at
            // x = 300.
            float x = tabWidth * (position + positionOffset);
            indicator.setX(x);
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Drawables are unbound from the root layout before the GC request to release bitmap memory
     * held by this screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        View rootView = findViewById(R.id.htf_results_layout);
        ReduceOutOfMemory rooms = new ReduceOutOfMemory();
        rooms.unbindDrawables(rootView);

        System.gc();
    }

}
