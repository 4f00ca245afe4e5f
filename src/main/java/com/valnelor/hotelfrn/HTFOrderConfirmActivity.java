package com.valnelor.hotelfrn;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.apiclient.IApiView;
import com.valnelor.apiclient.RestApiIndicator;
import com.valnelor.apiclient.RestHotelFrnServiceAPI;
import com.valnelor.common.OrderDeatailModel;
import com.valnelor.hotelfrn.model.HTFBookingModel;
import com.valnelor.payment.PMTMethodActivity;
import com.valnelor.payment.PMTResultActivity;
import com.valnelor.tool.common.EzActivity;
import com.valnelor.tool.common.FormatDate;
import com.valnelor.tool.common.TrackerEvent;
import com.valnelor.tool.dialog.AlertMessageDialogFragment;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 國際訂房訂單確認: the room picked on HTFRoomInfoActivity (the "data" bundle) with its stay,
 * price and guarantee rules, the contact person and one guest name (in English) per room. Sending
 * books the room; the answer leads to payment, to the waiting or failure result, or to an alert.
 */
public class HTFOrderConfirmActivity extends EzActivity implements IApiView {
    private String nameChn, roomName, checkin, checkout, prodStr, hotelId, theRoom;
    private int roomNum, totalPrice;
    private EditText recipeName, recipeTel, recipeEmail, remark;
    private final ArrayList<EditText[]> guestEdits = new ArrayList<>();
    private boolean isApiDoing = false;
    private RestApiIndicator restApiIndicator;

