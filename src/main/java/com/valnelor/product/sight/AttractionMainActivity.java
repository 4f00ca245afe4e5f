package com.valnelor.product.sight;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.valnelor.R;
import com.valnelor.common.BaseActivity;
import com.valnelor.common.apiclient.PlaceUrlBuilder;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.product.sight.model.AttractionMainModel;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import app.pager.AttractionCardFragment;

/**
 * Shows one card fragment per place code passed in the intent, all stacked in the same container.
 */
public class AttractionMainActivity extends BaseActivity{

    public RestApiClient rest;
    public ArrayList<String> placeCodes = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attraction_main);
        rest = RestApiClient.getInstance();
        // Replaces the empty default list, so this is null if the intent has no "placeCd" extra.
        placeCodes = getIntent().getStringArrayListExtra("placeCd");
        if (getSupportFragmentManager().findFragmentById(R.id.attr_form) == null) {
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending callbacks so a late response is not delivered to this destroyed
        // activity.
        rest.cancelPendingCallbacks();
    }

    @Override
    public void onApiResponse(Object data, String type) throws Exception {
        super.onApiResponse(data, type);
        if(data != null){
            final JSONArray jsonArray = (JSONArray) data;
            if(jsonArray.length() > 0) {
                // All cards go into one transaction, so they appear together in response order.
                FragmentTransaction fragTrans = getSupportFragmentManager().beginTransaction();
                for(int i=0;i<jsonArray.length();i++){
                    try {
                        Gson gson = new Gson();
                        // An element that throws JSONException is skipped, and the other cards are
                        // still added.
                        AttractionMainModel model = gson.fromJson(jsonArray.get(i).toString(), AttractionMainModel.class);
                        AttractionCardFragment fragment = new AttractionCardFragment();
                        Bundle args = new Bundle();
                        args.putSerializable("model",model);
                        fragment.setArguments(args);
                        // Tags are "attraction0", "attraction1" and so on, matching each element's
                        // index in the response.
                        fragTrans.add(R.id.attr_form,fragment,"attraction"+i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Allowing state loss lets the commit run even if the response arrives after the
                // state was saved.
                fragTrans.commitAllowingStateLoss();

                dismissLoadingDelayed();

            }else
                checkNetworkAndOpen(null);
        }else
            checkNetworkAndOpen(null);
    }

    public final void loadData(){
        PlaceUrlBuilder placeUrlBuilder = new PlaceUrlBuilder();
        showLoadingDialog();
        rest.sendRequest(rest.getGetMethod(),
                rest.getModeZero(),
                placeUrlBuilder.getPlacesUrl(placeCodes),
                rest.createCallback(this,"attr"),null);
    }
}
