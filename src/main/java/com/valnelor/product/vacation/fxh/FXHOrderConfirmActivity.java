package com.valnelor.product.vacation.fxh;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valnelor.R;
import com.valnelor.common.apiclient.MemberUrlBuilder;
import com.valnelor.payment.b2ecoupon.model.B2eCheckModel;
import com.valnelor.payment.b2ecoupon.model.DiscountCodesModel;
import com.valnelor.payment.b2ecoupon.model.DiscountModel;
import com.valnelor.product.OrderConfirmActivity;
import com.valnelor.product.flightcommon.model.detailinfo.Refer;
import com.valnelor.product.flightcommon.model.detailinfo.Segment;
import com.valnelor.product.vacation.fxh.model.FHBookingModel;
import com.valnelor.product.vacation.fxh.model.OrderData;
import com.valnelor.tool.common.UrlTool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.order.detail2.OrderConfirmFragment;

import app.util2.UrlPaths;
import app.util2.WebUrlBuilder;

import app.discount.ui.DiscountFragment;

public class FXHOrderConfirmActivity extends OrderConfirmActivity implements DiscountFragment.DiscountListener {
    public OrderConfirmFragment confirmFragment;
    public FHBookingModel bookingModel;
    public HashMap<String, String> dataMap;
    public OrderData orderData;
    public HashMap<String, Object> totalMap;

    @Override
    public void goPay() {
        Intent intent = new Intent(FXHOrderConfirmActivity.this, FXHOrderContactActivity.class);
        // Looked up by tag rather than through confirmFragment; if no fragment was added with this
        // tag, the calls below throw.
        final OrderConfirmFragment orderConFragment = (OrderConfirmFragment) getSupportFragmentManager().findFragmentByTag("orderConfirmFragment");
        bookingModel.referSection = orderConFragment.getSeqNos();
        bookingModel.adultQty = orderConFragment.getAdultSeatQty();
        bookingModel.recSeqNo = orderData.flightDetail.seqNo;
        bookingModel.flightGds = orderData.flightDetail.flightGds;

        intent.putParcelableArrayListExtra("fares", (ArrayList) orderData.flightDetail.fares);
        intent.putParcelableArrayListExtra("remarkList", (ArrayList) orderData.remarkList);
        intent.putExtra("discountParam", orderData.discountParam);
        intent.putExtra("booking", bookingModel);

        // every booked room needs at least one adult
        if (bookingModel.adultQty < bookingModel.roomQty) {
            showDialog("很抱歉", "您訂購的房間數量為" + bookingModel.roomQty
                            + "間，需至少有" + bookingModel.roomQty
                            + "位成人入住，請重新搜尋，謝謝。"
                    , "error", getString(R.string.fxh_order_confirm_activity_text), "cancelHide");
        } else {
            startActivity(intent);
        }
    }

    public final void checkBooking() {
        // request the discount check for this order
        HashMap<String, Object> map = new HashMap<>();
        map.put("discount", orderData.discountParam);
        MemberUrlBuilder memberUrlBuilder = new MemberUrlBuilder();
        String url = memberUrlBuilder.getBookingCheckUrl("htftkt");
        apiRequester.sendRequest(apiRequester.getPostMethod(), apiRequester.getModeOne(),
                url, apiRequester.createCallback(this, "check"), map);
    }

    public final void buildBooking(OrderData orderData, HashMap<String, Object> totalMap) {

        bookingModel = new FHBookingModel();
        // Booking is always rebuilt from scratch, so any discount fields set earlier are lost when
        // this runs.
        bookingModel.related = "EMAIL_SMS";
        if (orderData != null) {
            bookingModel.arrivalsCn = orderData.flightDetail.arrivalsCn;
            bookingModel.arrCnCustRemark = orderData.flightDetail.arrCnCustRemark;
            bookingModel.summaryKey = orderData.summaryKey;
            bookingModel.roomKey = orderData.pkg.chooseRoomKey;
            bookingModel.roomQty = orderData.hotel.count;
            bookingModel.guessCounts = orderData.hotel.guestCounts;
            bookingModel.hotelCheckIn = orderData.hotel.checkIn;
            bookingModel.prodNo = orderData.dataLayer.prodNo;
            bookingModel.prodName = orderData.dataLayer.prodName;
            List<Refer> referList = orderData.flightDetail.refer;
            // The departure date comes from the first segment of the first leg; an empty refer or
            // segment list throws here.
            bookingModel.depDate = referList.get(0).getSegments().get(0).getDepDate();
            // With a single leg the order is one-way and retDate stays unset; otherwise the last
            // leg's first segment gives the return date, e.g. with three legs it is refer[2].
            if (referList.size() > 1) {
                bookingModel.retDate = referList.get(referList.size() - 1).getSegments().get(0).getDepDate();
            }
        }
        if (totalMap != null) {
            // The total arrives through Gson into a Map<String, Object>, so JSON numbers are
            // Doubles; the cast relies on that and intValue truncates, e.g. 12345.9 becomes 12345.
            bookingModel.totalFare = Integer.valueOf(((Double) totalMap.get("totalPrice")).intValue());
        }
    }

