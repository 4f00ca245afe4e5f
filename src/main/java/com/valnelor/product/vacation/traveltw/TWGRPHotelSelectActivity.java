/*
 * Lists the hotel groups passed in, marks the one whose htlCrowdNo matches the earlier choice, and
 * opens TWPeopleSelectActivity for the tapped group. The group is passed on as "data", and the
 * traffic quantity and limit are passed through unchanged.
 */
package com.valnelor.product.vacation.traveltw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.common.BaseActivity;
import com.valnelor.product.vacation.traveltw.model.confirminfo.HotelGroup;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Choice of the hotel group of a group tour, when the tour offers several. The chosen group goes
 * on to the room and people choice (TWPeopleSelectActivity), which hands the result back to the
 * confirm screen. The earlier room choice ("defData") is passed on only for the group it was made
 * for ("htlCrowdNo").
 */
public class TWGRPHotelSelectActivity extends BaseActivity {

    public ArrayList<HotelGroup> hotelGroups;
    public String selectedCrowdNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twgrp_hotel_select);
        initToolbar("選擇飯店");

        hotelGroups = (ArrayList<HotelGroup>) getIntent().getSerializableExtra("hotelGroups");
        if (hotelGroups == null) hotelGroups = new ArrayList<>();
        selectedCrowdNo = getIntent().getStringExtra("htlCrowdNo");

        LinearLayout container = (LinearLayout) findViewById(R.id.hotelGroupContainer);
        for (int i = 0; i < hotelGroups.size(); i++) {
            final HotelGroup group = hotelGroups.get(i);
            View row = getLayoutInflater().inflate(R.layout.item_twgrp_hotel_group, container, false);
            TextView name = (TextView) row.findViewById(R.id.hotel_name);
            View check = row.findViewById(R.id.check);
            name.setText(group.getName());
            // A group without htlCrowdNo gets no mark, and neither does any group when there is no
            // earlier choice. INVISIBLE keeps the mark's space so the rows line up.
            check.setVisibility(group.getHtlCrowdNo() != null && group.getHtlCrowdNo().equals(selectedCrowdNo) ? View.VISIBLE : View.INVISIBLE);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPeopleSelect(group);
                }
            });
            container.addView(row);
        }
    }

    public final void openPeopleSelect(HotelGroup group) {
        Intent intent = new Intent(this, TWPeopleSelectActivity.class);
        intent.putExtra("data", group);
        Serializable defData = getIntent().getSerializableExtra("defData");
        // Picking a different group than before starts the next screen without the earlier room
        // choice.
        if (defData != null && group.getHtlCrowdNo() != null && group.getHtlCrowdNo().equals(selectedCrowdNo)) {
            intent.putExtra("defData", defData);
        }
        // Missing extras are sent on as 0 and false.
        intent.putExtra("trafficQty", getIntent().getIntExtra("trafficQty", 0));
        intent.putExtra("isTrafficLimit", getIntent().getBooleanExtra("isTrafficLimit", false));
        // Started without waiting for a result, so this screen stays open behind it.
        startActivity(intent);
    }
}