    @Override
    public void onResume() {
        super.onResume();
        TrackerEvent.viewTracker(this, "國際訂房 - 訂單資訊確認");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_htf_order_confirm);
        restApiIndicator = new RestApiIndicator(this);
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setTitle("訂單資訊確認");
        }

        Bundle bundle = getIntent().getBundleExtra("data");
        nameChn = bundle.getString("nameChn");
        roomName = bundle.getString("roomName");
        String guarantee = bundle.getString("guaranteeAndAmendmentDesc");
        roomNum = bundle.getInt("room_num", 1);
        totalPrice = bundle.getInt("total_price");
        checkin = bundle.getString("checkin");
        checkout = bundle.getString("checkout");
        prodStr = bundle.getString("prodstr");
        hotelId = bundle.getString("hotel_id");
        theRoom = bundle.getString("theRoom");

        FormatDate formatDate = new FormatDate();
        ((TextView) findViewById(R.id.htf_order_hotel)).setText(nameChn);
        ((TextView) findViewById(R.id.htf_order_room)).setText(roomName + " x " + roomNum);
        ((TextView) findViewById(R.id.htf_order_checkin)).setText(formatDate.getDateFormat(checkin, "yyyyMMdd", "yyyy-MM-dd(EEEEE)"));
        ((TextView) findViewById(R.id.htf_order_checkout)).setText(formatDate.getDateFormat(checkout, "yyyyMMdd", "yyyy-MM-dd(EEEEE)"));
        ((TextView) findViewById(R.id.htf_order_guarantee)).setText(guarantee == null ? "" : guarantee);
        ((TextView) findViewById(R.id.htf_order_amount)).setText(String.format("%,d", totalPrice));

        recipeName = (EditText) findViewById(R.id.htf_order_contact_name);
        recipeTel = (EditText) findViewById(R.id.htf_order_contact_tel);
        recipeEmail = (EditText) findViewById(R.id.htf_order_contact_email);
        remark = (EditText) findViewById(R.id.htf_order_remark);

        LinearLayout guestll = (LinearLayout) findViewById(R.id.htf_order_guest_layout);
        for (int i = 0; i < roomNum; i++) {
            View row = getLayoutInflater().inflate(R.layout.view_htf_order_guest, guestll, false);
            ((TextView) row.findViewById(R.id.htf_order_guest_title)).setText("房間 " + (i + 1) + " 入住旅客");
            EditText last = (EditText) row.findViewById(R.id.htf_order_guest_last_name);
            EditText first = (EditText) row.findViewById(R.id.htf_order_guest_first_name);
            guestEdits.add(new EditText[]{last, first});
            guestll.addView(row);
        }

        ((Button) findViewById(R.id.htf_order_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isApiDoing) {
                    booking();
                }
            }
        });
    }

    private String text(EditText edit) {
        return edit.getText().toString().trim();
    }

    /**
     * Checks the form, then sends the booking. Guest names must be in English letters.
     */
    private void booking() {
        StringBuilder errors = new StringBuilder();
        if (text(recipeName).equals("")) {
            errors.append("請輸入聯絡人姓名\n");
        }
        if (!text(recipeTel).matches("[0-9+\\-]{8,}")) {
            errors.append("請輸入正確的聯絡電話\n");
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(text(recipeEmail)).matches()) {
            errors.append("請輸入正確的電子信箱\n");
        }
        ArrayList<HashMap> orderCusts = new ArrayList<>();
        for (int i = 0; i < guestEdits.size(); i++) {
            String last = text(guestEdits.get(i)[0]);
            String first = text(guestEdits.get(i)[1]);
            if (!last.matches("[A-Za-z ]+") || !first.matches("[A-Za-z ]+")) {
                errors.append("請以英文輸入房間 ").append(i + 1).append(" 入住旅客姓名\n");
            }
            HashMap<String, Object> cust = new HashMap<>();
            cust.put("roomNo", i + 1);
            cust.put("lastName", last.toUpperCase());
            cust.put("firstName", first.toUpperCase());
            orderCusts.add(cust);
        }
        if (errors.length() > 0) {
            showAlertDialog("請確認正確資料", errors.toString().trim());
            return;
        }

        HTFBookingModel model = new HTFBookingModel();
        model.orderCusts = orderCusts;
        model.remark = text(remark);
        model.recipeName = text(recipeName);
        model.recipeTel = text(recipeTel);
        model.recipeEmail = text(recipeEmail);
        model.companyId = "";
        model.companyName = "";
        model.zipCode = "";
        model.address = "";
        model.hotelId = hotelId;
        model.roomQty = "" + roomNum;
        model.checkIn = checkin;
        model.checkOut = checkout;
        model.related = "EMAIL_SMS";

        HashMap<String, Object> bookData = new HashMap<>();
        bookData.put("hotelId", model.hotelId);
        bookData.put("roomQty", model.roomQty);
        bookData.put("checkIn", model.checkIn);
        bookData.put("checkOut", model.checkOut);
        bookData.put("related", model.related);
        bookData.put("orderCusts", model.orderCusts);
        bookData.put("remark", model.remark);
        HashMap<String, String> recipe = new HashMap<>();
        recipe.put("name", model.recipeName);
        recipe.put("tel", model.recipeTel);
        recipe.put("email", model.recipeEmail);
        bookData.put("recipeInfo", recipe);
        HashMap<String, String> company = new HashMap<>();
        company.put("companyId", model.companyId);
        company.put("companyName", model.companyName);
        company.put("zipCode", model.zipCode);
        company.put("address", model.address);
        bookData.put("companyInfo", company);
        bookData.put("prodInfo", prodStr);
        bookData.put("room", theRoom);
        bookData.put("totalPrice", totalPrice);

        isApiDoing = true;
        showFlipLoadingDialog();
        RestHotelFrnServiceAPI api = new RestHotelFrnServiceAPI();
        restApiIndicator.sendApiRequest(1, restApiIndicator.usePost(), restApiIndicator.getJsonObjectType(),
                api.booking(), restApiIndicator.getRestApiCallback("booking"), bookData);
    }

    @Override
    public void getJson(Object json, String apiName) {
        isApiDoing = false;
        dismissFlipLoadingDialog();
        if (json == null) {
            Intent intent = new Intent(this, PMTResultActivity.class);
            intent.putExtra("parent", "htf");
            intent.putExtra("result", "unstable");
            intent.putExtra("titleNet", getResources().getString(R.string.booking_no_response_title));
            intent.putExtra("contentNet", getResources().getString(R.string.booking_no_response_content));
            startActivity(intent);
            return;
        }
        OrderDeatailModel model = new OrderDeatailModel((JSONObject) json);
        if (model.status.equals("BOOKED")) {
            TrackerEvent.eventTracker(this, "國際訂房", "國際訂房_訂單", hotelId + "_" + nameChn);
            Intent intent = new Intent(this, PMTMethodActivity.class);
            intent.putExtra("parent", "htf");
            intent.putExtra("orderModel", model);
            startActivity(intent);
        } else if (model.status.equals("WAITING") || model.status.equals("FAIL_ALWAYS")) {
            Intent intent = new Intent(this, PMTResultActivity.class);
            intent.putExtra("parent", "htf");
            intent.putExtra("result", model.status.equals("WAITING") ? "wait" : "failAlways");
            intent.putExtra("info", "國際訂房");
            intent.putExtra("orderModel", model);
            startActivity(intent);
        } else {
            showAlertDialog(model.title, model.message);
        }
    }

    public void showAlertDialog(String title, String context) {
        AlertMessageDialogFragment fm = new AlertMessageDialogFragment();
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putString("context", context);
        fm.setArguments(b);
        fm.show(getSupportFragmentManager(), "ab");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        restApiIndicator.onDestroy();
    }
}
