package com.valnelor.payment;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnelor.R;
import com.valnelor.apiclient.IApiView;
import com.valnelor.apiclient.RestApiIndicator;
import com.valnelor.apiclient.RestOrderServiceAPI;
import com.valnelor.home.EzHomeBottomNavigationActivity;
import com.valnelor.common.OrderDeatailModel;
import com.valnelor.common.webview.WebViewMemberActivity;
import com.valnelor.member.MBROrderDetailFragment;
import com.valnelor.member.MBROrderDetailInfoFragment;
import com.valnelor.tool.common.EzActivity;
import com.valnelor.tool.common.FormatDate;
import com.valnelor.tool.common.ReduceOutOfMemory;
import com.valnelor.tool.common.StaticContentUrl;
import com.valnelor.tool.common.TrackerEvent;
import com.valnelor.tool.dialog.ConfirmDialogFragment;
import com.valnelor.tool.dialog.CustomerContactDialogFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen shown after a payment succeeds: loads the order detail once, fills the summary and the
 * block fragments, then shows a success dialog. Leaving to the home screen is steered through a
 * confirm dialog.
 */
public class PMTSuccessActivity extends EzActivity implements IApiView, CustomerContactDialogFragment.OnHeadlineSelectedListener,ConfirmDialogFragment.OnHeadlineSelectedListener{

