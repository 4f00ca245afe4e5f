package com.valnelor.product.vacation.frn;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valnelor.R;
import com.valnelor.common.BaseActivity;

import java.util.ArrayList;

import app.util2.BitmapHelper;
import app.util2.DateUtil;

public class FRNProdFlightInfoActivity extends BaseActivity implements FlightInfoFragment.OnFlightInfoListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prod_frn_flight);

        TextView backDateTextView = (TextView) findViewById(R.id.tv_backDate);
        TextView airInfoHintTextView = (TextView) findViewById(R.id.tv_airInfoHint);

        initToolbar("參考航班");

        Intent intent = getIntent();
        // Expects the "airInfoGroups" extra to be present; a null list would fail at size().
        ArrayList airInfoGroups = intent.getParcelableArrayListExtra("airInfoGroups");
        String backDate = intent.getStringExtra("backDate");
        String airInfoHint = intent.getStringExtra("airInfoHint");

        Fragment airInfoFragment;
        FragmentManager fragmentManager = getSupportFragmentManager();

        int i;
        for (i = 0; i < airInfoGroups.size(); i++) {

            // The tag check stops duplicate fragments when the page is recreated, because the
            // fragment manager keeps the earlier ones. Titles are numbered from 1.
            if (fragmentManager.findFragmentByTag("airInfo" + i) == null) {
                airInfoFragment = new FlightInfoFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("airInfo", (Parcelable) airInfoGroups.get(i));
                bundle.putBoolean("haveHint", false);
                bundle.putString("title", "參考航班 " + (i + 1));
                airInfoFragment.setArguments(bundle);
                fragmentManager.beginTransaction().add(R.id.ll_flightContainer, airInfoFragment, "airInfo" + i).commitAllowingStateLoss();
            }
        }
        // backDate must be yyyyMMdd, for example 20240105 becomes "2024-01-05" with the weekday
        // name after it.
        backDateTextView.setText("抵台日期 " + new DateUtil().convertDateFormat(backDate, "yyyyMMdd", "yyyy-MM-dd (EEEEE)"));
        airInfoHintTextView.setText(airInfoHint);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BitmapHelper bitmapHelper = new BitmapHelper();
        bitmapHelper.recycleViewTree(findViewById(R.id.sv_mainScrollView));
        System.gc();
    }

    @Override
    public void onFlightInfoUpdated(boolean addPartVisible) {

    }
}
