package com.valnelor.product.vacation.frn;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import androidx.fragment.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.valnelor.R;
import com.valnelor.tool.NetworkUtil;
import com.valnelor.tool.common.EzActivity;
import app.util2.ReduceOutOfMemory;
import com.valnelor.tool.common.StaticAllValue;
import com.valnelor.tool.common.TrackerEvent;
import com.valnelor.tool.dialog.ConfirmDialogFragment;

import java.util.Calendar;
import java.util.Date;

/**
 * Search entry screen for overseas tours. Hosts FRNMainConditionFragment (tagged "frn_main") and
 * keeps the selected dates in StaticAllValue.
 */
public class FRNMainActivity extends EzActivity implements FRNMainConditionFragment.OnHeadlineSelectedListener,
        FRNMainCalendarFragment.OnHeadlineSelectedListener, ConfirmDialogFragment.OnHeadlineSelectedListener{
    private int index;
    private Runnable runnable;
    private final Handler handler = new Handler();
    private boolean settings = false;

    /**
     * Only a confirmed "net" dialog opens system settings. It sets the settings flag so that
     * onResume polls for connectivity when the user returns.
     */
    @Override
    public void decide(boolean decide,String type) {
        if(decide && type.equals("net")) {
            settings = true;
            startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    @Override
    public void selectCalendarDate(Date startDate, Date endDate) {
        StaticAllValue.selectStartDate = startDate;
        StaticAllValue.selectEndDate = endDate;

        FRNMainConditionFragment fragment = (FRNMainConditionFragment) getSupportFragmentManager().
                findFragmentByTag("frn_main");
        if(fragment != null){
            fragment.loadDate(StaticAllValue.selectStartDate, StaticAllValue.selectEndDate);
        }
    }

    @Override
    public void settingsValue(boolean settings) {
        this.settings = settings;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.guide_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        boolean flag;
        if(item.getItemId() == android.R.id.home){
            finish();
            flag = true;
        }else {
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackerEvent.viewTracker(this,"國外團旅 - 搜尋");

        final FRNMainConditionFragment fragment = (FRNMainConditionFragment) getSupportFragmentManager().
                findFragmentByTag("frn_main");
        // On return from settings, polls every 3 s. As soon as the network status is nonzero, the
        // search date check runs. After the fourth tick (index 3) it gives up and hides the
        // loader. The runnable keeps rescheduling itself until onPause removes it.
        if(settings && fragment != null) {
            this.index = 0;
            showFlipLoadingDialog();
            runnable = new Runnable() {
                @Override
                public void run() {
                    if(settings && NetworkUtil.netWorkStatusCode != 0) {
                        settings = false;
                        fragment.checkSearchDate();
                    }else if(settings && index == 3){
                        settings = false;
                        dismissFlipLoadingDialog();
                    }
                    index++;
                    handler.postDelayed(this, 3000);
                }
            };
            handler.postDelayed(runnable, 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ht_main);
        setTitle("國外旅遊");


        // Default dates are 3 days from today for the start and 29 days from today for the end.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, 3);
        StaticAllValue.selectStartDate = cal.getTime();
        cal.add(Calendar.DAY_OF_YEAR, 26);
        StaticAllValue.selectEndDate = cal.getTime();

        //隱藏tab欄
        LinearLayout tabbar = (LinearLayout) findViewById(R.id.ht_main_tab_layout);
        tabbar.setVisibility(View.GONE);

        FRNMainConditionFragment newFragment = new FRNMainConditionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ad",getIntent().getStringExtra("ad"));
        newFragment.setArguments(bundle);
        // On recreation the fragment manager restores the existing "frn_main" fragment, so a new
        // one is added only on first creation.
        if (savedInstanceState == null) {
            // Add the fragment to the content view
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(android.R.id.content, newFragment, "frn_main");
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        new ReduceOutOfMemory().unbindDrawables(findViewById(R.id.ht_main_layout));
        System.gc();
        // The selected dates live in static fields, so they are cleared here to keep them from
        // carrying over into the next launch.
        StaticAllValue.selectStartDate = null;
        StaticAllValue.selectEndDate = null;
    }
}
