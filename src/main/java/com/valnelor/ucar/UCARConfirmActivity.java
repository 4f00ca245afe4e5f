package com.valnelor.ucar;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.apiclient.IApiView;
import com.valnelor.apiclient.RestApiIndicator;
import com.valnelor.apiclient.RestHsrUcarServiceAPI;
import com.valnelor.product.OrderConfirmActivity;
import com.valnelor.tool.common.FormatDate;
import com.valnelor.tool.common.ReduceOutOfMemory;
import com.valnelor.tool.common.StaticContentUrl;
import com.valnelor.tool.common.TrackerEvent;
import com.valnelor.ucar.prodinfo.Adult;
import com.valnelor.ucar.prodinfo.Car;
import com.valnelor.ucar.prodinfo.Child;
import com.valnelor.ucar.prodinfo.Heart;
import com.valnelor.ucar.prodinfo.Senior;
import com.valnelor.ucar.prodinfo.UcarInfo;
import com.google.gson.Gson;

/**
 * Order confirmation screen: loads the confirm data for the uuid in the launching intent, shows
 * rail and car details with subtotals, and passes the raw JSON on to the passenger screen once the
 * user agrees and is logged in.
 */
public class UCARConfirmActivity extends OrderConfirmActivity implements IApiView {
    private ScrollView allView;
    private UcarInfo model;

    private TextView title, hsrGoTime, hsrBackTime, hsrType, carGoTime, carGoLoc, carBackTime, carBackLoc, totalPrice,
            hsrGoandBacktv, carGiftTv, hsrTotalPrice, carTotalPrice;
    private LinearLayout hsrLayout, carLayout;
    private int hsrSumPrice, carSumPrice;
    private FormatDate formatDate;
    private RestApiIndicator restApiIndicator;
    /**
     * Raw API response, kept so the passenger screen gets the exact JSON; null after a failed
     * load.
     */
    private Object json;
    private String uuid;

    /** After the agreement check, the order goes on only for a member: the login is asked first. */
    @Override
    public void goPay() {
        requireLogin("order");
    }

