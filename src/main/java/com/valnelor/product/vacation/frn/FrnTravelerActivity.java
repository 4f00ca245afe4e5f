package com.valnelor.product.vacation.frn;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ScrollView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatButton;

import com.valnelor.R;
import com.valnelor.common.BaseActivity;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.product.vacation.frn.model.FRNTravelerDataModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import app.util2.BitmapHelper;
import app.util2.UiUtil;

/**
 * Base Activity for traveler screens; subclasses fill in the empty init and refresh hooks called
 * from onCreate and onExpenseResult.
 */
public class FrnTravelerActivity extends BaseActivity {
    public ScrollView scrollView;
    public AppCompatButton submitButton;

    public RestApiClient apiClient;
    public int travelerCount;
    public int currentIndex;

    public int selectedIndex;
    public final String[] foodOptions = {"無", "全素食", "不吃牛肉", "不吃豬肉", "兒童餐", "嬰兒餐"};
    public int foodIndex = 0;
    public int dietIndex = 0;
    public HashMap<String, FRNTravelerDataModel> travelerDataMap;

    /**
     * Registered while the field is initialised, which satisfies the rule that result launchers
     * are registered before the Activity is started.
     */
    public ActivityResultLauncher activityLauncher = this.registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> onExpenseResult(result)
    );

    private void onExpenseResult(ActivityResult result) {
        // Cancelled or other results are ignored.
        if (result.getResultCode() == Activity.RESULT_OK) {
            refreshAfterResult();
        }
    }

    /**
     * Drops items whose non-empty showType is not in list, then drops tickets left with no items,
     * and finally nulls the ticket list if it ends empty; a null list keeps every item.
     */
    public FRNTravelerDataModel parseTravelerData(String jsonString, ArrayList<String> list) {
        Gson gson = new Gson();
        FRNTravelerDataModel model = gson.fromJson(jsonString, FRNTravelerDataModel.class);
        if (model != null) {
            if (model.getTkts() != null) {
                for (int idx = 0; idx < model.getTkts().size(); idx++) {
                    FRNTravelerDataModel.ObjectModel ticket = model.getTkts().get(idx);
                    if (ticket.getItems() != null) {
                        // 移除不符合顯示類型的項目
                        for (int i = 0; i < ticket.getItems().size(); i++) {
                            FRNTravelerDataModel.ItemModel item = ticket.getItems().get(i);
                            if (!"".equals(item.getShowType()) && list != null && !list.contains(item.getShowType())) {
                                ticket.getItems().remove(item);
                                // Steps the index back after removal so the next element, now
                                // shifted into this slot, is not skipped.
                                i--;
                            }
                        }

                        if (ticket.getItems().size() == 0) {
                            model.getTkts().remove(ticket);
                            // Same index correction for removed tickets; the removed ticket is
                            // still used just below.
                            idx--;
                        }
                    }
                    if ("2".equals(ticket.getType())) {
                        // One item gives "贈送"; three items give "贈送 - 3選1".
                        ticket.setTitle(ticket.getItems().size() == 1 ? "贈送" : "贈送 - " + ticket.getItems().size() + "選1");
                    }
                }
                if (model.getTkts().size() == 0) {
                    model.setTkts(null);
                }
            }
        }
        return model;
    }

    @Override
    public void initToolbarWithTitle(String title, String description) {
        super.initToolbarWithTitle(title, description);
        toolbar.getEzTitle().setEllipsize(TextUtils.TruncateAt.MIDDLE);
    }

    public void onNameChanged(String _oldName, String _newName) {
        travelerCount++;
        showAlert2(_oldName, _newName, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frn_traveler);
        initToolbar("旅客資料");
        // initData runs before the views are looked up, and initListeners runs before initViews.
        initData();
        apiClient = RestApiClient.getInstance();

        currentIndex = 0;

        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        submitButton = (AppCompatButton) findViewById(R.id.submit_order_button);

        initListeners();
        initViews();

        new UiUtil().attachKeyboardDismiss(this, findViewById(R.id.frn_traveler_root));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pending API callbacks are cancelled so none reach this destroyed Activity.
        apiClient.cancelPendingCallbacks();
        new BitmapHelper().recycleViewTree(findViewById(R.id.frn_traveler_root));
        System.gc();
    }

    // children override
    public void initViews() {

    }

    public void refreshAfterResult() {

    }

    public void initData() {

    }

    public void initListeners() {

    }

    public void onRefresh() {

    }
}