    private LinearLayout orderInfoll;
    private Button messagebtn, detailbtn, contactbtn, backButton;
    private TextView orderNoText, orderDateText, orderPeopleText, totalNumber;
    private String orderNo, token;
    private RestApiIndicator restApiIndicator;
    private OrderDeatailModel orderModel;
    private StaticContentUrl staticContentUrl;
    private RelativeLayout view;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.guide_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId()==android.R.id.home){
            finish();
            result = true;
        }else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Receives the contact dialog's choice. "phone" dials directly only if CALL_PHONE is already
     * granted, otherwise it shows a toast. "text" opens the feedback web page for this order.
     */
    @Override
    public void decide(String value) {
        if (value.equals("phone")){
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)!=PackageManager.PERMISSION_GRANTED){
                Toast.makeText(this,"通話服務不可用，請手動開啟相關權限。",Toast.LENGTH_LONG).show();
            }else {
                Intent tel=new Intent(Intent.ACTION_CALL);
                tel.setData(Uri.parse("tel:(02)555-0100"));
                startActivity(tel);
            }

        }
        else if (value.equals("text")){
            Intent intent = new Intent(this, WebViewMemberActivity.class);
            intent.putExtra("parent", "mbr");
            intent.putExtra("title", "發新訊息");
            intent.putExtra("url", staticContentUrl.getMbrCookiesFeedBack(orderNo,token));
            startActivity(intent);
        }
    }

    /**
     * Confirm-dialog callback. Only "back" (from showDeleteDialog) navigates. The success dialog
     * uses an empty type, so dismissing it does nothing here.
     */
    @Override
    public void decide(boolean status, String type) {
        if (type.equals("back")){
            Intent intent = new Intent(this , EzHomeBottomNavigationActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing home instance and drops this screen and
            // anything above home from the stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackerEvent.viewTracker(this, "已完成付款");
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mbr_order_detail);
        staticContentUrl = new StaticContentUrl();
        restApiIndicator = new RestApiIndicator(this);
        token = restApiIndicator.getCusData(getBaseContext(), "token");
        orderNo = getIntent().getStringExtra("orderNo");
        getActionBar().setTitle("已完成付款");
        getActionBar().setLogo(R.color.transparent);
        init();
        callApi();

    }

    private void setClick() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PMTSuccessActivity.this, EzHomeBottomNavigationActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);

            }
        });
        contactbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomerContactDialogFragment newFragment = new CustomerContactDialogFragment();
                Bundle args = new Bundle();
                args.putString("orderId", orderNoText.getText().toString());
                // An empty order number hides the order-specific part of the contact dialog, while
                // the dialog itself is still shown.
                if (orderModel.orderNo.equals("")) {
                    args.putString("status", "hide");
                } else {
                    args.putString("status", "");
                }
                newFragment.setArguments(args);
                newFragment.show(getSupportFragmentManager(), "contact");
            }
        });

        messagebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PMTSuccessActivity.this, WebViewMemberActivity.class);
                intent.putExtra("parent", "mbr");
                intent.putExtra("title", "客服訊息");
                intent.putExtra("url", staticContentUrl.getMbrCookiesMessage(orderNo, token));
                startActivity(intent);
            }
        });

        detailbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PMTSuccessActivity.this, WebViewMemberActivity.class);
                intent.putExtra("parent", "mbr");
                intent.putExtra("isUseTitle",true);
                intent.putExtra("title", "詳細訂單內容");
                intent.putExtra("url", staticContentUrl.getMbrCookiesDetail(orderNo, token));
                startActivity(intent);

            }
        });
    }

    private void showSuccess() {
        ConfirmDialogFragment newFragment =new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", "付款成功\n訂單編號 " + orderNo);
        args.putString("context", "");
        args.putString("type", "");
        args.putString("okString","我知道了");
        // "cancelHide" is passed as the cancel label, so the success dialog carries only the OK
        // action.
        args.putString("cancelString","cancelHide");
        newFragment.setArguments(args);
        newFragment.show(getSupportFragmentManager(), "success");
    }
    private void init() {
        view = (RelativeLayout)findViewById(R.id.order_detail_relativelayout);
        // Hidden until getJson has filled the content.
        view.setVisibility(View.GONE);
        orderInfoll = (LinearLayout) findViewById(R.id.mbr_oder_payment_container);
        messagebtn = (Button) findViewById(R.id.order_message_btn);
        detailbtn = (Button) findViewById(R.id.order_detail_btn);
        contactbtn = (Button) findViewById(R.id.mbr_order_contact_btn);
        backButton = (Button) findViewById(R.id.mbr_order_pay_btn);
        backButton.setText("回首頁");
        orderNoText = (TextView) findViewById(R.id.order_detail_id_number);
        orderDateText = (TextView) findViewById(R.id.order_payment_text_date);
        orderPeopleText = (TextView) findViewById(R.id.order_payment_text_people);
        totalNumber = (TextView) findViewById(R.id.mbr_oders_payment_totoal_numbers);
    }

    private void callApi() {
        showFlipLoadingDialog();
        RestOrderServiceAPI restOrderServiceAPI = new RestOrderServiceAPI();
        // Posts the order-detail request with the customer map. The response returns through
        // getJson with checker "orderDetail".
        restApiIndicator.sendApiRequest(2, restApiIndicator.usePost(), restApiIndicator.getJsonObjectType(), restOrderServiceAPI.getOrderDetail(orderNo), restApiIndicator.getRestApiCallback("orderDetail"), restApiIndicator.getCustomerMap(getBaseContext()));
    }

    @Override
    public void getJson(Object result, String checker) {
        if (result != null) {
            try {
                FragmentManager fManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fManager.beginTransaction();
                JSONObject jsonObject = (JSONObject) result;

                // orderModel is only set here. The contact button reads it, which is why click
                // listeners are attached only after a successful parse.
                orderModel = new OrderDeatailModel(jsonObject);
                orderNoText.setText(orderModel.orderNo);
                // Converts the server date from yyyyMMdd to yyyy-MM-dd with the weekday, e.g.
                // 20240105 becomes 2024-01-05 plus the day name.
                orderDateText.setText(new FormatDate().getDateFormat(orderModel.orderDt, "yyyyMMdd", "yyyy-MM-dd(EEEEE)"));
                // An empty extension drops the "分機" suffix so the line shows only the name and
                // main number.
                if (orderModel.saleExtNo.equals("")) {
                    orderPeopleText.setText(orderModel.saleManNm + "  (02)555-0100");
                } else {
                    orderPeopleText.setText(orderModel.saleManNm + "  (02)555-0100 分機 " + orderModel.saleExtNo);
                }
                // inNeedAmt arrives as a string and is grouped with separators, e.g. "12345"
                // becomes "12,345". A non-numeric or out-of-int-range value throws
                // NumberFormatException, which the JSONException catch does not handle.
                totalNumber.setText(String.format("%,d", Integer.valueOf(orderModel.inNeedAmt)));
                // Clears views from any earlier fill so repeated callbacks do not stack old blocks
                // above new ones.
                if (orderInfoll.getChildCount() != 0) {
                    orderInfoll.removeAllViews();
                }

                // blockTitle, groupData and childrenData are read by the same index, so the latter
                // two must have at least as many entries as blockTitle.
                for (int i = 0; i < orderModel.blockTitle.size(); i++) {
                    MBROrderDetailFragment mbrOrderDetailFragment = new MBROrderDetailFragment();
                    mbrOrderDetailFragment.loadData(orderModel.groupData.get(i), orderModel.childrenData.get(i), orderModel.blockTitle.get(i));
                    // All fragments share one tag and are added to the same container, so display
                    // order follows the order of add calls: blocks, traffic, hotel, one per air
                    // ticket, then customers.
                    fragmentTransaction.add(R.id.mbr_oder_payment_container, mbrOrderDetailFragment, "anytag");
                }
                if (jsonObject.has("trafficInfos")) {
                    MBROrderDetailInfoFragment fragment = new MBROrderDetailInfoFragment();
                    Bundle args = new Bundle();
                    args.putString("detail", jsonObject.getJSONArray("trafficInfos").toString());
                    args.putString("type", "trafficInfos");
                    fragment.setArguments(args);
                    fragmentTransaction.add(R.id.mbr_oder_payment_container, fragment, "anytag");
                }
                if (jsonObject.has("hotelInfos")) {
                    MBROrderDetailInfoFragment hotelFragment = new MBROrderDetailInfoFragment();
                    Bundle hotelArgs = new Bundle();
                    hotelArgs.putString("detail", jsonObject.getJSONArray("hotelInfos").toString());
                    hotelArgs.putString("type", "hotelInfos");
                    hotelFragment.setArguments(hotelArgs);
                    fragmentTransaction.add(R.id.mbr_oder_payment_container, hotelFragment, "anytag");

                }
                if (jsonObject.has("airTicketInfos")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("airTicketInfos");
                    // Each air ticket gets its own fragment, while the other info types pass their
                    // whole array to a single fragment.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MBROrderDetailInfoFragment fragment = new MBROrderDetailInfoFragment();
                        Bundle args = new Bundle();
                        args.putString("detail", jsonArray.getJSONObject(i).toString());
                        args.putString("type", "airTicketInfos");
                        fragment.setArguments(args);
                        fragmentTransaction.add(R.id.mbr_oder_payment_container, fragment, "anytag");
                    }
                }
                if (jsonObject.has("custInfos")) {
                    MBROrderDetailInfoFragment fragment = new MBROrderDetailInfoFragment();
                    Bundle args = new Bundle();
                    args.putString("detail", jsonObject.getJSONArray("custInfos").toString());
                    args.putString("type", "custInfos");
                    fragment.setArguments(args);
                    fragmentTransaction.add(R.id.mbr_oder_payment_container, fragment, "anytag");
                }
                // Allows the commit even if state was already saved, because this callback can
                // arrive after the activity has been backgrounded. The added fragments may be lost
                // on restore.
                fragmentTransaction.commitAllowingStateLoss();
                // Listeners are bound only after data is present, so taps before the response do
                // nothing.
                setClick();
                dismissFlipLoadingDialog();
                // The container was hidden in init and is only revealed once content is filled,
                // avoiding an empty layout during loading.
                view.setVisibility(View.VISIBLE);
                showSuccess();
            } catch (JSONException jsonException) {
                showNoNetWorkOrNoValue(null);
                jsonException.printStackTrace();
            }

        } else {
            showNoNetWorkOrNoValue(null);
        }
    }

    public void showDeleteDialog(String title, String text){
        ConfirmDialogFragment fm = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("context", text);
        args.putString("type", "back");
        fm.setArguments(args);
        fm.show(getSupportFragmentManager(),"ab");

    }

    /**
     * Back is intercepted and replaced by a confirmation that leads to the home screen rather than
     * to the payment flow behind this screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // Shown with type "back" so that confirming routes through decide(boolean, String).
            showDeleteDialog("提醒您", "如果有任何問題請與客服聯繫，確定要返回首頁嗎？");
            result= true;
        }else {
            result= super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        restApiIndicator.onDestroy();
        ReduceOutOfMemory archiveReduceOOM = new ReduceOutOfMemory();
        archiveReduceOOM.unbindDrawables(findViewById(R.id.order_detail_relativelayout));
        System.gc();
    }
}
