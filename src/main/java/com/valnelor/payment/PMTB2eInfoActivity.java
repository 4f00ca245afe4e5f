package com.valnelor.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.valnelor.R;
import com.valnelor.common.apiclient.PaymentUrlBuilder;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.payment.model.PMTB2eModel;
import com.valnelor.payment.model.PMTB2eSendModel;
import com.valnelor.payment.model.PaymentInfo;
import com.valnelor.product.BookingActivity;
import com.valnelor.tool.common.UrlTool;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import app.discount.ui.B2eStatusFragment;
import app.dialog2.WebViewDialog;
import app.util2.UiUtil;
import app.util2.UrlPaths;

/**
 * Collects per-passenger subsidy data and either submits it (type "01") or hands it back to the
 * caller as a result (type "02").
 */
public class PMTB2eInfoActivity extends BookingActivity implements PaymentOptionFragment.PaymentListener, WebViewDialog.OnWebDialogListener {

    public UiUtil screenHelper ;

    public LinearLayout passengerContainer, mainLayout, insLayout, readTipLayout;
    public FrameLayout processContainer;
    public TextView noteText, remarkText, highlightText, optionText1, optionText2, optionText3, submitButton, payLimitText;
    public EditText insInput;
    public CardView flowCard, payLimitCard;

    /**
     * Only b2eType gets an initial ""; orderNo and aesOrderNo stay null until onCreate reads the
     * intent.
     */
    public String orderNo,aesOrderNo,b2eType = "";

    public PaymentUrlBuilder paymentUrls ;
    public RestApiClient apiClient3 ;

    public PMTB2eModel b2eModel;
    public ArrayList<HashMap> grantDetails;
    public HashMap insData = new HashMap<>(), submitMap = new HashMap<>();

