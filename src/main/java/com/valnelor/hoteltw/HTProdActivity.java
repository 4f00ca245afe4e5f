/*
 * Loads one hotel's detail for the current stay and shows it as a header plus one row per room.
 * readIntent sets hotelCode, checkin and checkout and also copies the dates into StaticAllValue;
 * callApi then requests the detail. getJson keeps the raw answer in hotel and rebuilds rooms and
 * orderQtys side by side, and setView draws the screen from them. Tapping a room opens the rooms
 * dialog with both lists, and roomsSelected turns the returned quantities into an HTOrderModel. A
 * new stay from the calendar, or a returning intent, runs callApi again, so the rooms follow the
 * dates shown.
 */
package com.valnelor.hoteltw;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.valnelor.R;
import com.valnelor.apiclient.IApiView;
import com.valnelor.apiclient.RestApiIndicator;
import com.valnelor.apiclient.RestHotelServiceAPI;
import com.valnelor.hoteltw.model.HTOrderModel;
import com.valnelor.hoteltw.prodInfo.Room;
import com.valnelor.tool.common.EzActivity;
import com.valnelor.tool.common.FormatDate;
import com.valnelor.tool.common.StaticAllValue;
import com.valnelor.tool.common.TrackerEvent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 國內訂房商品頁: a hotel with its rooms for the stay ("hotelCode", "checkin", "checkout" as
 * yyyyMMdd). The stay can be changed (HTCalendarSearchFragment), the introduction and the reviews
 * opened, and rooms picked (HTProdRoomsDialog); the picked rooms become the order that
 * HTOrderConfirmActivity confirms.
 */
