package com.valnelor.vacation.frn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valnelor.R;
import com.valnelor.apiclient.IApiView;
import com.valnelor.apiclient.RestApiIndicator;
import com.valnelor.apiclient.RestVacationFrnServiceAPI;
import com.valnelor.apiclient.RestVacationLinerServiceAPI;
import com.valnelor.tool.common.EzActivity;
import com.valnelor.tool.common.TrackerEvent;
import com.valnelor.vacation.frn.model.FRNFilterDataModel;
import com.valnelor.vacation.frn.model.FRNFilterModel;
import com.valnelor.vacation.frn.model.FRNResultModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Results list for one sort order of a vacation search, shared by a pager of three such fragments.
 * Search criteria come from the host activity's intent, and the sort order comes from the "order"
 * argument. The filter state is kept in step with the host through FRNResultsFilterListener.
 */
public class FRNResultsFragment extends Fragment implements IApiView {

    private final int SCROLL_STATE_IDLE = 0;

    private RecyclerView mRecyclerView;
    private FRNResultsRecyclerAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private FRNResultsFilterListener mCallback;
    private FloatingActionButton fab;
    private RestApiIndicator restApiIndicator;
    private final int FILTER_ACT = 1;
    private FRNFilterModel filterModel;
    private FRNFilterDataModel dataModel;
    private ArrayList<FRNResultModel> items = new ArrayList<FRNResultModel>();
    private boolean isVisible;
    private String checkin;
    private String checkout;
    private String city;
    private String destination;
    private String availableOnly;
    private String grpStatus;
    private int order;
    private String line;
    private String frnType = "";

    private String travelDayRanges;
    private String priceRange;
    private String airlines;
    private String dayOfWeeks;
    private String basePrice;

    /**
     * Tabs load lazily. A page calls the API only when it becomes visible and either has no items
     * yet or its filter differs from the host's current one. Otherwise it just refreshes. This
     * depends on mCallback and filterModel being set already, because onAttach and onCreate must
     * have run before the first visible hint.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            dataModel = mCallback.getData();
            // filterModel.equals compares against the host's shared model. A filter changed on
            // another tab therefore forces a reload here.
            if (filterModel.equals(mCallback.getModel())) {
                if (items.size() == 0) {
                    callApi();
                }
                else{
                    dismissFlipLoadingDialog();
                    refreshView();
                }
            } else {
                // Adopt the host's filter before callApi, because setFilterApiData builds the
                // query from filterModel.
                filterModel = mCallback.getModel();
                callApi();
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds rows when coming back from another activity while this tab is showing. Hidden
        // tabs wait for setUserVisibleHint.
        if(isVisible){
            refreshView();
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        checkin = intent.getStringExtra("checkin");
        checkout = intent.getStringExtra("checkout");
        city = intent.getStringExtra("city");
        line = intent.getStringExtra("line");
        destination = intent.getStringExtra("destination");
        availableOnly = intent.getStringExtra("availableOnly");
        grpStatus = intent.getStringExtra("grpStatus");
        // 0 sorts by departure date, 1 by price and 2 by travel days. The value comes from
        // FRNResultsPagerAdapter.
        order  = getArguments().getInt("order");
        // A null frnType means the regular listing, which gets the filter button. "LNR" switches
        // to the liner API and its plain-array response.
        frnType = intent.getStringExtra("frnType");
        filterModel = new FRNFilterModel();
        dataModel = new FRNFilterDataModel();

        restApiIndicator = new RestApiIndicator(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_frn_results, container, false);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.frn_results_recycler);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new FRNResultsRecyclerAdapter(getActivity(),items);
        mRecyclerView.setAdapter(mAdapter);
        // Only the null-type listing wires the filter FAB and the scroll listener. Any other
        // frnType leaves fab null, so later code must not touch it in that mode.
        if(frnType==null){
            setFilter(rootView);
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Hides the FAB while the list is moving and shows it again once scrolling
                    // stops.
                    if(newState == SCROLL_STATE_IDLE){
                        fab.show();
                    }
                    else{
                        fab.hide();
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                }
            });
        }

        return rootView;
    }

    /**
     * Builds the query from the current filter and sort, then sends it. The loading dialog is
     * shown first, and getJson later dismisses it or switches it to the no-data state.
     */
    private void callApi(){
        showFlipLoadingDialog();
        setFilterApiData();

        // An order outside 0..2 leaves rankBy empty, which sends no ranking.
        String rankBy = "";
        if(order==0) { // order : 0 => sortByDepDate, 1 => sortByPrice,2 => sortByDay
            rankBy = "DEP_DATE";
        }
        else if(order==1){
            rankBy = "PRICE";
        }
        else if(order==2){
            rankBy = "TRAVEL_DAY";
        }

        // The liner request expects a JSONArray, and the other request a JSONObject holding
        // "travels" and "filter". getJson casts the response by the same frnType test, so the two
        // branches must stay aligned.
        if("LNR".equals(frnType)){
            RestVacationLinerServiceAPI api = new RestVacationLinerServiceAPI();
            restApiIndicator.sendApiRequest(1, restApiIndicator.useGet(), restApiIndicator.getJsonArrayType(),
                    api.getListResults(city,line,checkin,checkout,rankBy,grpStatus,availableOnly),
                    restApiIndicator.getRestApiCallback("lnr"), null);
        }
        else{
            RestVacationFrnServiceAPI api = new RestVacationFrnServiceAPI();
            restApiIndicator.sendApiRequest(2, restApiIndicator.useGet(), restApiIndicator.getJsonObjectType(),
                    api.getListResults(city,line,destination,checkin,checkout,availableOnly,rankBy,grpStatus,travelDayRanges,priceRange,airlines,dayOfWeeks,basePrice),
                    restApiIndicator.getRestApiCallback("frn"), null);
        }
    }

