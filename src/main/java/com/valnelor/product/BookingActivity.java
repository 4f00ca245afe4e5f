package com.valnelor.product;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.common.BaseActivity;
import com.valnelor.common.apiclient.MemberUrlBuilder;
import com.valnelor.common.apiclient.NotificationUrlBuilder;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.common.notify.MyFirebaseInstanceIDService;
import com.valnelor.member.friend.MBRFriendListActivity;
import com.valnelor.member.model.MBRMemberModel;
import com.valnelor.payment.PMTNewMethodActivity;
import com.valnelor.payment.PMTOrderResultActivity;
import com.valnelor.payment.PMTTextResultActivity;
import com.valnelor.payment.model.PaymentStep1DataModel;
import com.valnelor.tool.event.ECommerceModel;
import com.valnelor.tool.others.Log;
import com.valnelor.tool.others.SharedPrefUtils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

import app.util2.AppVersionHelper;
import app.util2.ColorResolver;
import app.util2.MarketingAdStore;
import app.dialog2.OrderDetailBottomSheet;
import app.passenger.PassengerChecker;

public class BookingActivity extends BaseActivity implements OrderDetailBottomSheet.OnDialogButtonListener {

    public LinearLayout selfContactLayout;
    public LinearLayout friendContactLayout;
    public ImageView firstOptionIcon;
    public TextView firstOptionLabel;
    public ImageView secondOptionIcon;
    public TextView secondOptionLabel;
    public EditText emergencyNameInput;
    public EditText emergencyPhoneInput;
    public EditText emergencyRelationInput;

    public RestApiClient apiClient;
    public MemberUrlBuilder requestBuilder;
    public BookingResultModel bookingResult;
    public IdValidator validator;
    public ColorResolver colorHelper;
    public PassengerChecker inputHelper;
    public boolean bookingInProgress = false;
    public ResetTokenTask resetTask;
    public boolean orderSubmitting = false;
    public MBRMemberModel member;
    public ApplicationController app = ApplicationController.getInstance();
    public boolean hasError = false;
    public String errorMessage = "";
    public boolean selfContactChecked;
    public ActivityResultLauncher<Intent> friendListLauncher;

