/*
 * Reads the city, region, nobnb value and stay dates from the intent, then loads hotels page by
 * page. callApi sends the request with the current page and filter, and getJson appends the
 * returned objects to hotels, which HotelAdapter renders directly. Scrolling to the last row asks
 * for the next page. isLoadData prevents overlapping requests, and isMoreData stops paging once an
 * empty page arrives. A filter result resets the list, page and flags and starts again from page
 * 1, while tapping a row opens HTProdActivity with the hotel's cd and the same dates.
 */
package com.valnelor.hoteltw;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valnelor.R;
import com.valnelor.apiclient.IApiView;
import com.valnelor.apiclient.RestApiIndicator;
import com.valnelor.apiclient.RestHotelServiceAPI;
import com.valnelor.hoteltw.model.HTHotelFilterModel;
import com.valnelor.tool.common.EzActivity;
import com.valnelor.tool.common.FormatDate;
import com.valnelor.tool.common.TrackerEvent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 國內訂房搜尋結果: the hotels of a city (or one of its regions) with rooms for the stay, a page
 * at a time as the list is scrolled. The filter screen narrows the search; a hotel opens its
 * product page for the same stay.
 */
public class HTResultsActivity extends EzActivity implements IApiView {
    /**
     * This is the request code for the filter screen, matched in onActivityResult.
     */
    private static final int FILTER = 1;
    /**
     * These labels are indexed in step with the boolean arrays of HTHotelFilterModel. join sends
     * the labels at the picked positions, so the two orders must match.
     */
    private static final String[] ROOM_TYPE = {"床位(混宿)", "單人", "雙人", "三人", "四人以上"};
    private static final String[] STAR = {"1", "2", "3", "4", "5"};
    private static final String[] STYLE = {"飯店/旅店", "汽車旅館", "背包旅館(青年旅館/膠囊)", "遊樂園區飯店", "渡假村", "VILLA", "民宿"};
    private static final String[] FACILITY = {"游泳池", "餐廳", "健身中心", "商務中心", "接送服務", "停車場", "溫泉", "WIFI", "SPA", "可攜寵物"};

    private String city, regionCd, nobnb, checkin, checkout;
    /**
     * This is the 1-based page of the latest request. getJson lowers it again when a later page
     * fails.
     */
    private int page = 1;
    /**
     * This is true while a request is in flight, so further scrolling does not start a second one.
     */
    private boolean isLoadData = false;
    /**
     * An empty page clears this, after which scrolling stops loading. A new filter sets it back.
     */
    private boolean isMoreData = true;
    private HTHotelFilterModel filterModel = new HTHotelFilterModel();
    /**
     * This list is shared with HotelAdapter as its backing list, so changes show only after
     * notifyDataSetChanged.
     */
    private final ArrayList<JSONObject> hotels = new ArrayList<>();
    private HotelAdapter adapter;
    private TextView noDatatv;
    private RestApiIndicator restApiIndicator;

    @Override
    public void onResume() {
        super.onResume();
        TrackerEvent.viewTracker(this, "國內訂房 - 搜尋結果");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ht_results);
        restApiIndicator = new RestApiIndicator(this);

