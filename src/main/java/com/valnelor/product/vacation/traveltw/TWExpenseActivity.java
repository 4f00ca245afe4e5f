/*
 * Loads the traveller's expense choices from the intent into the shared TWExpenseReturnModel and
 * adds one TWTravelerDayFragment per day of the passed TWTravelerDataModel. On confirm, it sends
 * the store's lists back as the result. The store is filled before the day fragments are added,
 * and the confirm handler reads the store instead of the intent.
 */
package com.valnelor.product.vacation.traveltw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valnelor.R;
import com.valnelor.common.BaseActivity;
import com.valnelor.product.vacation.traveltw.model.TWExpenseReturnModel;
import com.valnelor.product.vacation.traveltw.model.TWTravelerDataModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Optional expenses (tickets and extras) of one traveller, day by day. The current choice comes
 * in as "allDataName" and "ordAddExpInfoList", is edited through the shared TWExpenseReturnModel
 * by the day fragments, and goes back under the same keys when the traveller confirms.
 */
public class TWExpenseActivity extends BaseActivity {

    /**
     * Taken from getInstance instead of being created here, so its contents outlive this activity
     * unless they are cleared.
     */
    public TWExpenseReturnModel returnData = TWExpenseReturnModel.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tw_expense);
        initToolbar("自費項目");

        ArrayList<String> names = getIntent().getStringArrayListExtra("allDataName");
        // A missing extra becomes an empty list, so the store is always reset here instead of
        // keeping lists from an earlier screen.
        returnData.setAllDataName(names != null ? names : new ArrayList<String>());
        ArrayList<HashMap> maps = (ArrayList<HashMap>) getIntent().getSerializableExtra("ordAddExpInfoList");
        returnData.setOrderFrnProductList(maps != null ? maps : new ArrayList<HashMap>());

        TWTravelerDataModel expenseModel = (TWTravelerDataModel) getIntent().getSerializableExtra("expenseModel");
        String type = getIntent().getStringExtra("type");
        LinearLayout dayContainer = (LinearLayout) findViewById(R.id.tw_expense_main_layout);
        // Fragments are added only on first creation, because after a recreation the fragment
        // manager restores them and adding them again would show every day twice. Without
        // expenseModel the container stays empty.
        if (expenseModel != null && savedInstanceState == null) {
            ArrayList<TWTravelerDataModel.DayModel> days = expenseModel.getDayModels();
            for (int i = 0; i < days.size(); i++) {
                // There is one transaction per day, all into the same container, so the days
                // appear in the model's order.
                getSupportFragmentManager().beginTransaction()
                        .add(dayContainer.getId(), new TWTravelerDayFragment().newInstance(days.get(i), type))
                        .commitAllowingStateLoss();
            }
        }

        Button okButton = (Button) findViewById(R.id.tw_expense_ok_btn);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                // The values come from the store, not the intent, so any changes made to the store
                // while the screen was open are what the caller receives.
                result.putExtra("allDataName", returnData.getAllDataName());
                result.putExtra("ordAddExpInfoList", returnData.getOrderFrnProductList());
                setResult(Activity.RESULT_OK, result);
                // The store is shared by every expense screen, so it is emptied for the next one.
                returnData.clearDataName();
                returnData.clearList();
                finish();
            }
        });
    }
}
