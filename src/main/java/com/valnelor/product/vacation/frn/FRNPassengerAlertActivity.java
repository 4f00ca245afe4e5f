package com.valnelor.product.vacation.frn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.common.BaseActivity;
import com.valnelor.tool.event.TrackerEvent;

import app.util2.BitmapHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows every passenger's Chinese and English names so the user can confirm them before the order
 * goes on; Confirm returns RESULT_OK and Close finishes with no result.
 */
public class FRNPassengerAlertActivity extends BaseActivity {

    public LinearLayout customerContainer;
    public TextView closeButton;
    public TextView confirmButton;
    public ArrayList<HashMap> customers;
    public String type;

    public final void init() {
        customerContainer = (LinearLayout) findViewById(R.id.activity_vacation_booking_noti_container);
        closeButton = (TextView) findViewById(R.id.activity_vacation_booking_noti_close_button);
        confirmButton = (TextView) findViewById(R.id.activity_vacation_booking_noti_confirm_button);
    }

    /**
     * Every customer map must hold the four name keys; a missing key makes toString throw here.
     */
    public final void addCustomerViews(ArrayList<HashMap> customers) {
        for (int i = 0; i < customers.size(); ++i) {
            HashMap customer = customers.get(i);
            View view = getLayoutInflater().inflate(R.layout.layout_vacation_booking_noti_list_item, customerContainer, false);
            TextView sequence = (TextView) view.findViewById(R.id.layout_vacation_booking_noti_order_title);
            TextView chineseFistName = (TextView) view.findViewById(R.id.layout_vacation_booking_noti_list_item_view_1);
            TextView chineseLastName = (TextView) view.findViewById(R.id.layout_vacation_booking_noti_list_item_view_2);
            TextView englishFirstName = (TextView) view.findViewById(R.id.layout_vacation_booking_noti_list_item_view_4);
            TextView englishLastName = (TextView) view.findViewById(R.id.layout_vacation_booking_noti_list_item_view_5);
            // Passengers are numbered from 1 on screen.
            sequence.setText("旅客 " + (i + 1));
            chineseFistName.setText(customer.get("nameChnFirst").toString());
            chineseLastName.setText(customer.get("nameChnLast").toString());
            englishFirstName.setText(customer.get("nameEngFirst").toString());
            englishLastName.setText(customer.get("nameEngLast").toString());
            customerContainer.addView(view);
        }
    }

    public final void bindButtons() {
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The empty result intent lets the caller tell confirm apart from close, since
                // close sets no result.
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vacation_booking_noti);
        initToolbar("重要提醒");
        init();
        // "ez" selects the self-operated screen name in onResume; any other value, "new" included,
        // logs the platform screen.
        type = getIntent().getStringExtra("type");
        customers = (ArrayList<HashMap>) getIntent().getSerializableExtra("orderCustomers");
        addCustomerViews(customers);
        bindButtons();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycles the bitmaps under the content view when the screen closes.
        BitmapHelper bp = new BitmapHelper();
        bp.recycleViewTree(findViewById(R.id.activity_vacation_booking_content));
        System.gc();
    }

    @Override
    public void onResume() {
        super.onResume();
        if ("ez".equals(type))
            TrackerEvent.sendScreen(this, "國外旅遊自營旅客重要提醒");
        else
            TrackerEvent.sendScreen(this, "國外旅遊平台旅客重要提醒");
    }

}
