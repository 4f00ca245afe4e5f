package com.valnelor.product.vacation.liner;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentTransaction;

import com.valnelor.R;
import com.valnelor.common.ProductDateFragment;
import com.valnelor.common.ad.common.AdActivity;
import com.valnelor.common.ad.tool.ItemJsonParser;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.common.apiclient.VacationUrlBuilder;
import com.valnelor.common.searchPlace.SearchPlaceActivity;
import com.valnelor.common.searchPlace.model.Item;
import com.valnelor.home.model.HomeIndexModel;
import com.valnelor.product.vacation.frn.FRNResultsActivity;
import com.valnelor.product.vacation.liner.model.LNRMainOptionsModel;
import com.valnelor.tool.common.UrlTool;
import com.valnelor.tool.dialog.model.ListDialogModel;
import com.valnelor.tool.event.TrackerEvent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.DeviceUtil;
import app.util2.BannerSlider;
import app.util2.DateUtil;
import app.util2.SearchDateUtil;
import app.util2.UrlPaths;

import app.dialog2.BookingActions;

/**
 * Cruise search home page; it picks a departure port, a destination and dates, then opens the
 * shared vacation results list with vacationLine set to cruise.
 */
public class LNRMainIndexActivity extends AdActivity implements BookingActions.ChoiceListener {

    public LinearLayout departureCityLayout;
    public LinearLayout destinationLayout;
    public TextView departureCityText;
    public TextView destinationText;
    public Switch availableOnlySwitch;
    public TextView searchButton;
    public DateUtil dateTool;
    public Date startDate;
    public Date endDate;
    public String checkInDate;
    public String checkOutDate;

    public String destinationData;
    public String keywordSearch;
    public String keywords;
    public Item selectedItem;
    public String startDateText;
    public String endDateText;
    public String travelCode;
    public String searchType;
    /**
     * KEE is used until the user picks another departure from the downloaded list.
     */
    public String departureCode = "KEE";
    public int selectedDepartureIndex = 0;

    public ArrayList<ListDialogModel> departureList;
    /**
     * Set when the departure field is tapped before the list has loaded, so the dialog opens once
     * the reply comes in.
     */
    public boolean pendingLocationRequest;
    public ActivityResultLauncher<Intent> placeSearchLauncher;


