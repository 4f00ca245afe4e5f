package com.valnelor.hotelfrn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.apiclient.IApiView;
import com.valnelor.apiclient.RestApiIndicator;
import com.valnelor.apiclient.RestHotelFrnServiceAPI;
import com.valnelor.hotelfrn.model.HTFHotelFilterModel;
import com.valnelor.hotelfrn.model.HTFResultModel;
import com.valnelor.hotelfrn.model.HTFSearchPlaceModel;
import com.valnelor.tool.common.EzActivity;
import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One results page; its sort order comes from the "order" argument and its search from the host
 * activity's intent extras. Results are fetched a page at a time and appended to items.
 */
public class HTFResultsFragment extends Fragment implements IApiView {

    public interface HTFResultsFilterListener {
        void update(HTFHotelFilterModel model);

        HTFHotelFilterModel getModel();
    }

    private HTFResultsFilterListener mCallback;

    private String checkin, checkout, paxTotalNo, roomQtyCode, statusCode;

    private HTFSearchPlaceModel finalModel;
    private FloatingActionButton fab;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private HTFResultsRecyclerAdapter mAdapter;

    private TextView alert;

    private RestApiIndicator restApiIndicator;

    private int order;
    private int page;
    private boolean isMoreData;

    private final int FILTER_ACT = 1;
    private final int SCROLL_STATE_IDLE = 0;
    private int visibleItemCount, totalItemCount, pastVisiblesItems;

    private boolean isLoadData;
    private boolean isVisible;
    private int overallYScroll = 0;

    private ArrayList<HTFResultModel> items = new ArrayList<>();

    private HTFHotelFilterModel filterModel = new HTFHotelFilterModel();

    /**
     * Starts at page 1 with more data assumed and no request running.
     */
    public HTFResultsFragment() {
        isLoadData = false;
        isMoreData = true;
        page = 1;
    }

    /**
     * Needs mRecyclerView and mCallback: the pager hints its first page before attaching it, so
     * that page runs this from onResume. A changed shared filter resets the list and reloads from
     * page 1; an empty list also triggers a load.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;

        if (isVisibleToUser && mCallback != null) {
            HTFHotelFilterModel model = mCallback.getModel();
            if (!filterModel.equals(model)) {
                items = new ArrayList<>();
                isMoreData = true;
                // The adapter is recreated because it is given the new items list; clearing the
                // old list alone would leave it bound to stale data.
                mRecyclerView.removeAllViews();
                overallYScroll = 0;
                mAdapter = new HTFResultsRecyclerAdapter(getActivity(), items, isMoreData);
                mRecyclerView.setAdapter(mAdapter);
                page = 1;
                filterModel = model;
                showFlipLoadingDialog();
                callApi();
                isLoadData = true;
            } else {
                if (items.size() == 0) {
                    showFlipLoadingDialog();
                    callApi();
                } else {
                    dismissFlipLoadingDialog();
                    refreshView();
                }
            }
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        try {
            mCallback = (HTFResultsFilterListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement HTFResultsFilterListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisible) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        restApiIndicator = new RestApiIndicator(this);

        Intent intent = getActivity().getIntent();

        checkin = intent.getStringExtra("checkin");
        checkout = intent.getStringExtra("checkout");
        finalModel = (HTFSearchPlaceModel) intent.getSerializableExtra("model");
        roomQtyCode = intent.getStringExtra("roomQtyCode");
        paxTotalNo = intent.getStringExtra("paxTotalNo");
        statusCode = intent.getStringExtra("statusCode");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_htf_results, container, false);

        order = getArguments().getInt("order");

        alert = (TextView) rootView.findViewById(R.id.htf_results_alert);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.htf_results_recycler);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mAdapter = new HTFResultsRecyclerAdapter(getActivity(), items, isMoreData);
        mRecyclerView.setAdapter(mAdapter);

        // Scrolling more than 12dp swaps the list header for the fixed alert view.
        final float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The button is shown only while the list is idle, so it does not cover items
                // during scrolling.
                if (newState == SCROLL_STATE_IDLE)
                    fab.show();
                else
                    fab.hide();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                overallYScroll = overallYScroll + dy;
                if (overallYScroll > px) {
                    alert.setVisibility(View.VISIBLE);
                    View v = recyclerView.getChildAt(0);
                    // The first child is hidden only if tagged "header"; each child's tag must be
                    // non-null, or this throws.
                    if (v.getTag().equals("header")) {
                        v.setVisibility(View.GONE);
                    }
                } else {
                    alert.setVisibility(View.GONE);
                    View v = recyclerView.getChildAt(0);
                    v.setVisibility(View.VISIBLE);
                }
                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                pastVisiblesItems = ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition();

                // load the next page once the end of the list is reached
                if (!isLoadData && isMoreData) {
                    // Loads the next page when the last item is on screen; isLoadData blocks
                    // repeat requests until getJson answers.
                    if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                        page++;
                        callApi();
                        isLoadData = true;
                    }
                }
            }
        });

        setFilter(rootView);

        return rootView;
    }

    /**
     * Every request carries the current page, this page's order and all filter fields; results
     * come back in getJson under "hotels".
     */
    private void callApi() {
        RestHotelFrnServiceAPI restHotelServiceAPI = new RestHotelFrnServiceAPI();
        int responseType = restApiIndicator.getJsonArrayType();
        restApiIndicator.sendApiRequest(1, restApiIndicator.useGet(), responseType, restHotelServiceAPI.getListResults(checkin, checkout, finalModel, roomQtyCode, paxTotalNo, statusCode, page, "" + order, filterModel.hotelName, filterModel.budget, filterModel.customBudgetMin, filterModel.customBudgetMax, filterModel.star, filterModel.rating), restApiIndicator.getRestApiCallback("hotels"), null);
    }

