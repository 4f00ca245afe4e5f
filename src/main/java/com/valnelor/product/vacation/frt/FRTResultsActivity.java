/*
 * Shows a paged list of free-travel products fetched from a remote API and keeps a date panel and
 * a general filter panel in step with the search. onCreate starts from empty filter models and
 * calls loadNextPage, which sends a request tagged "frt". onApiResponse parses that reply in a
 * fixed order: the offered options go into filterData first, then the echoed "condition" is mapped
 * onto indices in those options to rebuild filterModel, the counters and the tab labels. After
 * that it creates or refreshes the adapter and both panel fragments. Panel buttons call
 * applyFilterFromFragments, which merges both fragments into a new model and reloads only when the
 * selection changed. Departure options load on demand under the "frtOption" tag.
 */
package com.valnelor.product.vacation.frt;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.dialog2.MultiChoiceDialog;
import app.util2.DeviceUtil;
import app.util2.UiUtil;

import com.valnelor.R;
import com.valnelor.common.apiclient.FreeTravelApiClient;
import com.valnelor.common.searchPlace.SearchPlaceActivity;
import com.valnelor.product.vacation.common.VacationResultActivity;
import com.valnelor.product.vacation.frn.FrnFilterFragment;
import com.valnelor.product.vacation.frn.model.FRNFilterDataModel;
import com.valnelor.product.vacation.frn.model.FRNResultModel;
import com.valnelor.product.vacation.frt.model.FRTFilterDataModel;
import com.valnelor.product.vacation.frt.model.FRTFilterModel;
import com.valnelor.tool.common.UrlTool;
import com.valnelor.tool.dialog.model.ListDialogModel;
import com.valnelor.tool.event.ECommerceModel;
import com.valnelor.tool.event.TrackerEvent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ui.FRTResultRecyclerAdapter;
import frt.ui.FilterFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FRTResultsActivity extends VacationResultActivity implements MultiChoiceDialog.OnMultiChoiceListener {
    /**
     * Options the server offers for filtering, replaced whenever a response carries a "filter"
     * object; filterModel's index lists point into its lists.
     */
    public FRTFilterDataModel filterData = new FRTFilterDataModel();
    /**
     * The current selection, held as indices into filterData lists plus raw strings; replaced by
     * applyFilterFromFragments and rebuilt from each response's "condition".
     */
    public FRTFilterModel filterModel = new FRTFilterModel();
    /**
     * Created on the first response after a reset and updated in place afterwards;
     * resetSearchState sets it to null so the next response builds a new one.
     */
    public FRTResultRecyclerAdapter adapter;
    /**
     * Comma-joined hotel area codes passed to buildVacationUrl, with "" meaning none; filled from
     * filterModel.hotel in rebuildFilterState or from the response's "htlArea".
     */
    public String htlAreaCodes;
    /**
     * Taken from the response's "prodNm", or null when absent, and passed unchanged to
     * buildVacationUrl.
     */
    public String prodName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Models are reset before any views are wired, so the first request and the first panel
        // build start from an empty selection.
        resetFilters();
        bindOptionClicks();

        initSortOptions();
        updateOptionVisibility();
        // Issues the first request only after clicks and sort options are bound, so the response
        // can update ready views.
        loadNextPage();
    }

    @Override
    public void onShareClick() {
        UrlTool tool = new UrlTool();
        String title = departureView.getText().toString();

        // shareUrl is only set after a response has been parsed by parseShareUrl, so sharing does
        // nothing before the first load.
        if (shareUrl != null) {
            String utmUrl = new UrlTool().appendUtmParam(shareUrl, UrlTool.Line.FRT);
            tool.shareText(title, utmUrl, "分享此列表", this);
        }
    }

    @Override
    public void onFilterDone() {
        DeviceUtil util = new DeviceUtil();
        // Records destinationJson under the key "frtDestRecord" through DeviceUtil once filtering
        // finishes.
        util.addDestination(this, "frtDestRecord", destinationJson);
    }

    /**
     * Creates the date fragment tagged "frtDate" on first call and afterwards only pushes fresh
     * values into it; called after every "frt" response so the panel reflects the newly parsed
     * filterModel.
     */
    @Override
    public void hideTab2Panel() {
        FrnFilterFragment fragment = (FrnFilterFragment) getSupportFragmentManager().findFragmentByTag("frtDate");

        HashMap map = new HashMap<>();
        map.put("checkin", filterModel.checkin);
        map.put("checkout", filterModel.checkout);
        map.put("prodType", searchParams.vacationLine);
        map.put("layoutType", searchParams.layoutType);
        map.put("availableOnly", filterModel.availableOnly);
        map.put("grpStatus", filterModel.grpStatus);
        // weekend is sent as a string, e.g. a value of 1 becomes "1".
        map.put("weekend", "" + filterData.weekend);
        if (fragment != null) {
            // An existing fragment receives the data through setFilterData, so its listeners are
            // not bound a second time.
            fragment.setFilterData(map, filterData.travelDays, filterModel.travelDay, filterModel.dayOfWeek);
        } else {
            fragment = new FrnFilterFragment();

            Bundle bundle = new Bundle();
            bundle.putSerializable("dataMap", map);
            bundle.putSerializable("travelDays", filterData.travelDays);
            bundle.putSerializable("chooseDaysArray", filterModel.travelDay);
            bundle.putSerializable("chooseWeekArray", filterModel.dayOfWeek);

            fragment.setArguments(bundle);

            // commitAllowingStateLoss lets the add go through even when it runs from a network
            // callback after the activity state was saved; the fragment may then be lost on
            // restore.
            getSupportFragmentManager().beginTransaction()
                .add(R.id.panelFrn, fragment, "frtDate")
                .commitAllowingStateLoss();

            // The panel buttons are bound only when the fragment is first added, since their
            // handlers look the fragment up by tag.
            bindDateTabListeners();
        }
    }

    /**
     * Same pattern as the date panel, but for the general filter fragment tagged "frnFilter" in
     * panelFilter, fed with both filterData and filterModel.
     */
    @Override
    public void hideTab3Panel() {
        FilterFragment fragment = (FilterFragment) getSupportFragmentManager().findFragmentByTag("frnFilter");
        if (fragment != null) {
            fragment.bindFilter(filterModel, filterData);
        } else {
            fragment = new FilterFragment();

            Bundle bundle = new Bundle();
            bundle.putSerializable("data", filterData);
            bundle.putSerializable("filterModel", filterModel);

            fragment.setArguments(bundle);

            getSupportFragmentManager().beginTransaction()
                .add(R.id.panelFilter, fragment, "frnFilter")
                .commitAllowingStateLoss();

            bindFilterTabListeners();
        }
    }

    @Override
    public void openDestinationPicker() {
        // With no departures loaded yet, it flags pendingDepartureLoad and fetches them; the
        // "frtOption" branch of onApiResponse hands the array to loadDepartures.
        if (departureList == null || departureList.size() == 0) {
            pendingDepartureLoad = true;
            requestFrtOptions();
        } else {
            // Finds the current city's position so the dialog opens on it; the choice returns
            // through onSelected with the tag "vacationDeparture".
            findDepartureIndex();
            showListDialog("出發地", departureList, departureIndex, "vacationDeparture");
        }
    }

    @Override
    public void openDeparturePicker() {
        // Opens the place search for the "frt" line, seeded with the code stored in
        // departureView's tag; the result comes back with request code 321.
        Intent intent = new Intent(this, SearchPlaceActivity.class);
        intent.putExtra("type", "frt");
        intent.putExtra("destination", departureView.getTag().toString());
        startActivityForResult(intent, 321);
    }

    @Override
    public void showFilterPanel() {
        // htlAreaCodes is emptied here because rebuildFilterState appends to it and would
        // otherwise repeat earlier codes.
        clearFilters();

        htlAreaCodes = "";
    }

    /**
     * Replaces both models with fresh instances rather than clearing them, so fragments that
     * received the old objects keep their own copies.
     */
    public final void resetFilters() {
        filterModel = new FRTFilterModel();
        filterData = new FRTFilterDataModel();
    }

    public final void bindFilterTabListeners() {
        // This button clears the selection inside the filter fragment only; nothing is applied
        // until the apply button is pressed.
        this.sortDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterFragment fragment = (FilterFragment) getSupportFragmentManager().findFragmentByTag("frnFilter");
                if (fragment != null) {
                    fragment.clearFilter();
                }
            }
        });

        this.sortPriceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Merges both panels into filterModel and reloads if anything changed before the
                // tab state below is updated.
                applyFilterFromFragments();

                // An empty selection zeroes the counter so the tab is not highlighted; the tag
                // records whether a selection exists.
                if (filterModel.isFilterEmpty()) {
                    tab3Layout.setTag("tab3Click");
                    airlineFilterCount = 0;
                } else {
                    tab3Layout.setTag("tab3ModelClick");
                }
                ((TextView) tab3Layout.getChildAt(0)).setText("篩選");

                updateTabHighlight(tab3Layout, airlineFilterCount != 0);
                closeTab3();
            }
        });
    }

    public final void bindDateTabListeners() {
        // Apply button for the date panel; it runs the same merge as the filter panel's apply
        // button, then relabels the tab with the date range.
        this.sortPromoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyFilterFromFragments();

                // dateFilterCount is zeroed when no date filter remains, so the highlight below
                // turns off.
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

        this.sortRelationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Resets the selection held in the date fragment without reloading; the change
                // takes effect on the next apply.
                FrnFilterFragment fragment = (FrnFilterFragment) getSupportFragmentManager().findFragmentByTag("frtDate");
                if (fragment != null) {
                    fragment.resetFilters();
                }
            }
        });
    }

    /**
     * Builds a new model from both fragments, the general filter first and then the date fragment
     * adding its fields, and compares it with the current one. Only a different selection triggers
     * a reload, so pressing apply without changes sends no request.
     */
    public void applyFilterFromFragments() {
        FRTFilterModel result;
        FilterFragment frn = (FilterFragment) getSupportFragmentManager().findFragmentByTag("frnFilter");
        {
            result = new FRTFilterModel();
            if (frn != null) {
                // collectFilter receives the new model to fill; when the fragment is missing the
                // model stays empty for these fields.
                result = frn.collectFilter(result);
            }
        }

        FrnFilterFragment frt = (FrnFilterFragment) getSupportFragmentManager().findFragmentByTag("frtDate");
        if (frt != null) {
            // fillFilterModel's result is cast back, so it must return an FRTFilterModel or the
            // cast throws.
            result = (FRTFilterModel) frt.fillFilterModel(result);
        }

        // The comparison must happen before the assignment, because rebuildFilterState reads the
        // new filterModel.
        boolean isSame = filterModel.isFilterSame(result);
        filterModel = result;
        if (isSame == false) {
            rebuildFilterState();
        }

        if (isSame == false) {
            // Clearing the search state (including the adapter) before loading makes the response
            // rebuild the list rather than append to the old one.
            resetSearchState();
            loadNextPage();
        }
    }

    /**
     * Translates filterModel into searchParams and counters: showFilterPanel clears the old
     * values, then each apply step writes its part. The hotel area codes are rebuilt here by hand.
     */
    public final void rebuildFilterState() {
        showFilterPanel();

        applyDates(filterModel);
        applyTravelDays(filterModel, filterData.travelDays);
        applyAvailableOnly(filterModel);

        // The price range is stored in searchParams.sightChosen, the same field the response
        // parser fills from "priceRange".
        searchParams.sightChosen = filterModel.priceRange;

        applyAirlines(filterModel, filterData.airlines);
        applyDayOfWeek(filterModel);
        applySights(filterModel, filterData.sights);

        try {
            // Joins codes in index order, e.g. hotel indices [0,2] over codes ["A","B","C"] give
            // "A,C", and counts each one toward airlineFilterCount. Any exception, such as an
            // index past htlArea, is printed and ends the loop, keeping the codes appended so far.
            for (int i : filterModel.hotel) {
                if (htlAreaCodes.equals("")) {
                    htlAreaCodes += filterData.htlArea.get(i).code;
                } else {
                    htlAreaCodes += "," + filterData.htlArea.get(i).code;
                }

                airlineFilterCount++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initToolbarWithTitle(String title, String desc) {
        super.initToolbarWithTitle(title, desc);
        // Search views and toolbar are bound only after the parent has set up the toolbar they
        // belong to.
        bindCruiseSearchViews();
        bindToolbar();
    }

    @Override
    public void resetSearchState() {
        super.resetSearchState();

        // Forces the next "frt" response to create a fresh adapter, which also sets the
        // announcement header and loads the header image again.
        adapter = null;
    }

    @Override
    public void loadNextPage() {
        UiUtil ui = new UiUtil();
        // Offline requests never start; page 1 gets the no-network view, and later pages end the
        // list.
        if (ui.isNetworkAvailable(this)) {
            isRequesting = true;
            // apiUrl is a one-off path appended to the base URL; the response handler clears it,
            // so later pages use the URL built from searchParams.
            if (TextUtils.isEmpty(apiUrl) == false) {
                showLoadingDialog();
                FreeTravelApiClient api = new FreeTravelApiClient();
                apiClient.sendRequest(apiClient.getGetWithCookieMethod(), apiClient.getModeOne(), api.getBaseUrl() + apiUrl, apiClient.createCallback(this, "frt"), null);
            } else {
                // For keyword layouts the loading dialog is shown only on page 1, so fetching
                // further pages does not block the list.
                if ("keyword".equals(searchParams.layoutType) == false || searchParams.page == 1)
                    showLoadingDialog();
                FreeTravelApiClient api = new FreeTravelApiClient();
                // The sort code, hotel area codes and product name travel alongside searchParams
                // into the URL.
                apiClient.sendRequest(apiClient.getGetWithCookieMethod(), apiClient.getModeOne(), api.buildVacationUrl(searchParams, getSortCode(), htlAreaCodes, prodName), apiClient.createCallback(this, "frt"), null);
            }

        } else {
            if (searchParams.page == 1) {
                showNoWifi();
            } else {
                // isInitialized is set by setEndOfList, so the no-network message appears at most
                // once before the list stops.
                if (isInitialized == false) {
                    showMessage(getString(R.string.common_dialog_title_no_wifi));
                }
                setEndOfList();
            }
        }
    }

    /**
     * Runs once per list: only past page 1 and while isInitialized is false, which it then sets.
     * It drops the adapter's footer so no further page is requested.
     */
    public final void setEndOfList() {
        if (searchParams.page > 1 && isInitialized == false) {
            isInitialized = true;
            if (adapter != null) {
                adapter.setHasFooter(false);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onSelected(int index, String tag) {
        switch (tag) {
            case "vacationDeparture":
                ListDialogModel departureSelected = departureList.get(index);

                // Choosing the city already in use, or an entry without a code, changes nothing
                // and sends no request.
                if (departureSelected.getCode() == null || departureSelected.getCode().equals(searchParams.city)) {
                    return;
                }

                departureIndex = index;
                searchParams.city = departureSelected.getCode();
                destinationView.setText(normalizeCity(departureSelected.getName()));
                // Visibility is updated before refreshSearch so the views match the new city when
                // results arrive.
                updateOptionVisibility();

                refreshSearch();
                break;
        }
    }

    @Override
    public void onApiResponse(Object result, String tag) throws Exception {
        super.onApiResponse(result, tag);

        // Reply to requestFrtOptions; any missing or malformed "departure" array, or a null
        // result, shows the same "no data" toast.
        if (tag.equals("frtOption")) {
            if (result != null) {
                JSONObject data = (JSONObject) result;
                try {
                    JSONArray members = data.getJSONArray("departure");
                    loadDepartures(members);
                } catch (Exception ex2) {
                    Toast.makeText(getApplicationContext(), "暫無資料，請稍候再試", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "暫無資料，請稍候再試", Toast.LENGTH_SHORT).show();
            }

        } else if ("frt".equals(tag) == true) {
            // Search views are made clickable again on every "frt" reply, including a null result.
            setSearchViewsClickable(true);


            // Declared outside the try so a header can still be set on a new adapter even if
            // parsing stops early.
            String announceDesc = null;
            String announceUrl = null;
            if (result != null) {
                try {
                    Gson gson = new Gson();
                    // Consumes the one-off URL so the next page is built from searchParams.
                    apiUrl = null;

                    JSONObject data = (JSONObject) result;
                    parseShareUrl(data);
                    if (data.has("totalPage")) {
                        int total = (int) data.get("totalPage");
                        // Compared against the page held before "condition" updates it, e.g. page
                        // 2 with totalPage 3 leaves more pages, page 3 does not.
                        hasMorePages = searchParams.page < total;
                    } else {
                        hasMorePages = false;
                    }

                    // Parsed before "condition" because the condition mapping below looks codes up
                    // in these lists.
                    if (data.has("filter")) {
                        this.filterData = gson.fromJson(((JSONObject) data.get("filter")).toString(), FRTFilterDataModel.class);
                    }

                    if (data.has("results")) {
                        Type type = new TypeToken<ArrayList<FRNResultModel>>() {
                        }.getType();
                        ArrayList<FRNResultModel> models = (ArrayList<FRNResultModel>) gson.fromJson(data.get("results").toString(), type);
                        // Results are appended, so successive pages accumulate in resultModels.
                        resultModels.addAll(models);
                    }

                    if (data.has("condition")) {
                        JSONObject condition = data.getJSONObject("condition");
                        // The echoed condition is the source of truth: the model and both counters
                        // start from zero and are rebuilt from it.
                        filterModel = new FRTFilterModel();

                        dateFilterCount = 0;
                        airlineFilterCount = 0;

                        if (condition.has("page")) {
                            int page = (int) condition.get("page");
                            // Stores the next page to request, e.g. a returned page 1 makes the
                            // next load ask for page 2; without "page" it restarts at 1.
                            searchParams.page = page + 1;
                        } else {
                            searchParams.page = 1;
                        }

                        if (condition.has("vacationLine")) {
                            searchParams.vacationLine = condition.getString("vacationLine");
                        }

                        if (condition.has("layoutType")) {
                            searchParams.layoutType = condition.getString("layoutType");
                            updateOptionVisibility();
                        }

                        if (condition.has("dayRanges")) {
                            searchParams.travelDays = condition.getString("dayRanges");
                            // Each range value becomes the index of the matching travelDays entry;
                            // values with no match are skipped.
                            String[] daters = searchParams.travelDays.split(",");
                            for (int i = 0; i < daters.length; i++) {
                                for (int j = 0; j < filterData.travelDays.size(); j++) {
                                    if (filterData.travelDays.get(j).value.equals(daters[i])) {
                                        filterModel.travelDay.add(j);
                                        break;
                                    }
                                }
                            }
                            // Counts every comma-separated part, matched or not, e.g. "3,5" adds
                            // 2.
                            dateFilterCount += searchParams.travelDays.split(",").length;
                        } else {
                            searchParams.travelDays = "";
                        }

                        if (condition.has("availableOnly")) {
                            searchParams.availableOnly = condition.getString("availableOnly");
                            filterModel.availableOnly = searchParams.availableOnly;
                        }

                        if (condition.has("depCode")) {
                            searchParams.city = condition.getString("depCode");
                            if ("".equals(searchParams.city)) {
                                destinationView.setText(normalizeCity(""));
                            } else if (departureList == null) {
                                requestFrtOptions();
                            } else {
                                findDepartureIndex();
                                destinationView.setText(normalizeCity(departureList.get(departureIndex).getName()));
                            }
                        } else {
                            destinationView.setText(normalizeCity(""));
                        }

                        if (condition.has("travelCode")) {
                            searchParams.travelCode = condition.getString("travelCode");
                        }

                        if (condition.has("keywordSearchStr")) {
                            searchParams.keywordSearch = condition.getString("keywordSearchStr");
                        }

                        if (condition.has("title")) {
                            departureView.setText(condition.getString("title"));
                        } else {
                            departureView.setText("");
                        }

                        if (condition.has("prodNm")) {
                            prodName = condition.getString("prodNm");
                        } else {
                            // Cleared when absent so an earlier product name does not leak into
                            // the next built URL.
                            prodName = null;
                        }

                        if (condition.has("airlines")) {
                            searchParams.airlines = condition.getString("airlines");
                            // Codes become indices into filterData.airlines; each match adds one
                            // to airlineFilterCount, which counts all general filter selections.
                            String[] airs = searchParams.airlines.split(",");
                            for (int i = 0; i < airs.length; i++) {
                                for (int j = 0; j < filterData.airlines.size(); j++) {
                                    if (filterData.airlines.get(j).code.equals(airs[i])) {
                                        filterModel.airline.add(j);
                                        airlineFilterCount++;
                                        break;
                                    }
                                }
                            }
                        } else {
                            searchParams.airlines = "";
                        }

                        if (condition.has("htlArea")) {
                            htlAreaCodes = condition.getString("htlArea");
                            // Rebuilds htlAreaCodes from the server, mapping each code to its
                            // index in filterData.htlArea and counting each match.
                            String[] arr = htlAreaCodes.split(",");
                            for (int i = 0; i < arr.length; i++) {
                                for (int j = 0; j < filterData.htlArea.size(); j++) {
                                    if (filterData.htlArea.get(j).code.equals(arr[i])) {
                                        filterModel.hotel.add(j);
                                        airlineFilterCount++;
                                        break;
                                    }
                                }
                            }
                        } else {
                            htlAreaCodes = "";
                        }

                        if (condition.has("dayOfWeeks")) {
                            searchParams.dayOfWeek = condition.getString("dayOfWeeks");
                            if (searchParams.dayOfWeek != null && searchParams.dayOfWeek.length() > 0) {
                                String[] week = searchParams.dayOfWeek.split(",");
                                for (int i = 0; i < week.length; i++) {
                                    // Days are 1-based, e.g. "1,7" sets dayOfWeek[0] and
                                    // dayOfWeek[6]. A non-numeric entry throws
                                    // NumberFormatException, which the JSONException catch does
                                    // not handle, so it leaves this method.
                                    filterModel.dayOfWeek[Integer.parseInt(week[i]) - 1] = true;
                                    dateFilterCount++;
                                }
                            }
                        } else {
                            searchParams.dayOfWeek = "";
                        }

                        if (condition.has("priceRange")) {
                            filterModel.priceRange = condition.getString("priceRange");
                            // A price range counts as one general filter and is mirrored into
                            // searchParams.sightChosen.
                            searchParams.sightChosen = filterModel.priceRange;
                            airlineFilterCount++;
                        } else {
                            searchParams.sightChosen = "";
                            filterModel.priceRange = "";
                        }

                        if (condition.has("source")) {
                            condition.getString("source");
                        }

                        if (condition.has("sights")) {
                            searchParams.sightCodes = condition.getString("sights");
                            String[] arr = searchParams.sightCodes.split(",");
                            // Sights are matched on value but stored by name; each match counts
                            // toward airlineFilterCount.
                            if (filterData.sights != null && filterData.sights.size() > 0 && arr != null) {
                                filterModel.sightChosens.clear();
                                for (int i = 0; i < filterData.sights.size(); i++) {
                                    FRNFilterDataModel.Sight sight = filterData.sights.get(i);
                                    for (String code : arr) {
                                        if (code.equals(sight.value)) {
                                            filterModel.sightChosens.add(sight.name);
                                            airlineFilterCount++;
                                        }
                                    }
                                }
                            }
                        } else {
                            searchParams.sightCodes = "";
                        }

                        if (condition.has("rankBy")) {
                            String sortText = condition.getString("rankBy");
                            if (sortText == null) {
                                sortText = LayoutType.keyword.name().equals(searchParams.layoutType) ? sortOptions.get(3) : sortOptions.get(defaultSortIndex);
                            }
                            // The sort label from the server is turned into the index used by the
                            // sort options.
                            sortIndex = getSortIndex(sortText);
                        }

                        if (condition.has("dateFrom")) {
                            searchParams.checkin = condition.getString("dateFrom");
                        }

                        // Dates fall back to the previous searchParams values when absent, and are
                        // always copied into the model so isDateFilterEmpty sees them.
                        filterModel.checkin = searchParams.checkin;

                        if (condition.has("dateTo")) {
                            searchParams.checkout = condition.getString("dateTo");
                        }

                        filterModel.checkout = searchParams.checkout;

                        // Sets a tag that records whether a date selection exists; the counter is
                        // zeroed when none does so the indicator stays off.
                        if (filterModel.isDateFilterEmpty()) {
                            tab2Layout.setTag("tab2");
                            dateFilterCount = 0;
                        } else {
                            tab2Layout.setTag("tab2Model");
                        }

                        ((TextView) tab2Layout.getChildAt(0)).setText(getDateRangeText());


                        // The same rule for the general filter tab, whose label is reset to the
                        // fixed text.
                        if (filterModel.isFilterEmpty()) {
                            tab3Layout.setTag("tab3");
                            airlineFilterCount = 0;
                        } else {
                            tab3Layout.setTag("tab3Model");
                        }

                        ((TextView) tab3Layout.getChildAt(0)).setText("篩選");

                        setFirstTabLabel();

                        // Report the listed products for e-commerce tracking
                        if (data.has("ecommerce")) {
                            ECommerceModel jsonObject = gson.fromJson(data.get("ecommerce").toString(), ECommerceModel.class);
                            jsonObject.put("url", TextUtils.isEmpty(shareUrl) ? "" : shareUrl);
                            jsonObject.put("startdate", searchParams.checkin);
                            jsonObject.put("enddate", searchParams.checkout);
                            // Availability reads "可報名" only when availableOnly is non-empty and
                            // not "false"; otherwise "不限".
                            jsonObject.put("availability", filterModel != null && (filterModel.availableOnly.isEmpty() == false && "false".equals(filterModel.availableOnly) == false) ? "可報名" : "不限");
                            jsonObject.put("origin", jsonObject.originName);
                            // Streams need API level 24 (N), so older devices build the same
                            // values with loops: destinations ["X","Y"] become "X/Y", and
                            // content_id is an array of each product's "prodNo".
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                String dest = "";
                                for (String destName : jsonObject.destListName) {
                                    if (dest.length() != 0) {
                                        dest += "/";
                                    }
                                    dest += destName;
                                }
                                jsonObject.put("dest", dest);

                                List<Object> numbers = new ArrayList<>();
                                for (Map map : (ArrayList<Map>) (ArrayList) jsonObject.prodList) {
                                    numbers.add(map.get("prodNo"));
                                }
                                jsonObject.put("content_id", numbers.toArray());
                            } else {
                                jsonObject.put("dest", jsonObject.destListName.stream().map(Object::toString)
                                    .collect(Collectors.joining("/")));

                                jsonObject.put("content_id", jsonObject.prodList.stream().map(x -> ((Map) x).get("prodNo")).toArray());

                            }
                            jsonObject.put("airline_preference", "不限");

                            TrackerEvent.trackListView(this, jsonObject);
                        }
                    }

                    // These saved values feed the adapter and the header image, which are only
                    // used when a new adapter is created.
                    if (data.has("keywordAds")) {
                        JSONObject adsObject = data.getJSONObject("keywordAds");
                        savedCity = adsObject.getString("img");
                        savedTravelCode = adsObject.getString("imgTitle");
                        savedKeywords = adsObject.getString("subTitle");
                    }

                    if (data.has("announce")) {
                        JSONObject announceObject = data.getJSONObject("announce");
                        if (announceObject.has("desc")) {
                            announceDesc = announceObject.getString("desc");
                        }
                        if (announceObject.has("url")) {
                            announceUrl = announceObject.getString("url");
                        }
                    }

                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

                if (resultModels.size() == 0) {
                    showReloadView();
                } else {
                    resultList.setVisibility(View.VISIBLE);
                    reloadContainer.setVisibility(View.GONE);
                }

                bindTabClicks();

                // In keyword layouts the date tab is clickable only when results exist and date
                // options are offered; other layouts always allow it.
                if (LayoutType.keyword.name().equals(searchParams.layoutType)) {
                    if (resultModels.size() != 0 && (filterData == null || !filterData.isDateFilterEmpty())) {
                        tab2Layout.setClickable(true);
                    } else {
                        tab2Layout.setClickable(false);
                    }
                } else {
                    tab2Layout.setClickable(true);
                }

                // The filter tab is hidden when the server offers no options. While a selection
                // exists it stays clickable even with zero results, so that selection can still be
                // cleared.
                if (filterData.isFilterEmpty()) {
                    tab3Layout.setVisibility(View.GONE);
                } else {
                    tab3Layout.setVisibility(View.VISIBLE);
                    tab3Layout.setClickable(!filterModel.isFilterEmpty() || resultModels.size() != 0);
                }

                // Creates or refreshes both panels so they show the newly parsed filterData and
                // filterModel.
                hideTab2Panel();
                hideTab3Panel();

                updateTabIndicator(tab2Layout, dateFilterCount != 0);
                updateTabIndicator(tab3Layout, airlineFilterCount != 0);

                isRequesting = false;
            } else {
                // A null result ends paging; on page 1 the list is replaced by the reload view in
                // its "oops" state.
                setEndOfList();
                if (searchParams.page == 1) {
                    resultList.setVisibility(View.GONE);
                    reloadContainer.setVisibility(View.VISIBLE);
                    reloadFragment.setType("oops", true);
                }
            }

            if (adapter == null) {
                // A new adapter takes the saved ad texts and hasMorePages for its footer; later
                // pages only swap items and footer state.
                adapter = new FRTResultRecyclerAdapter(this, resultModels, savedTravelCode, savedKeywords, hasMorePages);
                adapter.setHeaderInfo(announceDesc, announceUrl);
                resultList.setAdapter(adapter);
                loadHeaderImage(savedCity, "header");
            } else {
                adapter.setItems(resultModels);
                adapter.setHasFooter(hasMorePages);
                adapter.notifyDataSetChanged();
            }

            showKeywordEdit();
        }
    }

    @Override
    public void onConfirm(boolean[] isChecks, String tag) {
        // Result of a multi-choice dialog; the checked flags and tag are passed to the filter
        // fragment to update its hotel area selection.
        FilterFragment filterFragment = (FilterFragment) getSupportFragmentManager().findFragmentByTag("frnFilter");
        if (filterFragment != null) {
            filterFragment.applyHotelAreaSelection(isChecks, tag);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends a screen-view event on every resume, not only on first display.
        TrackerEvent.sendScreenView(this, "國外自由行商品列表");
    }

    /**
     * Loads departure options, showing a toast and sending nothing when the network check fails.
     * Unlike list requests it uses the plain GET method, and onApiResponse handles the reply under
     * the "frtOption" tag.
     */
    public final void requestFrtOptions() {
        UiUtil uiUtil = new UiUtil();
        if (uiUtil.ensureNetworkEnabled(this) == false) {
            Toast.makeText(getApplicationContext(), getString(R.string.common_dialog_title_no_wifi), Toast.LENGTH_SHORT).show();
            return;
        }

        FreeTravelApiClient green = new FreeTravelApiClient();
        apiClient.sendRequest(apiClient.getGetMethod(), apiClient.getModeOne(), green.getFrtOptionsUrl(), apiClient.createCallback(this, "frtOption"), null);
    }
}
