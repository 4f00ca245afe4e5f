package com.valnelor.ucar;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.valnelor.R;
import com.valnelor.tool.common.EzActivity;
import com.valnelor.tool.common.ReduceOutOfMemory;
import com.valnelor.tool.common.TrackerEvent;
import com.valnelor.ucar.prodinfo.SelfProvidedList;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Collects one quantity list per self-provided package from its fragment and returns them all as
 * the result.
 */
public class UCARAddProdActivity extends EzActivity implements UCARAddProdFragment.OnHeadlineSelectedListener {

    private Button confirmbtn;
    private ArrayList<SelfProvidedList> selfProvidedLists;
    private ArrayList<ArrayList<HashMap>> prodMapList;
    private int fragmentCount;
    private ArrayList<String> addProdName;

    /**
     * Called once per fragment after the confirm tap; results are appended in callback order, not
     * package index order, and the activity finishes only when every fragment has reported.
     */
    @Override
    public void next(ArrayList<HashMap> codeList, ArrayList<String> nameList) {
        prodMapList.add(codeList);
        addProdName.addAll(nameList);
        fragmentCount--;
        if (fragmentCount == 0) {
            backActivityForResult();
        }
    }

    private void backActivityForResult() {
        Intent intent = new Intent();
        intent.putExtra("addProd", prodMapList);
        intent.putExtra("addProdName", addProdName);
        // The result code is RESULT_CANCELED, so the caller must read the extras rather than
        // test for RESULT_OK.
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean switchFragment = false;
        if (item.getItemId() == android.R.id.home) {
            finish();
            switchFragment = true;
        } else {
            switchFragment = super.onOptionsItemSelected(item);
        }
        return switchFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        //GA紀錄
        TrackerEvent.viewTracker(this, "國內高鐵租車 - 加購商品");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ucar_add_prod);
        selfProvidedLists = (ArrayList<SelfProvidedList>) getIntent().getSerializableExtra("selfProvidedList");
        // A prior selection, indexed like selfProvidedList, is used to pre-fill each fragment's
        // quantities.
        prodMapList = (ArrayList<ArrayList<HashMap>>) getIntent().getSerializableExtra("addProd");
        if (prodMapList == null) prodMapList = new ArrayList<ArrayList<HashMap>>();
        addProdName = new ArrayList<String>();
        init();
        if (savedInstanceState == null) {
            addProdView();
        } else {
            prodMapList.clear();
        }
        setClick();
    }

    private void setClick() {
        confirmbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter is set before any fragment is asked, because each getAddProdData
                // calls next synchronously.
                fragmentCount = selfProvidedLists.size();
                for (int j = 0; j < selfProvidedLists.size(); j++) {

                    String tag = "addprod" + j;
                    // Tags "addprod0", "addprod1", ... must match those given in addProdView.
                    UCARAddProdFragment mUCARAddProdFragment = (UCARAddProdFragment) getSupportFragmentManager().findFragmentByTag(tag);
                    mUCARAddProdFragment.getAddProdData();

                }
            }
        });
    }

    private void addProdView() {
        for (int i = 0; i < selfProvidedLists.size(); i++) {
            UCARAddProdFragment mUCARAddProdFragment = new UCARAddProdFragment();
            int addProdNum = 0;
            Bundle b = new Bundle();
            b.putParcelable("prodInfo", selfProvidedLists.get(i));
            // An empty prior list means no pre-fill, and each fragment starts at zero; otherwise
            // prodMapList must have an entry for every package.
            if (prodMapList.size() == 0) {
                b.putSerializable("addProdInfo", null);
            } else {
                b.putSerializable("addProdInfo", prodMapList.get(i));
                for (int j = 0; j < prodMapList.get(i).size(); j++) {
                    int qty = Integer.parseInt(prodMapList.get(i).get(j).get("qty").toString());
                    // Prior quantities are summed so the fragment starts its package total
                    // correctly, e.g. qty 2 and 1 give addNum 3.
                    addProdNum += qty;
                }
            }
            b.putInt("addNum", addProdNum);
            mUCARAddProdFragment.setArguments(b);
            getSupportFragmentManager().beginTransaction().add(R.id.ucar_add_prod_fragment, mUCARAddProdFragment, "addprod" + i).commitAllowingStateLoss();
        }
        if (prodMapList.size() != 0) {
            // Cleared after pre-fill so that next() rebuilds the list from scratch rather than
            // appending to old entries.
            prodMapList.clear();
        }
    }

    private void init() {
        confirmbtn = (Button) findViewById(R.id.ucar_add_prod_confirm);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        new ReduceOutOfMemory().unbindDrawables(findViewById(R.id.ucar_add_prod_layout));
        System.gc();
    }


}
