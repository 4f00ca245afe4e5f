package com.valnelor.payment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.valnelor.member.order.MBROrderDetailActivity;
import com.valnelor.member.order.model.MBROrderDetailModel;
import com.valnelor.tool.others.ReloadFragment;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

import app.util2.UiUtil;

/**
 * Order detail screen reused as the post-payment result page. The "type" extra from the intent
 * controls the back behaviour and the review prompt.
 */
public class PMTOrderResultActivity extends MBROrderDetailActivity implements ReloadFragment.ReloadApi{

    public String resultType;



    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onCreate(Bundle savedInstanceState) {
        // This has to be set before super.onCreate, since the parent reads it while building the
        // screen.
        setFromMember(true);
        super.onCreate(savedInstanceState);

        // read params
        readResultType();
        setupNavigationIcon();

        payButton.setText("回首頁");
        payButton.setVisibility(View.VISIBLE);

    }


    // read params from intent
    public final void readResultType() {
        resultType = getIntent().getStringExtra("type");
    }

    @Override
    public void showAlert() {
        super.showAlert();

        // After a successful order, the review prompt is requested here only when there is no
        // order alert. Otherwise it waits until the user accepts the dialog in onDialogResult.
        if("success".equals(resultType)){
            MBROrderDetailModel model = order;
            if (model == null || model.getAlert() == null) {
                requestReview();
            }
        }
    }

    //--ui
    public final void setupNavigationIcon() {
        switch (resultType) {
            case "success":
            case "wait":
            case "fail":
                switchToolbarMode("offNavigationIcon");
                break;
            case "cancelOrder":
                switchToolbarMode("offNavigationIcon");
                break;
            default:
                break;
        }

    }
    @Override
    public void setupViews() {
        super.setupViews();
        //overwrite btn click
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogFromClick(PMTOrderResultActivity.this,"如欲再次查看訂單明細可至會員「訂單查詢」查看。","","back");
            }
        });
    }

    public static  void showDialogFromClick(final PMTOrderResultActivity _this,String message,String checkUrl,String mode){
        _this.showAlertDialog(message, checkUrl, mode);
    }

    //--to override
    @Override
    public void reload(String callback) {
        ReloadFragment reload = new ReloadFragment();
        if ("home".equals(callback)) {
            openHome();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // show dialog when click back button
        if (!"payLater".equals(resultType) && keyCode == KeyEvent.KEYCODE_BACK) {
            showAlertDialog("無法返回上一頁", "如要離開可選擇「回首頁」，或有任何問題請聯絡客服人員為您服務，謝謝。", "");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDialogResult(boolean isPositive, String actionType) {
        super.onDialogResult(isPositive, actionType);
        if("success".equals(resultType) && isPositive ){
            requestReview();
        }

    }

    @Override
    public void checkNetworkAndOpen(String arg) {
        // Offline cases fall back to the parent's handling with "mbr". When the device is online,
        // an inline reload view that returns home is shown instead.
        boolean isConnected = new UiUtil().isNetworkConnected(getBaseContext());
        if (!isConnected) {
            super.checkNetworkAndOpen("mbr");
            return;
        }
        //有網路時顯示回首頁的reload畫面
        dismissLoadingDelayed();
        mainLayout.setVisibility(View.VISIBLE);

        LinearLayout errorLayout = (LinearLayout) findViewById(R.id.lnError);
        ReloadFragment reload = new ReloadFragment();
        reload.setType("home", true);
        getSupportFragmentManager().beginTransaction()
                .replace(errorLayout.getId(), reload, "reload")
                .commitAllowingStateLoss();
        errorLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Asks Play for a review flow and launches it only if the request succeeds. Failures are
     * ignored without any message.
     */
    public final void requestReview() {
        ReviewManager manager = ReviewManagerFactory.create(this);

        Task<ReviewInfo> request = manager.requestReviewFlow();

        request.addOnCompleteListener(task -> launchReviewIfSuccessful(manager, task));

    }

    private void launchReviewIfSuccessful(ReviewManager manager, Task<ReviewInfo> request) {

        if (request.isSuccessful()) {
            // We can get the ReviewInfo object
            ReviewInfo reviewInfo = request.getResult();
            if (reviewInfo != null) {
                Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
                flow.addOnCompleteListener(task -> onReviewComplete(task));
            }
        }

    }

    // 評分流程結束，不需處理
    public static void onReviewComplete(Task<Void> task) {

    }
}
