package com.valnelor.product.vacation.frn;

import android.os.Bundle;
import android.os.Parcelable;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valnelor.R;
import com.valnelor.common.BaseActivity;

import app.util2.BitmapHelper;
import app.util2.DateUtil;

import java.util.ArrayList;

/**
 * Shows the stay and reference-flight summary passed in the launching intent; all data comes from
 * intent extras, and nothing is fetched here.
 */
public class FRNProdOrderConfirmDetailActivity extends BaseActivity implements FlightInfoFragment.OnFlightInfoListener {

    public TextView titleText;
    public TextView saleDateText;
    public TextView hotelNameText;
    public TextView backDateText;
    public TextView airInfoHintText;

    public final void addAirInfoFragments() {
        boolean oneAirInfo = false;

        // Assumes the "airInfoGroups" extra is present; with no extra the list is null and size()
        // throws, and an empty list adds no fragments.
        ArrayList airInfoGroupsList = getIntent().getParcelableArrayListExtra("airInfoGroups");

        // A single group gets a plain title, and two or more get numbered titles starting at 1,
        // e.g. "參考航班 1", "參考航班 2".
        if (airInfoGroupsList.size() > 1) {
            oneAirInfo = false;
        } else {
            oneAirInfo = true;
        }

        for (int i = 0; i < airInfoGroupsList.size(); i++) {
            if (getSupportFragmentManager().findFragmentByTag("airInfo" + i) != null) {
                continue;
            }

            Fragment fragment = new FlightInfoFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("airInfo", (Parcelable) airInfoGroupsList.get(i));
            bundle.putBoolean("haveHint", false);

            if (oneAirInfo) {
                bundle.putString("title", "參考航班");
            } else {
                bundle.putString("title", "參考航班 " + (i + 1));
            }
            fragment.setArguments(bundle);
            // Each fragment is tagged "airInfo" plus its index so tags stay distinct;
            // commitAllowingStateLoss lets the add go through even if state was already saved.
            getSupportFragmentManager().beginTransaction().add(R.id.frn_prod_trip_detail_container, fragment, "airInfo" + i).commitAllowingStateLoss();
        }
    }

    public final void showTripDetails() {

        titleText.setText(getIntent().getStringExtra("title"));
        // Dates arrive as yyyyMMdd and are shown as yyyy-MM-dd with the weekday name.
        saleDateText.setText("出發日期    " + new DateUtil().convertDateFormat(getIntent().getStringExtra("saleDate"), "yyyyMMdd", "yyyy-MM-dd(EEEEE)"));
        backDateText.setText(new DateUtil().convertDateFormat(getIntent().getStringExtra("backDate"), "yyyyMMdd", "yyyy-MM-dd(EEEEE)"));
        airInfoHintText.setText(getIntent().getStringExtra("airInfoHint"));
        hotelNameText.setText("住宿飯店    " + getIntent().getStringExtra("hotelName"));

        // Runs after the text views are filled, so it relies on init() having bound them first.
        addAirInfoFragments();

    }

    public final void init() {
        titleText = (TextView) findViewById(R.id.frn_prod_trip_detail_title_text);
        saleDateText = (TextView) findViewById(R.id.frn_prod_trip_detail_sale_date_text);
        hotelNameText = (TextView) findViewById(R.id.frn_prod_trip_detail_hotel_name_text);
        backDateText = (TextView) findViewById(R.id.frn_prod_trip_detail_back_date_text);
        airInfoHintText = (TextView) findViewById(R.id.frn_prod_trip_detail_air_info_hint_text);
    }

    /**
     * Required by FlightInfoFragment's listener contract; this screen has no action to take on
     * updates.
     */
    @Override
    public void onFlightInfoUpdated(boolean refresh) {
        //For using interface
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_frn_prod_trip_detail);

        initToolbar("住宿與航班");

        init();
        showTripDetails();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycles bitmaps under detailLayout after the view tree is finished with.
        new BitmapHelper().recycleViewTree(findViewById(R.id.detailLayout));
        System.gc();
    }

}
