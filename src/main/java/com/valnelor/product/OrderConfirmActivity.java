package com.valnelor.product;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valnelor.common.BaseActivity;
import com.valnelor.common.apiclient.MemberUrlBuilder;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.payment.b2ecoupon.model.B2eCheckModel;
import com.valnelor.tool.dialog.model.OrderDetail;

import java.util.HashMap;

import app.dialog2.OrderDetailBottomSheet;

/**
 * Base of the order-confirm screens of the product lines: the order-detail bottom sheet with its
 * next-step button, the discount (B2E) check of the order, whose reply comes back to the screen's
 * onApiResult under "b2e".
 */
public class OrderConfirmActivity extends BaseActivity implements OrderDetailBottomSheet.OnDialogButtonListener {
    public OrderDetailBottomSheet bottomSheetFragment;
    public OrderDetail orderDetail;
    public B2eCheckModel b2eCheck;

    /**
     * Puts the order-detail sheet over the bottom of the screen, with the current orderDetail (an
     * empty one until the screen has prices).
     */
    public void showBottomSheet() {
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        addContentView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (orderDetail == null) {
            orderDetail = new OrderDetail();
        }
        bottomSheetFragment = new OrderDetailBottomSheet();
        Bundle args = new Bundle();
        args.putSerializable("orderDetail", orderDetail);
        bottomSheetFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .add(container.getId(), bottomSheetFragment, "bottomSheetFragment")
                .commitAllowingStateLoss();
    }

    /**
     * Asks whether the order may use discount codes (and a company subsidy) for the product line
     * ("trip", "vacation", "visa", ...); params hold the "discount" part of the order.
     */
    public void sendB2eRequest(String line, HashMap params, boolean showLoading) {
        if (showLoading) {
            showLoadingDialog();
        }
        RestApiClient apiClient = RestApiClient.getInstance();
        String url = new MemberUrlBuilder().getBookingCheckUrl(line);
        apiClient.sendRequest(apiClient.getPostMethod(), apiClient.getModeOne(), url,
                apiClient.createCallback(this, "b2e"), params);
    }

    /** The sheet's next-step button; each screen goes on to its own next step. */
    @Override
    public void onOkClick() {
    }
}
