package com.valnelor.hotelfrn;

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
import com.valnelor.apiclient.RestHotelFrnServiceAPI;
import com.valnelor.hotelfrn.prodinfo.HotelInfo;
import com.valnelor.hotelfrn.prodinfo.Room;
import com.valnelor.hoteltw.HTMainCalendarFragment;
import com.valnelor.tool.common.EzActivity;
import com.valnelor.tool.common.FormatDate;
import com.valnelor.tool.common.StaticAllValue;
import com.valnelor.tool.common.TrackerEvent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * 國際訂房商品頁: a hotel ("hotelId") with its rooms for the stay ("checkin", "checkout" as
 * yyyyMMdd) and room count ("roomQtyCode"). The search can be changed (HTFProdSearchFragment);
 * a room opens HTFRoomInfoActivity with the price of the whole stay for all rooms.
 */
public class HTFProdActivity extends EzActivity implements IApiView,
        HTFProdSearchFragment.OnHeadlineSelectedListener,
        HTMainCalendarFragment.OnHeadlineSelectedListener {

    private String hotelId, checkin, checkout, roomQty;
    private HotelInfo hotelInfo;
    private JSONArray roomArray;
    private RestApiIndicator restApiIndicator;

    private ImageView img;
    private TextView nametv, addrtv, startv, scoretv, desctv, checktv, noRoomtv;
    private LinearLayout roomll;

    @Override
    public void onResume() {
        super.onResume();
        TrackerEvent.viewTracker(this, "國際訂房 - 商品頁");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_htf_prod);
        restApiIndicator = new RestApiIndicator(this);
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        hotelId = getIntent().getStringExtra("hotelId");
        checkin = getIntent().getStringExtra("checkin");
        checkout = getIntent().getStringExtra("checkout");
        roomQty = getIntent().getStringExtra("roomQtyCode");
        if (roomQty == null) {
            roomQty = HTFMainActivity.roomQtyCode;
        }

        img = (ImageView) findViewById(R.id.htf_prod_img);
        nametv = (TextView) findViewById(R.id.htf_prod_name);
        addrtv = (TextView) findViewById(R.id.htf_prod_addr);
        startv = (TextView) findViewById(R.id.htf_prod_star);
        scoretv = (TextView) findViewById(R.id.htf_prod_score);
        desctv = (TextView) findViewById(R.id.htf_prod_desc);
        checktv = (TextView) findViewById(R.id.htf_prod_check);
        noRoomtv = (TextView) findViewById(R.id.htf_prod_no_room);
        roomll = (LinearLayout) findViewById(R.id.htf_prod_room_layout);

        findViewById(R.id.htf_prod_check_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HTFProdSearchFragment dialog = new HTFProdSearchFragment().newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("hotelId", hotelId);
                bundle.putString("roomQty", roomQty);
                bundle.putString("checkIn", checkin);
                bundle.putString("checkOut", checkout);
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), "search");
            }
        });

        callApi();
    }

    private String getCheckString() {
        FormatDate formatDate = new FormatDate();
        return formatDate.getDateFormat(checkin, "yyyyMMdd", "MM-dd") + " ~ " +
                formatDate.getDateFormat(checkout, "yyyyMMdd", "MM-dd") + "，" + roomQty + "間";
    }

    private int getNights() {
        FormatDate formatDate = new FormatDate();
        Date in = formatDate.StringToDate(checkin, "yyyyMMdd");
        Date out = formatDate.StringToDate(checkout, "yyyyMMdd");
        if (in == null || out == null) {
            return 1;
        }
        return (int) Math.max(1, TimeUnit.MILLISECONDS.toDays(out.getTime() - in.getTime()));
    }

    private void callApi() {
        showFlipLoadingDialog();
        RestHotelFrnServiceAPI api = new RestHotelFrnServiceAPI();
        restApiIndicator.sendApiRequest(1, restApiIndicator.useGet(), restApiIndicator.getJsonObjectType(),
                api.getHotelDetail(hotelId, checkin, checkout, roomQty), restApiIndicator.getRestApiCallback("hotel"), null);
    }

    @Override
    public void getJson(Object json, String apiName) {
        dismissFlipLoadingDialog();
        if (json == null) {
            showNoNetWorkOrNoValue(null);
            return;
        }
        JSONObject obj = (JSONObject) json;
        hotelInfo = new Gson().fromJson(obj.toString(), HotelInfo.class);
        JSONObject prodInfo = obj.optJSONObject("prodInfo");
        hotelInfo.setProdInfoStr(prodInfo == null ? "" : prodInfo.toString());
        roomArray = obj.optJSONArray("rooms");
        if (roomArray == null) {
            roomArray = new JSONArray();
        }
        setView();
    }

    private void setView() {
        if (getActionBar() != null) {
            getActionBar().setTitle(hotelInfo.getNameChn());
            getActionBar().setSubtitle(getCheckString());
        }
        if (hotelInfo.getPhotoURLs() != null && !hotelInfo.getPhotoURLs().isEmpty()) {
            Glide.with(this).load(hotelInfo.getPhotoURLs().get(0)).into(img);
        }
        nametv.setText(hotelInfo.getNameChn());
        addrtv.setText(hotelInfo.getAddress());
        startv.setText(hotelInfo.getStarLevel());
        scoretv.setText(hotelInfo.getEzScore());
        desctv.setText(hotelInfo.getDescription());
        checktv.setText(getCheckString());

        roomll.removeAllViews();
        final int nights = getNights();
        final int rooms = Integer.parseInt(roomQty);
        noRoomtv.setVisibility(roomArray.length() == 0 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < roomArray.length(); i++) {
            final JSONObject roomJson = roomArray.optJSONObject(i);
            if (roomJson == null) {
                continue;
            }
            final Room room = new Gson().fromJson(roomJson.toString(), Room.class);
            final int totalPrice = room.getPrice() == null ? 0
                    : (int) Math.round(room.getPrice().getPriceAvgNTD()) * nights * rooms;

            View row = getLayoutInflater().inflate(R.layout.list_htf_prod_room_single, roomll, false);
            TextView roomNametv = (TextView) row.findViewById(R.id.htf_prod_room_single_name);
            TextView roomBedtv = (TextView) row.findViewById(R.id.htf_prod_room_single_bed);
            TextView roomPricetv = (TextView) row.findViewById(R.id.htf_prod_room_single_price);
            roomNametv.setText(room.getRoomName());
            roomBedtv.setText(room.getBedDescription());
            roomPricetv.setText(String.format("%,d", totalPrice));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("nameChn", hotelInfo.getNameChn());
                    bundle.putString("checkin", checkin);
                    bundle.putString("checkout", checkout);
                    bundle.putParcelable("room_data", room);
                    bundle.putString("prodstr", hotelInfo.getProdInfoStr());
                    bundle.putString("hotel_id", hotelId);
                    bundle.putInt("total_price", totalPrice);
                    bundle.putInt("room_qty", rooms);
                    bundle.putString("theRoom", roomJson.toString());
                    Intent intent = new Intent(HTFProdActivity.this, HTFRoomInfoActivity.class);
                    intent.putExtra("data", bundle);
                    startActivity(intent);
                }
            });
            roomll.addView(row);
        }
    }

    @Override
    public void hotelByNewSearch(String checkIn, String checkOut, String roomQty) {
        this.checkin = checkIn;
        this.checkout = checkOut;
        this.roomQty = roomQty;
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