    @Override
    public void onApiResponse(Object response, String actionApi) throws Exception {
        // The parent handles the response first; only the "check" action is parsed here into
        // b2eCheck.
        super.onApiResponse(response, actionApi);
        if ("check".equals(actionApi)) {
            if (response != null) {
                Type type = new TypeToken<B2eCheckModel>() {
                }.getType();
                Gson gson = new Gson();
                b2eCheck = gson.fromJson(response.toString(), type);
                if (confirmFragment != null) {
                    if (b2eCheck != null) {
                        // The result reaches the fragment only when both it and the parsed model
                        // exist; otherwise b2eCheck is kept without being shown.
                        confirmFragment.showCoupon(b2eCheck, orderData.discountParam);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result of the discount selection
        if (requestCode == 9 && resultCode == RESULT_OK && data != null) {
            DiscountModel mDiscount = null;
            mDiscount = data.getParcelableExtra("discountList");
            DiscountCodesModel mDiscountName = null;
            mDiscountName = (DiscountCodesModel) data.getSerializableExtra("discount");
            if (mDiscountName != null) {
                // discountCode is set before the fragments are updated and is then reused for the
                // booking fields below.
                discountCode = mDiscountName.getDiscountCode();
                if (confirmFragment != null)
                    confirmFragment.showDiscount(mDiscountName);
                if (getSupportFragmentManager().findFragmentByTag("coupon") != null) {
                    DiscountFragment fragment = (DiscountFragment) getSupportFragmentManager()
                            .findFragmentByTag("coupon");
                    // The discount list is optional in the result; the shown discount and selected
                    // code are still updated without it.
                    if (mDiscount != null)
                        fragment.setDiscount(mDiscount);
                    fragment.showDiscount(mDiscountName.getProjName(), mDiscountName.getTotalSave());
                    fragment.setSelectedCode(mDiscountName.getDiscountCode());
                }

                // An empty or null code from the selection resets the discounted fare to 0, so the
                // booking never keeps a fare without a matching code.
                if (!TextUtils.isEmpty(discountCode)) {
                    bookingModel.totalFavourableFare = mDiscountName.getDiscountPrice();
                    bookingModel.discountCode = discountCode;
                } else {
                    bookingModel.totalFavourableFare = 0;
                    bookingModel.discountCode = null;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        dataMap = (HashMap<String, String>) intent.getSerializableExtra("dataMap");
        if (dataMap != null) {
            Bundle bundle = new Bundle();
            Gson gson = new Gson();
            if (dataMap.containsKey("orderData")) {
                String data = dataMap.get("orderData");
                orderData = gson.fromJson(data, OrderData.class);
                bundle.putSerializable("orderData", orderData);
                // Called only after orderData is parsed, since the request body reads
                // orderData.discountParam.
                checkBooking();
            }
            if (dataMap.containsKey("total")) {
                String data = dataMap.get("total");

                totalMap = gson.fromJson(data, new TypeToken<HashMap<String, Object>>() {
                }.getType());
                bundle.putSerializable("totalMap", totalMap);
            }

            // This runs even when the orderData or total extra is missing; buildBooking skips only
            // the parts whose source is null, so bookingModel always exists after this point.
            buildBooking(orderData, totalMap);

            // The fragment is added only once, under the same tag that goPay later looks up to
            // read the refer section and adult count.
            confirmFragment = (OrderConfirmFragment) getSupportFragmentManager().findFragmentByTag("orderConfirmFragment");
            if (confirmFragment == null) {
                confirmFragment = new OrderConfirmFragment();
                confirmFragment.setArguments(bundle);
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.order_form, confirmFragment, "orderConfirmFragment").commitAllowingStateLoss();
            }
        }

        WebUrlBuilder webUrlBuilder = new WebUrlBuilder();
        dialogLayout.setTag(webUrlBuilder.odInfoUrl());
        initLayoutStates();
        confirmButton.setOnClickListener(v -> proceedAfterCheck(false));
    }

    @Override
    public void onDiscountCleared() {
        // Clears the code on the activity, the confirm fragment and the booking together so later
        // payment does not carry a stale discount.
        discountCode = null;
        confirmFragment.resetDiscount();
        bookingModel.totalFavourableFare = 0;
        bookingModel.discountCode = null;
    }

    @Override
    public void onDiscountAccepted() {
        if (getSupportFragmentManager().findFragmentByTag("coupon") != null) {
            DiscountFragment couponListFragment = (DiscountFragment) getSupportFragmentManager()
                    .findFragmentByTag("coupon");
            couponListFragment.openDiscountSelect();
        }
    }

    @Override
    public void onDialogResult(boolean result, String type) {
        super.onDialogResult(result, type);
        if ("error".equals(type) && result) {
            UrlTool urlTool = new UrlTool();
            String path = "ezapp://" + new UrlPaths().packagesPath();
            Intent intent = urlTool.resolveIntent(path, FXHOrderConfirmActivity.this, null);
            // CLEAR_TOP drops the booking screens above the target if it is already in the back
            // stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }
}
