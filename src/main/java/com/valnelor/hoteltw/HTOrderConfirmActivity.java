package com.valnelor.hoteltw;

import android.content.Intent;
import android.os.Bundle;

import com.valnelor.R;
import com.valnelor.product.OrderConfirmActivity;
import com.valnelor.hoteltw.model.HTOrderModel;
import com.valnelor.tool.common.StaticContentUrl;
import com.valnelor.tool.common.TrackerEvent;

/**
 * 國內訂單確認的Activity
 */
public class HTOrderConfirmActivity extends OrderConfirmActivity {

    private HTOrderModel orderModel;

    /** After the agreement check, the order goes on only for a member: the login is asked first. */
    @Override
    public void goPay() {
        requireLogin("order");
    }

    /**
     * Once login succeeds, goes on to the contact step with the order. orderModel is filled in
     * lazily, because onCreate only sets it when the fragment was not already present.
     */
    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        Intent intent = new Intent(this, HTOrderContactActivity.class);
        if(orderModel == null) {
            orderModel = (HTOrderModel) getIntent().getSerializableExtra("data");
        }
        intent.putExtra("order", orderModel);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackerEvent.sendScreen(this, "國內訂房 - 訂單資訊確認");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        confirmButton.setOnClickListener(v -> proceedAfterCheck(false));

        StaticContentUrl staticContentUrl = new StaticContentUrl();
        String url = staticContentUrl.getHtOdInfo();
        dialogLayout.setTag(url);
        initLayoutStates();

        // The tag check stops a second fragment from being added when the activity is recreated
        // with the old one restored.
        if (getFragmentManager().findFragmentByTag("HTorderInfoFragment") == null) {
            HTOrderConfirmFragment hotelOrderInfoFragment = new HTOrderConfirmFragment();
            Bundle bundle = new Bundle();
            orderModel = (HTOrderModel) getIntent().getSerializableExtra("data");
            bundle.putSerializable("orderModel", orderModel);
            hotelOrderInfoFragment.setArguments(bundle);

            // let the fragment add
            getFragmentManager().beginTransaction().add(R.id.order_confirm_fragment_ll, hotelOrderInfoFragment, "HTorderInfoFragment").commitAllowingStateLoss();
        }

    }

}