        Intent intent = getIntent();
        city = intent.getStringExtra("city");
        regionCd = intent.getStringExtra("regionCd");
        nobnb = intent.getStringExtra("nobnb");
        checkin = intent.getStringExtra("checkin");
        checkout = intent.getStringExtra("checkout");

        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            // The subtitle shows the stay by turning the yyyyMMdd extras into MM-dd, joined by " ~
            // ".
            getActionBar().setSubtitle(getCheckString());
        }

        ListView list = (ListView) findViewById(R.id.ht_results_list);
        noDatatv = (TextView) findViewById(R.id.ht_results_nodata);
        Button filterbtn = (Button) findViewById(R.id.ht_results_filter);

        adapter = new HotelAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject hotel = hotels.get(position);
                Intent prod = new Intent(HTResultsActivity.this, HTProdActivity.class);
                // optString gives an empty string when a hotel has no cd.
                prod.putExtra("hotelCode", hotel.optString("cd"));
                prod.putExtra("checkin", checkin);
                prod.putExtra("checkout", checkout);
                startActivity(prod);
            }
        });
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // This fires when the last row is visible. total > 0 keeps an empty list from
                // asking for page 2. The flags stop repeat calls, since onScroll runs many times
                // while the end stays visible.
                if (total > 0 && first + visible == total && !isLoadData && isMoreData) {
                    // page is raised before the call, and getJson lowers it back if the response
                    // is null.
                    page++;
                    callApi();
                }
            }
        });
        filterbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent filter = new Intent(HTResultsActivity.this, HTHotelFilterActivity.class);
                filter.putExtra("filterModel", filterModel);
                startActivityForResult(filter, FILTER);
            }
        });

        // The loading dialog is shown only for the first page; later pages load behind the list.
        showFlipLoadingDialog();
        callApi();
    }

    private String getCheckString() {
        FormatDate formatDate = new FormatDate();
        return formatDate.getDateFormat(checkin, "yyyyMMdd", "MM-dd") + " ~ " +
                formatDate.getDateFormat(checkout, "yyyyMMdd", "MM-dd");
    }

    private void callApi() {
        // This is cleared again only in getJson, on both the null and the data path.
        isLoadData = true;
        RestHotelServiceAPI api = new RestHotelServiceAPI();
        // Request id 1 is sent as GET, expecting a JSON array. The callback is built with the name
        // "hotels".
        restApiIndicator.sendApiRequest(1, restApiIndicator.useGet(), restApiIndicator.getJsonArrayType(),
                api.getHotelList(city, regionCd, nobnb, checkin, checkout, page, getFilterParams()),
                restApiIndicator.getRestApiCallback("hotels"), null);
    }

    /**
     * The filter as query values: prices in steps of 250 (40 = no upper bound), the rating step n
     * as 4.5 + n*0.5, and the picked labels joined with commas.
     */
    private HashMap<String, String> getFilterParams() {
        HashMap<String, String> params = new HashMap<>();
        // htlName is always put, even when empty or null.
        params.put("htlName", filterModel.htlName);
        // The default bounds are 0 and 40 steps, and only a changed range is sent. For example,
        // minPrice 2 with maxPrice 40 gives "500-", and minPrice 0 with maxPrice 8 gives "0-2000".
        if (filterModel.minPrice != 0 || filterModel.maxPrice != 40) {
            String priceRange = filterModel.minPrice * 250 + "-";
            if (filterModel.maxPrice != 40) {
                priceRange += filterModel.maxPrice * 250;
            }
            params.put("priceRange", priceRange);
        }
        // Rating step 0 means no rating filter. Step 3 is sent as "6.0".
        if (filterModel.rating != 0) {
            params.put("rating", "" + (4.5 + filterModel.rating * 0.5));
        }
        // These four keys are always sent, as an empty string when nothing is picked.
        params.put("roomType", join(ROOM_TYPE, filterModel.roomType));
        params.put("star", join(STAR, filterModel.star));
        params.put("htlType", join(STYLE, filterModel.style));
        params.put("htlEquip", join(FACILITY, filterModel.facility));
        return params;
    }

    private static String join(String[] labels, boolean[] picked) {
        StringBuilder sb = new StringBuilder();
        // The loop stops at the shorter array, so extra flags or labels are ignored. For example,
        // picked {false, true, true} over STAR gives "2,3".
        for (int i = 0; i < picked.length && i < labels.length; i++) {
            if (picked[i]) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(labels[i]);
            }
        }
        return sb.toString();
    }

    @Override
    public void getJson(Object json, String apiName) {
        dismissFlipLoadingDialog();
        isLoadData = false;
        // A null reply undoes the page step, so the same page is asked for again on the next
        // scroll. The empty-state screen is shown only if nothing has been loaded at all.
        if (json == null) {
            if (page > 1) {
                page--;
            }
            if (hotels.isEmpty()) {
                showNoNetWorkOrNoValue(null);
            }
            return;
        }
        JSONArray array = (JSONArray) json;
        for (int i = 0; i < array.length(); i++) {
            JSONObject hotel = array.optJSONObject(i);
            // Entries that are not objects are skipped.
            if (hotel != null) {
                hotels.add(hotel);
            }
        }
        // Only an empty page ends paging; a short but non-empty page still lets one more request
        // go out.
        if (array.length() == 0) {
            isMoreData = false;
        }
        adapter.notifyDataSetChanged();
        // noDatatv is shown only when every page so far came back empty.
        noDatatv.setVisibility(hotels.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILTER && resultCode == RESULT_OK && data != null) {
            // The filter screen returns the whole model, which replaces the old one.
            filterModel = (HTHotelFilterModel) data.getSerializableExtra("filterModel");
            // The old rows are cleared and redrawn empty before page 1 of the new search is
            // requested.
            hotels.clear();
            adapter.notifyDataSetChanged();
            page = 1;
            isMoreData = true;
            showFlipLoadingDialog();
            callApi();
        }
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

    /**
     * Rows are read from hotels by index. The same list is passed to the ArrayAdapter constructor,
     * so the row count and the indexes agree.
     */
    private class HotelAdapter extends ArrayAdapter<JSONObject> {
        HotelAdapter() {
            super(HTResultsActivity.this, R.layout.list_ht_results_single, hotels);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A row view passed in by the list is reused instead of inflating a new one.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.list_ht_results_single, parent, false);
            }
            JSONObject hotel = hotels.get(position);
            ImageView img = (ImageView) view.findViewById(R.id.ht_results_img);
            TextView nametv = (TextView) view.findViewById(R.id.ht_results_name);
            TextView addrtv = (TextView) view.findViewById(R.id.ht_results_addr);
            TextView scoretv = (TextView) view.findViewById(R.id.ht_results_score);
            TextView pricetv = (TextView) view.findViewById(R.id.ht_results_price);

            String image = hotel.optString("img");
            // optString gives an empty string for a missing img, and then no load is started.
            if (!image.equals("")) {
                Glide.with(HTResultsActivity.this).load(image).into(img);
            }
            nametv.setText(hotel.optString("name"));
            addrtv.setText(hotel.optString("addr"));
            scoretv.setText(hotel.optString("score"));
            // A missing or non-numeric price becomes 0 through optInt. It is shown with grouping,
            // so 3200 becomes 3,200.
            pricetv.setText(String.format("%,d", hotel.optInt("price")));
            return view;
        }
    }
}
