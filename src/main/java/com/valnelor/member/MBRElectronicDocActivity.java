/*
 * Posts one request for the member's vouchers when the screen opens. When the answer arrives, it
 * shows either the list or the empty text. The answer's "vouchers" array is parsed with Gson into
 * MBRElectronicModel items and given to a new MBRElectronicAdapter. listView and emptyText are
 * toggled so only one is visible. Callbacks still pending on the shared client are cancelled when
 * the screen is destroyed.
 */
package com.valnelor.member;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnelor.R;
import com.valnelor.common.BaseActivity;
import com.valnelor.common.apiclient.OrderUrlBuilder;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.member.model.MBRElectronicModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 電子票券列表：列出會員尚有未使用張數的電子票券，點選開啟該票券的憑證頁（MBRElectronicAdapter）
 */
public class MBRElectronicDocActivity extends BaseActivity {

    /**
     * Pairs the request with its answer in onApiResponse, which ignores answers with any other
     * tag.
     */
    public static final String API_CERTIFICATE = "certificate";

    public RestApiClient apiClient;
    public RecyclerView listView;
    public TextView emptyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mbr_electronic_doc);
        initToolbar("電子票券");

        listView = findViewById(R.id.mbr_electronic_list);
        emptyText = findViewById(R.id.mbr_electronic_empty);
        // A RecyclerView lays out nothing without a layout manager, so one is set before any
        // adapter arrives.
        listView.setLayoutManager(new LinearLayoutManager(this));

        apiClient = RestApiClient.getInstance();
        loadVouchers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        apiClient.cancelPendingCallbacks();
    }

    public void loadVouchers() {
        showLoadingDialog();
        apiClient.sendRequest(apiClient.getPostMethod(), apiClient.getModeOne(), new OrderUrlBuilder().getCertificateUrl(),
                apiClient.createCallback(this, API_CERTIFICATE), new HashMap<>());
    }

    @Override
    public void onApiResponse(Object response, String tag) throws Exception {
        super.onApiResponse(response, tag);
        // Other tags return before the loading dialog is dismissed, so only this answer closes it.
        if (!API_CERTIFICATE.equals(tag)) {
            return;
        }
        dismissLoadingDelayed();
        // Starts empty, so a null answer, a parse error and a missing "vouchers" key all end in
        // the empty view.
        ArrayList<MBRElectronicModel> vouchers = new ArrayList<>();
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response.toString());
                if (json.has("vouchers")) {
                    // The array is turned back into text and parsed with a TypeToken so Gson knows
                    // the element type of the list.
                    vouchers = new Gson().fromJson(json.getJSONArray("vouchers").toString(),
                            new TypeToken<ArrayList<MBRElectronicModel>>() {}.getType());
                }
            } catch (JSONException e) {
                // A malformed answer is only logged, and vouchers stays empty.
                e.printStackTrace();
            }
        } else {
            // A null answer is passed to checkNetworkAndOpen with "oops", and the screen still
            // falls through to the empty view below.
            checkNetworkAndOpen("oops");
        }
        if (vouchers.isEmpty()) {
            listView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // A new adapter is made for each answer, so a reload replaces the whole list.
            listView.setAdapter(new MBRElectronicAdapter(this, vouchers));
        }
    }
}
