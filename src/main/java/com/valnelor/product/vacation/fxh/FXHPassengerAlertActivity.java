package com.valnelor.product.vacation.fxh;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.common.BaseActivity;
import com.valnelor.product.flightcommon.model.BookingModel;
import com.valnelor.product.vacation.fxh.model.FHBookingModel;

import java.util.ArrayList;
import java.util.HashMap;

import app.util2.BitmapHelper;

/**
 * 提醒使用者送出訂購前最後確認必須乘客資料是否正確
 */
public class FXHPassengerAlertActivity extends BaseActivity {

    public Button cancelButton, confirmButton;
    public LinearLayout passengerContainer;
    public BookingModel booking;


    /**
     * 初始化畫面元件
     *
     */
    public final void init() {
        passengerContainer = findViewById(R.id.passenger_alert_info_layout);
        cancelButton = findViewById(R.id.alert_cancel_button);
        confirmButton = findViewById(R.id.alert_confirm_button);

        // Low-cost-carrier bookings show the pay-in-full notice instead of the default text.
        if(booking.isLcc){
            TextView textView = findViewById(R.id.payment_notice_text);
            textView.setText("本訂單必須立即一次付清款項，逾期未付款將自動取消，付款完成後立即線上開票。");
        }
    }

    /**
     * 顯示旅客資料
     * @param passengers 旅客資料
     */
    public final void renderPassengers(ArrayList<HashMap> passengers) {

        for(int i=0; i<passengers.size(); i++) {
            HashMap passenger = passengers.get(i);
            View thisView = getLayoutInflater().inflate(R.layout.layout_passenger_alert_info, passengerContainer, false);
            final TextView currentPassenger = thisView.findViewById(R.id.passenger_number);
            final TextView zh_tw_family_name = thisView.findViewById(R.id.passenger_zh_tw_family_name);
            final TextView zh_tw_given_name = thisView.findViewById(R.id.passenger_zh_tw_given_name);
            final TextView family_name = thisView.findViewById(R.id.passenger_family_name);
            final TextView given_name = thisView.findViewById(R.id.passenger_given_name);
            final LinearLayout sexLayout = thisView.findViewById(R.id.passenger_sex_layout);
            final View divider = thisView.findViewById(R.id.divider_2);

            currentPassenger.setText("旅客 "+(i+1));
            // Every passenger map must hold these name keys and a sex key; a missing key throws at
            // toString.
            zh_tw_family_name.setText(passenger.get("chtFamilyName").toString());
            zh_tw_given_name.setText(passenger.get("chtGivenName").toString());
            family_name.setText(passenger.get("familyName").toString());
            given_name.setText(passenger.get("givenName").toString());
            sexLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);

            // The sex value is expected to be the second child of the sex layout.
            TextView sexText = (TextView) sexLayout.getChildAt(1);
            // Any value other than "MALE" is shown as female.
            if (passenger.get("sex").toString().equals("MALE")) {
                sexText.setText("男");
            } else {
                sexText.setText("女");
            }

            passengerContainer.addView(thisView);
        }
    }

    /**
     * 若按鈕有被按下的反應
     *
     */
    public final void bindButtons() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_OK is what tells the caller to send the order; cancel or back leaves no
                // result, so nothing is sent.
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vacation_passenger_alert);
        booking = (BookingModel) getIntent().getSerializableExtra("booking");
        //toolbar
        initToolbar("重要提醒");
        //其它
        init();
        // The extra is read as a BookingModel but must really be an FHBookingModel carrying the
        // passenger list.
        renderPassengers(((FHBookingModel) booking).pass);
        bindButtons();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        new BitmapHelper().recycleViewTree(findViewById(R.id.activity_vacation_Window));
        System.gc();
    }
}
