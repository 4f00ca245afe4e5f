package com.valnelor.product.vacation.frn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.util2.ColorResolver;
import app.util2.DateUtil;
import app.util2.DeviceUtil;
import app.util2.SearchDateUtil;
import app.util2.UiUtil;

import com.valnelor.R;
import com.valnelor.common.BaseActivity;
import com.valnelor.common.ProductDateFragment;
import com.valnelor.common.apiclient.ApiCallback;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.common.apiclient.VacationUrlBuilder;
import com.valnelor.common.searchPlace.SearchPlaceActivity;
import com.valnelor.common.searchPlace.model.Item;
import com.valnelor.tool.dialog.model.ListDialogModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * Search condition form for the FRN tab: departure city, destination or keyword, date range and
 * booking type, which start the results screen.
 */
public class FRNConditionFragment extends Fragment implements ApiCallback {

    public TextView searchButton, departureCityText, destinationText;
    public EditText keywordEditText;
    public LinearLayout optionLayout;

    public LinearLayout destinationClearButton, keywordClearButton;
    public RestApiClient apiClient;
    public DateUtil dateFormatter;
    public ArrayList<ListDialogModel> departureCities;

    public String checkinDate;
    public String checkoutDate;

    public String selectedOption;
    public String availableOnly;
    public String groupStatus = "";

    // 活動開始日期時間
    public String promoStartDate;

    // 活動結束日期時間
    public String promoEndDate;

    /**
     * 出發日期物件
     */
    public Date startDate;

    /**
     * 返回日期物件
     */
    public Date endDate;

    public String destinationJson = "";

    /**
     * 搜尋對象物件
     */
    public Item placeItem;

    /**
     * 搜尋關鍵字物件
     */
    public Item keywordItem;