    /**
     * The launcher is registered in the constructor because registerForActivityResult has to be
     * called before the activity is started.
     */
    public LNRMainIndexActivity() {
        placeSearchLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onPlaceSelected
        );
    }

    private void onPlaceSelected(ActivityResult result) {
        // A cancelled search returns no data, and the current destination is kept.
        if(result.getData() != null) {
            destinationData = result.getData().getStringExtra("destination");
            selectedItem = gson.fromJson(destinationData, Item.class);
            destinationText.setText(selectedItem.getName());
            // The raw JSON is stored as the tag so openPlaceSearch can send the current choice
            // back to the search page.
            destinationText.setTag(destinationData);
            destinationText.setTypeface(Typeface.DEFAULT_BOLD);

            // set params
            travelCode = selectedItem.getCode();
            // With no type, searchType and the suggested dates keep their earlier values.
            if (selectedItem.getType() != null) {
                searchType = selectedItem.getType();
                if ("keyword".equals(searchType)) {
                    keywordSearch = (selectedItem.getQueryStr() != null) ? selectedItem.getQueryStr() : "";
                    keywords = (selectedItem.getKeywords() != null) ? selectedItem.getKeywords() : "";
                }

                // default date yyyyMMdd for ProductDateFragment
                startDateText = selectedItem.getDepDateFrom();
                endDateText = selectedItem.getDepDateTo();
            }
        }
    }

    public final void addDatePickerFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        ProductDateFragment fragment = new ProductDateFragment();
        Bundle bundle = new Bundle();
        // Index 4 matches the requestCode handled in onActivityResult.
        bundle.putInt("index",4);
        bundle.putString("parentType","activity");
        bundle.putString("prodType", "lnr");
        bundle.putString("viewType", "newSpace");
        fragment.setArguments(bundle);
        transaction.add(R.id.main_body, fragment, "date");
        transaction.commitAllowingStateLoss();
        // The text size is set after 200 ms so the committed fragment has time to build its views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.setTextSize(12);
            }
        }, 200);
    }

    // 取得出發地
    public final void requestDepartureList() {
        VacationUrlBuilder builder = new VacationUrlBuilder();
        RestApiClient restApi = RestApiClient.getInstance();
        restApi.sendRequest(
                restApi.getGetMethod(),
                restApi.getModeOne(),
                builder.getCruiseTravelOptionsUrl(),
                restApi.createCallback(this, "lnrLocation"),
                null
        );
    }

    public final void openPlaceSearch() {
        Intent searchPlaceIntent = new Intent(LNRMainIndexActivity.this, SearchPlaceActivity.class);
        searchPlaceIntent.putExtra("type", "lnr");
        // The tag holds the chosen destination's JSON; before the first choice there is none.
        searchPlaceIntent.putExtra("destination", (String) destinationText.getTag());
        placeSearchLauncher.launch(searchPlaceIntent);
    }

    public final void openResults() {
        // The search is stored in history before the results page opens.
        new DeviceUtil().addDestination(LNRMainIndexActivity.this, "lnrDestRecord", destinationData); // 記錄搜尋紀錄
        Intent intent = new Intent(this, FRNResultsActivity.class);
        intent.putExtra("type", searchType);
        intent.putExtra("city", departureCode);
        intent.putExtra("travelCode", travelCode);
        intent.putExtra("keywordSearch", keywordSearch);
        intent.putExtra("keywords", keywords);
        intent.putExtra("checkin", checkInDate);
        intent.putExtra("checkout", checkOutDate);
        // Sent as the string "true" or "false", not as a boolean extra.
        intent.putExtra("availableOnly", availableOnlySwitch.isChecked() + "");
        intent.putExtra("vacationLine", "cruise");
        startActivity(intent);
    }

    public final void showDepartureDialog() {
        new BookingActions("出發地", departureList, selectedDepartureIndex, "localCity").show(getSupportFragmentManager(), "localCity");
    }

    public final void setClickListeners() {
        departureCityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list counts as not loaded, so the request is sent again.
                if (departureList != null && departureList.size() > 0) {
                    showDepartureDialog();
                } else {
                    // 出發地資料尚未取得，先重新請求，取得後再跳出 dialog
                    pendingLocationRequest = true;
                    requestDepartureList();
                }
            }
        });
        destinationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPlaceSearch();
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty destination sends the user to the search page first.
                if ("".equals(destinationText.getText())) {
                    openPlaceSearch();
                } else {
                    // Asks about the item's suggested date range only when it exists and differs
                    // from the chosen dates; the reply comes back as the promoDate tag.
                    if ((!TextUtils.isEmpty(startDateText) && !startDateText.equals(checkInDate))
                        || (!TextUtils.isEmpty(endDateText) && !endDateText.equals(checkOutDate))) {
                        String promoIn = dateTool.convertDateFormat(startDateText, "yyyyMMdd", "yyyy-MM-dd");
                        String promoOut = dateTool.convertDateFormat(endDateText, "yyyyMMdd", "yyyy-MM-dd");

                        showDialog("提醒您", "【" + selectedItem.getName().trim() + "】最佳查詢日期區間為 " + promoIn + " 至 " + promoOut + "，是否為您調整？", "promoDate", null, "取消");
                    } else {
                        openResults();
                    }
                }
            }
        });
    }

    public final void initDates() {
        // Defaults are loaded only when no shared dates exist; a screen opened with shared dates
        // left by another search starts from them.
        if (SearchDateUtil.departureDate == null || SearchDateUtil.returnDate == null) {
            SearchDateUtil.setDefaultDates("lnr");
            startDate = SearchDateUtil.departureDate;
            endDate = SearchDateUtil.returnDate;
        } else if (startDate == null) {
            startDate = SearchDateUtil.departureDate;
            endDate = SearchDateUtil.returnDate;
        }

        // Formats dates as yyyyMMdd, for example 2024-03-05 becomes 20240305, the same form as
        // startDateText, so the two can be compared with equals.
        DateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.TAIWAN);
        checkInDate = df.format(startDate);
        checkOutDate = df.format(endDate);
    }

    // 套用建議日期區間
    public final void applyPromoDates() {
        // The shared dates are written first so the date fragment shows the suggested range when
        // it refreshes.
        SearchDateUtil.departureDate = dateTool.parseDate(startDateText, "yyyyMMdd");
        SearchDateUtil.returnDate = dateTool.parseDate(endDateText, "yyyyMMdd");
        startDate = SearchDateUtil.departureDate;
        endDate = SearchDateUtil.returnDate;
        initDates();

        ProductDateFragment fragment = (ProductDateFragment) getSupportFragmentManager().findFragmentByTag("date");
        if(fragment != null) {
            fragment.updateDateLabels();
        }
    }

    @Override
    public void onSelected(int index, String tag) {
        selectedDepartureIndex = index;
        // The index comes from the dialog built on departureList, so it is within that list.
        departureCode = departureList.get(index).getCode();
        departureCityText.setText(departureList.get(index).getName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
            return;

        switch(requestCode) {
            // 4 is the index passed to ProductDateFragment, which returns the chosen range here.
            case 4:
                startDate = (Date) data.getSerializableExtra("firstDate");
                endDate = (Date) data.getSerializableExtra("lastDate");
                String firstName = data.getStringExtra("firstName");
                String lastName = data.getStringExtra("lastName");
                // This runs after startDate and endDate are set, because it formats them into the
                // check-in and check-out strings.
                initDates();
                ProductDateFragment fragment = (ProductDateFragment) getSupportFragmentManager().findFragmentByTag("date");
                if(fragment != null) {
                    fragment.updateDateLabels();
                    fragment.setDisplayDates(firstName, lastName);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dateTool = new DateUtil();

        View view = getInflater().inflate(R.layout.activity_lnr_index, null, false);
        topBlockFl.addView(view);


        // init
        init();

        // Set after init and before any destination is chosen; onPlaceSelected overwrites it when
        // the item has a type.
        searchType = "cruise";
        // request data
        requestDepartureList();
        // init date
        initDates();
        addDatePickerFragment();
        setClickListeners();

        // loadAd
        VacationUrlBuilder builder = new VacationUrlBuilder();
        loadAd(builder.getCruiseIndexUrl(), false);

        // tracker
        TrackerEvent.trackEventType(this, TrackerEvent.EventType.vacation.toString() + "/cruise");
    }


    @Override
    public void onResume() {
        super.onResume();

        //  顯示日期
        SearchDateUtil.departureDate = startDate;
        SearchDateUtil.returnDate = endDate;

        TrackerEvent.sendScreen(this, "遊輪首頁");
    }

    @Override
    public void onDestroy() {
        // The shared dates are cleared so the next cruise page loads fresh defaults.
        SearchDateUtil.departureDate = null;
        SearchDateUtil.returnDate = null;
        super.onDestroy();
    }

    // init
    public final void init() {
        String title = getIntent().getStringExtra("title");

        // init view
        departureCityLayout = (LinearLayout) findViewById(R.id.lnr_departure_city_layout);
        destinationLayout = (LinearLayout) findViewById(R.id.lnr_destination_layout);
        departureCityText = (TextView) findViewById(R.id.lnr_departure_city_text);
        destinationText = (TextView) findViewById(R.id.lnr_destination_text);
        availableOnlySwitch = (Switch) findViewById(R.id.lnr_available_only_switch);
        searchButton = (TextView) findViewById(R.id.lnr_search_button);

        // apply ad & title
        initToolbar(title);
        setLifecycleHelper(new BannerSlider(this));
        updateTopView(getLifecycleHelper().getSliderView(), title);
    }

    @Override
    public void onApiResponse(Object response, String tag) {
        // Ad responses with no title, topAd or items are ignored field by field; bad JSON is only
        // logged.
        if (tag.equals("adData")) {
            if (response == null) {
                return;
            }
            try {
                // content title
                JSONObject contentObject = new JSONObject(response.toString());
                if (contentObject.has("title")) {
                    String contentTitle = contentObject.getString("title");
                    if (!"".equals(contentTitle)) {
                        updateTopView(getLifecycleHelper().getSliderView(), contentTitle);
                    }
                }

                // top ad list
                if (contentObject.has("topAd")) {
                    ArrayList<HomeIndexModel.HomeTextAd> topAds =
                            (ArrayList<HomeIndexModel.HomeTextAd>) new Gson()
                                    .fromJson(contentObject.getJSONArray("topAd").toString(),
                                            new TypeToken<ArrayList<HomeIndexModel.HomeTextAd>>() {}.getType()
                                    );
                    if (topAds != null && topAds.size() != 0) {
                        getLifecycleHelper().updateAds(topAds, "遊輪", false);
                    }
                }

                // ad list
                if (contentObject.has("items")) {
                    ItemJsonParser parser = new ItemJsonParser();
                    ArrayList<com.valnelor.common.ad.model.Item> itemList = parser.parseItems(contentObject);
                    Map<String, Object> itemData = new HashMap<>();
                    itemData.put("itemList", itemList);
                    // Uses a fixed tracking title when the response gives no gaTitle.
                    itemData.put("gaTitle", contentObject.has("gaTitle") ? contentObject.get("gaTitle") : "全球郵輪");
                    showAd(itemData, adLayout, true, true, true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("lnrLocation".equals(tag)) {
            if (response != null) {
                LNRMainOptionsModel model = gson.fromJson(response.toString(), LNRMainOptionsModel.class);
                // May be null if the reply has no departure field; the click handler then requests
                // the list again.
                departureList = model.departure;

                // 剛剛點選出發地，資料取得後顯示 dialog
                if (pendingLocationRequest) {
                    pendingLocationRequest = false;
                    showDepartureDialog();
                }
            } else {
                // api error
                Toast.makeText(getApplicationContext(), "暫無資料，請稍候再試", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDialogResult(boolean connectAvailable, String tag) {
        super.onDialogResult(connectAvailable, tag);
        switch (tag) {
            // The dialog reply for promoDate arrives through this callback. Dates are applied only
            // when connectAvailable is true, but results always open, with the old dates in the
            // other case.
            case "promoDate":
                if (connectAvailable) {
                    applyPromoDates();
                }
                openResults();
                break;
        }
    }

    // 熱門活動標籤
    public void onMenuClick(View view) {
        UrlPaths paths = new UrlPaths();
        // The tapped view's tag is added after the results path, and the link asks for available
        // items sorted by promotion.
        String proxyUrl = String.format(
            "ezapp://%s%s?availableOnly=true&rankBy=PROMO:DESC",
            paths.vacationResultsPath(),
            view.getTag()
        );
        UrlTool tool = new UrlTool();

        Intent intent = tool.resolveIntent(proxyUrl, this, "cruise");
        if(intent != null) {
            startActivity(intent);
        }
    }

}
