package com.valnelor.product.vacation.frn;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.util2.DeviceUtil;
import app.util2.PermissionHelper;
import app.util2.UiUtil;

import com.valnelor.R;
import com.valnelor.common.apiclient.VacationUrlBuilder;
import com.valnelor.common.searchPlace.SearchPlaceActivity;
import com.valnelor.common.searchPlace.model.Item;
import com.valnelor.product.vacation.common.VacationResultActivity;
import com.valnelor.product.vacation.frn.model.FRNFilterDataModel;
import com.valnelor.product.vacation.frn.model.FRNFilterModel;
import com.valnelor.product.vacation.frn.model.FRNResultModel;
import com.valnelor.product.vacation.liner.model.LNRMainOptionsModel;
import com.valnelor.tool.common.UrlTool;
import com.valnelor.tool.dialog.model.ListDialogModel;
import com.valnelor.tool.event.ECommerceModel;
import com.valnelor.tool.event.TrackerEvent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FRNResultsActivity extends VacationResultActivity {
    public static final String TAB_FILTER = "frnFilter";
    public static final String TAB_DATE = "frnDate";
    public FRNFilterDataModel filterData = new FRNFilterDataModel();
    public FRNFilterModel filterModel = new FRNFilterModel();
    public FrnResultAdapter resultAdapter;
    public LNRMainOptionsModel lnrOptions;
    public int lnrDepartureIndex = 0;
    public String lastDestRecordKey;// frnDestRecord2 , lnrDestRecord
    public boolean keywordSubmitted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyboardHelper.attachKeyboardDismiss(this, findViewById(R.id.frn_results_activity_view_0932));
        if (!TextUtils.isEmpty(searchParams.travelCode)) {
            regionItem = new Item();
            regionItem.setCode(searchParams.travelCode);
            regionItem.setType(searchType);
        }
        if (!TextUtils.isEmpty(searchParams.keywords)) {
            keywordItem = new Item();
            keywordItem.setName(searchParams.keywords);
            keywordItem.setType(searchType);
            keywordItem.setQueryStr(searchParams.keywordSearch);
            if (keywordEdit != null) {
                keywordEdit.setText(searchParams.keywords);
            }
            if (keywordLabelView != null) {
                keywordLabelView.setText(searchParams.keywords);
            }
        }
        readIntentExtras();
        bindOptionClicks();
        initSortOptions();
        updateOptionVisibility();
        loadNextPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackerEvent.sendScreen(this, "國外旅遊商品列表");
    }

    @Override
    public void onSelected(int index, String key) {
        ListDialogModel selection = null;
        switch (key) {
            case "vacationDeparture":
                selection = departureList.get(index);
                departureIndex = index;
                break;
            case "lnrDeparture":
                selection = lnrOptions.departure.get(index);
                lnrDepartureIndex = index;
                break;

        }
        // Picking the departure that is already active does nothing, which avoids a repeated
        // search.
        if (selection == null || selection.getCode() == null || selection.getCode().equals(searchParams.city)) return;
        searchParams.city = selection.getCode();
        destinationView.setText(normalizeCity(selection.getName()));
        updateOptionVisibility();
        refreshSearch();
    }

    @Override
    public void openDeparturePicker() {
        // When the list is not loaded yet, the dialog is shown later, from the response handler,
        // because pendingDepartureLoad is set.
        if (departureList == null || departureList.size() == 0) {
            pendingDepartureLoad = true;
            requestDepartureOptions();
        } else {
            findDepartureIndex();
            showListDialog("出發地", departureList, departureIndex, "vacationDeparture");
        }
    }

    @Override
    public void openCruiseDeparturePicker() {
        // A null lnrOptions means the cruise locations were never fetched; handleLnrLocations
        // opens the dialog once they arrive.
        if (lnrOptions == null) {
            pendingDepartureLoad = true;
            requestLnrLocations();
        } else {
            findDepartureIndex();
            showListDialog("出發地", lnrOptions.departure, lnrDepartureIndex, "lnrDeparture");
        }
    }

    @Override
    public void openDestinationPicker() {
        Intent destinationPicker = new Intent(this, SearchPlaceActivity.class);
        destinationPicker.putExtra("type", "frn");
        destinationPicker.putExtra("destination", departureView.getTag().toString());
        startActivityForResult(destinationPicker, 322);
        // The history key is set so onFilterDone records the chosen destination under the list
        // that matches the picker type.
        lastDestRecordKey = "frnDestRecord2";
    }

    @Override
    public void openCruiseDestinationPicker() {
        Intent destinationPicker = new Intent(this, SearchPlaceActivity.class);
        destinationPicker.putExtra("type", "lnr");
        destinationPicker.putExtra("destination", departureView.getTag().toString());
        startActivityForResult(destinationPicker, 321);
        lastDestRecordKey = "lnrDestRecord";
    }

    /**
     * Attaches the search-bar behaviour. It only runs for the non-cruise line, from
     * updateVacationLineViews.
     */
    public final void setupSearchListeners() {
        PermissionHelper.attachListener(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onKeyboardHidden() {
                showKeywordEdit();
            }
            @Override
            public void onKeyboardShown() {
                searchBarView.setVisibility(View.VISIBLE);
                keywordLabelView.setVisibility(View.GONE);
                keywordEdit.setVisibility(View.VISIBLE);
                keywordSubmitted = false;
                String header = tab1Layout.getTag().toString();
                header = header.substring(0, 4);
                tab1Layout.setTag(header);
                updateTabIndicator(tab1Layout, false);
                hideOptionPanel();
                closeTab2();
                closeTab3();
            }
        });
        searchBarView.setOnClickListener(this::onSearchBoxClicked);

        keywordLabelView.setOnClickListener(this::showKeywordEditor);

        keywordEdit.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Searching needs either a destination title or a keyword that is not just
                    // spaces.
                    if (TextUtils.isEmpty(departureView.getText().toString()) &&
                            keywordEdit.getText().toString().replaceAll(" ", "").length() == 0) {
                        keyboardHelper.hideKeyboardFromFocus(FRNResultsActivity.this);
                        showAlert2("請選擇目的地或輸入關鍵字", "", "確認");
                    } else {
                        keywordSubmitted = true;
                        keyboardHelper.hideKeyboardFromFocus(FRNResultsActivity.this);
                        searchBarView.setVisibility(View.GONE);
                        keywordEdit.clearFocus();
                        // If the typed text still equals the stored keyword item's name, the
                        // stored query is reused and the search runs through onFilterDone.
                        if (isDestinationMatchingKeyword()) {
                            searchParams.keywordSearch = keywordItem.getQueryStr();
                            searchParams.keywords = keywordItem.getName();
                            searchParams.layoutType = LayoutType.keyword.name();
                            onFilterDone();
                        } else if (regionItem != null && !TextUtils.isEmpty(regionItem.getCode())) {
                            // Text typed beside a chosen region turns the search into a keyword
                            // search that uses the region's query string. With no text, the search
                            // falls back to that region's own layout and code.
                            if (keywordEdit != null && keywordEdit.getText().toString().trim().length() > 0) {
                                searchParams.keywords = keywordEdit.getText().toString().trim();
                                searchParams.layoutType = LayoutType.keyword.name();
                                searchParams.keywordSearch = regionItem.getQueryStr();
                            } else {
                                searchParams.keywords = "";
                                searchParams.layoutType = regionItem.getType();
                                searchParams.keywordSearch = "";
                                searchParams.travelCode = regionItem.getCode();
                            }
                        } else {
                            if (keywordEdit != null && keywordEdit.getText().toString().trim().length() > 0) {
                                searchParams.keywords = keywordEdit.getText().toString().trim();
                                searchParams.keywordSearch = "";
                                searchParams.layoutType = LayoutType.keyword.name();
                            } else {
                                searchParams.keywordSearch = "";
                                searchParams.keywords = "";
                                searchParams.layoutType = LayoutType.keyword.name();
                            }
                        }

                        updateOptionVisibility();
                        refreshSearch();
                    }
                }
                // Returning false leaves the IME action to its default handling after this
                // listener has run.
                return false;
            }
        });
    }

    /**
     * Returns true only when a stored keyword item with a query string exists and its trimmed name
     * equals the trimmed edit text; empty text never matches.
     */
    public final boolean isDestinationMatchingKeyword() {
        if (keywordEdit == null || keywordItem == null || TextUtils.isEmpty(keywordItem.getQueryStr())) {
            return false;
        }
        String keywordText = keywordEdit.getText().toString().trim();
        String nameText = (keywordItem != null ? keywordItem.getName() : "");
        if (TextUtils.isEmpty(keywordText) || TextUtils.isEmpty(nameText)) {
            return false;
        }
        return nameText.trim().equals(keywordText);
    }

    private void onSearchBoxClicked(View view) {
        if (!keywordSubmitted) {
            keyboardHelper.hideKeyboardFromFocus(this);
        }
    }

    private void showKeywordEditor(View view) {
        keywordLabelView.setVisibility(View.GONE);
        keywordEdit.setVisibility(View.VISIBLE);
        keywordEdit.setFocusable(true);
        keywordEdit.requestFocus();
        keyboardHelper.showKeyboard(this, keywordEdit);
    }

    /**
     * Any filter state from an earlier search is dropped here; only grpStatus is taken over from
     * the launching intent.
     */
    public final void readIntentExtras() {
        searchParams.extraParam = launchIntent.getStringExtra("grpStatus");
        filterModel = new FRNFilterModel();
        filterData = new FRNFilterDataModel();
    }

    public final void bindFilterTabListeners() {
        sortPriceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FRNFilterFragment frnFilterFragment = (FRNFilterFragment) getSupportFragmentManager().findFragmentByTag(TAB_FILTER);
                if (frnFilterFragment != null) {
                    frnFilterFragment.refreshAllLayouts();
                }
            }
        });

        sortDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyFilterChanges();
                if (filterModel.isFilterEmpty()) {
                    tab3Layout.setTag("tab3Click");
                    airlineFilterCount = 0;
                } else {
                    tab3Layout.setTag("tab3ModelClick");
                }
                ((TextView) tab3Layout.getChildAt(0)).setText("篩選");
                // The tab is highlighted only while at least one filter is counted.
                updateTabHighlight(tab3Layout, airlineFilterCount != 0);
                closeTab3();
            }
        });
    }

    public final void bindDateTabListeners() {
        sortPromoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                applyFilterChanges();
                if (filterModel.isDateFilterEmpty()) {
                    tab2Layout.setTag("tab2Click");
                    dateFilterCount = 0;
                } else {
                    tab2Layout.setTag("tab2ModelClick");
                }
                ((TextView) tab2Layout.getChildAt(0)).setText(getDateRangeText());
                updateTabHighlight(tab2Layout, dateFilterCount != 0);
                closeTab2();
            }
        });

        sortRelationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FrnFilterFragment dateFragment = (FrnFilterFragment) getSupportFragmentManager().findFragmentByTag(TAB_DATE);
                if (dateFragment != null) {
                    dateFragment.resetFilters();
                }
            }
        });
    }

    public void applyFilterChanges() {
        FRNFilterModel mergedModel = new FRNFilterModel();
        // The filter tab and the date tab each add their own fields to one model. Either fragment
        // may not exist yet, in which case its fields stay at their defaults.
        FRNFilterFragment filterFragment = (FRNFilterFragment) getSupportFragmentManager().findFragmentByTag(TAB_FILTER);
        if (filterFragment != null) {
            mergedModel = filterFragment.buildFilterModel(mergedModel);
        }
        FrnFilterFragment dateFilterFragment = (FrnFilterFragment) getSupportFragmentManager().findFragmentByTag(TAB_DATE);
        if (dateFilterFragment != null) {
            mergedModel = (FRNFilterModel) dateFilterFragment.fillFilterModel(mergedModel);
        }
        // Comparing against the current model before replacing it means an unchanged filter causes
        // no rebuild and no reload.
        boolean unchanged = filterModel.isFilterSame(mergedModel);
        filterModel = mergedModel;
        if (!unchanged) {
            buildFilterParams();
        }
        if (!unchanged) {
            // A changed filter resets paging and results before loading, so the new results are
            // not appended to the old list.
            resetSearchState();
            loadNextPage();
        }
    }

    public final void syncGroupStatus() {
        searchParams.extraParam = filterModel.grpStatus;
    }

    public final void buildFilterParams() {
        // Parameters are rebuilt from empty, so an option that was unselected drops out of the
        // request.
        showFilterPanel();
        applyDates(filterModel);
        applyTravelDays(filterModel, filterData.travelDays);
        applyAvailableOnly(filterModel);
        syncGroupStatus();
        applyDayOfWeek(filterModel);
        searchParams.sightChosen = filterModel.priceRange;
        applyAirlines(filterModel, filterData.airlines);
        applySights(filterModel, filterData.sights);
        try {
            for (int subtypeIndex : filterModel.subtype) {
                // The codes are joined with commas and no leading comma. For example, subtype
                // indexes 0 and 2 give "codeA,codeC".
                if (searchParams.extraOption.equals("")) {
                    searchParams.extraOption = searchParams.extraOption + filterData.travelSubtypes.get(subtypeIndex).code;
                } else {
                    searchParams.extraOption = searchParams.extraOption + "," + filterData.travelSubtypes.get(subtypeIndex).code;
                }
                airlineFilterCount++;
            }
            // Cruise-type codes are added to the same airlines parameter that applyAirlines has
            // just filled.
            for (int cruiseIndex : filterModel.cruise) {
                if (searchParams.airlines.equals("")) {
                    searchParams.airlines = searchParams.airlines + filterData.cruiseType.get(cruiseIndex).code;
                } else {
                    searchParams.airlines = searchParams.airlines + "," + filterData.cruiseType.get(cruiseIndex).code;
                }
                airlineFilterCount++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves lnrDepartureIndex unchanged when no departure code matches the city, or when the city
     * is null. The tour line looks its departure up in the base's departure list.
     */
    public final void findDepartureIndex() {
        if (!VacationLine.cruise.name().equals(searchParams.vacationLine)) {
            super.findDepartureIndex();
            return;
        }
        int i = 0;
        while (true) {
            if (i < lnrOptions.departure.size()) {
                if (searchParams.city != null && searchParams.city.equals(lnrOptions.departure.get(i).getCode())) {
                    lnrDepartureIndex = i;
                    break;
                }
                i++;
            } else {
                break;
            }
        }
    }

    /**
     * Departure names are looked up only when a city is set. Otherwise the label is cleared.
     */
    public final void handleLnrLocations(JSONObject location) {
        lnrOptions = gson.fromJson(location.toString(), LNRMainOptionsModel.class);
        if (searchParams.city != null && !"".equals(searchParams.city)) {
            findDepartureIndex();
            // This relies on findDepartureIndex. Without a match, the previous index is used, so
            // the list must be long enough to hold it.
            destinationView.setText(normalizeCity(lnrOptions.departure.get(lnrDepartureIndex).getName()));
        } else {
            destinationView.setText(normalizeCity(""));
        }
        // Opens the dialog that was requested before the list had loaded, clearing the flag so it
        // only opens once.
        if (pendingDepartureLoad) {
            pendingDepartureLoad = false;
            showListDialog("出發地", lnrOptions.departure, lnrDepartureIndex, "lnrDeparture");
        }
    }

    @Override
    public void onFilterDone() {
        DeviceUtil deviceUtil = new DeviceUtil();
        deviceUtil.addDestination(this, lastDestRecordKey, destinationJson);
    }

    public final void requestLnrLocations() {
        // The request is sent only with a network connection; otherwise the user sees a toast and
        // no request is made.
        if (keyboardHelper.ensureNetworkEnabled(this)) {
            VacationUrlBuilder urlBuilder = new VacationUrlBuilder();
            apiClient.sendRequest(apiClient.getGetMethod(), apiClient.getModeOne(), urlBuilder.getCruiseTravelOptionsUrl(), apiClient.createCallback(this, ApiName.lnrLocation.name()), null);
            return;
        }
        Toast.makeText(getApplicationContext(), "目前無網路，請檢查您的網路狀態，或請稍候再試", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onShareClick() {
        UrlTool urlTool = new UrlTool();
        String city = departureView.getText().toString();
        if (shareUrl != null && shareUrl.length() > 0) {
            urlTool.shareText(city, new UrlTool().appendUtmParam(shareUrl, UrlTool.Line.FRN), "分享此列表", this);
        }
    }

    public final void updateVacationLineViews() {
        // The view sets are rebuilt only when the target line's view is hidden, so repeated calls
        // for the same line do not bind listeners again.
        if (VacationLine.cruise.name().equals(searchParams.vacationLine) && findViewById(R.id.frn_results_activity_view_132a).getVisibility() == View.GONE) {
            bindCruiseSearchViews();
            bindToolbar();
        } else if (!VacationLine.cruise.name().equals(searchParams.vacationLine) && findViewById(R.id.frn_results_activity_view_114d).getVisibility() == View.GONE) {
            bindFrnSearchViews();
            setupSearchListeners();
            bindToolbar();
        }
    }

    @Override
    public void initToolbarWithTitle(String toolbarTitle, String iconText) {
        super.initToolbarWithTitle(toolbarTitle, iconText);
        updateVacationLineViews();
    }

    @Override
    public void resetSearchState() {
        super.resetSearchState();
        resultAdapter = null;
    }

    @Override
    public void showFilterPanel() {
        clearFilters();
        searchParams.extraOption = "";
    }

    /**
     * Unlike requestLnrLocations, this gives no feedback when offline.
     */
    public final void requestDepartureOptions() {
        if (keyboardHelper.ensureNetworkEnabled(this)) {
            VacationUrlBuilder urlBuilder = new VacationUrlBuilder();
            apiClient.sendRequest(apiClient.getGetMethod(), apiClient.getModeOne(), urlBuilder.getTeamOptionsUrl(), apiClient.createCallback(this, ApiName.option.name()), null);
        }
    }

    @Override
    public void loadNextPage() {
        // The loading dialog is shown for the first page only, so load-more pages do not block the
        // list. A stored apiUrl always shows it.
        if (new UiUtil().isNetworkAvailable(this)) {
            isRequesting = true;
            VacationUrlBuilder urlBuilder;
            if (TextUtils.isEmpty(apiUrl)) {
                if (searchParams.page == 1) {
                    showLoadingDialog();
                }
                urlBuilder = new VacationUrlBuilder();
                apiClient.sendRequest(apiClient.getGetWithCookieMethod(), apiClient.getModeOne(), urlBuilder.buildResultsUrl(searchParams, getSortCode()), apiClient.createCallback(this, ApiName.result.name()), null);
            } else {
                showLoadingDialog();
                urlBuilder = new VacationUrlBuilder();
                // A stored apiUrl is a path relative to the base URL, and it takes precedence over
                // the parameters in searchParams.
                apiClient.sendRequest(apiClient.getGetWithCookieMethod(), apiClient.getModeOne(), urlBuilder.getBaseUrl() + apiUrl, apiClient.createCallback(this, ApiName.result.name()), null);
            }
        } else if (searchParams.page == 1) {
            showNoWifi();
        } else {
            if (!isInitialized) {
                showMessage(getString(R.string.frn_results_activity_text));
            }
            endLoadMore();
        }
    }

    /**
     * Hides the footer once after a failed load-more, and only past the first page; isInitialized
     * blocks repeats until the next result.
     */
    public final void endLoadMore() {
        if (searchParams.page > 1 && !isInitialized) {
            isInitialized = true;
            if (resultAdapter != null) {
                resultAdapter.setHasFooter(false);
                resultAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onApiResponse(Object response, String tag) throws Exception {
        super.onApiResponse(response, tag);
        // Each callback is tagged with an ApiName, so every branch handles only its own request
        // and returns.
        if (tag.equals(ApiName.option.name())) {
            JSONArray deps;
            if (response != null) {
                JSONObject resp = (JSONObject) response;
                try {
                    deps = resp.getJSONArray("departure");
                    loadDepartures(deps);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "暫無資料，請稍候再試", Toast.LENGTH_SHORT).show();
                }
            } else {
                destinationView.setText(normalizeCity(""));
                Toast.makeText(getApplicationContext(), "暫無資料，請稍候再試", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (ApiName.lnrLocation.name().equals(tag)) {
            if (response != null) {
                JSONObject location = (JSONObject) response;
                handleLnrLocations(location);
            } else {
                destinationView.setText(normalizeCity(""));
                Toast.makeText(getApplicationContext(), "暫無資料，請稍候再試", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (ApiName.result.name().equals(tag)) {
            // Clearing this flag lets endLoadMore hide the footer again if a later load-more
            // attempt fails.
            isInitialized = false;
            setSearchViewsClickable(true);
            String announceDesc = null;
            String announceUrl = null;
            if (response != null) {
                // Once a response arrives, any stored apiUrl is dropped, so the next loadNextPage
                // builds its URL from searchParams instead of reusing the stored path.
                apiUrl = null;
                try {
                    Gson gson = new Gson();
                    JSONObject resultPayload = (JSONObject) response;
                    parseShareUrl(resultPayload);
                    if (resultPayload.has("totalPage")) {
                        int totalPages = (int) resultPayload.get("totalPage");
                        // There are more pages only while the page number sent with this request
                        // is below the reported total. For example, page 2 of 5 leaves more to
                        // load, and page 5 of 5 does not.
                        hasMorePages = searchParams.page < totalPages;
                    }
                    if (resultPayload.has("filter")) {
                        JSONObject filterJson = (JSONObject) resultPayload.get("filter");
                        filterData = gson.fromJson(filterJson.toString(), FRNFilterDataModel.class);
                    }
                    if (resultPayload.has("results")) {
                        Type listType = new TypeToken<ArrayList<FRNResultModel>>() {
                        }.getType();
                        ArrayList<FRNResultModel> results = gson.fromJson(resultPayload.get("results").toString(), listType);
                        resultModels.addAll(results);
                    }

                    if (resultPayload.has("condition")) {
                        JSONObject conditionJson = resultPayload.getJSONObject("condition");
                        // The condition block is the server's view of the active search. Filter
                        // state and both counters are rebuilt from it, so the tabs show what the
                        // server applied rather than what was picked locally.
                        filterModel = new FRNFilterModel();
                        dateFilterCount = 0;
                        airlineFilterCount = 0;
                        if (conditionJson.has("page")) {
                            int currentPage = (int) conditionJson.get("page");
                            // The server reports the page it just served, so the next request asks
                            // for the page after it; a response without a page resets paging to
                            // the first page.
                            searchParams.page = currentPage + 1;
                        } else {
                            searchParams.page = 1;
                        }

                        if (conditionJson.has("destination") && !TextUtils.isEmpty(conditionJson.getJSONObject("destination").toString())) {
                            Gson destinationReader = new Gson();
                            Item destinationItem = destinationReader.fromJson(conditionJson.getJSONObject("destination").toString(), Item.class);
                            // The destination tag is only rewritten when the destination code
                            // changes, which leaves it alone when the same region comes back on
                            // later pages.
                            if (regionItem == null || !regionItem.getCode().equals(destinationItem.getCode())) {
                                JSONObject tagObj = new JSONObject();
                                tagObj.put("name", destinationItem.getName());
                                tagObj.put("destination", conditionJson.getJSONObject("destination"));
                                departureView.setTag(tagObj.toString());
                            }
                            // regionItem is replaced even when its code is unchanged, so it always
                            // holds the server's latest name and query string for that code.
                            regionItem = destinationItem;
                            searchParams.travelCode = destinationItem.getCode();
                        }
                        if (conditionJson.has("vacationLine")) {
                            searchParams.vacationLine = conditionJson.getString("vacationLine");
                            updateVacationLineViews();
                        }
                        if (conditionJson.has("layoutType")) {
                            searchParams.layoutType = conditionJson.getString("layoutType");
                            updateOptionVisibility();
                        }
                        if (conditionJson.has("depCode")) {
                            searchParams.city = conditionJson.getString("depCode");
                            if ("".equals(searchParams.city)) {
                                destinationView.setText(normalizeCity(""));
                            } else if (VacationLine.cruise.name().equals(searchParams.vacationLine)) {
                                // The departure lists load asynchronously. When one is missing,
                                // the label is set later by handleLnrLocations or loadDepartures,
                                // once that request returns.
                                if (lnrOptions == null) {
                                    requestLnrLocations();
                                } else {
                                    findDepartureIndex();
                                    destinationView.setText(normalizeCity(lnrOptions.departure.get(lnrDepartureIndex).getName()));
                                }
                            } else {
                                if (departureList == null) {
                                    requestDepartureOptions();
                                } else {
                                    findDepartureIndex();
                                    destinationView.setText(normalizeCity(departureList.get(departureIndex).getName()));
                                }
                            }
                        } else {
                            destinationView.setText(normalizeCity(""));
                        }
                        if (conditionJson.has("travelCode")) {
                            searchParams.travelCode = conditionJson.getString("travelCode");
                        } else {
                            searchParams.travelCode = "";
                        }
                        if (conditionJson.has("keywordSearchStr")) {
                            searchParams.keywordSearch = conditionJson.getString("keywordSearchStr");
                        } else {
                            searchParams.keywordSearch = "";
                        }

                        if (conditionJson.has("keywords")) {
                            searchParams.keywords = conditionJson.getString("keywords");
                            if (keywordEdit != null) {
                                keywordEdit.setText(searchParams.keywords);
                                keywordLabelView.setText(keywordEdit.getText().toString());
                            }
                        } else {
                            searchParams.keywords = "";
                        }
                        keywordItem = new Item();
                        keywordItem.setName(searchParams.keywords);
                        keywordItem.setQueryStr(searchParams.keywordSearch);
                        keywordItem.setType(searchType);
                        if (conditionJson.has("dayRanges")) {
                            searchParams.travelDays = conditionJson.getString("dayRanges");
                            // Each code in dayRanges is matched to the first travel-day option
                            // with the same value, and that option's index is stored. Codes with
                            // no matching option add no index.
                            String[] days = searchParams.travelDays.split(",");
                            for (int i = 0; i < days.length; i++) {
                                // These lookups use filterData, so they depend on the "filter"
                                // block having been parsed earlier in this same response.
                                for (int j = 0; j < filterData.travelDays.size(); j++) {
                                    if (filterData.travelDays.get(j).value.equals(days[i])) {
                                        filterModel.travelDay.add(j);
                                        break;
                                    }
                                }
                            }
                            // This count is the number of comma-separated codes, whether or not
                            // they matched an option. For example, "3,5" adds 2.
                            dateFilterCount = dateFilterCount + searchParams.travelDays.split(",").length;
                        } else {
                            searchParams.travelDays = "";
                        }

                        if (conditionJson.has("availableOnly")) {
                            searchParams.availableOnly = conditionJson.getString("availableOnly");
                            filterModel.availableOnly = searchParams.availableOnly;
                        }

                        if (conditionJson.has("grpStatus")) {
                            String grpStatusStr = conditionJson.getString("grpStatus");
                            searchParams.extraParam = grpStatusStr;
                        } else {
                            searchParams.extraParam = "";
                        }
                        filterModel.grpStatus = searchParams.extraParam;

                        if (conditionJson.has("title")) {
                            departureView.setText(conditionJson.getString("title"));
                        } else {
                            departureView.setText("");
                        }

                        if (conditionJson.has("filterSubtypes")) {
                            searchParams.extraOption = conditionJson.getString("filterSubtypes");
                            String[] subtypep = searchParams.extraOption.split(",");
                            for (int i = 0; i < subtypep.length; i++) {
                                for (int j = 0; j < filterData.travelSubtypes.size(); j++) {
                                    if (filterData.travelSubtypes.get(j).code.equals(subtypep[i])) {
                                        filterModel.subtype.add(j);
                                        airlineFilterCount++;
                                        break;
                                    }
                                }
                            }
                        }
                        if (conditionJson.has("airlines")) {
                            searchParams.airlines = conditionJson.getString("airlines");
                            // The airlines parameter carries cruise-type codes when cruise types
                            // exist, and airline codes otherwise. Which index list it fills
                            // depends on that.
                            if (filterData.cruiseType != null && filterData.cruiseType.size() != 0) {
                                String[] cruisep = searchParams.airlines.split(",");
                                for (int i = 0; i < cruisep.length; i++) {
                                    for (int j = 0; j < filterData.cruiseType.size(); j++) {
                                        if (filterData.cruiseType.get(j).code.equals(cruisep[i])) {
                                            filterModel.cruise.add(j);
                                            airlineFilterCount++;
                                            break;
                                        }
                                    }
                                }
                            } else {
                                String[] airlines = searchParams.airlines.split(",");
                                for (int i = 0; i < airlines.length; i++) {
                                    for (int j = 0; j < filterData.airlines.size(); j++) {
                                        if (filterData.airlines.get(j).code.equals(airlines[i])) {
                                            filterModel.airline.add(j);
                                            airlineFilterCount++;
                                            break;
                                        }
                                    }
                                }
                            }
                        } else {
                            searchParams.airlines = "";
                        }

                        if (conditionJson.has("dayOfWeeks")) {
                            searchParams.dayOfWeek = conditionJson.getString("dayOfWeeks");
                            if (searchParams.dayOfWeek != null && searchParams.dayOfWeek.length() > 0) {
                                String[] wks = searchParams.dayOfWeek.split(",");
                                for (int i = 0; i < wks.length; i++) {
                                    // Each dayOfWeeks entry is a 1-based day number, stored into
                                    // the 0-based array. For example, "1,7" sets index 0 and index
                                    // 6, and adds 2 to the date-filter count.
                                    filterModel.dayOfWeek[Integer.parseInt(wks[i]) - 1] = true;
                                    dateFilterCount++;
                                }
                            }
                        } else {
                            searchParams.dayOfWeek = "";
                        }

                        if (conditionJson.has("priceRange")) {
                            filterModel.priceRange = conditionJson.getString("priceRange");
                            searchParams.sightChosen = filterModel.priceRange;
                            airlineFilterCount++;
                        } else {
                            searchParams.sightChosen = "";
                            filterModel.priceRange = "";
                        }
                        if (conditionJson.has("sights")) {
                            searchParams.sightCodes = conditionJson.getString("sights");
                            String[] chosens = searchParams.sightCodes.split(",");
                            if (filterData.sights != null && filterData.sights.size() > 0 && chosens != null) {
                                filterModel.sightChosens.clear();
                                for (int i = 0; i < filterData.sights.size(); i++) {
                                    FRNFilterDataModel.Sight s = filterData.sights.get(i);
                                    // Sights are matched by value but stored by name. Each match
                                    // adds one to the filter count.
                                    for (String choice : chosens) {
                                        if (choice.equals(s.value)) {
                                            filterModel.sightChosens.add(s.name);
                                            airlineFilterCount++;
                                        }
                                    }
                                }
                            }
                        } else {
                            searchParams.sightCodes = "";
                        }
                        if (conditionJson.has("rankBy")) {
                            String sortBy = conditionJson.getString("rankBy");
                            // A null sort value falls back to option 3 for keyword layouts, and to
                            // the default option for other layouts.
                            if (sortBy == null) {
                                if (LayoutType.keyword.name().equals(searchParams.layoutType)) {
                                    sortBy = sortOptions.get(3);
                                } else {
                                    sortBy = sortOptions.get(defaultSortIndex);
                                }
                            }
                            sortIndex = getSortIndex(sortBy);
                        }
                        if (conditionJson.has("dateFrom")) {
                            searchParams.checkin = conditionJson.getString("dateFrom");
                        }
                        filterModel.checkin = searchParams.checkin;
                        if (conditionJson.has("dateTo")) {
                            searchParams.checkout = conditionJson.getString("dateTo");
                        }
                        filterModel.checkout = searchParams.checkout;
                        // An empty date filter also zeroes the count, so the date tab is never
                        // highlighted for a filter the model sees as empty.
                        if (filterModel.isDateFilterEmpty()) {
                            tab2Layout.setTag("tab2");
                            dateFilterCount = 0;
                        } else {
                            tab2Layout.setTag("tab2Model");
                        }

                        ((TextView) tab2Layout.getChildAt(0)).setText(getDateRangeText());

                        if (filterModel.isFilterEmpty()) {
                            tab3Layout.setTag("tab3");
                            airlineFilterCount = 0;
                        } else {
                            tab3Layout.setTag("tab3Model");
                        }
                        ((TextView) tab3Layout.getChildAt(0)).setText("篩選");

                        setFirstTabLabel();

                        if (resultPayload.has("ecommerce")) {
                            ECommerceModel model = gson.fromJson(resultPayload.get("ecommerce").toString(), ECommerceModel.class);
                            model.put("url", TextUtils.isEmpty(shareUrl)?"":shareUrl);
                            model.put("startdate", searchParams.checkin);
                            model.put("enddate", searchParams.checkout);
                            String availability = "";
                            // Availability for tracking gives precedence to grpStatus, then to a
                            // non-"false" availableOnly value; otherwise it is reported as
                            // unrestricted.
                            if (!searchParams.extraParam.isEmpty()) {
                                availability = "已成團";
                            } else if (filterModel != null && !filterModel.availableOnly.isEmpty() && !"false".equals(filterModel.availableOnly)) {
                                availability = "可報名";
                            } else {
                                availability = "不限";
                            }
                            model.put("availability", availability);
                            model.put("origin", model.originName);

                            // Streams need API 24. Older devices build the same "/"-joined
                            // destination string and the same prodNo array with plain loops.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                model.put("dest", model.destListName.stream().map(o -> o.toString()).collect(Collectors.joining("/")));
                                model.put("content_id", model.prodList.stream().map(item -> ((Map) item).get("prodNo")).toArray());
                            } else {
                                String dest = "";
                                for (String o : model.destListName) {
                                    if(dest.length() != 0){
                                        dest += "/";
                                    }
                                    dest += o;
                                }
                                model.put("dest", dest);
                                List prodNoList = new ArrayList();
                                for (Map prod : (ArrayList<Map>) (ArrayList) model.prodList) {
                                    prodNoList.add(prod.get("prodNo"));
                                }
                                model.put("content_id", prodNoList.toArray());
                            }
                            TrackerEvent.trackListView(this, model);
                        }
                    }
                    // Without keywordAds, the saved ad fields are cleared, so an earlier search's
                    // banner does not carry over to this one.
                    if (resultPayload.has("keywordAds")) {
                        JSONObject ads = resultPayload.getJSONObject("keywordAds");
                        if (ads.has("img")) {
                            savedCity = ads.getString("img");
                        }
                        if (ads.has("imgTitle")) {
                            savedTravelCode = ads.getString("imgTitle");
                        }
                        if (ads.has("subTitle")) {
                            savedKeywords = ads.getString("subTitle");
                        }
                    } else {
                        savedCity = "";
                        savedTravelCode = "";
                        savedKeywords = "";
                    }
                    if (resultPayload.has("announce")) {
                        JSONObject announce = resultPayload.getJSONObject("announce");
                        if (announce.has("desc")) {
                            announceDesc = announce.getString("desc");
                        }
                        if (announce.has("url")) {
                            announceUrl = announce.getString("url");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This block runs even after a JSONException, so the view shows whatever was added
                // to resultModels before the parse stopped.
                if (resultModels.size() == 0) {
                    showReloadView();
                } else {
                    resultList.setVisibility(View.VISIBLE);
                    reloadContainer.setVisibility(View.GONE);
                }
                bindTabClicks();

                if (filterData.isFilterEmpty()) {
                    tab3Layout.setVisibility(View.GONE);
                } else {
                    tab3Layout.setVisibility(View.VISIBLE);
                    // The filter tab is disabled only when nothing is filtered and nothing was
                    // found, because opening it then would change nothing.
                    if (filterModel.isFilterEmpty() && resultModels.size() == 0) {
                        tab3Layout.setClickable(false);
                    } else {
                        tab3Layout.setClickable(true);
                    }
                }
                hideTab2Panel();
                hideTab3Panel();
                updateTabIndicator(tab2Layout, dateFilterCount != 0);
                updateTabIndicator(tab3Layout, airlineFilterCount != 0);
                isRequesting = false;
            } else {
                endLoadMore();
                if (searchParams.page == 1) {
                    resultList.setVisibility(View.GONE);
                    reloadContainer.setVisibility(View.VISIBLE);
                    reloadFragment.setType("oops", true);
                }
            }
            // The adapter is created once per search; resetSearchState nulls it, so a new search builds
            // a fresh adapter with the new header and banner.
            if (resultAdapter == null) {
                resultAdapter = new FrnResultAdapter(this, resultModels, savedTravelCode, savedKeywords, hasMorePages);
                resultAdapter.setHeaderInfo(announceDesc, announceUrl);
                resultList.setAdapter(resultAdapter);
                loadHeaderImage(savedCity, "header");
            } else {
                resultAdapter.setItems(resultModels);
                resultAdapter.setHasFooter(hasMorePages);
                resultAdapter.notifyDataSetChanged();
            }
            // Both the success and the null-response paths fall through to here, so the adapter
            // update and showKeywordEdit run after every result callback.
            showKeywordEdit();
        }
    }

    @Override
    public void hideTab3Panel() {
        FRNFilterFragment f = (FRNFilterFragment) getSupportFragmentManager().findFragmentByTag(TAB_FILTER);
        if (f != null) {
            f.setFilterData(filterModel, filterData);
        } else {
            Fragment filter = new FRNFilterFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", filterData);
            bundle.putSerializable("filterModel", filterModel);
            filter.setArguments(bundle);
            // commitAllowingStateLoss lets this run from a network callback after the activity
            // state may already have been saved.
            getSupportFragmentManager().beginTransaction().add(R.id.frn_results_activity_view_0861, filter, TAB_FILTER).commitAllowingStateLoss();
            bindFilterTabListeners();
        }
    }

    @Override
    public void hideTab2Panel() {
        FrnFilterFragment mf = (FrnFilterFragment) getSupportFragmentManager().findFragmentByTag(TAB_DATE);
        HashMap datas = new HashMap<>();
        datas.put("checkin", filterModel.checkin);
        datas.put("checkout", filterModel.checkout);
        // The product type sent to the fragment follows the vacation line: "lnr" for cruise and
        // "frn" otherwise.
        datas.put("prodType", VacationLine.cruise.name().equals(searchParams.vacationLine) ? "lnr" : "frn");
        datas.put("layoutType", searchParams.layoutType);
        datas.put("availableOnly", filterModel.availableOnly);
        datas.put("grpStatus", filterModel.grpStatus);
        datas.put("weekend", filterData.weekend + "");
        if (mf != null) {
            mf.setFilterData(datas, filterData.travelDays, filterModel.travelDay, filterModel.dayOfWeek);
        } else {
            Fragment filter = new FrnFilterFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("dataMap", datas);
            bundle.putSerializable("travelDays", filterData.travelDays);
            bundle.putSerializable("chooseDaysArray", filterModel.travelDay);
            bundle.putSerializable("chooseWeekArray", filterModel.dayOfWeek);
            filter.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.frn_results_activity_view, filter, TAB_DATE).commitAllowingStateLoss();
            bindDateTabListeners();
        }
    }

    public enum ApiName {result, lnrLocation, option}
}
