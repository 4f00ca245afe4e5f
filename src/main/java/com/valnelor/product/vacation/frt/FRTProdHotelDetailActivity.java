package com.valnelor.product.vacation.frt;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valnelor.R;
import com.valnelor.common.BaseActivity;
import com.valnelor.tool.event.TrackerEvent;

import app.util2.BitmapHelper;

/**
 * Hosts a single HotelGroupFragment, passing it the "hotelGroup" and "hotelInfos" extras
 * unchanged.
 */
public class FRTProdHotelDetailActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frt_product_hotel_detail);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        initToolbar(getIntent().getStringExtra("title"));

        Fragment f = new HotelGroupFragment();
        Bundle b = new Bundle();
        b.putParcelable("hotelGroup", getIntent().getParcelableExtra("hotelGroup"));
        b.putSerializable("hotelInfos", getIntent().getSerializableExtra("hotelInfos"));
        f.setArguments(b);
        // commitAllowingStateLoss lets the add go through even if state has already been saved. A
        // state-loss commit can be lost on restore.
        if (savedInstanceState == null) {
            ft.add(R.id.frag_holder, f, "hotelDetail").commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        BitmapHelper bitmaphelper = new BitmapHelper();
        bitmaphelper.recycleViewTree(findViewById(R.id.frag_holder));
        System.gc();
    }

    @Override
    public void onResume() {
        super.onResume();

        TrackerEvent.sendScreen(this, "國外自由行查看詳細飯店");
    }
}
