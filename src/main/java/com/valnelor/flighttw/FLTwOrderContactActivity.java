/*
 * Reads the booking handed over in the intent, shows the order summary in a fragment and collects
 * the contact person's name, phone and email. A tap on the send button runs booking(), which
 * checks the three fields, builds the request body from the flight map and the passengers, and
 * posts it. getJson then receives the reply and picks the next screen from its status. The
 * isApiDoing flag ties the two together: it is set when the request goes out and cleared when any
 * reply, or none, comes back. The flight map is read with the same keys that
 * FLTwResultsActivity.goPassenger writes.
 */
package com.valnelor.flighttw;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.valnelor.R;
import com.valnelor.apiclient.IApiView;
import com.valnelor.apiclient.RestApiIndicator;
import com.valnelor.apiclient.RestFlightTwServiceAPI;
import com.valnelor.common.OrderDeatailModel;
import com.valnelor.flighttw.fltwobj.FLTwBookingModel;
import com.valnelor.flighttw.fltwobj.FLTwOrderModel;
import com.valnelor.flighttw.fltwobj.FLTwResultsListModel;
import com.valnelor.payment.PMTMethodActivity;
import com.valnelor.payment.PMTResultActivity;
import com.valnelor.tool.common.EzActivity;
import com.valnelor.tool.common.TrackerEvent;
import com.valnelor.tool.dialog.AlertMessageDialogFragment;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 國內機票訂購人: the order (flights, tickets and total, in FLTwOrderInfoFragment) and the contact
 * person. Sending books the tickets for the passengers in "booking"; the passengers are kept to
 * fill the passenger form next time, and the answer leads to payment, to the waiting or failure
 * result, or to an alert.
 */
public class FLTwOrderContactActivity extends EzActivity implements IApiView {
    /**
     * Taken from the "booking" extra in onCreate. Its flight map is read by the keys orderModel,
     * ticketMap, ticketMapBack, goFlight and backFlight, and a key that is absent yields null.
     */
    private FLTwBookingModel bookingModel;
    private EditText contactName, contactTel, contactEmail;
    /**
     * True from the moment a booking request is sent until getJson runs, so further taps on the
     * send button do nothing in the meantime.
     */
    private boolean isApiDoing = false;
    private RestApiIndicator restApiIndicator;