    /**
     * API callback. The list is cleared before parsing, so a null response or a parse failure
     * leaves an empty list and shows the no-data view.
     */
    @Override
    public void getJson(Object json, String apiName) {

        items.clear();
        if(json==null){
            showNoNetWorkOrNoValue();
        }
        else {
            try {
                if("LNR".equals(frnType)){
                    JSONArray jsonArray = (JSONArray)json;

                    for(int i = 0; i < jsonArray.length(); i++ ){
                        JSONObject obj = jsonArray.getJSONObject(i);
                        FRNResultModel model = new FRNResultModel(obj);
                        items.add(model);
                    }
                }
                else{
                    JSONObject jsonObject = (JSONObject) json;
                    if (jsonObject.has("travels")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("travels");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            FRNResultModel model = new FRNResultModel(obj);
                            items.add(model);
                        }
                    }
                    // The server returns filter options with the results. The FAB becomes visible
                    // only once these exist, so the filter screen always has data to show.
                    if (jsonObject.has("filter")) {
                        fab.setVisibility(View.VISIBLE);
                        Gson gson = new Gson();
                        JSONObject filter = (JSONObject)jsonObject.get("filter");

                        // A filter block containing "days" is treated as complete and replaces the
                        // whole model. Otherwise only price and numOfDays are merged in, and the
                        // day and airline lists from an earlier full response are kept.
                        if (filter.has("days")) {
                            dataModel = gson.fromJson(filter.toString(), FRNFilterDataModel.class);
                        }
                        else{
                            if (filter.has("price")) {
                                dataModel.price = gson.fromJson(filter.get("price").toString(), FRNFilterDataModel.Price.class);
                            }
                            if (filter.has("numOfDays")) {
                                dataModel.numOfDays = gson.fromJson(filter.get("numOfDays").toString(), new TypeToken<HashMap<String, String>>(){}.getType());
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The loading dialog is dismissed only on the visible tab. A background tab finishing
            // first must not close the dialog that the visible tab opened.
            if(items.size() == 0)
                showNoNetWorkOrNoValue();
            else if(isVisible)
                dismissFlipLoadingDialog();
        }
        refreshView();
    }

    /**
     * items is the same list instance handed to the adapter, so a notify is all that is needed to
     * redraw it.
     */
    private void refreshView(){
        if(mRecyclerView.getAdapter() != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Turns filterModel selections into comma-separated query strings. Every field is reset first,
     * so an empty selection sends "" and no value carries over from the previous call.
     */
    private void setFilterApiData(){
        travelDayRanges = "";
        priceRange = "";
        airlines = "";
        dayOfWeeks = "";
        basePrice = "";

        // The price filter uses slider steps 0..40. Each step is converted as step*interval+min.
        // For example, with min 10000, interval 5000 and steps 2..40, this gives "20000,210000+".
        // The trailing "+" means there is no upper bound. The full range 0..40 sends no price
        // filter.
        if(filterModel.minPrice != null && filterModel.maxPrice != null) {
            int interval = dataModel.price.interval;
            int min = dataModel.price.min;
            if(filterModel.minPrice == 0 && filterModel.maxPrice == 40){
                priceRange = "";
            }
            else {
                priceRange = (filterModel.minPrice * interval + min) + "," + (filterModel.maxPrice * interval + min);
                if (filterModel.maxPrice == 40)
                    priceRange += "+";
            }
        }

        // Each selected travel-day index is looked up in dataModel.days and sent as a "d~d" range.
        // For example, days 5 and 7 become "5~5,7~7".
        for (int dayCd : filterModel.travelDay) {
            String day = dataModel.days.get(dayCd);
            if (travelDayRanges.equals(""))
                travelDayRanges += (day + "~" + day);
            else
                travelDayRanges += ("," + day + "~" + day);
        }

        for (int companyCd :filterModel.airline) {
            if (airlines.equals(""))
                airlines += (dataModel.airlines.get(companyCd).code);
            else
                airlines += ("," + dataModel.airlines.get(companyCd).code);
        }

        // dayOfWeek is a boolean array. Index i is sent as i+1, so the first two entries set give
        // "1,2".
        for(int i=0; i < filterModel.dayOfWeek.length; i++){
            if(filterModel.dayOfWeek[i] ){
                if(dayOfWeeks.equals("")){
                    dayOfWeeks = dayOfWeeks + (i+1);
                }
                else{
                    dayOfWeeks = dayOfWeeks + "," + (i+1);
                }
            }
        }

        // basePrice is the server's price minimum whenever one is known, even when no price range
        // is chosen.
        if(dataModel!=null && dataModel.price!=null){
            basePrice = dataModel.price.min+"";
        }
    }

    /**
     * The tracking call records the list URL before the filter activity opens. The current data
     * and filter models travel with the intent as extras.
     */
    private void setFilter(View rootView){
        fab = (FloatingActionButton)rootView.findViewById(R.id.frn_results_fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = new RestVacationFrnServiceAPI().getListResultUrl();
                TrackerEvent.eventTracker(getActivity(), "國外旅遊", "國外旅遊_篩選_來源",url);
                Intent intent = new Intent(getActivity(), FRNFilterActivity.class);
                intent.putExtra("data", dataModel);
                intent.putExtra("filterModel", filterModel);
                startActivityForResult(intent, FILTER_ACT);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        // Only an OK result carrying data applies a filter. Cancelling keeps the current list.
        if(resultCode == activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case FILTER_ACT:
                    mRecyclerView.removeAllViews();
                    filterModel = (FRNFilterModel) data.getSerializableExtra("filterModel");
                    // Pushes the new filter to the host first, so other tabs see a changed model
                    // on their next visible hint and reload.
                    mCallback.update(filterModel, dataModel);
                    callApi();
                    break;
            }
        }
    }

    private void showNoNetWorkOrNoValue(){
        if(getActivity()!=null)
            ((EzActivity)getActivity()).showNoNetWorkOrNoValue(null);
    }

    private void dismissFlipLoadingDialog(){
        if(getActivity()!=null)
            ((EzActivity)getActivity()).dismissFlipLoadingDialog();
    }

    private void showFlipLoadingDialog(){
        if(getActivity()!=null)
            ((EzActivity)getActivity()).showFlipLoadingDialog();
    }

    /**
     * The host activity must implement FRNResultsFilterListener. Any other host fails here on
     * attach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mCallback = (FRNResultsFilterListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement HTResultsFilterListener");
        }
    }

    public interface FRNResultsFilterListener {
        void update(FRNFilterModel filterModel, FRNFilterDataModel freshDataModel);
        FRNFilterModel getModel();
        FRNFilterDataModel getData();
    }
}