    private void setFilter(View rootView) {
        fab = (FloatingActionButton) rootView.findViewById(R.id.htf_results_fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HTFHotelFilterActivity.class);
                intent.putExtra("model", filterModel);
                startActivityForResult(intent, FILTER_ACT);
            }
        });
    }

    /**
     * A confirmed filter resets this page, reloads from page 1 and pushes the model to the host so
     * other pages reload when shown.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final Context context = getActivity();
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case FILTER_ACT:
                    items = new ArrayList<>();
                    isMoreData = true;
                    mRecyclerView.removeAllViews();
                    overallYScroll = 0;
                    mAdapter = new HTFResultsRecyclerAdapter(getActivity(), items, isMoreData);
                    mRecyclerView.setAdapter(mAdapter);
                    page = 1;
                    filterModel = (HTFHotelFilterModel) data.getSerializableExtra("model");
                    mCallback.update(filterModel);
                    showFlipLoadingDialog();
                    callApi();
                    break;
            }
        }
    }

    /**
     * The adapter's isMoreData is synced before redraw so its loading footer matches the current
     * state.
     */
    private void refreshView() {
        if (mRecyclerView.getAdapter() != null) {
            mAdapter.isMoreData = this.isMoreData;
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getJson(final Object json, final String apiName) {
        // A null response is treated as the end of results; isLoadData stays set, so no further
        // pages are requested. On page 1 it shows the no-data notice without a redraw.
        if (json != null) {
            try {
                JSONArray jsonArray = (JSONArray) json;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    HTFResultModel resultModel = new HTFResultModel(obj);
                    items.add(resultModel);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showNoNetWorkOrNoValue();
            }
            // Only the visible page dismisses the shared loading dialog, so a background page
            // finishing does not hide it for the visible one.
            if (isVisible) {
                fab.setVisibility(View.VISIBLE);
                dismissFlipLoadingDialog();
            }
            refreshView();
            isLoadData = false;
        } else {
            isMoreData = false;
            if (page != 1)
                refreshView();
            showNoNetWorkOrNoValue();
        }
    }

    /**
     * These helpers do nothing once detached, because a late response may arrive after the
     * activity is gone.
     */
    private void showNoNetWorkOrNoValue() {
        if (getActivity() != null) {
            ((EzActivity) getActivity()).showNoNetWorkOrNoValue(null);
        }
    }

    private void dismissFlipLoadingDialog() {
        if (getActivity() != null) {
            ((EzActivity) getActivity()).dismissFlipLoadingDialog();
        }
    }

    private void showFlipLoadingDialog() {
        if (getActivity() != null) {
            ((EzActivity) getActivity()).showFlipLoadingDialog();
        }
    }
}