    @Override
    public void onResume() {
        super.onResume();
        TrackerEvent.viewTracker(this, "國內機票 - 訂購人資料");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fltw_order_contact);
        restApiIndicator = new RestApiIndicator(this);
        // Everything below reads this model, including the action bar title, so the activity needs
        // the "booking" extra to be present.
        bookingModel = (FLTwBookingModel) getIntent().getSerializableExtra("booking");
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setTitle(bookingModel.prodName);
        }

        // After a recreation the fragment manager restores the fragment under this tag, so a new
        // one is added only on the first creation and the layout keeps a single summary.
        if (getFragmentManager().findFragmentByTag("FLTwOrderInfoFragment") == null) {
            FLTwOrderInfoFragment fragment = new FLTwOrderInfoFragment();
            Bundle bundle = new Bundle();
            // The fragment gets the order model and both ticket lists. For a one-way trip
            // ticketMapBack is absent, so null is passed.
            bundle.putSerializable("orderModel", (FLTwOrderModel) bookingModel.flight.get("orderModel"));
            bundle.putSerializable("ticketMap", (ArrayList<Map<String, String>>) bookingModel.flight.get("ticketMap"));
            bundle.putSerializable("ticketMapBack", (ArrayList<Map<String, String>>) bookingModel.flight.get("ticketMapBack"));
            fragment.setArguments(bundle);
            getFragmentManager().beginTransaction()
                    .add(R.id.fltw_order_info_layout, fragment, "FLTwOrderInfoFragment").commitAllowingStateLoss();
        }

        contactName = (EditText) findViewById(R.id.fltw_order_contact_name);
        contactTel = (EditText) findViewById(R.id.fltw_order_contact_tel);
        contactEmail = (EditText) findViewById(R.id.fltw_order_contact_email);
        ((Button) findViewById(R.id.fltw_order_contact_btn)).setOnClickListener(new View.OnClickListener() {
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

    private void booking() {
        // All three checks run and each appends its message, so the alert lists every wrong field
        // at once rather than only the first.
        StringBuilder errors = new StringBuilder();
        if (text(contactName).equals("")) {
            errors.append("請輸入訂購人姓名\n");
        }
        // The trimmed text must be at least eight characters, all digits, plus signs or hyphens.
        // "0912-345678" and "+886912345678" pass, while "1234567" fails because it has seven
        // characters and "02 1234 5678" fails because it has spaces.
        if (!text(contactTel).matches("[0-9+\\-]{8,}")) {
            errors.append("請輸入正確的聯絡電話\n");
        }
        // matches() is used rather than find(), so the email pattern must cover the whole trimmed
        // text.
        if (!Patterns.EMAIL_ADDRESS.matcher(text(contactEmail)).matches()) {
            errors.append("請輸入正確的電子信箱\n");
        }
        if (errors.length() > 0) {
            // trim() drops the newline left after the last message.
            showAlertDialog("請確認正確資料", errors.toString().trim());
            return;
        }

        FLTwOrderModel orderModel = (FLTwOrderModel) bookingModel.flight.get("orderModel");
        HashMap<String, Object> bookData = new HashMap<>();
        bookData.put("prodName", bookingModel.prodName);
        bookData.put("airType", orderModel.airType);
        // Only the flight numbers are sent. getFlightNo turns the absent backFlight of a one-way
        // trip into null instead of failing.
        bookData.put("goFlight", getFlightNo((FLTwResultsListModel) bookingModel.flight.get("goFlight")));
        bookData.put("backFlight", getFlightNo((FLTwResultsListModel) bookingModel.flight.get("backFlight")));
        bookData.put("goTickets", bookingModel.flight.get("ticketMap"));
        bookData.put("backTickets", bookingModel.flight.get("ticketMapBack"));
        // The passengers and their ticket tags go out as the two parallel lists that
        // FLTwBookingModel keeps.
        bookData.put("passengers", bookingModel.pass);
        bookData.put("ticketTags", bookingModel.ticketTagList);
        bookData.put("totalPrice", orderModel.totalprice);
        // The contact values are the same trimmed texts that were just validated, sent as a nested
        // object under "contact".
        HashMap<String, String> contact = new HashMap<>();
        contact.put("name", text(contactName));
        contact.put("tel", text(contactTel));
        contact.put("email", text(contactEmail));
        bookData.put("contact", contact);

        // The flag is set and the loading dialog shown before the call, and getJson clears both
        // whatever the outcome.
        isApiDoing = true;
        showFlipLoadingDialog();
        RestFlightTwServiceAPI api = new RestFlightTwServiceAPI();
        // bookData is posted as the body, the callback is tagged "booking", and the reply is
        // handled in getJson.
        restApiIndicator.sendApiRequest(1, restApiIndicator.usePost(), restApiIndicator.getJsonObjectType(),
                api.booking(), restApiIndicator.getRestApiCallback("booking"), bookData);
    }

    /**
     * A missing flight gives a null flight number, which the request map stores as a null value.
     */
    private static String getFlightNo(FLTwResultsListModel item) {
        return item == null ? null : item.airNo;
    }

    /**
     * The passengers are kept as they were sent, for the passenger form of the next booking.
     */
    private void savePassengers() {
        // Only the passengers are stored, wrapped in an object under "passengers", so the saved
        // JSON has the form {"passengers":[...]}.
        HashMap<String, Object> book = new HashMap<>();
        book.put("passengers", bookingModel.pass);
        // Each save overwrites the previous value under "flTwBook". apply() writes in the
        // background, so the startActivity that follows is not held up.
        SharedPreferences.Editor editor = getSharedPreferences("booking", MODE_PRIVATE).edit();
        editor.putString("flTwBook", new Gson().toJson(book));
        editor.apply();
    }

    @Override
    public void getJson(Object json, String apiName) {
        isApiDoing = false;
        dismissFlipLoadingDialog();
        // No reply at all is treated as uncertain rather than failed: the result screen opens with
        // "unstable" and the no-response texts, and the passengers are not saved.
        if (json == null) {
            Intent intent = new Intent(this, PMTResultActivity.class);
            intent.putExtra("parent", "fltw");
            intent.putExtra("result", "unstable");
            intent.putExtra("titleNet", getResources().getString(R.string.booking_no_response_title));
            intent.putExtra("contentNet", getResources().getString(R.string.booking_no_response_content));
            startActivity(intent);
            return;
        }
        OrderDeatailModel model = new OrderDeatailModel((JSONObject) json);
        // On BOOKED the passengers are saved, the order is tracked, and payment starts with the
        // returned order model.
        if (model.status.equals("BOOKED")) {
            savePassengers();
            TrackerEvent.eventTracker(this, "國內機票", "國內機票_訂單", bookingModel.prodName);
            Intent intent = new Intent(this, PMTMethodActivity.class);
            intent.putExtra("parent", "fltw");
            intent.putExtra("orderModel", model);
            startActivity(intent);
        } else if (model.status.equals("WAITING") || model.status.equals("FAIL_ALWAYS")) {
            if (model.status.equals("WAITING")) {
                savePassengers();
            }
            Intent intent = new Intent(this, PMTResultActivity.class);
            intent.putExtra("parent", "fltw");
            intent.putExtra("result", model.status.equals("WAITING") ? "wait" : "failAlways");
            intent.putExtra("info", "國內機票");
            intent.putExtra("orderModel", model);
            startActivity(intent);
        } else {
            // Any other status shows the server's own title and message and stays on this screen,
            // so the contact can be changed and sent again.
            showAlertDialog(model.title, model.message);
        }
    }

    /**
     * Used both for the validation message and for any booking status that getJson does not
     * handle.
     */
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
        // The home arrow closes this screen and returns to the one that started it.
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