public class HTProdActivity extends EzActivity implements IApiView,
        HTCalendarSearchFragment.OnHeadlineSelectedListener,
        HTMainCalendarFragment.OnHeadlineSelectedListener,
        HTProdRoomsDialog.OnRoomsSelectedListener {

    /**
     * The stay dates stay yyyyMMdd strings and go to the API unchanged; getCheckString reformats
     * them only for display.
     */
    private String hotelCode, checkin, checkout;
    private JSONObject hotel;
    /**
     * getJson fills rooms and orderQtys together, one 0 per room, and roomsSelected and the rooms
     * dialog rely on index i of one matching index i of the other.
     */
    private ArrayList<Room> rooms = new ArrayList<>();
    private ArrayList<Integer> orderQtys = new ArrayList<>();
    private RestApiIndicator restApiIndicator;

    private ImageView img;
    private TextView nametv, addrtv, scoretv, checktv, noRoomtv;
    private LinearLayout roomll;

    @Override
    public void onResume() {
        super.onResume();
        TrackerEvent.viewTracker(this, "國內訂房 - 商品頁");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ht_prod);
        restApiIndicator = new RestApiIndicator(this);
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        img = (ImageView) findViewById(R.id.ht_prod_img);
        nametv = (TextView) findViewById(R.id.ht_prod_name);
        addrtv = (TextView) findViewById(R.id.ht_prod_addr);
        scoretv = (TextView) findViewById(R.id.ht_prod_score);
        checktv = (TextView) findViewById(R.id.ht_prod_check);
        noRoomtv = (TextView) findViewById(R.id.ht_prod_no_room);
        roomll = (LinearLayout) findViewById(R.id.ht_prod_room_layout);
        setClick();

        readIntent(getIntent());
        callApi();
    }

    /**
     * Back from the order contact screen (CLEAR_TOP, SINGLE_TOP): the rooms are loaded again,
     * since they may have been booked meanwhile.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A returning intent without "hotelCode" leaves the current hotel and stay in place, but
        // the detail is still requested again below.
        if (intent.getStringExtra("hotelCode") != null) {
            setIntent(intent);
            readIntent(intent);
        }
        callApi();
    }

    private void readIntent(Intent intent) {
        hotelCode = intent.getStringExtra("hotelCode");
        checkin = intent.getStringExtra("checkin");
        checkout = intent.getStringExtra("checkout");
        FormatDate formatDate = new FormatDate();
        // The stay is also copied into StaticAllValue's shared dates. selectCalendarDate writes
        // them too, so they hold whichever stay was set last.
        StaticAllValue.selectStartDate = formatDate.StringToDate(checkin, "yyyyMMdd");
        StaticAllValue.selectEndDate = formatDate.StringToDate(checkout, "yyyyMMdd");
    }

    private String getCheckString() {
        FormatDate formatDate = new FormatDate();
        // Each yyyyMMdd string is turned into month-day text, and the two are joined with " ~ ".
        return formatDate.getDateFormat(checkin, "yyyyMMdd", "MM-dd") + " ~ " +
                formatDate.getDateFormat(checkout, "yyyyMMdd", "MM-dd");
    }

    private void callApi() {
        // getJson dismisses this loading dialog first, both for an answer and for a null.
        showFlipLoadingDialog();
        RestHotelServiceAPI api = new RestHotelServiceAPI();
        // Request 1 is a GET that expects a JSON object, and its callback is tagged "hotel".
        restApiIndicator.sendApiRequest(1, restApiIndicator.useGet(), restApiIndicator.getJsonObjectType(),
                api.getHotelDetail(hotelCode, checkin, checkout), restApiIndicator.getRestApiCallback("hotel"), null);
    }

    private void setClick() {
        findViewById(R.id.ht_prod_intro_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hotel is null until the first answer arrives, so a tap before then does nothing
                // instead of opening an empty page.
                if (hotel == null) {
                    return;
                }
                Intent intent = new Intent(HTProdActivity.this, HTProdIntroActivity.class);
                intent.putExtra("json", hotel.toString());
                intent.putExtra("check", getCheckString());
                startActivity(intent);
            }
        });
        findViewById(R.id.ht_prod_review_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hotel == null) {
                    return;
                }
                Intent intent = new Intent(HTProdActivity.this, HTProdReviewActivity.class);
                intent.putExtra("cd", hotelCode);
                // The first page of reviews, as the hotel answer holds it.
                intent.putExtra("json", hotel.optString("reviews"));
                intent.putExtra("name", hotel.optString("name"));
                intent.putExtra("check", getCheckString());
                intent.putExtra("parent", "ht");
                // A missing "score" is passed on as "0.0".
                intent.putExtra("score", hotel.optString("score", "0.0"));
                startActivity(intent);
            }
        });
        findViewById(R.id.ht_prod_check_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HTCalendarSearchFragment dialog = new HTCalendarSearchFragment().newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("hotelCode", hotelCode);
                // The calendar is told "full" when the current answer has no rooms, otherwise
                // "available". Before the first answer, rooms is the empty initial list, so it is
                // also "full".
                bundle.putString("hotelOrderStatus", rooms.isEmpty() ? "full" : "available");
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), "calendar");
            }
        });
    }

    @Override
    public void getJson(Object json, String apiName) {
        dismissFlipLoadingDialog();
        // A null answer shows the no-network-or-no-value message and keeps the previous hotel and
        // rooms, so the screen stays as it was.
        if (json == null) {
            showNoNetWorkOrNoValue(null);
            return;
        }
        hotel = (JSONObject) json;
        // Both lists are replaced rather than cleared, so the old list objects handed out earlier
        // are left untouched.
        rooms = new ArrayList<>();
        orderQtys = new ArrayList<>();
        JSONArray roomArray = hotel.optJSONArray("rooms");
        if (roomArray != null) {
            Gson gson = new Gson();
            for (int i = 0; i < roomArray.length(); i++) {
                JSONObject room = roomArray.optJSONObject(i);
                // Entries that are not objects are skipped in both lists at once, which keeps
                // their indexes aligned.
                if (room != null) {
                    rooms.add(gson.fromJson(room.toString(), Room.class));
                    orderQtys.add(0);
                }
            }
        }
        setView();
    }

    private void setView() {
        if (getActionBar() != null) {
            getActionBar().setTitle(hotel.optString("name"));
            getActionBar().setSubtitle(getCheckString());
        }
        String image = hotel.optString("img");
        // optString gives "" when "img" is missing; then no load starts and the image view is left
        // as it was.
        if (!image.equals("")) {
            Glide.with(this).load(image).into(img);
        }
        nametv.setText(hotel.optString("name"));
        addrtv.setText(hotel.optString("addr"));
        scoretv.setText(hotel.optString("score"));
        checktv.setText(getCheckString());

        // Rows are rebuilt from scratch on every answer, and the no-room text shows only when the
        // list is empty.
        roomll.removeAllViews();
        noRoomtv.setVisibility(rooms.isEmpty() ? View.VISIBLE : View.GONE);
        for (int i = 0; i < rooms.size(); i++) {
            Room room = rooms.get(i);
            View row = getLayoutInflater().inflate(R.layout.list_ht_prod_room_single, roomll, false);
            TextView roomNametv = (TextView) row.findViewById(R.id.ht_prod_room_single_name);
            TextView roomDesctv = (TextView) row.findViewById(R.id.ht_prod_room_single_desc);
            TextView roomPricetv = (TextView) row.findViewById(R.id.ht_prod_room_single_price);
            // When isWait is set, the name gets the "(候補)" suffix.
            roomNametv.setText(room.isWait ? room.roomName + "(候補)" : room.roomName);
            roomDesctv.setText(room.bedType + "，" + room.breakfast);
            // %,d groups thousands, so a price of 12345 reads "12,345".
            roomPricetv.setText(String.format("%,d", room.price));
            // The index is captured per row, so each click opens the dialog at that row's room.
            final int position = i;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRoomsDialog(position);
                }
            });
            roomll.addView(row);
        }
    }

    private void showRoomsDialog(int position) {
        HTProdRoomsDialog dialog = new HTProdRoomsDialog();
        Bundle bundle = new Bundle();
        // The quantities that come back must keep the same index order as rooms, because
        // roomsSelected reads them by index.
        bundle.putSerializable("rooms", rooms);
        bundle.putSerializable("orderQtys", orderQtys);
        bundle.putInt("position", position);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "rooms");
    }

    /**
     * The picked rooms become the order: per room type its number, the price of one room and of
     * all of them, and what the confirm and contact screens show and send.
     */
    @Override
    public void roomsSelected(ArrayList<Integer> qtys) {
        // The returned quantities become the state that the next rooms dialog starts from.
        orderQtys = qtys;
        HTOrderModel order = new HTOrderModel();
        order.hotelCode = hotelCode;
        order.hotelName = hotel.optString("name");
        order.checkin = checkin;
        order.checkout = checkout;
        int total = 0;
        for (int i = 0; i < rooms.size(); i++) {
            int qty = qtys.get(i);
            // Rooms with a quantity of zero or less are left out of the order and the total.
            if (qty <= 0) {
                continue;
            }
            Room room = rooms.get(i);
            HashMap<String, Object> map = new HashMap<>();
            map.put("roomCd", room.roomCd);
            map.put("roomName", room.roomName);
            map.put("orderQty", qty);
            map.put("perPrice", room.price);
            // For example, a room priced 2500 with qty 2 gives perPrice 2500 and price 5000 and
            // adds 5000 to total. A second room at 1800 with qty 1 brings total to 6800, stored as
            // the string "6800".
            map.put("price", room.price * qty);
            map.put("isWait", room.isWait);
            map.put("bedType", room.bedType);
            map.put("breakfast", room.breakfast);
            map.put("breakfastQty", room.breakfastQty);
            map.put("projName", room.projName);
            // A missing cancelRule becomes "" and a missing sendAddressYn becomes "N", so these
            // two map values are never null.
            map.put("cancelRule", room.cancelRule == null ? "" : room.cancelRule);
            map.put("sendAddressYn", room.sendAddressYn == null ? "N" : room.sendAddressYn);
            order.rooms.add(map);
            total += room.price * qty;
        }
        order.totalprice = String.valueOf(total);
        Intent intent = new Intent(this, HTOrderConfirmActivity.class);
        intent.putExtra("data", order);
        startActivity(intent);
    }

    @Override
    public void hotelCalendarSearch(String checkin, String checkout) {
        // The new stay updates both the fields and the activity's intent, so a later getIntent
        // read sees the same dates. readIntent is not called here, so StaticAllValue is left to
        // selectCalendarDate.
        this.checkin = checkin;
        this.checkout = checkout;
        getIntent().putExtra("checkin", checkin);
        getIntent().putExtra("checkout", checkout);
        callApi();
    }

    @Override
    public void selectCalendarDate(Date start, Date end) {
        StaticAllValue.selectStartDate = start;
        StaticAllValue.selectEndDate = end;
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