    /**
     * passengerCount is how many passenger fragments were added; pendingCount counts down as each
     * one reports through onPaymentSubmit.
     */
    public int passengerCount = 0, pendingCount = 0;
    public PMTB2eSendModel sendResult ;
    public boolean errorShown = false,otpVerified = false;
    public boolean guestAgreed=false ,tipChecked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pmt_payment_info);
        screenHelper = new UiUtil();
        paymentUrls = new PaymentUrlBuilder();
        apiClient3 = RestApiClient.getInstance();

        aesOrderNo = getIntent().getStringExtra("aesOrderNo");
        orderNo = getIntent().getStringExtra("orderNo");
        b2eModel = getIntent().getParcelableExtra("b2eModel");
        insData = (HashMap) getIntent().getSerializableExtra("b2eData");
        if (insData != null && insData.get("b2eGrantDetails") != null) {
            grantDetails = (ArrayList) insData.get("b2eGrantDetails");
        }

        if(b2eModel != null){
            b2eType = b2eModel.getB2eType();
        }
        // init() runs before the ins section and the fragments because it binds the containers and
        // b2eType they read, and it dereferences b2eModel without a null check.
        init();
        if (b2eModel != null && b2eModel.getDataRequire() != null && b2eModel.getDataRequire().getIns() != null){
            setupInsSection();
        }
        initToolbar("申請資料");

        setupFlowFragment();
        addPassengerFragments();
        screenHelper.attachKeyboardDismiss(this, mainLayout);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        screenHelper.hideKeyboardFromFocus(this);
        System.gc();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reached when the OTP or guest-agreement screen brings this activity back; both flags
        // default to false when absent and the request is sent again at once.
        otpVerified= intent.getBooleanExtra("isOTPok",false);
        guestAgreed= intent.getBooleanExtra("isGuestAgree",false);

        sendB2eRequest();
    }

    /**
     * Tags are "b2ePassenger_" + index; the submit button looks fragments up by exactly these
     * tags, so the two formats must stay in step.
     */
    public final void addPassengerFragments() {
        boolean isValid = b2eModel.getCustomers() != null && b2eModel.getCustomers().size() != 0;
        if (isValid) {passengerCount = 0;
            for (int i = 0; i < b2eModel.getCustomers().size() ; i++) {
                String fragTag = "" + i;
                Fragment paymentFragment = new PaymentOptionFragment();
                Bundle args = new Bundle();
                args.putParcelable("b2eModel", b2eModel);
                args.putString("tag", fragTag);
                args.putString("custSeqno", "" + b2eModel.getCustomers().get(i).getSeqno());
                args.putSerializable("custName", b2eModel.getCustomers().get(i).getName());
                // grantDetails.get(i) is not bounds-checked, so a saved list shorter than the
                // customer list throws here.
                if (grantDetails != null && grantDetails.get(i) != null) {
                    args.putSerializable("passB2e", grantDetails.get(i));
                }
                paymentFragment.setArguments(args);
                if (getSupportFragmentManager().findFragmentByTag("b2ePassenger_" + i) == null) {
                    getSupportFragmentManager().beginTransaction()
                            .add(passengerContainer.getId(), paymentFragment, "b2ePassenger_" + i)
                            .commitAllowingStateLoss();
                }
                passengerCount++;
            }
        }
    }
    /**
     * Rebuilds the request body from scratch each time, so keys left by an earlier attempt are not
     * carried over; insData keys come first and the fixed keys put after them override any with
     * the same name.
     */
    public void sendB2eRequest() {
        showLoadingDialog();
        sendResult = null;
        submitMap = new HashMap<>();
        // insData must be non-null here; putAll throws on null.
        submitMap.putAll(insData);
        submitMap.put("orderNo", orderNo);
        if (b2eModel.getDealerNo() != null){
            submitMap.put("dealerNo", b2eModel.getDealerNo());
        }
        submitMap.put("isCanAutoCheck", b2eModel.getIsCanAutoCheck());
        submitMap.put("isOTPok", otpVerified);
        submitMap.put("isGuestAgree", guestAgreed);
        apiClient3.sendRequest(apiClient3.getPostMethod(), apiClient3.getModeOne(), paymentUrls.getB2ESubmitUrl(), apiClient3.createCallback(this, "sendB2e"), submitMap);
    }

    @Override
    public void onApiResponse(Object obj, String tag) throws Exception {
        super.onApiResponse(obj, tag);
        String action = "";
        if ("sendB2e".equals(tag)) {
            if (obj != null) {
                sendResult = new Gson().fromJson(obj.toString(), PMTB2eSendModel.class);
                // Maps the status string to an index; an unknown status keeps -1 and, like
                // "EXPIRED" (4), falls to the default branch.
                int result = -1;
                // switch on a String throws if getStatus() returns null.
                switch(sendResult.getStatus()){
                    case "SUCCESS":{
                        result = 0;
                        break;
                    }
                    case "NEEDOTP":{
                        result = 1;
                        break;
                    }
                    case "MANPOWER":{
                        result = 2;
                        break;
                    }
                    case "FAILURE":{
                        result = 3;
                        break;
                    }
                    case "EXPIRED":{
                        result = 4;
                        break;
                    }

                }
                switch (result){
                    case 0: {
                        // The dialog's action tag ("autoAll" or "autoPart") is what onDialogResult
                        // later keys on to pick the next screen.
                        String title = sendResult.getAlert() != null ? sendResult.getAlert().title : "補助款扣款成功";
                        String msg = sendResult.getAlert() != null ? sendResult.getAlert().message : "";
                        if( sendResult.isAllGrant()){
                            action = "autoAll";
                            showDialogWithCancel(title, msg,action, "確認", "cancelHide", false);
                        } else {
                            action = "autoPart";
                            showDialogWithCancel(title, msg,action, "確認", "cancelHide", false);
                        }
                        break;
                    }
                    case 1:{
                        Intent i = new Intent(this, PMTB2eCheckNumberActivity.class);
                        if (!TextUtils.isEmpty(sendResult.getTel()))
                            i.putExtra("maskAuthInfo", sendResult.getTel());
                        i.putExtra("orderNo", orderNo);
                        startActivity(i);
                        break;
                    }
                    case 2:{
                        Intent i = new Intent(this, PMTB2eHumanResultActivity.class);
                        i.putExtra("payResultInfo", getIntent().getSerializableExtra("payResultInfo"));
                        i.putExtra("paymentInfo",buildPaymentInfo());
                        i.putExtra("b2eFlowType",b2eModel.getB2eFlowType());
                        startActivity(i);
                        break;
                    }

                    case 3:{
                        // A FAILURE without autoErr shows the generic error alert.
                        if(sendResult.getAutoErr() != null){
                            Intent i = new Intent(this, PMTB2eInfoCheckActivity.class);
                            i.putExtra("submitMap", submitMap);
                            i.putExtra("autoErr", sendResult.getAutoErr());
                            i.putExtra("paymentInfo",buildPaymentInfo());
                            startActivity(i);
                            } else {
                            showNetworkError();
                            }
                        break;
                    }

                    default:{
                        if(sendResult.getError() != null){
                            // btnType becomes the dialog action tag; a "LINK" type is handled in
                            // onDialogResult.
                            String btnType = "",btnText = null;
                            if(sendResult.getError().getBtn() != null) {
                                btnType = sendResult.getError().getBtn().type;
                                btnText = sendResult.getError().getBtn().text;
                            }
                            showDialogWithCancel(sendResult.getError().getTitle(), sendResult.getError().getMessage(), btnType,btnText, "cancelHide", false);
                        }else{
                        showNetworkError();
                    }
                    break;
                }
                }
            } else {
                showNetworkError();
            }
            dismissLoadingDelayed();
        }
    }

    @Override
    public void onDialogResult(boolean isOKbtn, String tag) {
        super.onDialogResult(isOKbtn, tag);
        // For a LINK button the home screen is opened first, then the link, and this screen
        // finishes without falling through to the tag checks below.
        if(isOKbtn && "LINK".equals(tag)){
            if(sendResult != null && sendResult.getError() != null){
                openHome();
                if(sendResult.getError().getBtn() != null){
                    String url = sendResult.getError().getBtn().url;
                    startActivity(new UrlTool().resolveIntent(url, this,null));
                }
                finish();
                return;
            }
        }
        if("autoAll".equals(tag)){
            Intent success = new Intent(this, PMTResultActivity.class);
            success.putExtra("payStatus", PMTResultActivity.PayStatus.ST00);
            success.putExtra("payResultInfo", getIntent().getSerializableExtra("payResultInfo"));
            PaymentInfo paymentInfo = buildPaymentInfo();
            paymentInfo.icon = "OK";
            paymentInfo.title = "補助款申請成功";
            paymentInfo.message = "訂單已全額付清\n請查看訂單確認預訂內容";
            success.putExtra("paymentInfo",paymentInfo );
            startActivity(success);
        }else if("autoPart".equals(tag)) {
            // Partly granted orders go to the member payment page for the rest; canBack=false is
            // part of the deep link.
            String url = "ezapp://"+ new UrlPaths().memberPayPagePath() + aesOrderNo +"?canBack=false";
            startActivity(new UrlTool().resolveIntent(url, this,null));
        }

    }
    @Override
    public void showError(String title, String message) {
        // Setting errorShown stops the submit loop from calling submit() on the remaining
        // passenger fragments.
        errorShown = true;
        showAlert2(title, message, null);
    }

    @Override
    public void initToolbarWithTitle(String theTitle, String subTitle) {
        super.initToolbarWithTitle(theTitle, subTitle);
    }

    /**
     * Each passenger fragment calls this once; only the last call, when pendingCount reaches 0,
     * builds and dispatches the data.
     */
    @Override
    public void onPaymentSubmit(HashMap data) {
        // grantDetails was reset to a new list when the button was pressed, so entries arrive in
        // the order fragments reply.
        grantDetails.add(data);
        pendingCount--;
        if (pendingCount == 0) {
            insData = new HashMap<>();
            insData.put("b2eGrantDetails", grantDetails);
            if (insInput != null) {
                // The ins text is checked against the same 1000-character limit used for its
                // counter.
                insData.put("ins", validateInsuranceContent(insInput.getText().toString(), 1000));
            }
            if (hasError()) {
                showError(getErrorMessage(), "");
            } else {
                // When a tip URL exists it must be confirmed first; after confirmation the user
                // presses submit again.
                if (!TextUtils.isEmpty(b2eModel.getReadTipUrl()) && !tipChecked) {
                    showReadTipDialog();
                } else {
                    // Any type other than "01" or "02" does nothing at this point.
                    if(b2eType.equals("01")) sendB2eRequest();
                    if(b2eType.equals("02")){
                        Intent resultIt = getIntent();
                        resultIt.putExtra("b2eData", insData);
                        setResult(Activity.RESULT_OK, resultIt);
                        finish();}
                }
            }
        }
    }

    public final void init() {
        mainLayout = findViewById(R.id.main_layout);
        processContainer = findViewById(R.id.process_container);
        passengerContainer = findViewById(R.id.passenger_container);
        submitButton = findViewById(R.id.submitButton);
        flowCard = findViewById(R.id.process_card);
        payLimitText = findViewById(R.id.pay_limit_text);
        payLimitCard = findViewById(R.id.pay_limit_card);
        readTipLayout = findViewById(R.id.readTipLayout);

        if (!TextUtils.isEmpty(b2eModel.getReadTipUrl())) {
            readTipLayout.setVisibility(View.VISIBLE);
            readTipLayout.setOnClickListener(this::onReadTipClick);
        } else {
            readTipLayout.setVisibility(View.GONE);
        }
        // "01".endsWith(b2eType) is also true for "" and "1", so a missing type gets the "送出申請"
        // label.
        if ("01".endsWith(b2eType)) {
            submitButton.setText("送出申請");
        } else {
            submitButton.setText("確認");
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // pendingCount is set before any fragment submits, because submit() can call back
                // into onPaymentSubmit synchronously.
                pendingCount = passengerCount;
                errorShown = false;
                PMTB2eInfoActivity.triggerPayment(PMTB2eInfoActivity.this);
                grantDetails = new ArrayList<>();
                for (int i = 0; i < passengerCount; i++) {
                    if (!errorShown) {
                        String fragTag = "b2ePassenger_" + i;
                        // A missing fragment for this tag makes the cast result null and submit()
                        // throws.
                        PaymentOptionFragment fragment = (PaymentOptionFragment) getSupportFragmentManager().findFragmentByTag(fragTag);
                        fragment.submit();
                    }
                }

            }
        });
        if(!TextUtils.isEmpty(b2eModel.getB2ePayLimitMsg())){
            payLimitCard.setVisibility(View.VISIBLE);
            payLimitText.setText(b2eModel.getB2ePayLimitMsg());
        }
    }

    public static void triggerPayment(PMTB2eInfoActivity activity) {
        activity.clearErrors();
    }

    private void onReadTipClick(View view) {
        // 開啟要讀的tip頁面
        showReadTipDialog();
    }

    public final void showReadTipDialog() {
        WebViewDialog webViewDialog = new WebViewDialog();
        webViewDialog.setUrlArgs(b2eModel.getReadTipUrl(), 0, true);
        webViewDialog.show(getSupportFragmentManager(), "webViewDialog");
    }

    @Override
    public void onActionSelected(boolean isOK, int tag) {
        // Tag 0 is the id passed to setUrlArgs in showReadTipDialog; the first child of
        // readTipLayout must be the check ImageView.
        if (tag == 0) {
            tipChecked = isOK;
            ImageView imgChk = (ImageView) readTipLayout.getChildAt(0);
            if (isOK) {
                imgChk.setImageResource(R.drawable.ist_flight_check_on);
            } else {
                imgChk.setImageResource(R.drawable.ist_flight_check_off);
            }
        }
    }

    public final void setupInsSection() {

        insLayout = findViewById(R.id.ins_container);
        remarkText = findViewById(R.id.remark_text);
        insInput = findViewById(R.id.input_edit_text);
        optionText1 = findViewById(R.id.option_text_1);
        optionText2 = findViewById(R.id.option_text_2);
        optionText3 = findViewById(R.id.option_text_3);
        highlightText = findViewById(R.id.highlight_text);
        noteText = findViewById(R.id.note_text);

        // Caps the ins input at 1000 characters, matching the check in onPaymentSubmit.
        bindCharCounter(insInput, optionText1, optionText3, optionText2, this, 1000);
        insInput.setHint("請輸入");
        highlightText.setVisibility(View.GONE);
        remarkText.setVisibility(View.GONE);
        noteText.setVisibility(View.GONE);

        if (b2eModel.getDataRequire() != null) {
            if (b2eModel.getDataRequire().getIns() != null) {
                if (!TextUtils.isEmpty(b2eModel.getDataRequire().getIns().getNote())) {
                    noteText.setText(b2eModel.getDataRequire().getIns().getNote());
                    noteText.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(b2eModel.getDataRequire().getIns().getRemark())) {
                    remarkText.setText(b2eModel.getDataRequire().getIns().getRemark());
                    remarkText.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(b2eModel.getDataRequire().getIns().getHighlight())) {
                    highlightText.setText(b2eModel.getDataRequire().getIns().getHighlight());
                    highlightText.setVisibility(View.VISIBLE);
                }
            }
        }
        // Restores ins text previously returned in "b2eData", so reopening the screen keeps what
        // was typed.
        if (insData != null && insData.get("ins") != null) {
            if (!TextUtils.isEmpty(insData.get("ins").toString())) {
                insInput.setText(insData.get("ins").toString());
            }
        }
        insLayout.setVisibility(View.VISIBLE);
    }

    public final void showNetworkError() {
        // Tells a lost connection apart from a server failure so each gets its own message.
        if (!new UiUtil().isNetworkConnected(getBaseContext())) {
            showAlert2(getResources().getString(R.string.app_network_fail_title), getResources().getString(R.string.app_network_fail_content), null);
        } else {
            showAlert2(getResources().getString(R.string.common_api_server_error_title), getResources().getString(R.string.common_api_server_error_message), null);
        }
    }

    public final PaymentInfo buildPaymentInfo() {
        PaymentInfo paymentInfo = new PaymentInfo();
        paymentInfo.orderNo = orderNo;
        paymentInfo.aesOrderNo = aesOrderNo;
        // Alert title and message are copied only after a send result exists; otherwise those
        // fields stay unset.
        if(sendResult != null && sendResult.getAlert() != null){
            paymentInfo.title = sendResult.getAlert().title;
            paymentInfo.message = sendResult.getAlert().message;
        }

        return paymentInfo;
    }
    public final void setupFlowFragment() {
        // The flow card shows only for type "02" with a flow type or description; the tag check
        // avoids adding a second status fragment when this runs again.
        if (b2eModel != null && "01".equals(b2eModel.getB2eType())) {
            flowCard.setVisibility(View.GONE);
            processContainer.setVisibility(View.GONE);
        } else if (b2eModel != null && "02".equals(b2eModel.getB2eType())) {
            if (TextUtils.isEmpty(b2eModel.getB2eFlowType()) && TextUtils.isEmpty(b2eModel.getB2eFlowDesc())){

                flowCard.setVisibility(View.GONE);
                processContainer.setVisibility(View.GONE);

            }else{
                String process = b2eModel.getB2eFlowType();
                if (getSupportFragmentManager().findFragmentByTag("b2eProcess") == null) {
                    processContainer.setVisibility(View.VISIBLE);
                    Fragment processFragment = new B2eStatusFragment();
                    Bundle args = new Bundle();
                    args.putString("b2eType", process);
                    args.putBoolean("isPmtView", true);
                    args.putString("flowDesc",b2eModel.getB2eFlowDesc());
                    processFragment.setArguments(args);
                    getSupportFragmentManager().beginTransaction()
                            .add(processContainer.getId(), processFragment, "b2eProcess")
                            .commitAllowingStateLoss();
                }
            }
        } else {
            flowCard.setVisibility(View.GONE);
            processContainer.setVisibility(View.GONE);
        }
    }

}
