package com.valnelor.product.vacation.frn;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valnelor.R;
import com.valnelor.common.BaseActivity;

import java.util.ArrayList;

import app.util2.BitmapHelper;

public class FRNProdFragmentAddPartActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prod_frn_addpart);

        initToolbar("加購推薦");

        Intent intent = getIntent();
        ArrayList parts = intent.getParcelableArrayListExtra("parts");

        Fragment addPartFragment;
        FragmentManager manager = getSupportFragmentManager();

        // A null or empty list shows the loading dialog and goes to the network check instead of
        // listing add-ons.
        if (parts != null && parts.size() > 0) {

            for (int i = 0; i < parts.size(); i++) {
                addPartFragment = new AddPartFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("part", (Parcelable) parts.get(i));
                addPartFragment.setArguments(bundle);
                // Each fragment gets a unique "addpart" + i tag. A tag that already exists is
                // not added again.
                if (manager.findFragmentByTag("addpart" + i) == null) {
                    manager.beginTransaction().add(R.id.ll_addparContainer, addPartFragment, "addpart" + i).commitAllowingStateLoss();
                }
            }

        } else {
            showLoadingDialog();
            checkNetworkAndOpen(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BitmapHelper bitmapHelper = new BitmapHelper();
        bitmapHelper.recycleViewTree(findViewById(R.id.sv_innerScrollView));
        System.gc();
    }
}