    /**
     * Only a successful login moves on; a cancelled or failed login leaves the user on this
     * screen.
     */
    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        callNextActivity();
    }

    private void callNextActivity() {
        Intent intent = new Intent(UCARConfirmActivity.this, UCARPassengerActivity.class);
        // Throws if no response has been loaded yet, since json is null until getJson succeeds.
        intent.putExtra("json", json.toString());
        intent.putExtra("uuid", uuid);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;
        if (item.getItemId() == android.R.id.home) {
            finish();
            consumed = true;
        } else {
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackerEvent.viewTracker(this, "國內高鐵租車 - 訂單資訊確認");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ucar_order_confirm);
        formatDate = new FormatDate();
        restApiIndicator = new RestApiIndicator(this);
        allView = (ScrollView) findViewById(R.id.ucar_order_confirm_allview);
        dialogLayout = (LinearLayout) findViewById(R.id.order_confirm_read_rule_ll); // 用來修改訂購須知的view
        contractLayout = (LinearLayout) findViewById(R.id.order_confirm_read_contact_ll); // 用來修改聯絡訂購條款的view
        confirmButton = (Button) findViewById(R.id.order_confirm_next_btn); // 下一步按鈕
        init();
        // init must run first, because getJson writes into the views it looks up.
        callApi();
        setClick();
    }

    private void setClick() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceedAfterCheck(false);
            }
        });
    }

    private void callApi() {
        showLoadingDialog();
        Intent intent = getIntent();
        uuid = intent.getStringExtra("uuid");
        RestHsrUcarServiceAPI restHsrUcarServiceAPI = new RestHsrUcarServiceAPI();
        // The response comes back through getJson with the tag "confirm".
        restApiIndicator.sendApiRequest(1, restApiIndicator.useGet(), restApiIndicator.getJsonObjectType(),
                restHsrUcarServiceAPI.getHsrUcarConfirm(uuid), restApiIndicator.getRestApiCallback("confirm"), null);
    }

    @Override
    public void getJson(Object json, String tag) {
        // A null response hides the whole page and shows the no-network or no-value state instead
        // of partial data.
        if (json != null) {
            allView.setVisibility(ScrollView.VISIBLE);
            this.json = json;
            Gson gson = new Gson();
            model = gson.fromJson(json.toString(), UcarInfo.class);
            title.setText(model.getProdNm());
            // setHsrPassInfo and setCarsInfo reset and fill hsrSumPrice and carSumPrice, so the
            // grand total must be formatted after both run.
            setHsrValue();
            setCarValue();
            setHsrPassInfo();
            setCarsInfo();
            // "%,d" adds grouping separators, e.g. 12345 becomes "12,345".
            totalPrice.setText(String.format("%,d", hsrSumPrice + carSumPrice));
            // 存放聯絡條款與訂購須知的網址
            contractLayout.setTag(new StaticContentUrl().getUcarContact());
            dialogLayout.setTag(new StaticContentUrl().getUcarOdInfo());
            initLayoutStates();
            hideLoadingDialog();
        } else {
            this.json = null;
            allView.setVisibility(ScrollView.GONE);
            checkNetworkAndOpen(null);
        }
    }

    private void setCarsInfo() {
        // Reset before summing so a repeated response does not add to an old total.
        carSumPrice = 0;
        for (int i = 0; i < model.getUcar().getCar().size(); i++) {
            Car car = model.getUcar().getCar().get(i);
            addHsrPassengerInfo("car", car.getName(), car.getQty(), car.getProd(), car.getPrice(), carLayout);
        }
        String overNight = model.getUcar().getOverNight();
        String presentTicket = model.getUcar().getPresentTicket();
        // Both texts are shown on two lines; when neither is present the gift line is hidden
        // rather than left blank.
        if (overNight != null && presentTicket != null) {
            String ovTi = overNight + "\n";
            carGiftTv.setText(ovTi + presentTicket);
        } else if (overNight != null) {
            carGiftTv.setText(overNight);
        } else if (presentTicket != null) {
            carGiftTv.setText(presentTicket);
        } else {
            carGiftTv.setVisibility(View.GONE);
        }
        carTotalPrice.setText(String.format("%,d", carSumPrice));
    }

    private void setHsrPassInfo() {
        // Reset before summing; only ticket types present in the response add a row and count
        // toward the total.
        hsrSumPrice = 0;
        hsrGoandBacktv.setText(model.getHsr().getDepLoc() + " / " + model.getHsr().getRtnLoc());
        if (model.getHsr().getTicket().getAdult() != null) {
            Adult adult = model.getHsr().getTicket().getAdult();
            addHsrPassengerInfo("hsr", adult.getName(), adult.getQty(), "每人來回", adult.getPrice(), hsrLayout);
        }
        if (model.getHsr().getTicket().getChild() != null) {
            Child child = model.getHsr().getTicket().getChild();
            addHsrPassengerInfo("hsr", child.getName(), child.getQty(), "每人來回", child.getPrice(), hsrLayout);
        }
        if (model.getHsr().getTicket().getSenior() != null) {
            Senior senior = model.getHsr().getTicket().getSenior();
            addHsrPassengerInfo("hsr", senior.getName(), senior.getQty(), "每人來回", senior.getPrice(), hsrLayout);
        }
        if (model.getHsr().getTicket().getHeart() != null) {
            Heart heart = model.getHsr().getTicket().getHeart();
            addHsrPassengerInfo("hsr", heart.getName(), heart.getQty(), "每人來回", heart.getPrice(), hsrLayout);
        }
        hsrTotalPrice.setText(String.format("%,d", hsrSumPrice));
    }

    /**
     * Adds one row to layout and adds qty * price to the rail subtotal when carOrHsr is "hsr",
     * otherwise to the car subtotal. For example, qty 2 at price 1490 adds 2980.
     */
    private void addHsrPassengerInfo(String carOrHsr, String name, int qty, String prod, int price, LinearLayout layout) {
        View hsrPassLayout = getLayoutInflater().inflate(R.layout.view_ucar_confirm_passenger, layout, false);
        TextView tktName = (TextView) hsrPassLayout.findViewById(R.id.ucar_order_hsr_ticket_type);
        TextView tktQty = (TextView) hsrPassLayout.findViewById(R.id.ucar_order_hsr_ticket_qty);
        TextView tktUnit = (TextView) hsrPassLayout.findViewById(R.id.ucar_order_hsr_ticket_unit);
        TextView tktPrice = (TextView) hsrPassLayout.findViewById(R.id.ucar_order_hsr_ticket_price);

        // Full-width spaces pad the name on both sides.
        tktName.setText("　" + name + "　");
        tktQty.setText(qty + "");
        tktUnit.setText(prod);
        tktPrice.setText(String.format("%,d", price));
        // Any tag other than "hsr" counts as car.
        if (carOrHsr.equals("hsr"))
            hsrSumPrice += qty * price;
        else
            carSumPrice += qty * price;
        layout.addView(hsrPassLayout);
    }

    private void setCarValue() {
        String ucarDepDate = formatDate.getDateFormat(model.getUcar().getRentStartDate(),
                "yyyy-MM-dd", "yyyy-MM-dd(EEEEE)") + " ";
        String ucarLeaveTime = model.getUcar().getRentStartTime();
        carGoTime.setText(ucarDepDate + ucarLeaveTime);
        carGoLoc.setText(model.getUcar().getRentLocName());
        String ucarRetDate = formatDate.getDateFormat(model.getUcar().getRentEndDate(),
                "yyyy-MM-dd", "yyyy-MM-dd(EEEEE)") + " ";
        String ucarBackTime = model.getUcar().getRentEndTime();
        carBackTime.setText(ucarRetDate + ucarBackTime);
        // The return location uses the same rent location name as pick-up, since the car is
        // returned where it was rented.
        carBackLoc.setText(model.getUcar().getRentLocName());
    }

    private void setHsrValue() {
        String hsrDepDate = formatDate.getDateFormat(model.getHsr().getDepDate(), "yyyy-MM-dd",
                "yyyy-MM-dd(EEEEE)") + "\n";
        String hsrLeaveTime = model.getHsr().getDepLoc() + " " + model.getHsr().getDepTime();
        String hsrLineType = " (" + model.getHsr().getDepSchedule() + "班次)";
        hsrGoTime.setText(hsrDepDate + hsrLeaveTime + hsrLineType);
        String hsrRetDate = formatDate.getDateFormat(model.getHsr().getRtnDate(), "yyyy-MM-dd",
                "yyyy-MM-dd(EEEEE)") + "\n";
        String hsrReturnTime = model.getHsr().getRtnLoc() + " " + model.getHsr().getRtnTime();
        String returnType = " (" + model.getHsr().getRtnSchedule() + "班次)";
        hsrBackTime.setText(hsrRetDate + hsrReturnTime + returnType);
        hsrType.setText(model.getHsr().getHsrBoxType());
    }

    private void init() {
        title = (TextView) findViewById(R.id.ucar_order_confirm_title);
        hsrGoTime = (TextView) findViewById(R.id.ucar_order_hsr_go_time);
        hsrBackTime = (TextView) findViewById(R.id.ucar_order_hsr_back_time);
        hsrType = (TextView) findViewById(R.id.ucar_order_hsr_type);
        carGoTime = (TextView) findViewById(R.id.ucar_order_car_go_time);
        carGoLoc = (TextView) findViewById(R.id.ucar_order_car_go_location);
        carBackTime = (TextView) findViewById(R.id.ucar_order_car_back_time);
        carBackLoc = (TextView) findViewById(R.id.ucar_order_car_back_location);
        totalPrice = (TextView) findViewById(R.id.ucar_order_total_price);
        hsrLayout = (LinearLayout) findViewById(R.id.ucar_order_hsr_ticket_layout);
        hsrGoandBacktv = (TextView) findViewById(R.id.ucar_order_hsr_go_back_text);
        carLayout = (LinearLayout) findViewById(R.id.ucar_order_car_layout);
        carGiftTv = (TextView) findViewById(R.id.ucar_order_car_gifts_text);
        hsrTotalPrice = (TextView) findViewById(R.id.ucar_order_hsr_sum_price);
        carTotalPrice = (TextView) findViewById(R.id.ucar_order_car_sum_price);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        restApiIndicator.onDestroy();
        // Unbinds drawables under the root view so the view tree can be reclaimed after the
        // activity closes.
        new ReduceOutOfMemory().unbindDrawables(allView);
        System.gc();
    }
}
