package com.valnelor.hoteltw;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.apiclient.IApiView;
import com.valnelor.apiclient.RestApiIndicator;
import com.valnelor.apiclient.RestHotelServiceAPI;
import com.valnelor.hoteltw.model.HTReviewModel;
import com.valnelor.tool.common.EzActivity;
import com.valnelor.tool.common.ReduceOutOfMemory;
import com.valnelor.tool.common.TrackerEvent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged list of member reviews; the first page comes in the intent as JSON and later pages load on
 * scroll.
 */
public class HTProdReviewActivity extends EzActivity implements IApiView {
    /**
     * Page index sent to the API, raised once for each extra page requested.
     */
    private int page = 0;
    private ListView list;
    private HTProdReviewListAdapter adapter;
    private FrameLayout footer;
    private RestApiIndicator restApiIndicator;
    private TextView scoretv;
    private TextView numtv;
    /**
     * True while a request is in flight, so scrolling cannot start a second one.
     */
    private boolean isLoadData = false;
    /**
     * Cleared once a page returns no items, which stops further paging.
     */
    private boolean isMoreData = true;
    private ArrayList<HTReviewModel> reviewitems = new ArrayList<HTReviewModel>();
    private String hotelcd = "";

    @Override
    public void onResume() {
        super.onResume();
        // The "parent" extra must be present; a null value throws here and again in onCreate.
        if( this.getIntent().getStringExtra("parent").equals("ht") ) {
            TrackerEvent.viewTracker(this, "國內訂房 - 會員評鑑");
        }else if( this.getIntent().getStringExtra("parent").equals("htf") ) {
            TrackerEvent.viewTracker(this, "國際訂房 - 會員評鑑");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ht_prod_review);
        this.restApiIndicator = new RestApiIndicator(this);
        this.scoretv = (TextView) findViewById(R.id.ht_prod_review_score);
        this.numtv = (TextView) findViewById(R.id.ht_prod_review_num);
        list = (ListView) findViewById(R.id.ht_reviews_list);
        hotelcd = this.getIntent().getStringExtra("cd");
        String json = this.getIntent().getStringExtra("json");
        try {
            // If the passed JSON cannot be parsed, page 0 is fetched instead and paging is held
            // until it returns.
            setData(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
            this.callApi();
            isLoadData = true;
        }

        this.getActionBar().setTitle(this.getIntent().getStringExtra("name"));
        this.getActionBar().setSubtitle(this.getIntent().getStringExtra("check"));
        if( this.getIntent().getStringExtra("parent").equals("ht") ) {
            this.getActionBar().setLogo(R.drawable.ic_logo_bed);
        }else if( this.getIntent().getStringExtra("parent").equals("htf") ) {
            this.getActionBar().setLogo(R.drawable.ic_logo_hotel);
        }

        String score = this.getIntent().getStringExtra("score");
        // A score of exactly "0.0" means no rating and is shown as a dash.
        if( score.equals("0.0") ) {
            scoretv.setText("- -");
        }else {
            scoretv.setText(score);
        }

        //footer loading view
        footer = (FrameLayout) getLayoutInflater().inflate(R.layout.view_loading, list, false);
        ImageView lr = (ImageView) footer.findViewById(R.id.loading_rotation);
        Animation anim = AnimationUtils.loadAnimation(HTProdReviewActivity.this, R.anim.loading_rotation);
        lr.startAnimation(anim);

        list.setOnScrollListener(new AbsListView.OnScrollListener(){
            public void onScrollStateChanged(AbsListView absListView, int i){
            }

            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount){
                // Fires when the last row is visible (first visible + visible count == total),
                // nothing is loading and more pages may exist.
                if (firstVisibleItem + visibleItemCount == totalItemCount && !isLoadData && isMoreData) {
                    page++;
                    callApi();
                    list.addFooterView(footer);
                    isLoadData = true;
                }
            }
        });

    }

    private void callApi() {
        RestHotelServiceAPI api = new RestHotelServiceAPI();
        // The page number goes as a string, and the trailing "0" is passed on as it stands.
        this.restApiIndicator.sendApiRequest(1, restApiIndicator.useGet(),restApiIndicator.getJsonObjectType(), api.getReviews(hotelcd, String.valueOf(page), "0"), restApiIndicator.getRestApiCallback("reviews"), null);

    }

    @Override
    public void getJson(Object json, String apiName){
        // Cleared even on a null response so scrolling can retry the same page.
        isLoadData = false;
        if( json != null ) setData((JSONObject) json);
    }

    private void setData(JSONObject json) {
        JSONArray items = new JSONArray();

        try {
            items = json.getJSONArray("items");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.list.removeFooterView(footer);

        try {
            numtv.setText(json.getString("reviewNum"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < items.length(); i++) {
            try {
                JSONObject obj = items.getJSONObject(i);
                HTReviewModel model = new HTReviewModel(obj);
                reviewitems.add(model);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Builds the adapter only while the list has none; afterwards the shared reviewitems list
        // is appended to and the adapter is notified.
        if( this.list.getAdapter() == null ) {
            adapter = new HTProdReviewListAdapter(this, reviewitems);
            list.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }

        // An empty page, including one whose "items" key is missing, ends paging for good.
        if( items.length() == 0 ) isMoreData = false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.guide_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.restApiIndicator.onDestroy();
        // Drawables are unbound from the root layout so the bitmaps can be collected after the
        // activity goes.
        new ReduceOutOfMemory().unbindDrawables(findViewById(R.id.ht_prod_review_relativelayout));
        System.gc();
    }
}
