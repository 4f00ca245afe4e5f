package com.valnelor.hotelfrn;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.valnelor.R;
import com.valnelor.hotelfrn.model.HTFHotelFilterModel;
import com.valnelor.tool.common.EzActivity;
import com.valnelor.tool.common.TrackerEvent;

/**
 * 國際訂房篩選: the hotel name, a budget range (or a custom one), the stars and the lowest
 * rating. Reads the current filter as "model" and returns the edited one under the same key.
 */
public class HTFHotelFilterActivity extends EzActivity {
    private static final String[] BUDGET_LABEL = {"不限", "NT$3,000以下", "NT$3,000-6,000", "NT$6,000-10,000", "NT$10,000以上", "自訂"};
    private static final String[] BUDGET_CODE = {"", "1", "2", "3", "4", "custom"};
    private static final String[] STAR_LABEL = {"不限", "1星", "2星", "3星", "4星", "5星"};
    private static final String[] STAR_CODE = {"", "1", "2", "3", "4", "5"};
    private static final String[] RATING_LABEL = {"不限", "6分以上", "7分以上", "8分以上", "9分以上"};
    private static final String[] RATING_CODE = {"", "6", "7", "8", "9"};

    private HTFHotelFilterModel model;
    private EditText nameEdit, minEdit, maxEdit;
    private Spinner budgetSpinner, starSpinner, ratingSpinner;

    @Override
    public void onResume() {
        super.onResume();
        TrackerEvent.viewTracker(this, "國際訂房 - 篩選");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_htf_hotel_filter);
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        model = (HTFHotelFilterModel) getIntent().getSerializableExtra("model");
        if (model == null) {
            model = new HTFHotelFilterModel();
        }

        nameEdit = (EditText) findViewById(R.id.htf_filter_name);
        minEdit = (EditText) findViewById(R.id.htf_filter_budget_min);
        maxEdit = (EditText) findViewById(R.id.htf_filter_budget_max);
        budgetSpinner = (Spinner) findViewById(R.id.htf_filter_budget);
        starSpinner = (Spinner) findViewById(R.id.htf_filter_star);
        ratingSpinner = (Spinner) findViewById(R.id.htf_filter_rating);
        Button clearbtn = (Button) findViewById(R.id.htf_filter_clear);
        Button filterbtn = (Button) findViewById(R.id.htf_filter_btn);

        setSpinner(budgetSpinner, BUDGET_LABEL);
        setSpinner(starSpinner, STAR_LABEL);
        setSpinner(ratingSpinner, RATING_LABEL);
        setValue(model);

        clearbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setValue(new HTFHotelFilterModel());
            }
        });
        filterbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HTFHotelFilterModel result = new HTFHotelFilterModel();
                result.hotelName = nameEdit.getText().toString().trim();
                result.budget = BUDGET_CODE[budgetSpinner.getSelectedItemPosition()];
                if (result.budget.equals("custom")) {
                    result.customBudgetMin = minEdit.getText().toString().trim();
                    result.customBudgetMax = maxEdit.getText().toString().trim();
                }
                result.star = STAR_CODE[starSpinner.getSelectedItemPosition()];
                result.rating = RATING_CODE[ratingSpinner.getSelectedItemPosition()];
                Intent intent = new Intent();
                intent.putExtra("model", result);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void setSpinner(Spinner spinner, String[] labels) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    private void setValue(HTFHotelFilterModel value) {
        nameEdit.setText(value.hotelName);
        minEdit.setText(value.customBudgetMin);
        maxEdit.setText(value.customBudgetMax);
        budgetSpinner.setSelection(indexOf(BUDGET_CODE, value.budget));
        starSpinner.setSelection(indexOf(STAR_CODE, value.star));
        ratingSpinner.setSelection(indexOf(RATING_CODE, value.rating));
    }

    private static int indexOf(String[] codes, String code) {
        for (int i = 0; i < codes.length; i++) {
            if (codes[i].equals(code)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
