package com.valnelor.hoteltw;

import android.content.Intent;
import android.os.Bundle;

import com.valnelor.R;
import com.valnelor.common.OrderConfirmActivity;
import com.valnelor.hoteltw.model.HTOrderModel;
import com.valnelor.tool.common.StaticContentUrl;
import com.valnelor.tool.common.TrackerEvent;

/**
 * 國內訂單確認的Activity
 */
public class HTOrderConfirmActivity extends OrderConfirmActivity {

    private HTOrderModel orderModel;

    /**
     * Once login succeeds, goes on to the contact step with the order. orderModel is filled in
     * lazily, because onCreate only sets it when the fragment was not already present.
     */
    @Override
    public void loginCallback(boolean isLogin, String type) {
        super.loginCallback(isLogin, type);
        // 呼叫父類，並且判斷是否有登入，沒有登入則不做任何事情
        if(isLogin) {
            Intent intent = new Intent(this, HTOrderContactActivity.class);
            if(orderModel == null) {
                orderModel = (HTOrderModel) getIntent().getSerializableExtra("data");
            }
            intent.putExtra("order", orderModel);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackerEvent.viewTracker(this, "國內訂房 - 訂單資訊確認");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StaticContentUrl staticContentUrl = new StaticContentUrl();
        String url = staticContentUrl.getHtOdInfo();
        odInfoll.setTag(url);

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