    public int departureIndex = 0;
    public OnFRNMainConditionListener conditionListener;
    public boolean pendingCityPick = false;

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the fragment is created.
     */
    public ActivityResultLauncher placeSearchLauncher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        result -> onPlaceSearchResult(result)
    );

    /**
     * A cancelled search returns no data and leaves the current destination unchanged.
     */
    private void onPlaceSearchResult(ActivityResult result) {
        if (result.getData() != null) {
            // 取得目的地 JSON 字串
            destinationJson = result.getData().getStringExtra("destination");
            Item parsed = new Gson().fromJson(destinationJson, Item.class);
            // Cleared on every result, so a result without a hot keyword also drops the promo
            // item; the promo dates are not reset in that case.
            placeItem = null;

            // A hot keyword fills the keyword box and sets the promo date range that
            // onSearchClicked compares against.
            if (parsed.getHotKeyword() != null) {
                placeItem = new Gson().fromJson(parsed.getHotKeyword().toString(), Item.class);

                // placeItem 的名稱可能為空值，要判斷空值
                keywordEditText.setText(placeItem.getName() != null ? placeItem.getName() : "");
                promoStartDate = placeItem.getDepDateFrom();
                promoEndDate = placeItem.getDepDateTo();
            }

            if (parsed.getDestination() != null) {
                keywordItem = new Gson().fromJson(parsed.getDestination().toString(), Item.class);

                if (parsed.getHotKeyword() != null) {
                    // With a hot keyword only the destination part is stored as the tag; otherwise
                    // the whole JSON is kept. The tag is sent back when the search screen opens
                    // again.
                    destinationText.setTag(parsed.getDestination());
                } else {
                    destinationText.setTag(destinationJson);
                }

                setTextAndColor(destinationText, keywordItem.getName());
                destinationClearButton.setVisibility(View.VISIBLE);
            } else {
                keywordItem = null;
                destinationText.setTag("");
                setTextAndColor(destinationText, "");
                destinationClearButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears destinationJson as well as the tag, because openResults records destinationJson
     * whenever it is non-null.
     */
    private void clearDestination(View view) {
        destinationJson = "";
        destinationText.setTag("");
        destinationText.setText("");
        destinationClearButton.setVisibility(View.GONE);
        keywordItem = null;
        placeItem = null;
    }

    private void clearKeyword(View view) {
        keywordEditText.setText("");
    }

    public FRNConditionFragment() {
    }

    /**
     * The host activity must implement OnFRNMainConditionListener; any other host fails here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            conditionListener = (OnFRNMainConditionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnFRNMainConditionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_general_frntab_condition, container, false);
        apiClient = RestApiClient.getInstance();
        dateFormatter = new DateUtil();
        // Keeps the soft keyboard hidden when the form first opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        new UiUtil().attachKeyboardDismissView(getActivity(), rootView);
        bindViews(rootView);
        // 出發日期 與 返回日期
        loadDates();
        // 日期選擇器
        addDateFragment();
        // 預訂類型選項
        selectOption("NORMAL");
        loadOptions();
        setListeners();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (apiClient != null) {
            // Cancels pending callbacks so a late "option" response does not reach a destroyed
            // fragment.
            apiClient.cancelPendingCallbacks();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 還原 SearchDateUtil 日期
        SearchDateUtil.departureDate = startDate;
        SearchDateUtil.returnDate = endDate;
    }

    // 加日期選擇器
    public final void addDateFragment() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Fragment fragmentDate = new ProductDateFragment();
        Bundle bundle = new Bundle();
        // Index 4 is the request code that onActivityResult treats as a date pick.
        bundle.putInt("index", 4);
        bundle.putString("parentType", "fragment");
        bundle.putString("prodType", "frn");
        bundle.putString("viewType", "newSpace");
        fragmentDate.setArguments(bundle);
        transaction.add(R.id.fragment_general_frntab_condition, fragmentDate, "date");
        // Allows the commit after state is saved, so the date picker may be lost if the state is
        // restored.
        transaction.commitAllowingStateLoss();
    }

    // 取得出發地資訊: 出發地列表、出發地預設索引
    public void loadOptions() {
        UiUtil uiHelper = new UiUtil();
        // Does nothing when there is no network, so a pending city pick stays set until a later
        // load succeeds.
        if (uiHelper.ensureNetworkEnabled(getActivity())) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).showLoadingDialog();
            }
            VacationUrlBuilder urlBuilder = new VacationUrlBuilder();
            apiClient.sendRequest(
                apiClient.getGetMethod(),
                apiClient.getModeOne(),
                urlBuilder.getTeamOptionsUrl(),
                apiClient.createCallback(this, "option"),
                null
            );
        }
    }

    /**
     * Option rows must be LinearLayouts with the icon at child 0 and a string tag matching "ANY",
     * "NORMAL" or "ALREADY"; any other tag marks no row and leaves availableOnly and groupStatus
     * unchanged.
     */
    public final void selectOption(String type) {
        ColorResolver colorHelper = new ColorResolver();
        for (int i = 0; i < optionLayout.getChildCount(); i++) {
            LinearLayout optionRow = (LinearLayout) optionLayout.getChildAt(i);
            ImageView icon = (ImageView) optionRow.getChildAt(0);
            TextView label = (TextView) optionRow.getChildAt(1);
            if (optionRow.getTag().toString().equals(type)) {
                icon.setBackgroundResource(R.drawable.tour_check_on);
            } else {
                icon.setBackgroundResource(R.drawable.tour_check_off);
            }
        }
        selectedOption = type;
        if ("ANY".equals(selectedOption)) {
            availableOnly = "false";
            groupStatus = "";
        } else if ("NORMAL".equals(selectedOption)) {
            availableOnly = "true";
            groupStatus = "";
        } else if ("ALREADY".equals(selectedOption)) {
            availableOnly = "true";
            // "ALREADY" adds group status "02" to the available-only filter.
            groupStatus = "02";
        }
    }

    public final void setListeners() {
        // If the city list has not loaded, the picker is flagged as pending and opens once
        // onApiResponse gets the list.
        departureCityText.setOnClickListener(v -> {
            if (getDepartureCities() != null && getDepartureCities().size() > 0) {
                getConditionListener().updateDepartureCities(getDepartureCities(), getDepartureIndex());
                setPendingCityPick(false);
            } else {
                setPendingCityPick(true);
                loadOptions();
            }
        });
        for (int i = 0; i < optionLayout.getChildCount(); i++) {
            LinearLayout optionView = (LinearLayout) optionLayout.getChildAt(i);
            optionView.setOnClickListener(v -> selectOptionByTag(v.getTag().toString()));
        }
        destinationText.setOnClickListener(v -> {
            Intent intent = new Intent(FRNConditionFragment.this.getActivity(), SearchPlaceActivity.class);
            intent.putExtra("type", "frn");
            intent.putExtra("destination", getDestinationText().getTag().toString());
            getPlaceSearchLauncher().launch(intent);
        });
        // Search waits for the city list because openResults needs a city code; the pending flag
        // also opens the city picker once the list loads.
        searchButton.setOnClickListener(v -> {
            if (getDepartureCities() != null && getDepartureCities().size() > 0) {
                triggerSearch();
            } else {
                setPendingCityPick(true);
                loadOptions();
            }
        });
        destinationClearButton.setOnClickListener(this::clearDestination);
        keywordClearButton.setOnClickListener(this::clearKeyword);

        keywordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (getKeywordEditText().getText().toString().length() > 0) {
                    getKeywordClearButton().setVisibility(View.VISIBLE);
                } else {
                    getKeywordClearButton().setVisibility(View.GONE);
                }

            }
        });
    }

    // 出發日期 與 返回日期 的初始設定
    public final void loadDates() {
        // 第一次 SearchDateUtil.departureDate 是 null
        boolean isDateEmpty = SearchDateUtil.departureDate == null || SearchDateUtil.returnDate == null;
        if (isDateEmpty) {
            // Starts a default range for "frn" from the arguments 2 and 178.
            SearchDateUtil.setDateRange("frn", 2, 178);
            startDate = SearchDateUtil.departureDate;
            endDate = SearchDateUtil.returnDate;

        } else if (startDate == null) {
            startDate = SearchDateUtil.departureDate;
            endDate = SearchDateUtil.returnDate;
        }
        // Check-in and check-out strings are always rebuilt from the shared dates, so callers set
        // those dates before calling this.
        checkinDate = dateFormatter.formatMillis(SearchDateUtil.departureDate.getTime(), "yyyyMMdd");
        checkoutDate = dateFormatter.formatMillis(SearchDateUtil.returnDate.getTime(), "yyyyMMdd");
    }

    public final void setTextAndColor(TextView textView, String text) {
        ColorResolver colorHelper = new ColorResolver();
        textView.setText(text);
        // "不限" means no limit and is shown in gray as a placeholder; any other text is black.
        if ("不限".equals(textView.getText())) {
            textView.setTextColor(colorHelper.getColor(getActivity(), R.color.vac_gray_header_text));
        } else {
            textView.setTextColor(colorHelper.getColor(getActivity(), R.color.vac_black));
        }
    }

    public void setDepartureCity(int index) {
        departureIndex = index;
        setTextAndColor(departureCityText, departureCities.get(index).getName());
    }

    /**
     * Runs when the promo date dialog is accepted; both promo dates must parse as yyyyMMdd.
     */
    public void applyPromoDates() {
        SearchDateUtil.departureDate = dateFormatter.parseDate(promoStartDate, "yyyyMMdd");
        SearchDateUtil.returnDate = dateFormatter.parseDate(promoEndDate, "yyyyMMdd");
        startDate = SearchDateUtil.departureDate;
        endDate = SearchDateUtil.returnDate;
        // 重新計算查詢日期字串
        loadDates();
        ProductDateFragment dateFragment = (ProductDateFragment) getChildFragmentManager().findFragmentByTag("date");
        if (dateFragment != null) {
            dateFragment.updateDateLabels();
        }
    }

    @Override
    public void onApiResponse(Object response, String apiName) {
        if (apiName.equals("option")) {
            if (response != null) {
                JSONObject jsonResponse = (JSONObject) response;
                try {
                    // The first city is shown by default, but departureIndex is not reset, so an
                    // earlier pick still sets the code sent.
                    departureCities = new Gson().fromJson(
                        jsonResponse.getJSONArray("departure").toString(),
                        new TypeToken<ArrayList<ListDialogModel>>() {
                        }.getType()
                    );
                    departureCityText.setText(departureCities.get(0).getName());
                    if (pendingCityPick) {
                        conditionListener.updateDepartureCities(departureCities, departureIndex);
                        pendingCityPick = false;
                    }
                } catch (Exception ex) {
                    // A parse failure or an empty city list (get(0)) both end here with the same
                    // message.
                    Toast.makeText(getContext().getApplicationContext(), "暫無資料，請稍候再試", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getContext().getApplicationContext(), "暫無資料，請稍候再試", Toast.LENGTH_SHORT).show();
            }
            ((BaseActivity) getActivity()).dismissLoadingDelayed();
        }
    }

    /**
     * 從 R.id.fragment_general_frntab_condition 的子fragment 回來要執行這
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Also ignores a cancelled pick, since the result intent is null then.
        if (data == null) return;

        switch (requestCode) {
            case 4:
                // Only the fragment fields are updated; loadDates then formats from the shared
                // SearchDateUtil dates, which the date picker is expected to have set.
                startDate = (Date) data.getSerializableExtra("firstDate");
                endDate = (Date) data.getSerializableExtra("lastDate");
                String firstName = data.getStringExtra("firstName");
                String lastName = data.getStringExtra("lastName");
                // 重新計算查詢日期字串
                loadDates();
                // 更新日期顯示
                ProductDateFragment dateFragment = (ProductDateFragment) getChildFragmentManager().findFragmentByTag("date");
                if (dateFragment != null) {
                    dateFragment.updateDateLabels();
                    dateFragment.setDisplayDates(firstName, lastName);
                }
                break;
        }
    }

    public void openResults() {
        if (destinationJson != null) {
            DeviceUtil deviceTool = new DeviceUtil();
            // Records the destination JSON in local history before every search; an empty string
            // is still recorded.
            deviceTool.addDestination(getActivity(), "frnDestRecord2", destinationJson);
        }
        Intent intent = new Intent(getActivity(), FRNResultsActivity.class);
        intent.putExtra("checkin", checkinDate);
        intent.putExtra("checkout", checkoutDate);
        intent.putExtra("city", departureCities.get(departureIndex).getCode());
        String keyword = keywordEditText.getText().toString().trim();

            // 搜尋關鍵字 place 必須由 列表點選才會生成 item, 手動輸入不會有
        String destinationCode = "";
        String destinationType = "keyword";
        String destinationQueryStr = "";
        // The place's query string counts only when the keyword box still matches the place name;
        // otherwise the chosen destination is used.
        if(isPlaceSelected()){
            destinationQueryStr = placeItem.getQueryStr();
        }else if(keywordItem != null) {
            destinationQueryStr = keywordItem.getQueryStr();
            // 未輸入關鍵字時才帶入 travelCode | type
            if(TextUtils.isEmpty(keyword)){
                destinationCode = keywordItem.getCode();
                destinationType = keywordItem.getType();
            }
        }

        intent.putExtra("type", destinationType);
        intent.putExtra("travelCode", destinationCode);
        intent.putExtra("keywordSearch", destinationQueryStr);
        // 搜尋關鍵字
        intent.putExtra("keywords", keyword);
        intent.putExtra("availableOnly", availableOnly);
        intent.putExtra("grpStatus", groupStatus);

        startActivity(intent);
    }

    public final void onSearchClicked() {
        // Needs either a non-blank keyword or a destination; an empty form shows an alert instead.
        if (keywordEditText.getText().toString().trim().length() > 0 || destinationText.getText().length() > 0) {
            // 必須選取 placeItem 才判斷日期提示
            if (isPlaceSelected()) {
                // When a chosen place has a promo window that differs from the selected dates, the
                // user is asked to adjust before searching; a blank promo date is not compared.
                if ((!TextUtils.isEmpty(promoStartDate) && !promoStartDate.equals(checkinDate))
                    || (!TextUtils.isEmpty(promoEndDate) && !promoEndDate.equals(checkoutDate))) {
                    String startFormat = "yyyy-MM-dd";
                    // 最佳查詢日期區間 的 活動最小日期、活動最大日期
                    String promoStartDisplayDate = dateFormatter.convertDateFormat(promoStartDate, "yyyyMMdd", startFormat);
                    String promoEndDisplayDate = dateFormatter.convertDateFormat(promoEndDate, "yyyyMMdd", startFormat);
                    // The name comes from the full destination JSON, not from placeItem, and must
                    // not be null.
                    Item placeObject = new Gson().fromJson(destinationJson, Item.class);
                    ((BaseActivity) getActivity()).showDialog(
                        "提醒您",
                        "【" + placeObject.getName().trim() + "】最佳查詢日期區間為 " + promoStartDisplayDate + " 至 " + promoEndDisplayDate + "，是否為您調整？",
                        "promoDate",
                        null,
                        "取消"
                    );
                } else {
                    openResults();
                }
            } else {
                openResults();
            }
        } else {
            ((BaseActivity) getActivity()).showAlert2("請選擇目的地或輸入關鍵字", "", "確定");
        }
    }

    /**
     * True only when the place has a query string and its trimmed name equals the trimmed keyword,
     * so editing the keyword by hand drops the place.
     */
    public final boolean isPlaceSelected() {
        boolean placeExist = placeItem != null && !TextUtils.isEmpty(placeItem.getQueryStr());
        String keyword = keywordEditText.getText().toString().trim();
        String placeName = placeItem != null ? placeItem.getName() : "";
        // 輸入框內容 和 地點名稱 相同 才算 isPlace selected == true
        return placeExist && !TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(placeName) && placeName.trim().equals(keyword);
    }

    public final void bindViews(View rootView) {
        searchButton = (TextView) rootView.findViewById(R.id.search);
        departureCityText = (TextView) rootView.findViewById(R.id.departure_city);
        destinationText = (TextView) rootView.findViewById(R.id.destination);
        keywordEditText = (EditText) rootView.findViewById(R.id.keywords);
        optionLayout = (LinearLayout) rootView.findViewById(R.id.affiliate_option_layout);
        destinationClearButton = (LinearLayout) rootView.findViewById(R.id.destination_clear);
        keywordClearButton = (LinearLayout) rootView.findViewById(R.id.keyword_clear);
        // Starts with an empty tag so the destination click can pass a non-null value to the
        // search screen.
        destinationText.setTag("");
    }

    public interface OnFRNMainConditionListener {

        void updateDepartureCities(ArrayList<ListDialogModel> cities, int selectedIndex);
    }

    private void selectOptionByTag(String tag) {
        selectOption(tag);
    }

    private OnFRNMainConditionListener getConditionListener() {
        return conditionListener;
    }

    private TextView getDestinationText() {
        return destinationText;
    }

    private LinearLayout getKeywordClearButton() {
        return keywordClearButton;
    }

    private EditText getKeywordEditText() {
        return keywordEditText;
    }

    private ArrayList<ListDialogModel> getDepartureCities() {
        return departureCities;
    }

    private int getDepartureIndex() {
        return departureIndex;
    }

    private void setPendingCityPick(boolean pendingCityPick) {
        this.pendingCityPick = pendingCityPick;
    }

    private ActivityResultLauncher getPlaceSearchLauncher() {
        return placeSearchLauncher;
    }

    private void triggerSearch() {
        onSearchClicked();
    }
}
