package com.valnelor.hoteltw;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.tool.NetworkUtil;
import com.valnelor.tool.common.EzActivity;
import com.valnelor.tool.common.ReduceOutOfMemory;
import com.valnelor.tool.common.StaticAllValue;
import com.valnelor.tool.common.VersionDetect;
import com.valnelor.tool.dialog.ConfirmDialogFragment;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;

/**
 * Hosts a two-page pager (condition search and nearby map) and relays fragment callbacks between
 * the pages, keeping the chosen stay dates in StaticAllValue so every page reads the same range.
 */
public class HTMainActivity extends EzActivity
        implements HTMainConditionFragment.OnHeadlineSelectedListener,
        HTMainMapSearchFragment.OnHeadlineSelectedListener,
        HTMainCalendarFragment.OnHeadlineSelectedListener,
        ConfirmDialogFragment.OnHeadlineSelectedListener {

    @Override
    public void decide(boolean gpsBool, String identify) {
        // A true gpsBool with "gps" opens location settings; with "net" it opens general settings
        // and sets the flag that onResume polls for reconnection. Any other identify does nothing.
        if (gpsBool && identify.equals("gps"))
            startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        else if (gpsBool && identify.equals("net")) {
            settings = true;
            startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
        }
    }

    @Override
    public void selectCalendarDate(Date start, Date end) {
        // The shared fields are written before the fragment is told, so a condition page built
        // later still picks up this range from StaticAllValue.
        StaticAllValue.selectStartDate = start;
        StaticAllValue.selectEndDate = end;
        // Position 0 may not be registered yet, since the pager creates pages lazily; in that case
        // only the shared dates change.
        HTMainConditionFragment conditionFragment = (HTMainConditionFragment) pagerAdapter.getRegisteredFragment(0);
        if (conditionFragment != null) {
            conditionFragment.loadDate(StaticAllValue.selectStartDate, StaticAllValue.selectEndDate);
        }
    }

    @Override
    public void hotelByRadius(JSONArray json, int room, int radius) {
        // Markers go to the map page at position 1, which exists only when the adapter was built
        // with two pages.
        HTMainMapFragment mapFragment = (HTMainMapFragment) pagerAdapter.getRegisteredFragment(1);
        if (mapFragment != null) {
            mapFragment.addMarker(json, room, radius);
        }
    }

    @Override
    public void settingsValue(boolean changeSettings) {
        this.settings = changeSettings;
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Slides the indicator by whole tab widths: position 0 at offset 0.5 with a 300px tab
            // puts it at x = 150.
            float percent = (position + positionOffset) * tabWidth;
            indicator.setX(percent);
        }

        @Override
        public void onPageSelected(int position) {
            changeTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private class TabClickListener implements View.OnClickListener {
        private int index = 0;

        public TabClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View view) {
            // A status code of 0 means offline here: both tabs fall back to the condition page and
            // retry its API call instead of switching pages.
            if (NetworkUtil.netWorkStatusCode == 0) {
                viewPager.setCurrentItem(0);
                HTMainConditionFragment conditionFragment = (HTMainConditionFragment) pagerAdapter.getRegisteredFragment(0);
                if (conditionFragment != null) {
                    conditionFragment.callApi();
                }
            } else {
                // The count is read before setAdapter, so when a one-page adapter is just rebuilt
                // with two pages the map page is not yet registered and setIndex is skipped for
                // this click.
                int adapterCount = pagerAdapter.getCount();
                if (adapterCount <= 1)
                    setAdapter();
                if (adapterCount > 1) {
                    HTMainMapFragment mapFragment = (HTMainMapFragment) pagerAdapter.getRegisteredFragment(1);
                    mapFragment.setIndex(index);
                }
                changeTab(index);
                viewPager.setCurrentItem(index);
            }
        }
    }

    private final Handler handler = new Handler();
    private ViewPager viewPager = null;
    private HTMainPagerAdapter pagerAdapter;
    private TextView tab1, tab2;
    private View indicator;
    private int tabWidth;
    private boolean settings = false;
    private Runnable runnable;
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ht_main);
        {
            // Resets the last known position so the map does not start from coordinates left by an
            // earlier visit.
            StaticAllValue.localLat = 0.0;
            StaticAllValue.localLng = 0.0;
        }
        getActionBar().setTitle("國內訂房");

        viewPager = (ViewPager) findViewById(R.id.ht_main_pager);

        //init select date
        Calendar today = Calendar.getInstance();
        // Default stay is today to tomorrow, one night.
        StaticAllValue.selectStartDate = today.getTime();
        today.add(Calendar.DAY_OF_MONTH, 1);
        StaticAllValue.selectEndDate = today.getTime();

        initTabs();
        setAdapter();
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new MyOnPageChangeListener());

    }

    private void setAdapter() {
        String adImage = getIntent().getStringExtra("ad");
        // Offline start builds a single-page adapter; the next branch upgrades it to two pages
        // once the network returns, and the last covers an online start.
        if (pagerAdapter == null && NetworkUtil.netWorkStatusCode == 0) {
            pagerAdapter = new HTMainPagerAdapter(getSupportFragmentManager(), 1, adImage);
            viewPager.setAdapter(pagerAdapter);
        } else if (viewPager.getChildCount() == 1 && NetworkUtil.netWorkStatusCode != 0) {
            pagerAdapter = new HTMainPagerAdapter(getSupportFragmentManager(), 2, adImage);
            viewPager.setAdapter(pagerAdapter);
        } else if (pagerAdapter == null && NetworkUtil.netWorkStatusCode != 0) {
            pagerAdapter = new HTMainPagerAdapter(getSupportFragmentManager(), 2, adImage);
            viewPager.setAdapter(pagerAdapter);
        }
    }

    private void initTabs() {
        tab1 = (TextView) findViewById(R.id.ht_main_tab1);
        tab2 = (TextView) findViewById(R.id.ht_main_tab2);
        tab1.setText("飯店搜尋");
        tab2.setText("鄰近搜尋");
        tab1.setOnClickListener(new TabClickListener(0));
        tab2.setOnClickListener(new TabClickListener(1));

        indicator = findViewById(R.id.ht_main_tab_indicator);

        ViewTreeObserver vto = tab1.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16; older versions need the
                // deprecated name. The listener is removed at once so the width is measured only
                // once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tab1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    tab1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // tabWidth stays 0 until the first layout pass, so indicator scrolling before then
                // leaves it at x = 0.
                tabWidth = tab1.getWidth();
                indicator.getLayoutParams().width = tabWidth;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.guide_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else
            result = super.onOptionsItemSelected(item);
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pushes the shared dates back into the condition page, which may have been recreated or
        // changed elsewhere while paused.
        selectCalendarDate(StaticAllValue.selectStartDate, StaticAllValue.selectEndDate);
        // After returning from settings, polls connectivity every 3 seconds. Once online, it
        // rebuilds the adapter and calls the API; if still offline when index reaches 3 (about 9
        // seconds), it stops reacting.
        if (settings && pagerAdapter != null) {
            index = 0;
            final HTMainConditionFragment conditionFragment = (HTMainConditionFragment) pagerAdapter.getRegisteredFragment(0);
            if (conditionFragment != null) {
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        NetworkUtil.getConnectivityStatusCode(getApplicationContext());
                        if (settings && NetworkUtil.netWorkStatusCode != 0) {
                            settings = false;
                            setAdapter();
                            conditionFragment.callApi();
                        } else if (settings && index == 3) {
                            settings = false;
                        }
                        index++;
                        // The runnable always reposts itself; only onPause removes it.
                        handler.postDelayed(this, 3000);
                    }
                };

                handler.postDelayed(runnable, 0);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        new ReduceOutOfMemory().unbindDrawables(findViewById(R.id.ht_main_layout));

        System.gc();

        // Clears the shared dates so the next screen that opens starts from its own defaults.
        StaticAllValue.selectStartDate = null;
        StaticAllValue.selectEndDate = null;
    }

    private void changeTab(int index) {

        VersionDetect versionDetect = new VersionDetect();

        if (index == 0) {
            tab1.setTextColor(versionDetect.getColor(getBaseContext(), R.color.ez_black));
            tab2.setTextColor(versionDetect.getColor(getBaseContext(), R.color.ez_dark_gray));
        } else {
            tab1.setTextColor(versionDetect.getColor(getBaseContext(), R.color.ez_dark_gray));
            tab2.setTextColor(versionDetect.getColor(getBaseContext(), R.color.ez_black));
        }
    }
}