    public BookingActivity() {
        BookingActivity self = this;
        // The launcher is registered while the activity is being constructed because
        // registerForActivityResult must be called before the activity reaches STARTED.
        // Registering it later, for example in a click handler, throws an IllegalStateException.
        friendListLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            self.handleActivityResult(result);
        });
    }

    private void handleActivityResult(ActivityResult result) {
        // A cancelled friend picker, or any result code other than RESULT_OK, is
        // ignored and leaves the current contact choice unchanged.
        if (result.getResultCode() == RESULT_OK) {
            Intent nextIntent = result.getData();
            this.handleFriendResult(nextIntent);
        }
    }

    public void handleFriendResult(Intent nextIntent) {
    }

    /** Whether the order's loading is up: set as the booking request goes out, cleared by its answer. */
    public boolean loadingVisible;

    public void setLoadingVisible(boolean visible) {
        loadingVisible = visible;
    }

    /** The data the form needs at its start has all arrived: the loading closes. */
    public void onInitialDataLoaded() {
        dismissLoadingDelayed();
    }

    /** The order-detail sheet's next-step button; each order screen submits its own form. */
    @Override
    public void onOkClick() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化
        validator = new IdValidator();
        colorHelper = new ColorResolver();
        inputHelper = new PassengerChecker();
        apiClient = RestApiClient.getInstance();
        requestBuilder = new MemberUrlBuilder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (resetTask != null) {
            // Cancelling the token task and the pending API callbacks keeps results from reaching
            // this activity after it is destroyed.
            resetTask.cancel(true);
            resetTask = null;
        }
        apiClient.cancelPendingCallbacks();
    }

    @Override
    public void onApiResponse(Object result, String requestKey) throws Exception {
        super.onApiResponse(result, requestKey);

        // Only a checkDevice value of exactly "update" starts a token reset. A missing key makes
        // getString throw, and that is caught just below, so the booking flow goes on without a
        // reset.
        if ("checkToken".equals(requestKey)) {
            JSONObject responseJson = new JSONObject(result.toString());
            try {
                String checkDevice = responseJson.getString("checkDevice");
                if ((checkDevice != null) && (checkDevice.equals("update"))) {
                    resetTask = new ResetTokenTask(this);
                    resetTask.execute(new Void[0]);
                }
                //如果有報錯，就吐e去
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 訂單

            if ("booking".equals(requestKey)) {

                // The in-progress flag is cleared before the response is parsed, so a malformed
                // response cannot leave booking locked.
                bookingInProgress = false;

                loadingVisible = false;
                dismissLoadingDelayed();

                if (result != null) {
                    Log.e("json", result.toString());
                    bookingResult = JsonUtils.fromJson(result.toString(), BookingResultModel.class);
                    PaymentStep1DataModel.PaymentOrderModel.ProcessStatus status = bookingResult.getProcessStatus();

                    // The ecommerce object is serialised once and parsed twice. One copy becomes
                    // the typed model and the other a raw key/value map in allDataMap, so fields
                    // the model does not declare are still carried. A null result falls back to an
                    // empty model, so trackSuccess never receives null.
                    String eCommerceJson = JsonUtils.toJson(bookingResult.getEcommerce());
                    Type type = new TypeToken<ECommerceModel>() {
                    }.getType();
                    ECommerceModel eCommerceModel = JsonUtils.fromJson(eCommerceJson, type);
                    if (eCommerceModel == null) {
                        eCommerceModel = new ECommerceModel();
                    } else {
                        Type type1 = new TypeToken<HashMap<String, Object>>() {
                        }.getType();
                        eCommerceModel.allDataMap = (HashMap) JsonUtils.fromJson(eCommerceJson, type1);
                    }

                    //促銷活動
                    updateOrderStatus(status.getStatus(), this);

                    if ("WAITING".equals(status.getStatus())) {
                        // A WAITING order with an empty order number cannot open the order result
                        // page. The user sees the text result page instead.
                        if (!"".equals(bookingResult.getOrderNo())) {
                            requestCheckToken();

                            // With a title the user must confirm the "bookingWait" dialog, which
                            // is answered in onDialogResult. Without a title the order result page
                            // opens at once.
                            if (status.getTitle() != null) {

                                showDialogWithCancel(status.getTitle(), status.getMessage(), "bookingWait", "查看訂單", "cancelHide", false);
                            } else {
                                openOrderResult();
                            }
                        } else {
                            Intent intent = new Intent(BookingActivity.this, PMTTextResultActivity.class);
                            intent.putExtra("result", "wait");
                            intent.putExtra("title", status.getTitle());
                            intent.putExtra("message", status.getMessage());
                            startActivity(intent);
                        }

                        // Only WAITING and BOOKED are tracked as success 1. Every other status is
                        // tracked as 0.
                        trackSuccess(eCommerceModel, 1);
                    } else if ("FAIL_ALWAYS".equals(status.getStatus())) {
                        Intent intent = new Intent(BookingActivity.this, PMTTextResultActivity.class);
                        intent.putExtra("result", "orderFail");
                        intent.putExtra("title", status.getTitle());
                        intent.putExtra("message", status.getMessage());
                        startActivity(intent);

                        trackSuccess(eCommerceModel, 0);
                    } else if ("BOOKED".equals(status.getStatus())) {
                        requestCheckToken();
                        Intent intent = new Intent(BookingActivity.this, PMTNewMethodActivity.class);
                        intent.putExtra("aesOrderNo", bookingResult.getAesOrderNo());
                        startActivity(intent);

                        trackSuccess(eCommerceModel, 1);
                    } else if ("RELOAD".equals(status.getStatus())) {
                        showDialog(status.getTitle(), status.getMessage(), "reload", "重新選擇", "cancelHide");

                        trackSuccess(eCommerceModel, 0);
                    } else if ("FAIL".equals(status.getStatus())) {
                        showAlert2(status.getTitle(), status.getMessage(), null);
                        // FAIL is the only status that clears orderSubmitting, which lets the user
                        // submit the same order again. The other statuses leave this page for a
                        // result page or a dialog.
                        orderSubmitting = false;

                        trackSuccess(eCommerceModel, 0);
                    }
                } else {
                    // A null response is treated as a network failure and shown on the
                    // "orderUnstable" text result page. No tracking is recorded in this case.
                    Intent intent = new Intent(BookingActivity.this, PMTTextResultActivity.class);
                    intent.putExtra("result", "orderUnstable");
                    intent.putExtra("title", getResources().getString(R.string.NetworkError));
                    intent.putExtra("message", getResources().getString(R.string.Network_Unstable));
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onDialogResult(boolean result, String tag) {
        super.onDialogResult(result, tag);

        if ("bookingWait".equals(tag)) {
            if (result) {
                openOrderResult();
            }
        }

    }

    /**
     * 開啟訂單結果頁
     */
    public final void openOrderResult() {
        Intent intent = new Intent(BookingActivity.this, PMTOrderResultActivity.class);
        intent.putExtra("type", "wait");
        intent.putExtra("orderNo", bookingResult.getOrderNo());
        intent.putExtra("aesOrderNo", bookingResult.getAesOrderNo());
        startActivity(intent);
    }

    public void trackSuccess(ECommerceModel eCommerceModel, int success) {
        eCommerceModel.put("success", success);
    }

    /**
     * 清除錯誤狀態
     */
    public void resetErrorState() {
        // Both the local state and the helper's state are cleared. syncErrorState copies the
        // helper's state back, so clearing only the local fields would bring old errors back.
        hasError = false;
        errorMessage = "";
        inputHelper.setHasError(false);
        inputHelper.setErrorMessage(errorMessage);
    }

    /**
     * 下單前檢查保險資料
     *
     * @param insRemark          加購保險資料
     * @param maxInsuranceLength 加購保險資料限制長度
     */
    public String validateInsuranceContent(String insRemark, int maxInsuranceLength) {
        // A null remark passes without error, and only a length strictly above the limit is
        // flagged. For example, with a limit of 100, a remark of 100 characters passes and one of
        // 101 fails.
        if ((insRemark != null) && (insRemark.length() > maxInsuranceLength)) {
            hasError = true;
            errorMessage += "加購保險資料內容超過字數限制，請精簡需求內容。";
        }
        return insRemark;
    }

    /**
     * 下單前檢查預約時段
     *
     * @param timeSlot 預約時段
     */
    public void validateTimeSlot(String timeSlot) {
        // timeSlot must not be null, because equals is called on it directly. Only the empty
        // string counts as "not chosen".
        if (timeSlot.equals("")) {
            hasError = true;
            errorMessage += "請選擇 預約時段\n";
        }
    }

    /**
     * 下單前檢查緊急聯絡人姓名
     *
     * @param contactNameEt 緊急聯絡人姓名
     * @return 緊急聯絡人
     */
    public String validateContactName(EditText contactNameEt) {
        // Every space is removed, not just the leading and trailing ones. For example, "王 小明" is
        // kept as "王小明".
        String contactName = contactNameEt.getText().toString().trim().replace(" ", "");
        if (contactName.equals("")) {
            hasError = true;
            errorMessage += "請填寫 緊急聯絡人姓名\n";
            return "";
        }
        return contactName;
    }

    /**
     * 下單前檢查緊急聯絡人聯絡電話
     *
     * @param contactPhoneEt 緊急聯絡人聯絡電話
     * @return 緊急聯絡人聯絡電話
     */
    public String validateContactPhone(EditText contactPhoneEt) {
        String contactPhone = contactPhoneEt.getText().toString().trim().replace(" ", "");
        if (contactPhone.equals("")) {
            hasError = true;
            errorMessage += "請填寫 緊急聯絡人聯絡電話\n";
            return "";
        }
        // The format check runs only on a non-empty number, so an empty field gets the "please
        // fill in" message and not the "please check" message.
        if (!validator.isValidPhone(contactPhone)) {
            hasError = true;
            errorMessage += "請確認 緊急聯絡人聯絡電話\n";
            return "";
        }
        return contactPhone;
    }

    /**
     * 下單前檢查緊急聯絡人關係是否已經選擇
     *
     * @param contactRelation 緊急聯絡人關係
     */
    public String validateContactRelation(String contactRelation) {
        if (contactRelation.equals("")) {
            hasError = true;
            errorMessage += "請選擇 緊急聯絡人關係\n";
            return "";
        }
        return contactRelation;
    }

    /**
     * 第一個文字框的錯誤檢查
     */
    public String readFirstInput(EditText editText) {
        // The helper's error state replaces hasError and errorMessage outright. Messages added
        // earlier by the validate methods are lost, so these read methods should run before the
        // local validations.
        String value = inputHelper.validateEmail(editText);
        syncErrorState();
        return value;
    }

    /**
     * 第二個文字框的錯誤檢查
     */
    public String readSecondInput(EditText editText) {
        String value = inputHelper.validateRequiredContactName(editText);
        syncErrorState();
        return value;
    }

    /**
     * 第三個文字框的錯誤檢查
     */
    public String readThirdInput(EditText editText) {
        String value = inputHelper.validateContactPhone(editText);
        syncErrorState();
        return value;
    }

    /**
     * 下單前檢查取件方式
     *
     * @param pickupMethod 取件方式
     */
    public void validatePickupMethod(String pickupMethod) {
        if (pickupMethod.equals("")) {
            hasError = true;
            errorMessage += "請選擇 取件方式\n";
        }
    }

    public final void syncErrorState() {
        hasError = inputHelper.hasError();
        errorMessage = inputHelper.getErrorMessage();
    }

    /**
     * 取得錯誤訊息
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * 檢查內容是否超過字數限制
     *
     * @param insRemark          內容
     * @param maxInsuranceLength 限制長度
     */
    public void validateLimitedLength(String insRemark, int maxInsuranceLength) {
        if ((insRemark != null) && (insRemark.length() > maxInsuranceLength)) {
            hasError = true;
            errorMessage += getString(R.string.insurance_maxlength_remarks) + "\n";
        }
    }

    /**
     * 促銷活動請求資訊彙整
     */
    public HashMap buildPromoParams() {
        // The promotion request uses the same device and store fields as buildDeviceParams.
        return buildDeviceParams(this);
    }

    public HashMap buildDeviceParams(Context context) {
        SharedPrefUtils.SharedPref pref = SharedPrefUtils.getSharedPref("promoStore");
        HashMap param = new HashMap();
        param.put("osType", "G");
        String deviceName = Build.MODEL;
        String systemVersion = Build.VERSION.RELEASE;
        AppVersionHelper appHelper = new AppVersionHelper();
        // The device string joins model, OS version and app version. For example, a Pixel 7 on
        // Android 14 running app 3.2.1 gives "Pixel 7 14(3.2.1)".
        param.put("device", deviceName + " " + systemVersion + "(" + appHelper.getVersionName(context) + ")");
        // Missing store values are sent as empty strings, not left out of the map.
        param.put("storeId", pref.getString("storeId", ""));
        param.put("storePromoDate", pref.getString("storePromoDate", ""));
        param.put("system", systemVersion);
        AppVersionHelper appVersionHelper = new AppVersionHelper();
        param.put("appVersion", appVersionHelper.getVersionName(context));
        return param;
    }

    public String readTextField(EditText editText) {
        String value = inputHelper.validateContactNameFormat(editText);
        syncErrorState();
        return value;
    }

    public boolean hasError() {
        return hasError;
    }

    /** Clears the errors of the last check, here and in the input checker, before a new check. */
    public void clearErrors() {
        hasError = false;
        errorMessage = "";
        inputHelper.setHasError(false);
        inputHelper.setErrorMessage("");
    }

    /**
     * 綁定字數計數，超過上限時顯示提示並變更字色
     */
    public void bindCharCounter(final EditText editText, TextView limitText, TextView warningText, TextView countText, final Context context, int maxInsuranceLength) {
        // The counter label shows the limit as "/N", while the number typed so far is written into
        // the other TextView on every change.
        limitText.setText("/" + maxInsuranceLength);


        editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                int length = editText.getText().length();

                // The warning appears only when the length is strictly above the limit, so exactly
                // N characters still shows the normal grey count.
                if (length > maxInsuranceLength) {
                    warningText.setVisibility(View.VISIBLE);
                    countText.setTextColor(context.getResources().getColor(R.color.rate_not_redeemed));
                } else {
                    warningText.setVisibility(View.GONE);
                    countText.setTextColor(context.getResources().getColor(R.color.text_gray));
                }
                countText.setText(String.valueOf(length));
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });
    }

    /**
     * 顯示資料確認提醒
     *
     * @param msg 錯誤訊息
     */
    public void showConfirmation(String msg) {
        // When the message is just the length-limit text, it is shown without the "please check
        // your data" title. showAlert3 then turns it into the dialog title with no body.
        if (getString(R.string.insurance_maxlength_remarks).equals(msg.trim())) {
            showAlert3(null, msg);
        } else {
            showAlert3("請確認資料正確", msg);
        }
    }

    public void showAlert3(String title, String message) {
        if (getString(R.string.insurance_maxlength_remarks).equals(message.trim())) {
            showAlert2(message, null, null);
        } else {
            showAlert2(title, message, null);
        }
    }

    public void updateOrderStatus(String StatusType, BaseActivity bookingPage) {
        MarketingAdStore marketingAdStore = new MarketingAdStore(this);
        boolean flag = false;

        if (marketingAdStore.hasData()) {
            boolean isShowAtList = marketingAdStore.isShowAtList();
            boolean isActive = marketingAdStore.isActive();

            if (isActive && isShowAtList) {
                flag = true;
            }
        }

        // The stored marketing ad is cleared only when the order is BOOKED or WAITING, the store
        // has data, and the ad is both active and shown at the list.
        if (("BOOKED".equals(StatusType) || "WAITING".equals(StatusType)) && flag) {
            marketingAdStore.clearShowAtList();
        }
    }

    /**
     * 檢查會員是否登入，登入跟沒登入兩個區塊顯示與否
     */
    public void refreshVisibility() {
        // Nothing happens until both contact layouts are bound.
        if ((selfContactLayout != null) && (friendContactLayout != null)) {

            if (app.isMember()) {
                selfContactLayout.setVisibility(View.VISIBLE);
                friendContactLayout.setVisibility(View.VISIBLE);
                // For a member the self contact is selected by default, which also requests the
                // profile.
                selectSelfContact();
            } else {
                // INVISIBLE keeps the layouts' space, so the rest of the form does not shift when
                // a guest views it.
                selfContactLayout.setVisibility(View.INVISIBLE);
                friendContactLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 取得會員資料
     */
    public void requestCustomerInfo() {
        apiClient.sendRequest(apiClient.getPostMethod(), apiClient.getModeOne(), requestBuilder.getProfileUrl(), apiClient.createCallback(this, "customer"), new HashMap<String, String>());
    }

    public void selectSelfContact() {
        selfContactChecked = true;
        //切換選項 設定圖案與字的顏色
        firstOptionIcon.setImageResource(R.mipmap.emcontact_circle);
        firstOptionLabel.setTextColor(colorHelper.getColor(this, R.color.btn_txtt));
        secondOptionIcon.setImageResource(R.mipmap.emcontact_circle_un);
        secondOptionLabel.setTextColor(colorHelper.getColor(this, R.color.btn_listtxt));
        // Each time the user picks "self", the member profile is fetched again. The response
        // arrives under the key "customer".
        requestCustomerInfo();
    }

    public void requestCheckToken() {
        RestApiClient apiClient = RestApiClient.getInstance();
        NotificationUrlBuilder requestBuilder = new NotificationUrlBuilder();
        apiClient.sendRequest(
                apiClient.getGetMethod(),
                apiClient.getModeOne(),
                requestBuilder.getCheckNotificationUrl(ApplicationController.getInstance().getFirebaseToken()),
                apiClient.createCallback(this, "checkToken"),
                null);
    }


    public static class ResetTokenTask extends AsyncTask<Void, Void, Void> {

        /**
         * Only a weak reference is held, so the running task does not keep a finished activity in
         * memory.
         */
        public final WeakReference<BookingActivity> activityRef;

        public ResetTokenTask(BookingActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void onPostExecute(Void param) {
            //取得新的token
            MyFirebaseInstanceIDService ids = new MyFirebaseInstanceIDService();
            ids.requestInstanceId();

            BookingActivity activity = activityRef.get();
            if (activity != null && activity.isFinishing()) {
                return;
            }
        }

        @Override
        public Void doInBackground(Void... Trash) {
            try {
                // deleteInstanceId blocks on network I/O, so it must run here off the main thread.
                // A new token is requested afterwards in onPostExecute.
                FirebaseInstanceId.getInstance().deleteInstanceId();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    public void bindContactClicks() {
        if ((selfContactLayout != null) && (friendContactLayout != null)) {
            selfContactLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectSelfContact();
                }
            });

            friendContactLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The friend list opens in contact-selection mode, and its result comes back
                    // through friendListLauncher.
                    Intent intent = new Intent(BookingActivity.this, MBRFriendListActivity.class);
                    intent.putExtra("order", "checkContact");
                    intent.putExtra("setData", true);
                    friendListLauncher.launch(intent);
                }
            });
        }
    }

    public void markOptionUnselected(ImageView img, TextView txt) {
        img.setBackgroundResource(R.mipmap.emcontact_circle_un);
        txt.setTextColor(colorHelper.getColor(this, R.color.btn_listtxt));
    }

    public void markLayoutUnselected(LinearLayout layout) {
        // The layout's first child must be an ImageView and its second a TextView. Any other
        // layout order throws a ClassCastException.
        ImageView img = (ImageView) layout.getChildAt(0);
        TextView txt = (TextView) layout.getChildAt(1);
        markOptionUnselected(img, txt);
    }

    public void markOptionSelected(ImageView img, TextView txt) {
        img.setBackgroundResource(R.mipmap.emcontact_circle);
        txt.setTextColor(colorHelper.getColor(this, R.color.btn_txtt));
    }

    public void markLayoutSelected(LinearLayout layout) {
        ImageView img = (ImageView) layout.getChildAt(0);
        TextView txt = (TextView) layout.getChildAt(1);
        markOptionSelected(img, txt);
    }

    /**
     * Picker indices 0 to 4 map to phone time-slot codes. Any other index returns an empty string.
     */
    public String phoneTimeSlotCode(int index) {
        //電聯時間段
        if (index == 0) {
            return "PHONE_09_12";
        } else if (index == 1) {
            return "PHONE_12_14";
        } else if (index == 2) {
            return "PHONE_14_18";
        } else if (index == 3) {
            return "PHONE_18_22";
        } else if (index == 4) {
            return "PHONE_ANY_TIME";
        } else {
            return "";
        }
    }
}
