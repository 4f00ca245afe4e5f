package com.valnelor.member;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnelor.R;
import com.valnelor.apiclient.IApiView;
import com.valnelor.apiclient.RestApiIndicator;
import com.valnelor.apiclient.RestOrderServiceAPI;
import com.valnelor.common.OrderDeatailModel;
import com.valnelor.common.webview.WebViewMemberActivity;
import com.valnelor.payment.PMTMethodActivity;
import com.valnelor.tool.common.EzActivity;
import com.valnelor.tool.common.FormatDate;
import com.valnelor.tool.common.ReduceOutOfMemory;
import com.valnelor.tool.common.StaticContentUrl;
import com.valnelor.tool.common.TrackerEvent;
import com.valnelor.tool.dialog.CustomerContactDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MBROrderDetailActivity extends EzActivity implements IApiView,CustomerContactDialogFragment.OnHeadlineSelectedListener {
    private String orderNo;

    private LinearLayout orderInfoll;
    private TextView orderNoText;
    private TextView orderDateText;
    private TextView orderPeopleText;
    private TextView totalNumber;
    private Button payButton;
    private Button scanButton;
    private Button contactbtn;
    private Button messagebtn;
    private Button detailbtn;
    private RestApiIndicator restApiIndicator;
    private OrderDeatailModel orderModel;
    private JSONObject orderJson;
    private RelativeLayout view;
    private int width;
    private int height;
    /**
     * The list type comes from the launching intent and decides both the action bar title and
     * whether the pay button is shown.
     */
    private int listType = 0;          // 0-未完成，1-已完成，2-歷史
    private StaticContentUrl staticContentUrl;
    private String token;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.guide_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mbr_order_detail);

        // Whether the Xmas flag is set is read here and passed on to every screen opened from this
        // one, so they keep the same logo.
        boolean isXmas = getIntent().getBooleanExtra("Xmas", false);

        if (isXmas) {
            getActionBar().setLogo(R.drawable.btn_marketing_member_on_xmas);
        }

        getActionBar().setTitle(getIntent().getStringExtra("titleName"));
        staticContentUrl = new StaticContentUrl();
        restApiIndicator = new RestApiIndicator(this);
        token = restApiIndicator.getCusData(getBaseContext(), "token");
        orderNo = getIntent().getStringExtra("orderNo");
        listType = getIntent().getIntExtra("listType", 0);
        String title = "";
        if (listType == 0) {
            title = "未完成付款";
        } else if (listType == 1) {
            title = "已完成付款";
        } else if (listType == 2) {
            title = "歷史訂單";
        }
        // This title replaces the one from the "titleName" extra set just above. An unknown
        // listType leaves an empty title.
        getActionBar().setTitle(title);
        // The request is sent before init() binds the views. That order only works as long as the
        // response arrives later on the main thread; getJson uses those views, and setClick's
        // dialog size uses width and height from getDevice().
        callApi();
        init();

        getDevice();

    }

    private void setClick(Boolean isNonPaid) {

        // Only unpaid orders (listType 0) keep the pay button; for the other lists it is hidden,
        // even though its listener or disabled style is still set below.
        if (listType != 0) { // 0未完成付款, 1已完成付款, 2歷史訂單
            payButton.setVisibility(View.GONE);
        }

        if (isNonPaid) {//可以付款
            scanButton.setVisibility(View.GONE);
            payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(v.getContext(), PMTMethodActivity.class);
                    intent.putExtra("parent", "mbr");

                    // Each child list of a fresh copy of the order is filtered to rows whose
                    // payStatus is "O", so the model passed to payment holds only payable items. A
                    // row with no payStatus would throw here. orderModel itself stays whole for
                    // later taps and the shown fragments.
                    OrderDeatailModel payModel = new OrderDeatailModel(orderJson);
                    for (int i = 0; i < payModel.childrenData.size(); i++) {
                        for (int j = 0; j < payModel.childrenData.get(i).size(); j++) {

                            ArrayList<HashMap<String, String>> mData = payModel.childrenData.get(i).get(j);
                            ArrayList<HashMap<String, String>> mNewData = new ArrayList<>();

                            for (HashMap<String, String> item : mData) {
                                if (item.get("payStatus").equals("O")) {
                                    mNewData.add(item);
                                }
                            }

                            mData.clear();
                            mData.addAll(mNewData);
                        }
                    }

                    intent.putExtra("orderModel", payModel);
                    intent.putExtra("Xmas", getIntent().getBooleanExtra("Xmas", false));
                    startActivity(intent);

                }
            });
            // The nonpay dialog is sized to a third of the screen height. Example: a 1920 px tall
            // screen gives a 640 px dialog.
            showDialog("nonpay", 3);

        } else {//不可付款 灰色
            payButton.setText("目前無法付款");
            payButton.setBackgroundColor(Color.parseColor("#e5cccccc"));
            payButton.setClickable(false);
        }

        contactbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CustomerContactDialogFragment dialog = new CustomerContactDialogFragment();

                Bundle bundle = new Bundle();
                bundle.putString("orderId", orderNoText.getText().toString());
                // With an empty order number the contact dialog gets the "hide" status; otherwise
                // it gets an empty status.
                if (orderModel.orderNo.equals("")) {
                    bundle.putString("status", "hide");
                } else {
                    bundle.putString("status", "");
                }

                dialog.setArguments(bundle);

                dialog.show(getSupportFragmentManager(), "contact");
            }

        });

        messagebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MBROrderDetailActivity.this, WebViewMemberActivity.class);
                intent.putExtra("parent", "mbr");
                intent.putExtra("title", "客服訊息");
                intent.putExtra("url", staticContentUrl.getMbrCookiesMessage(orderNo, token));
                intent.putExtra("Xmas", getIntent().getBooleanExtra("Xmas", false));
                startActivity(intent);
            }
        });

        detailbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MBROrderDetailActivity.this, WebViewMemberActivity.class);
                intent.putExtra("parent", "mbr");
                intent.putExtra("isUseTitle", true);
                intent.putExtra("title", "詳細訂單內容");
                intent.putExtra("url", staticContentUrl.getMbrCookiesDetail(orderNo, token));
                intent.putExtra("Xmas", getIntent().getBooleanExtra("Xmas", false));

                startActivity(intent);

            }
        });


    }

    private void showDialog(String typeStr, int heightDivide) {

        final Dialog dialog = new Dialog(this, 0);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_mbr_order);

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();

        // Only "pay" hides the title and content; every other type, including "nonpay", hides the
        // scan content instead.
        if (typeStr.equals("pay")) {
            TextView title = (TextView) dialog.findViewById(R.id.order_dialog_title);
            title.setVisibility(View.GONE);
            TextView content = (TextView) dialog.findViewById(R.id.order_dialog_content);
            content.setVisibility(View.GONE);
        } else {
            TextView content = (TextView) dialog.findViewById(R.id.order_dialog_scan_content);
            content.setVisibility(View.GONE);
        }


        int maxSpace = getResources().getDimensionPixelSize(R.dimen.max_space);
        // The dialog width is the screen width minus the max_space dimension, so width must
        // already be set by getDevice(). Example: 1080 px minus 60 px gives 1020 px.
        int dialogWidth = width - maxSpace;

        int dialogHeight = height / heightDivide;


        layoutParams.width = dialogWidth;
        layoutParams.height = dialogHeight;

        dialog.getWindow().setAttributes(layoutParams);

        Button comfirmbtn = (Button) dialog.findViewById(R.id.confirm);
        comfirmbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();


    }

    private void getDevice() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        width = dm.widthPixels;
        height = dm.heightPixels;
    }


    private void init() {
        view = (RelativeLayout) findViewById(R.id.order_detail_relativelayout);
        view.setVisibility(View.GONE);

        orderInfoll = (LinearLayout) findViewById(R.id.mbr_oder_payment_container);
        messagebtn = (Button) findViewById(R.id.order_message_btn);
        detailbtn = (Button) findViewById(R.id.order_detail_btn);
        contactbtn = (Button) findViewById(R.id.mbr_order_contact_btn);
        payButton = (Button) findViewById(R.id.mbr_order_pay_btn);
        scanButton = (Button) findViewById(R.id.mbr_order_scan_btn);

        orderNoText = (TextView) findViewById(R.id.order_detail_id_number);
        orderDateText = (TextView) findViewById(R.id.order_payment_text_date);
        orderPeopleText = (TextView) findViewById(R.id.order_payment_text_people);
        totalNumber = (TextView) findViewById(R.id.mbr_oders_payment_totoal_numbers);


    }

    private void callApi() {
        showFlipLoadingDialog();
        RestOrderServiceAPI orderServiceAPI = new RestOrderServiceAPI();
        restApiIndicator.sendApiRequest(2, restApiIndicator.usePost(), restApiIndicator.getJsonObjectType(), orderServiceAPI.getOrderDetail(orderNo), restApiIndicator.getRestApiCallback("orderDetail"), restApiIndicator.getCustomerMap(getBaseContext()));
    }

    @Override
    public void getJson(Object object, String typeStr) {

        JSONObject jsonObject;
        if (object != null) {
            try {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                jsonObject = (JSONObject) object;
                orderModel = new OrderDeatailModel(jsonObject);
                orderJson = jsonObject;

                boolean isPay = orderModel.isNonPaid;

                orderNoText.setText(orderModel.orderNo);
                // The order date comes in as yyyyMMdd and is shown with the weekday, for example
                // 2015-02-04(三).
                orderDateText.setText(new FormatDate().getDateFormat(orderModel.orderDt, "yyyyMMdd", "yyyy-MM-dd(EEEEE)"));//2015-02-04(三)

                if (orderModel.saleExtNo.equals("")) {
                    orderPeopleText.setText(orderModel.saleManNm + "  (02)555-0100");
                } else {
                    orderPeopleText.setText(orderModel.saleManNm + "  (02)555-0100 分機 " + orderModel.saleExtNo);
                }

                // The "%,d" format adds thousands separators, for example 12345 becomes "12,345".
                // The format needs an integer amount.
                totalNumber.setText(String.format("%,d", orderModel.inNeedAmt));

                // Views left from an earlier response are removed first, so the container does not
                // show duplicate blocks.
                if (orderInfoll.getChildCount() != 0) {
                    orderInfoll.removeAllViews();
                }

                // groupData, childrenData and blockTitle are read by the same index, so all three
                // must be the same length as blockTitle.
                for (int i = 0; i < orderModel.blockTitle.size(); i++) {

                    MBROrderDetailFragment mbrOrderPdFmt = new MBROrderDetailFragment();
                    mbrOrderPdFmt.loadData(orderModel.groupData.get(i), orderModel.childrenData.get(i), orderModel.blockTitle.get(i));
                    fragmentTransaction.add(R.id.mbr_oder_payment_container, mbrOrderPdFmt, "anytag");
                }

                if (jsonObject.has("trafficInfos")) {
                    MBROrderDetailInfoFragment mbrOrderDetailInfoFmt = new MBROrderDetailInfoFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("detail", jsonObject.getJSONArray("trafficInfos").toString());
                    bundle.putString("type", "trafficInfos");
                    mbrOrderDetailInfoFmt.setArguments(bundle);
                    fragmentTransaction.add(R.id.mbr_oder_payment_container, mbrOrderDetailInfoFmt, "anytag");
                }

                if (jsonObject.has("hotelInfos")) {
                    MBROrderDetailInfoFragment mbrOrderDetailInfoFmt = new MBROrderDetailInfoFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("detail", jsonObject.getJSONArray("hotelInfos").toString());
                    bundle.putString("type", "hotelInfos");
                    mbrOrderDetailInfoFmt.setArguments(bundle);
                    fragmentTransaction.add(R.id.mbr_oder_payment_container, mbrOrderDetailInfoFmt, "anytag");
                }

                if (jsonObject.has("airTicketInfos")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("airTicketInfos");
                    // Each air ticket gets its own fragment, one per array element. The other info
                    // types pass the whole array to a single fragment.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MBROrderDetailInfoFragment mbrOrderDetailInfoFmt = new MBROrderDetailInfoFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("detail", jsonArray.getJSONObject(i).toString());
                        bundle.putString("type", "airTicketInfos");
                        mbrOrderDetailInfoFmt.setArguments(bundle);
                        fragmentTransaction.add(R.id.mbr_oder_payment_container, mbrOrderDetailInfoFmt, "anytag");
                    }
                }

                if (jsonObject.has("custInfos")) {
                    MBROrderDetailInfoFragment mbrOrderDetailInfoFmt = new MBROrderDetailInfoFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("detail", jsonObject.getJSONArray("custInfos").toString());
                    bundle.putString("type", "custInfos");
                    mbrOrderDetailInfoFmt.setArguments(bundle);
                    fragmentTransaction.add(R.id.mbr_oder_payment_container, mbrOrderDetailInfoFmt, "anytag");
                }

                // Fragments are added in order: product blocks, traffic, hotel, air tickets, then
                // customers. Commit allows state loss because the response can come after the
                // state has been saved.
                fragmentTransaction.commitAllowingStateLoss();
                // Buttons are wired only after a successful parse, so the listeners always see a
                // loaded orderModel.
                setClick(isPay);
                dismissFlipLoadingDialog();
                view.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                showNoNetWorkOrNoValue(null);
                e.printStackTrace();
            }


        } else {
            showNoNetWorkOrNoValue(null);
        }

    }

    @Override
    public void decide(String decide) {
        if (decide.equals("phone")) {

            // A call is placed only when the call permission is already granted; otherwise a toast
            // asks the user to enable it manually.
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "通話服務不可用，請手動開啟相關權限。", Toast.LENGTH_LONG).show();
            } else {

                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:(02)555-0100"));
                startActivity(intent);
            }

        } else if (decide.equals("text")) {
            Intent intent = new Intent(this, WebViewMemberActivity.class);
            intent.putExtra("parent", "mbr");
            intent.putExtra("title", "發新訊息");
            intent.putExtra("url", staticContentUrl.getMbrCookiesFeedBack(orderNo, token));
            intent.putExtra("Xmas", getIntent().getBooleanExtra("Xmas", false));
            startActivity(intent);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        TrackerEvent.viewTracker(this, "交易中訂單");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        restApiIndicator.onDestroy();
        // Drawables under the root layout are unbound after the indicator shuts down, so the
        // detail views release their images when the screen is closed.
        new ReduceOutOfMemory().unbindDrawables(findViewById(R.id.order_detail_relativelayout));
        System.gc();
    }

}
