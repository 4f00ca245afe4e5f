package com.valnelor.payment;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.common.BaseActivity;
import com.valnelor.common.apiclient.MemberUrlBuilder;
import com.valnelor.common.apiclient.PaymentUrlBuilder;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.common.webview.WebView3DPayActivity;
import com.valnelor.member.model.MBRMemberModel;
import com.valnelor.member.order.model.prodInfo.AirItems;
import com.valnelor.member.order.model.prodInfo.AirTicketInfos;
import com.valnelor.member.order.model.prodInfo.CustInfos;
import com.valnelor.member.order.model.prodInfo.HotelInfos;
import com.valnelor.payment.model.CheckCardModel;
import com.valnelor.payment.model.LinePayReserveResult;
import com.valnelor.payment.model.PaymentInfo;
import com.valnelor.payment.model.PaymentStep1DataModel;
import com.valnelor.tool.common.UrlTool;
import com.valnelor.tool.event.ECommerceModel;
import com.valnelor.tool.event.TrackerEvent;
import com.valnelor.tool.others.Log;
import com.valnelor.tool.others.ReloadFragment;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import app.dialog2.PopUpAdDialog;
import googlepay.GooglePayHelper;
import app.logging.AnalyticsTracker;
import app.logging.PaymentTracker;
import app.util2.AppVersionHelper;
import app.util2.BitmapHelper;
import app.util2.ColorResolver;
import app.util2.SearchDateUtil;
import app.util2.UiUtil;

public class PMTNewMethodActivity extends BaseActivity implements ReloadFragment.ReloadApi,
        PMTNewOrderCreditFragment.CreditFragmentListener {

    private static final int LOAD_PAYMENT_DATA_REQUEST_CODE = 991;

    public ColorResolver colorResolver;
    public UiUtil uiUtil;
    public PaymentUrlBuilder paymentUrls;
    public RestApiClient apiClient;

    public String aesOrderNo;
    public boolean canGoBack = false;
    public PaymentStep1DataModel.PaymentOrderModel orderModel;
    public PaymentStep1DataModel step1Data;
    public String payChoice;
    public ArrayList<Boolean> originalSelection;
    public ArrayList<Boolean> prodSelected;
    public String lastCreditChoice = "";
    public ArrayList<AirTicketInfos> airTicketInfos;
    public ArrayList<CustInfos> custInfos;
    public ArrayList<HotelInfos> hotelInfos;
    public ConstraintLayout bottomPayLayout;
    public TextView totalAmountText;
    public TextView payAmountText;
    public TextView payChoiceButtonText;
    public HashMap<String, Integer> emoneyByProd;
    public PaymentsClient googlePayClient;
    public PMTNewOrderCreditFragment creditFragment;
    public boolean bonusAvailable = false;
    public FrameLayout creditContainer;
    public ArrayList<HashMap> sslPaymentProducts;
    public int listSpacing;
    public boolean selectedAllProds = true;
    public TextView payChoiceTitle;
    public Object googlePayToken;
    public View googlePayButton;
    public ReloadFragment reloadFragment;
    public FrameLayout reloadContainer;
    public ScrollView scrollView;
    public LinearLayout contentLayout;
    public LinearLayout paymentSection;
    public LinearLayout productChangeLayout;
    public LinearLayout prodListLayout;
    public ConstraintLayout fullPayCard;
    public ConstraintLayout partPayCard;
    public ImageView partPayRadio;
    public ImageView fullPayRadio;
    public ImageView linePayIcon;
    public TextView fullPayLabel;
    public TextView partPayLabel;
    public TextView partPayAmountText;
    public TextView partPayDescText;
    public View divider;
    public LinearLayout fullPayOption;
    public TextView emoneyText;
    public TextView emoneyDescText;
    public TextView productDetailText;
    public TextView b2eHintText;
    public LinearLayout payOptionsLayout;
    public LinearLayout payMethodSection;
    public ConstraintLayout emoneyCard;
    public LinearLayout b2eLayout;
    public LinearLayout b2eStatusLayout;
    public TextView b2eStatusText;
    public TextView b2eEditText;
    public HashMap b2eData;
    public int totalAmount = 0;
    public String selectPaymentTag = "";
    public int selectedProdCount = 0;
    public boolean allowPartPayable = true;
    public PayMode payMode;
    public int inNeedTotal;
    public int partPaymentTotal;
    public int emoneyUsed = 0;
    public int emoneyAmount = 0;
    public int exchangeRate;
    public String emoneyWarningText = "";
    public String esunPayChoice;
    public boolean googlePayReady = false;
    public boolean returnedFromLinePay = false;
    public MBRMemberModel member;
    public String parent;
    public boolean paymentInProgress;
    public String h5Type;
    public LinePayReserveResult linePayReserveResult;
    public PopUpAdDialog linePayDialog;
    public ActivityResultLauncher<Intent> usageSettingsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> onLinePermissionResult(result)
    );

    /**
     * Called on return from the usage-access settings screen; the grant is read again and LINE Pay
     * reservation goes on only if it is now held.
     */
    private void onLinePermissionResult(ActivityResult result) {
        if (hasUsageStatsPermission()) {
            // 用户回来后重新执行逻辑
            HashMap<String, Object> params = new HashMap<>();
            params.put("orderNo", orderModel.getOrderNo());
            params.put("permission", true);
            params.put("sdk", Build.VERSION.SDK_INT);
            AnalyticsTracker.trackEventWithParams("line_pay_permission", params);

            reserveLinePay();
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("orderNo", orderModel.getOrderNo());
            params.put("permission", false);
            params.put("sdk", Build.VERSION.SDK_INT);
            AnalyticsTracker.trackEventWithParams("line_pay_permission", params);
            showPermissionToast("usageStatsPermission");
        }
    }

    @Override
    public void onCardNumberEntered(String cardNo) {
        if (!"LINE-PAY1".equals(payChoice) && !"GOOGLE-PAY1".equals(payChoice)) {
            HashMap param = new HashMap();
            param.put("payType", sslPaymentProducts.get(0).get("payType").toString());
            param.put("payChoice", payChoice);
            param.put("cardNo", cardNo);
            ArrayList<String> prodSeqs = new ArrayList<String>();
            for (int i = 0; i < sslPaymentProducts.size(); i++) {
                prodSeqs.add(sslPaymentProducts.get(i).get("prodSeqno").toString());
            }
            param.put("prodSeqs", prodSeqs);
            // the card number travels in the callback key after the separator
            apiClient.sendRequest(apiClient.getPostMethod(),
                    apiClient.getModeOne(), paymentUrls.getCardCheckUrl(orderModel.getOrderNo()),
                    apiClient.createCallback(this, "checkCard\u00c5" + cardNo),
                    param);
        } else {
            if (creditFragment != null) {
                creditFragment.showPromoText("");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is blocked unless the page was opened from the member area; the dialog text points
        // to the toolbar action, which depends on canGoBack.
        if (keyCode == KeyEvent.KEYCODE_BACK && !"mbr".equals(parent)) {
            if (canGoBack) {
                showDialog("無法返回上一頁", "您的訂單尚未完成，如要離開可選擇「放棄訂購」，謝謝。", "", "我知道了", "cancelHide");
            } else {
                showDialog("無法返回上一頁", "您的訂單已經成立，如要離開可選擇「稍後付款」，謝謝。", "", "我知道了", "cancelHide");
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final HashMap addOrderParams(HashMap param) {
        param.put("orderNo", orderModel.getOrderNo());
        param.put("pay_choice", payChoice);
        param.put("sslPaymentProducts", sslPaymentProducts);
        param.put("emoney", emoneyUsed + "");
        param.put("amount", totalAmount + "");
        return param;
    }

    public final HashMap addCreditParams(HashMap param) {
        creditFragment.clearErrors();
        param.put("cardOwner", creditFragment.getHolderName());
        param.put("birthday", creditFragment.getBirthDate());
        param.put("personId", creditFragment.getIdNumber());
        return param;
    }

    public final void showCreditFragment(String payChoice, String infoUrl, boolean isCreditUsed, boolean canUseEsun) {
        if (creditFragment == null) {
            creditContainer.removeAllViews();
            creditFragment = new PMTNewOrderCreditFragment();

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("payChoice", payChoice);
            bundle.putString("bankInfoUrl", infoUrl);
            bundle.putBoolean("showCardInfo", isCreditUsed);
            bundle.putBoolean("canUseEsun", canUseEsun);
            if (orderModel != null)
                bundle.putBoolean("isInsOrder", orderModel.getIsInsOrder());
            bundle.putString("h5Type", h5Type);
            creditFragment.setArguments(bundle);
            transaction.add(creditContainer.getId(), creditFragment, "credit");
            // The commit allows state loss so the fragment is added even after state is saved,
            // where a plain commit would throw.
            transaction.commitAllowingStateLoss();
        } else {
            // The fragment is refilled only when the payment choice actually changes;
            // lastCreditChoice is cleared elsewhere to force a refill.
            if (!payChoice.equals(lastCreditChoice)) {
                creditFragment.fillCardInfo(payChoice, infoUrl, isCreditUsed, canUseEsun);
            }
        }
        lastCreditChoice = payChoice;
    }

    public final HashMap addDeviceInfo(HashMap param) {
        HashMap deviceInfo = new HashMap();
        deviceInfo.put("devices", Build.MODEL);
        deviceInfo.put("os", "Android");
        deviceInfo.put("osVersion", Build.VERSION.RELEASE);
        AppVersionHelper appVersionHelper = new AppVersionHelper();
        deviceInfo.put("appVersion", appVersionHelper.getVersionName(this));
        param.put("deviceInfo", deviceInfo);
        return param;
    }

    public final void renderProducts(PaymentStep1DataModel.PaymentOrderModel model) {
        if (model == null) return;
        prodListLayout.setVisibility(View.GONE);
        prodListLayout.removeAllViews();
        boolean isFirstItem = true;
        allowPartPayable = true;
        inNeedTotal = 0;
        partPaymentTotal = 0;
        // Totals are summed only over selected products; one product with a deposit of zero or
        // less turns off deposit payment for the whole selection.
        for (int i = 0; i < model.getOrderProds().size(); i++) {
            PaymentStep1DataModel.PaymentOrderModel.OrderProd prod = model.getOrderProds().get(i);
            if (prodSelected.get(i)) {
                View prodRow = createProductRow(prod, isFirstItem);

                prodListLayout.addView(prodRow);
                if (prod.getPartPaymentAmt().intValue() <= 0) {
                    allowPartPayable = false;
                }
                inNeedTotal += prod.getInNeedAmt().intValue();
                partPaymentTotal += prod.getPartPaymentAmt().intValue();
                isFirstItem = false;
            }
        }
        if (prodListLayout.getChildCount() > 0) {
            // When the order allows deposits but this selection cannot use them, every row's
            // deposit figures are greyed out.
            if (!allowPartPayable && step1Data.getIsAllowPart()) {
                for (int i = 0; i < prodListLayout.getChildCount(); i++) {
                    View view = prodListLayout.getChildAt(i);
                    LinearLayout group = (LinearLayout) view.findViewById(R.id.group);
                    TextView moneyText = group.findViewWithTag("money");
                    TextView descText = group.findViewWithTag("desc");
                    TextView yuanText = group.findViewWithTag("yuan");
                    moneyText.setTextColor(colorResolver.getColor(this, R.color.pmt_new_method_activity_color_00ca));
                    descText.setTextColor(colorResolver.getColor(this, R.color.pmt_new_method_activity_color_00ca));
                    yuanText.setTextColor(colorResolver.getColor(this, R.color.pmt_new_method_activity_color_00ca));
                }
            }
            paymentSection.setVisibility(View.VISIBLE);
            prodListLayout.setVisibility(View.VISIBLE);
        }
    }

    public final View createProductRow(PaymentStep1DataModel.PaymentOrderModel.OrderProd prod, boolean isFirstItem) {
        View prodRow = getLayoutInflater().inflate(R.layout.pmt_new_method_prod_row, null, false);
        TextView prodDescText = prodRow.findViewById(R.id.prodDescText);
        TextView custNameText = prodRow.findViewById(R.id.custNameText);
        LinearLayout partPayLayout = prodRow.findViewById(R.id.group);
        LinearLayout inNeedLayout = prodRow.findViewById(R.id.inNeedLayout);
        View separator = prodRow.findViewById(R.id.separator);
        TextView partPayMoneyText = partPayLayout.findViewWithTag("money");
        TextView inNeedMoneyText = inNeedLayout.findViewWithTag("money");
        if (isFirstItem) {
            separator.setVisibility(View.GONE);
        } else {
            separator.setVisibility(View.VISIBLE);
        }
        prodDescText.setText(prod.getProdDesc() != null ? prod.getProdDesc() : "");
        custNameText.setText(prod.getCustName() != null ? prod.getCustName() : "");
        // Products with no deposit show a dash instead of an amount.
        if (prod.getPartPaymentAmt().intValue() > 0) {
            partPayMoneyText.setText(formatObject(prod.getPartPaymentAmt()));
        } else {
            partPayMoneyText.setText("- -");
        }
        inNeedMoneyText.setText(formatObject(prod.getInNeedAmt()));
        if (!step1Data.getIsAllowPart()) {
            partPayLayout.setVisibility(View.GONE);
        }
        return prodRow;
    }

    private void onApiResponse_PaymentStep1(Object result) {
        selectedProdCount = 0;
        if (result != null) {
            step1Data = new Gson().fromJson(result.toString(), PaymentStep1DataModel.class);
            JSONObject resultJson = (JSONObject) result;
            // The googlePay block is removed before the step-1 response is logged, so it never
            // reaches the analytics event; the model has already been parsed with it.
            resultJson.remove("googlePay");
            AnalyticsTracker.trackEventParams("entry_payment", resultJson.toString());

            canGoBack = step1Data.getIsCanBack();

            if (!"mbr".equals(parent)) {
                if (toolbar.getEzMenuText() != null) {
                    switchToolbarMode("offNavigationIcon");
                    if (canGoBack) {
                        toolbar.setMenuText("放棄訂購");
                    } else {
                        toolbar.setMenuText("稍後付款");
                    }
                }
            }

            if (step1Data != null && step1Data.getError() != null) {
                if (step1Data.getError().getBtn() != null && step1Data.getError().getBtn().type != null) {
                    showDialogWithCancel(step1Data.getError().getTitle(),
                            step1Data.getError().getMessage(),
                            step1Data.getError().getBtn().type,
                            step1Data.getError().getBtn().text, "cancelHide", false);
                }
                HashMap<String, String> tracking = new HashMap<>();
                tracking.put("title", step1Data.getError().getTitle());
                tracking.put("message", step1Data.getError().getMessage());
                // An error with no button, which shows no dialog above, is logged with an empty
                // value.
                tracking.put("btn", step1Data.getError().getBtn() != null
                        ? step1Data.getError().getBtn().toString() : "");
                PaymentTracker.sendEventWithParams("log_get_mainData_fail",
                        "motoinput_html5", tracking, h5Type);
                HashMap<String, Object> param = new HashMap<>();
                param.put("detail", gson.toJson(tracking));
                AnalyticsTracker.trackEventWithParams("entry_payment_fail", param);
                contentLayout.setVisibility(View.GONE);
            } else if (step1Data != null && step1Data.getOrder() != null) {
                orderModel = step1Data.getOrder();
                // The "GET_MODEL" action marks that the order loaded; onResume recreates the
                // activity if it sees this action with no order model.
                getIntent().setAction("GET_MODEL");
                if (step1Data.getB2e() != null && !TextUtils.isEmpty(step1Data.getB2e().getStatus())) {
                    updateB2eStatus();
                }
                if (step1Data.getAlert() != null && (step1Data.getAlert().getTitle().length() > 0 || step1Data.getAlert().getMessage().length() > 0)) {
                    showAlert2(step1Data.getAlert().getTitle(), step1Data.getAlert().getMessage(), null);
                }
                ECommerceModel ecommerce = orderModel.getEcommerce();
                ecommerce.revenue = step1Data.getOrder().getInNeedAmt();
                TrackerEvent.trackBeginCheckout(this, ecommerce, h5Type);
                //DEFAULT DATA
                prodSelected.clear();
                emoneyByProd.clear();
                for (int i = 0; i < orderModel.getOrderProds().size(); i++) {
                    prodSelected.add(true);
                    emoneyByProd.put(orderModel.getOrderProds().get(i).getProdSeqno(), 0);
                }
                // A copy is kept so a later selection can be compared with this baseline.
                originalSelection = (ArrayList<Boolean>) prodSelected.clone();
                renderProducts(orderModel);

                // selectedProdCount holds the full product count; openPayModeChooser compares the
                // current selection with it to decide if all products are being paid.
                selectedProdCount = prodSelected.size();
                updatePayModeOptions();

                updateAmountTexts();
                if (!orderModel.getNeedPayAll() && selectedProdCount > 1) {
                    productDetailText.setText("更改付款商品");
                } else {
                    productDetailText.setText("詳細");
                }
                airTicketInfos = null;
                custInfos = null;
                hotelInfos = null;
                if (step1Data.getContent() != null) {
                    airTicketInfos = step1Data.getContent().airTicketInfos;
                    custInfos = step1Data.getContent().custInfos;
                    hotelInfos = step1Data.getContent().hotelInfos;
                    renderTravelDetails();
                }
                showSpecialDesc();
            } else {
                showReloadPage();
            }
        } else {
            if (!new UiUtil().isNetworkConnected(getBaseContext())) {
                showNoNetworkPage();
            } else {
                showReloadPage();
            }
        }
        hideLoadingDialog();
    }

    private void onApiResponse_PaymentGoPay(Object result) {
        paymentInProgress = false;
        hideLoadingDialog();
        if (result != null) {
            PaymentInfo paymentInfo = new Gson().fromJson(result.toString(), PaymentInfo.class);
            handlePaymentResult(paymentInfo);
        } else {
            showPaymentError();
            trackPaymentOutcome("sfail", getResources().getString(R.string.pmt_new_method_activity_text_0159));

            ECommerceModel ecommerce = new ECommerceModel();
            ecommerce.put("orderNo", orderModel.getOrderNo());
            ecommerce.put("payChoice", payChoice);
            ecommerce.put("success", 0);
            ecommerce.put("message", getResources().getString(R.string.pmt_new_method_activity_text_0159));
            TrackerEvent.trackPurchase(getBaseContext(), ecommerce, h5Type);
        }
    }

    private void onApiResponse_CheckCard(Object result, String cardNo) {
        String currentCardNo = "";
        if (creditFragment != null) {
            currentCardNo = creditFragment.getLastCardNo();
        }
        // Bonus state is cleared before the match check, so a stale or null response leaves the
        // bonus choice hidden rather than carrying over from an earlier card.
        bonusAvailable = false;
        if (creditFragment != null) {
            creditFragment.setPayChoiceVisible(false);
        }
        //check cardNo
        if (result == null || !cardNo.equals(currentCardNo)) return;
        CheckCardModel checkCard = new Gson().fromJson(result.toString(), CheckCardModel.class);
        if (creditFragment != null) {
            if (!checkCard.getPass()) {
                creditFragment.showPromoText(checkCard.getMessage());
            } else {
                creditFragment.showPromoText("");
            }
            bonusAvailable = checkCard.getBonus();
            creditFragment.setPayChoiceVisible(checkCard.getBonus());
        }
    }

    private void onApiResponse_GetMemberProfile(Object result) {
        if (result != null) {
            member = new Gson().fromJson(result.toString(), MBRMemberModel.class);
            creditFragment.fillHolderAndId(member.nameChnFirst, member.nameChnLast, member.personId, member.birthday);
        } else {
            Toast.makeText(getApplicationContext(), "沒有會員資料", Toast.LENGTH_LONG).show();
        }
    }

    public final void loadPaymentStep1(String aesOrderNo) {
        reloadContainer.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        bottomPayLayout.setVisibility(View.VISIBLE);
        UiUtil util = new UiUtil();
        if (!util.isNetworkConnected(getBaseContext())) {
            showNoNetworkPage();
        } else {
            HashMap param = new HashMap();
            showLoadingDialog();
            apiClient.sendRequest(apiClient.getPostMethod()
                    , apiClient.getModeOne(), paymentUrls.getPayStep1Url(aesOrderNo), apiClient.createCallback(this, "step1"), param);
        }
    }

    public final Boolean hasUsageStatsPermission() {
        AppOpsManager appOpsManager = (AppOpsManager) getApplicationContext()
                .getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), getApplicationContext().getPackageName());
        // MODE_DEFAULT means the app op gives no answer, so the manifest permission decides; any
        // other mode is read directly.
        if (mode == AppOpsManager.MODE_DEFAULT) {
            return (getApplicationContext().checkCallingOrSelfPermission(
                    android.Manifest.permission.PACKAGE_USAGE_STATS)
                    == PackageManager.PERMISSION_GRANTED);
        } else {
            return (mode == AppOpsManager.MODE_ALLOWED);
        }
    }

    /**LINEPAY**/
    public final void cancelLinePayReserve() {
        if (linePayReserveResult != null) {
            HashMap param = new HashMap();
            param.put("orderNo", linePayReserveResult.orderNo);
            param.put("sslNo", linePayReserveResult.sslNo);
            apiClient.sendRequest(apiClient.getPostMethod(),
                    apiClient.getModeOne(), paymentUrls.getLinePayCancelUrl(),
                    apiClient.createCallback(this, "LinePayCancel"),
                    param);
            // The reservation is dropped locally right after the cancel request is sent, without
            // waiting for its reply, so a second cancel sends nothing.
            linePayReserveResult = null;
            SearchDateUtil.resetSearchState();
        }
    }

    public final boolean isLinePayDialogShowing() {
        if (linePayDialog != null &&
                linePayDialog.getDialog() != null &&
                linePayDialog.getDialog().isShowing())
            return true;
        else
            return false;
    }

    public final void trackGoPay(HashMap param) {
        if (h5Type != null) {
            HashMap tracking = new HashMap();
            tracking.put("orderNo", orderModel.getOrderNo());
            tracking.put("total", totalAmount + "");
            tracking.put("payChoice", param.get("pay_choice").toString());
            ArrayList<HashMap> payInfo = new ArrayList<>();
            for (int i = 0; i < prodSelected.size(); i++) {
                if (prodSelected.get(i)) {
                    PaymentStep1DataModel.PaymentOrderModel.OrderProd prod = orderModel.getOrderProds().get(i);
                    HashMap info = new HashMap();
                    info.put("seqno", prod.getProdSeqno());
                    info.put("name", prod.getProdDesc());
                    info.put("amount", prod.getInNeedAmt() + "");
                    payInfo.add(info);
                }
            }
            tracking.put("payInfo", payInfo.toString());
            PaymentTracker.sendEventWithParams("log_main_goPay", "motoinput_html5", tracking, h5Type);

            HashMap orderParams = new HashMap();
            orderParams.put("orderId", orderModel.getOrderNo());
            orderParams.put("price", totalAmount + "");
            orderParams.put("paymentWay", param.get("pay_choice").toString());
            orderParams.put("orderStatus", "12");
            orderParams.put("currency", "TWD");
            orderParams.put("emoney", emoneyUsed + "");
            PaymentTracker.sendOrder(orderParams, h5Type);

            HashMap<String, Object> analyticsParams = new HashMap<>();
            analyticsParams.put("event_param", gson.toJson(tracking));
            analyticsParams.put("order_param", gson.toJson(orderParams));
            AnalyticsTracker.trackEventWithParams("payment_go_pay", analyticsParams);
        }
    }

    public final void trackPaymentOutcome(String failType, String message) {
        HashMap tracking = new HashMap();
        String eventName;
        if ("cfail".equals(failType)) {
            tracking.put("orderStatus", "14");
            eventName = "pay_fail";
        } else {
            tracking.put("orderStatus", "11");
            HashMap<String, String> errorStatus = new HashMap<>();
            errorStatus.put("orderStatus", "40");
            errorStatus.put("orderId", orderModel.getOrderNo());
            PaymentTracker.sendOrder(errorStatus, h5Type);
            HashMap<String, Object> errorParams = new HashMap<>();
            errorParams.put("order", orderModel.getOrderNo());
            AnalyticsTracker.trackEventWithParams("pay_error", errorParams);
            eventName = "go_pay_error";
        }
        tracking.put("orderId", orderModel.getOrderNo());
        tracking.put("paymentWay", payChoice);
        tracking.put("message", message);
        tracking.put("price", "" + totalAmount);
        tracking.put("emoney", "" + emoneyUsed);
        tracking.put("currency", "TWD");
        PaymentTracker.sendOrder(tracking, h5Type);
        HashMap<String, Object> param = new HashMap<>();
        param.put("detail", gson.toJson(tracking));
        AnalyticsTracker.trackEventWithParams(eventName, param);
    }

    public final void confirmLinePay() {
        paymentInProgress = true;
        showLoadingDialog();
        HashMap param = new HashMap();
        // The LINE Pay callback values are read from the shared search-state holder, which
        // checkLinePayResult has just matched against the reservation.
        param.put("transactionId", SearchDateUtil.originCode);
        param.put("orderNo", SearchDateUtil.destinationCode);
        param.put("sslNo", SearchDateUtil.searchKeyword);
        apiClient.sendRequest(apiClient.getPostMethod(),
                apiClient.getModeOne(), paymentUrls.getLinePayConfirmUrl(),
                apiClient.createCallback(this, "LinePayConfirm"),
                param);
    }

    public final void reserveLinePay() {
        // Parameters are layered in order: order data, then holder fields (which also clear old
        // form errors), then device info; pay_choice is then forced to LINE Pay.
        HashMap param = addDeviceInfo(addCreditParams(addOrderParams(new HashMap())));
        param.put("pay_choice", "LINE-PAY1");
        if (b2eData != null && b2eData.size() > 0) {
            param.putAll(b2eData);
        }
        trackGoPay(param);
        //check return message
        if (creditFragment.hasErrors()) {
            showAlert2("請確認資料正確", creditFragment.getErrorMessage(), null);
            trackPaymentOutcome("cfail", creditFragment.getErrorMessage());
            paymentInProgress = false;
            return;
        }
        UiUtil util = new UiUtil();
        if (!util.isNetworkConnected(getBaseContext())) {
            showAlert2(getResources().getString(R.string.red_envelope_history_activity_text_0130), getResources().getString(R.string.red_envelope_history_activity_text_012f), null);
            paymentInProgress = false;
        } else {
            // The waiting dialog is shown before the request so the user can cancel; cancelling
            // goes through onDialogCancel and releases the reservation.
            showLinePayDialog();
            apiClient.sendRequest(apiClient.getPostMethod(),
                    apiClient.getModeOne(), paymentUrls.getLinePayReserveUrl(),
                    apiClient.createCallback(this, "LinePayReserve"),
                    param);
        }
    }

    private void onApiResponse_LinePayReserve(Object result) throws Exception {
        if (result != null) {
            Log.d("tag1", "LinePayReserve");
            linePayReserveResult = new Gson().fromJson(result.toString(), LinePayReserveResult.class);
            // The reservation is usable only if orderNo, sslNo and the app payment URL are all
            // non-empty; otherwise the server message, or a generic one, is shown.
            if (linePayReserveResult != null && linePayReserveResult.orderNo != null && !"".equals(linePayReserveResult.orderNo)
                    && linePayReserveResult.sslNo != null && !"".equals(linePayReserveResult.sslNo)
                    && linePayReserveResult.paymentUrlApp != null && !"".equals(linePayReserveResult.paymentUrlApp)
            ) {
                // The app URL is parsed as an intent URI and started for request 101;
                // onActivityResult marks the return, and onResume then checks the result.
                Intent intent = Intent.parseUri(linePayReserveResult.paymentUrlApp, Intent.URI_INTENT_SCHEME);
                startActivityForResult(intent, 101);
                HashMap<String, String> tracking = new HashMap<>();
                tracking.put("orderStatus", "19");
                tracking.put("orderId", orderModel.getOrderNo());
                tracking.put("message", "進入LINE頁面");
                PaymentTracker.sendOrder(tracking, h5Type);

                HashMap<String, Object> analyticsParams = new HashMap<>();
                analyticsParams.put("order", orderModel.getOrderNo());
                analyticsParams.put("msg", "進入LINE頁面");
                AnalyticsTracker.trackEventWithParams("pay_redirect", analyticsParams);
                Log.d("tag1", "進入LINE頁面");
            } else if (linePayReserveResult != null) {
                showAlert2(getString(R.string.pmt_new_method_activity_text_0090), linePayReserveResult.message, getString(R.string.pmt_new_method_activity_text));
                trackPaymentOutcome("cfail", linePayReserveResult.message);
            } else {
                showAlert2(getString(R.string.pmt_new_method_activity_text_0090), getString(R.string.pmt_new_method_activity_text_008b), getString(R.string.pmt_new_method_activity_text));
                trackPaymentOutcome("cfail", getString(R.string.pmt_new_method_activity_text_008b));
            }
        } else {
            showAlert2(getString(R.string.pmt_new_method_activity_text_0090), getString(R.string.pmt_new_method_activity_text_008b), getString(R.string.pmt_new_method_activity_text));
            trackPaymentOutcome("cfail", getString(R.string.pmt_new_method_activity_text_008b));
        }
    }

    /**
     * Runs on every resume after LINE Pay returns. It acts only once the shared search state shows
     * the callback arrived, and confirms only when the transaction id, order number and SSL number
     * all match the reservation.
     */
    public final void checkLinePayResult() {
        Log.d("tag1", "checkLinePayLogic");
        if (SearchDateUtil.departureSelected) {
            if (SearchDateUtil.returnSelected) {
                if (linePayReserveResult == null
                        || linePayReserveResult.transactionId == null
                        || linePayReserveResult.sslNo == null
                ) {
                    showAlert2(getString(R.string.pmt_new_method_activity_text_0090), getString(R.string.pmt_new_method_activity_text_008e), getString(R.string.pmt_new_method_activity_text));
                } else {
                    if (SearchDateUtil.originCode != null &&
                            SearchDateUtil.destinationCode != null &&
                            SearchDateUtil.searchKeyword != null) {
                        if (SearchDateUtil.originCode.equals(linePayReserveResult.transactionId)
                                && SearchDateUtil.destinationCode.equals(linePayReserveResult.orderNo)
                                && SearchDateUtil.searchKeyword.equals(linePayReserveResult.sslNo)
                        ) {
                            //call linePay/confirm
                            confirmLinePay();
                        } else {
                            showAlert2(getString(R.string.pmt_new_method_activity_text_0090),
                                    getString(R.string.pmt_new_method_activity_text_008d),
                                    getString(R.string.pmt_new_method_activity_text));
                        }
                    } else {
                        showAlert2(getString(R.string.pmt_new_method_activity_text_0090),
                                getString(R.string.pmt_new_method_activity_text_008b),
                                getString(R.string.pmt_new_method_activity_text));
                    }
                }
                // The shared state is cleared after any outcome, so one callback can confirm a
                // payment once at most.
                SearchDateUtil.resetSearchState();
            } else {
                showAlert2(getString(R.string.pmt_new_method_activity_text_008f),
                        getString(R.string.pmt_new_method_activity_text_008c),
                        getString(R.string.pmt_new_method_activity_text));
            }
            if (isLinePayDialogShowing()) {
                linePayDialog.dismiss();
            }
        }
    }

    public final void showLinePayDialog() {
        linePayDialog = (PopUpAdDialog) getSupportFragmentManager().findFragmentByTag("linePay");
        if (linePayDialog == null) {
            linePayDialog = new PopUpAdDialog();
        }
        linePayDialog.setContent("與 LINE Pay 驗證中",
                "正連線至 LINE Pay 進行驗證，請勿關閉視窗！",
                "", "取消付款");
        linePayDialog.show(getSupportFragmentManager(), "linePay");
    }

    /**LINEPAY END**/

    /**PAYMENT**/
    public final void submitPayment() {
        // paymentInProgress guards against a double submit; every early exit below must reset it
        // or the pay button stays dead.
        if (paymentInProgress) return;
        paymentInProgress = true;
        HashMap param = buildPaymentParams();
        // Tracking runs before validation, so go-pay events are logged even for requests that then
        // fail the form check.
        trackGoPay(param);
        if (creditFragment.hasErrors()) {
            showAlert2("請確認資料正確", creditFragment.getErrorMessage(), null);
            trackPaymentOutcome("cfail", creditFragment.getErrorMessage());
            paymentInProgress = false;
        } else {
            UiUtil util = new UiUtil();
            if (!util.isNetworkConnected(getBaseContext())) {
                showAlert2(getResources().getString(R.string.red_envelope_history_activity_text_0130), getResources().getString(R.string.red_envelope_history_activity_text_012f), null);
                paymentInProgress = false;
            } else {
                showLoadingDialog();
                apiClient.sendRequest(apiClient.getPostMethod()
                        , apiClient.getModeOne(), paymentUrls.getSslPaymentFlowUrl(), apiClient.createCallback(this, "payment"), param);
            }
        }
    }

    public final HashMap buildPaymentParams() {
        HashMap param = new HashMap();
        param = addOrderParams(param);
        // Card or wallet fields are sent only when eMoney leaves something to pay; an exact match
        // switches pay_choice to "1", and eMoney above the total adds neither.
        if (totalAmount > emoneyAmount) {
            //check cc info
            param = addCreditParams(param);
            // A Google Pay choice without a token falls back to the card fields, so the token must
            // be set before this runs for a wallet payment.
            if (!"GOOGLE-PAY1".equals(payChoice) || googlePayToken == null) {
                switch (creditFragment.getSelectedType()) {
                    case NORMAL:
                        param.put("cardNo", creditFragment.getCardNumber());
                        String[] goodThru = creditFragment.getExpiry();
                        param.put("goodThruYear", goodThru[0]);
                        param.put("goodThruMonth", goodThru[1]);
                        param.put("securityCode", creditFragment.getCheckCode());
                        // The promo check runs only when the basic card fields pass, so its
                        // message never hides an earlier field error.
                        if (!creditFragment.hasErrors()) {
                            //check promo
                            creditFragment.checkPromoError();
                        }
                        break;
                    case ESUN:
                        param.put("isBindEsun", true);
                        param.put("pay_choice", esunPayChoice);
                        break;
                }
                if (bonusAvailable) {
                    // The bonus choice is sent only while the latest card check reported a bonus.
                    param.put("yuBpf", creditFragment.getPayChoice());
                }
            } else {
                HashMap googlePayInfo = new HashMap();
                googlePayInfo.put("env", "PROD");
                googlePayInfo.put("paymentToken", googlePayToken.toString());
                param.put("googlePayInfo", googlePayInfo);
            }
        } else if (totalAmount == emoneyAmount) {
            param.put("pay_choice", "1");
        }
        param = addDeviceInfo(param);
        // This flag is set on every request built here, including the all-eMoney path.
        param.put("threeDSecurePaymentMode", true);
        // b2e fields are merged last and so override any key of the same name set above.
        if (b2eData != null && b2eData.size() > 0) {
            param.putAll(b2eData);
        }
        return param;
    }

    public final void open3DSecureWebView(String url, boolean isNew3D) {
        // Parameters are rebuilt to run the form checks; they travel to the web view only for the
        // older 3D flow.
        HashMap param = buildPaymentParams();
        //check return message
        if (creditFragment.hasErrors()) {
            showAlert2("請確認資料正確", creditFragment.getErrorMessage(), null);
            trackPaymentOutcome("cfail", creditFragment.getErrorMessage());
        } else {
            //to webview
            Intent intent = new Intent(PMTNewMethodActivity.this, WebView3DPayActivity.class);
            intent.putExtra("title", "與銀行驗證中");
            intent.putExtra("url", url);
            intent.putExtra("h5Type", h5Type);
            intent.putExtra("isNew3D", isNew3D);
            intent.putExtra("payResultInfo", step1Data.getPayResultInfo());
            if (!isNew3D) {
                intent.putExtra("paymentData", param);
            }
            startActivityForResult(intent, 3);

            PaymentTracker.sendRaw("moto3dconfirm_html5", "3D驗證頁", PaymentTracker.platformOf(h5Type));
            AnalyticsTracker.trackEvent("entry_3D_payment", null);
            HashMap<String, String> tracking = new HashMap<>();
            tracking.put("orderStatus", "19");
            tracking.put("orderId", orderModel.getOrderNo());
            tracking.put("message", "進入3D簡訊驗證頁面");
            PaymentTracker.sendOrder(tracking, h5Type);

            HashMap<String, Object> analyticsParams = new HashMap<>();
            analyticsParams.put("order", orderModel.getOrderNo());
            analyticsParams.put("msg", "進入3D簡訊驗證頁面");
            AnalyticsTracker.trackEventWithParams("pay_redirect", analyticsParams);
        }
    }

    public final void handlePaymentResult(PaymentInfo paymentInfo) {
        Intent intent = new Intent(PMTNewMethodActivity.this, PMTResultActivity.class);
        intent.putExtra("payResultInfo", step1Data.getPayResultInfo());
        intent.putExtra("paymentInfo", paymentInfo);
        // Codes 00, 01 and 03 open the result screen; 02 keeps the user here with card fields
        // cleared for retry; 3DRedirect opens bank verification; any other code shows the generic
        // error.
        if ("00".equals(paymentInfo.getCode())) {
            intent.putExtra("payStatus", PMTResultActivity.PayStatus.ST00);
            startActivity(intent);
        } else if ("01".equals(paymentInfo.getCode())) {
            intent.putExtra("payStatus", PMTResultActivity.PayStatus.ST01);
            startActivity(intent);
        } else if ("02".equals(paymentInfo.getCode())) {
            showAlert2(paymentInfo.getTitle(), paymentInfo.getMessage(), null);
            //clear cc data
            creditFragment.clearInputs();
        } else if ("03".equals(paymentInfo.getCode())) {
            intent.putExtra("payStatus", PMTResultActivity.PayStatus.ST03);
            startActivity(intent);
        } else if ("3DRedirect".equals(paymentInfo.getCode())) {
            //redirect 3D
            open3DSecureWebView(paymentInfo.getUrl(), paymentInfo.isNew3D());
        } else {
            showPaymentError();
        }
        // Purchase tracking is skipped on a 3D redirect since that payment is not finished; a
        // missing ecommerce block counts as a failure.
        if (!"3DRedirect".equals(paymentInfo.getCode())) {
            ECommerceModel ecommerce = paymentInfo.getEcommerce();
            int status = 0;
            if (ecommerce == null) {
                ecommerce = new ECommerceModel();
            } else {
                status = 1;
            }
            ecommerce.put("payChoice", payChoice);
            ecommerce.put("success", status);
            if (status == 1) {
                ecommerce.put("orderNo", orderModel.getOrderNo());
                ecommerce.put("message", paymentInfo.getMessage());
            } else {
                trackPaymentOutcome("sfail", paymentInfo.getMessage());
            }
            TrackerEvent.trackPurchase(getBaseContext(), ecommerce, h5Type);
        }
    }

    /**PAYMENT END**/

    @Override
    public void onDialogCancel(String dialogKey) {
        super.onDialogCancel(dialogKey);
        // While a payment request is running, closing a dialog must not cancel the LINE Pay
        // reservation the request depends on.
        if (paymentInProgress) {
            return;
        }

        //cancel LinePay reservation
        cancelLinePayReserve();
    }

    public final void showPaymentError() {
        Intent intent = new Intent(PMTNewMethodActivity.this, PMTResultActivity.class);
        intent.putExtra("payStatus", PMTResultActivity.PayStatus.ERROR);
        PaymentInfo paymentInfo = new PaymentInfo();
        paymentInfo.title = getResources().getString(R.string.red_envelope_history_activity_text_0131);
        paymentInfo.message = getResources().getString(R.string.pmt_new_method_activity_text_0159);
        intent.putExtra("paymentInfo", paymentInfo);
        startActivity(intent);
    }

    @Override
    public void initToolbarWithTitle(String title, String subTitle) {
        super.initToolbarWithTitle(title, subTitle);
        toolbar.getEzMenuText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canGoBack) {
                    String dialogMsg = getString(R.string.dialog_msg_0156);
                    String dialogTitle = getString(R.string.dialog_title);
                    if (orderModel != null && orderModel.getLtype() != null && orderModel.getLtype().contains("flight")) {
                        dialogMsg = getString(R.string.dialog_msg);
                    } else if (orderModel != null && orderModel.getLtype() != null && orderModel.getLtype().contains("hotel")) {
                        dialogMsg = getString(R.string.dialog_msg_0158);
                    }
                    //abandon
                    showDialog(dialogTitle, dialogMsg,
                            "backHome", "取消", "確定");
                } else {
                    if (orderModel == null || TextUtils.isEmpty(orderModel.getOrderNo()) || TextUtils.isEmpty(orderModel.getAesOrderNo())) {
                        openHome();
                        PaymentTracker.sendEvent("log_main_later", "motoinput_html5", h5Type);
                        AnalyticsTracker.trackEvent("payment_later", null);
                    } else {
                        showDialog("您的訂單尚未付款", step1Data.getPayResultInfo().payLimitStr, "payLater", "確定", "取消");
                    }
                }
            }
        });
    }

    @Override
    public void onDialogResult(boolean yes, String dialogKey) {
        super.onDialogResult(yes, dialogKey);
        if (yes && step1Data != null && step1Data.getError() != null && "LINK".equals(dialogKey)) {
            openHome();
            String targetUrl = step1Data.getError().getBtn().url;
            startActivity(new UrlTool().resolveIntent(targetUrl, PMTNewMethodActivity.this, null));
            finish();
            return;
        }
        if (yes && ("RETRY".equals(dialogKey) || "RELOAD".equals(dialogKey))) {
            reloadContainer.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            loadPaymentStep1(aesOrderNo);
        } else if (!yes && "backHome".equals(dialogKey)) {
            PaymentTracker.sendEvent("log_main_back", "motoinput_html5", h5Type);
            AnalyticsTracker.trackEvent("payment_back", null);
            openHome();
        } else if (yes && "goB2e".equals(dialogKey)) {
            openB2eInfo();
        } else if (yes && "payLater".equals(dialogKey)) {
            Intent intent = new Intent(PMTNewMethodActivity.this, PMTResultActivity.class);
            intent.putExtra("payStatus", PMTResultActivity.PayStatus.LATER);
            intent.putExtra("payResultInfo", step1Data.getPayResultInfo());
            PaymentInfo paymentInfo = new PaymentInfo();
            paymentInfo.orderNo = orderModel.getOrderNo();
            paymentInfo.aesOrderNo = orderModel.getAesOrderNo();
            paymentInfo.title = "等待付款";
            paymentInfo.message = orderModel.getPayLaterMsg();
            intent.putExtra("paymentInfo", paymentInfo);
            startActivity(intent);
            PaymentTracker.sendEvent("log_main_later", "motoinput_html5", h5Type);
            AnalyticsTracker.trackEvent("payment_later", null);
        } else if ("usageStatsPermission".equals(dialogKey)) {
            if (yes) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("orderNo", orderModel.getOrderNo());
                params.put("permission", false);
                params.put("gotoSetPage", true);
                params.put("sdk", Build.VERSION.SDK_INT);
                AnalyticsTracker.trackEventWithParams("line_pay_permission_alert", params);
                Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                usageSettingsLauncher.launch(intent);
            } else {
                HashMap<String, Object> params = new HashMap<>();
                params.put("orderNo", orderModel.getOrderNo());
                params.put("permission", false);
                params.put("gotoSetPage", false);
                params.put("sdk", Build.VERSION.SDK_INT);
                AnalyticsTracker.trackEventWithParams("line_pay_permission_alert", params);
                showPermissionToast("usageStatsPermission");
            }
        }
    }

    public final void updateAmountTexts() {
        partPayAmountText.setText(formatObject(partPaymentTotal) + "元");
        payAmountText.setText(formatObject(inNeedTotal));
    }

    public final void updateCreditAmounts() {
        int newEmoneyUsed = 0;
        for (int i = 0; i < sslPaymentProducts.size(); i++) {
            HashMap orderProd = sslPaymentProducts.get(i);
            if (orderProd.get("prodSeqno") != null) {
                // Unboxing into int throws if a product sequence number has no entry in
                // emoneyByProd; every key in sslPaymentProducts must therefore also be in that
                // map.
                int emoney = emoneyByProd.get(orderProd.get("prodSeqno"));
                newEmoneyUsed += emoney;
                orderProd.put("emoney", emoney + "");
                sslPaymentProducts.set(i, orderProd);
            }
        }
        emoneyUsed = newEmoneyUsed;
        // The per-product eMoney points are converted to currency by integer division, so
        // fractions are dropped: 250 points at a rate of 100 gives 2, not 2.5.
        int emoneyRemainder = newEmoneyUsed / exchangeRate;
        emoneyAmount = emoneyRemainder;
        // When eMoney covers the whole amount no card data is needed, so the credit form is
        // hidden.
        if (totalAmount == emoneyRemainder) {
            creditContainer.setVisibility(View.GONE);
        } else {
            creditContainer.setVisibility(View.VISIBLE);
        }
        if (emoneyAmount != 0) {
            emoneyText.setText(formatObject(emoneyAmount) + "元");
        } else {
            emoneyText.setText("");
        }

        payAmountText.setText(formatObject(totalAmount - emoneyAmount));
    }

    public final void resetPaymentSelection() {
        selectPaymentTag = "";
        payChoice = "";
        emoneyUsed = 0;
        emoneyAmount = 0;
        totalAmount = 0;
        if (sslPaymentProducts != null) sslPaymentProducts.clear();
        for (String key : emoneyByProd.keySet()) {
            emoneyByProd.put(key, 0);
        }
        emoneyCard.setVisibility(View.GONE);
        creditContainer.setVisibility(View.GONE);
        payChoiceButtonText.setVisibility(View.VISIBLE);
        googlePayButton.setVisibility(View.GONE);
        totalAmountText.setText("應付總額");
    }

    @Override
    public void onApiResponse(Object json, String dialogKey) throws Exception {
        super.onApiResponse(json, dialogKey);
        if ("step1".equals(dialogKey)) {
            onApiResponse_PaymentStep1(json);
        } else if ("customer".equals(dialogKey)) {
            onApiResponse_GetMemberProfile(json);
        } else if ("payment".equals(dialogKey) || "LinePayConfirm".equals(dialogKey)) {
            onApiResponse_PaymentGoPay(json);
        } else if ("LinePayReserve".equals(dialogKey)) {
            onApiResponse_LinePayReserve(json);
        } else if (dialogKey.contains("checkCard")) {
            String[] splitKeys = dialogKey.split("\u00c5");
            onApiResponse_CheckCard(json, splitKeys[1]);
        }
    }

    public enum PayMode {FULL("FULL"), PART("PART");
        private final String value;
        PayMode(String value) {this.value = value;}
        @Override
        public String toString() {return value;}
    }


    public final void renderTravelDetails() {
        final CardView travelDetailsLy = findViewById(R.id.travelDetailsLy);
        final LinearLayout flightLy = findViewById(R.id.flightLy);
        final LinearLayout flightDetailRow = findViewById(R.id.flightDetailRow);
        final LinearLayout hotelLy = findViewById(R.id.hotelLy);

        if (airTicketInfos != null) {
            travelDetailsLy.setVisibility(View.VISIBLE);
            flightLy.setVisibility(View.VISIBLE);
            flightLy.removeAllViews();
            for (AirTicketInfos airTicketInfo : airTicketInfos) {
                ArrayList<AirItems> items = airTicketInfo.getItems();
                for (int i = 0; i < items.size(); i++) {
                    AirItems item = items.get(i);
                    View airView = getLayoutInflater().inflate(R.layout.pmt_new_method_air_view, null, false);
                    TextView countTxt = airView.findViewById(R.id.countTxt);
                    TextView timeTxt = airView.findViewById(R.id.timeTxt);
                    TextView flightTxt = airView.findViewById(R.id.flightTxt);
                    TextView flightHour = airView.findViewById(R.id.flightHour);
                    View dashLinebar = airView.findViewById(R.id.dashLinebar);
                    View linebar = airView.findViewById(R.id.linebar);
                    countTxt.setText((i + 1) + "");
                    timeTxt.setText(item.getDepartureTime());
                    flightTxt.setText(item.getDeparture());
                    flightHour.setText(item.getArrival());
                    if (i == items.size() - 1) {
                        linebar.setVisibility(View.VISIBLE);
                    }
                    // A dashed bar marks the first leg of each ticket after the first, separating
                    // tickets in the list.
                    if (i == 0 && flightLy.getChildCount() != 0) {
                        dashLinebar.setVisibility(View.VISIBLE);
                    }
                    flightLy.addView(airView);
                }
            }

            findViewById(R.id.pmt_new_method_activity_view).setVisibility(View.GONE);
            ((TextView) flightDetailRow.getChildAt(0)).setText("航班資訊/旅客明細");
            flightDetailRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(PMTNewMethodActivity.this, PMTMethodMoreInfoActivity.class);
                    intent.putParcelableArrayListExtra("airTicketInfos", airTicketInfos);
                    intent.putParcelableArrayListExtra("custInfos", custInfos);
                    startActivity(intent);
                    PaymentTracker.sendEvent("log_main_detail", "motoinput_html5", h5Type);
                    AnalyticsTracker.trackEvent("prod_detail", null);
                }
            });

        } else {
            flightLy.setVisibility(View.GONE);
        }

        if (hotelInfos != null && hotelInfos.size() > 0) {
            travelDetailsLy.setVisibility(View.VISIBLE);
            hotelLy.setVisibility(View.VISIBLE);
            hotelLy.removeAllViews();
            int index = 0;
            for (HotelInfos hotelInfo : hotelInfos) {
                View hotelView = getLayoutInflater().inflate(R.layout.pmt_new_method_hotel_view, null, false);
                TextView hotelNameTx = hotelView.findViewById(R.id.hotelNameTx);
                TextView startDateTx = hotelView.findViewById(R.id.startDateTx);
                TextView endDateTx = hotelView.findViewById(R.id.endDateTx);
                View linebaAr = hotelView.findViewById(R.id.linebaAr);
                String hotelName = hotelInfo.getHotel() + hotelInfo.getRoomType();
                if (hotelInfo.getBedAndMeal() != null && !"".equals(hotelInfo.getBedAndMeal()) && !"null".equals(hotelInfo.getBedAndMeal())) {
                    hotelName = hotelName + "，" + hotelInfo.getBedAndMeal();
                }
                if (hotelInfo.getQty() != null && hotelInfo.getQty().length() > 0) {
                    hotelName = hotelName + "，" + hotelInfo.getQty() + "間";
                }
                hotelNameTx.setText(hotelName);
                // The duration must contain " 至 " between two dates; without it the second index
                // throws.
                String[] timeTxts = hotelInfo.getDuration().split(" 至 ");
                startDateTx.setText(timeTxts[0]);
                endDateTx.setText(timeTxts[1]);
                if (index == hotelInfos.size() - 1) {
                    linebaAr.setVisibility(View.GONE);
                }
                index++;
                hotelLy.addView(hotelView);
            }

            ((TextView) flightDetailRow.getChildAt(0)).setText("住宿資訊/旅客明細");
            flightDetailRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(PMTNewMethodActivity.this, PMTMethodMoreInfoActivity.class);
                    intent.putParcelableArrayListExtra("hotelInfos", hotelInfos);
                    intent.putParcelableArrayListExtra("custInfos", custInfos);
                    startActivity(intent);
                    PaymentTracker.sendEvent("log_main_detail", "motoinput_html5", h5Type);
                    AnalyticsTracker.trackEvent("prod_detail", null);
                }
            });

        } else {
            hotelLy.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 使用者確認 Google Pay 付款後，從 intent 取出 PaymentData
        if (requestCode == LOAD_PAYMENT_DATA_REQUEST_CODE) {
            switch (resultCode) {
                case RESULT_OK:
                    try {
                        PaymentData paymentData = PaymentData.getFromIntent(data);
                        String plainText = paymentData.toJson();
                        if (plainText != null) {
                            // Only paymentMethodData is passed on; handleGooglePayToken reads the
                            // tokenizationData token from it.
                            JSONObject object = (JSONObject) new JSONObject(plainText).get("paymentMethodData");
                            handleGooglePayToken(object);
                        }
                    } catch (Exception e) {
                        showGooglePayError(-1);
                        e.printStackTrace();
                    }
                    break;
                case AutoResolveHelper.RESULT_ERROR:
                    Status status = AutoResolveHelper.getStatusFromIntent(data);
                    int statusCode = status.getStatusCode();
                    showGooglePayError(statusCode);
                    break;
                default:
                    // Do nothing.
            }
            googlePayButton.setClickable(true);
        } else if (requestCode == 101) { // LINE Pay
            returnedFromLinePay = true;
        } else if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0: // 更改商品詳情
                    ArrayList<Boolean> prodSet = (ArrayList<Boolean>) data.getSerializableExtra("payList");
                    // The selection is compared with the last confirmed one; only a real change
                    // clears the chosen payment and redraws amounts, since those depend on which
                    // products are paid.
                    boolean needToUpdate = !prodSet.equals(originalSelection);
                    // The new selection is stored even when unchanged.
                    prodSelected = prodSet;
                    if (needToUpdate) {
                        lastCreditChoice = "";
                        originalSelection = (ArrayList<Boolean>) prodSet.clone();
                        resetPaymentSelection();
                        renderProducts(orderModel);
                        updatePayModeOptions();
                        updateAmountTexts();
                    }
                    break;
                case 1: //go choose pay
                    if (data == null) break;
                    selectPaymentTag = data.getStringExtra("selectTag");
                    sslPaymentProducts = (ArrayList<HashMap>) data.getSerializableExtra("sslPaymentProducts");
                    boolean isUseEmoney = data.getBooleanExtra("isEmoneyUsable", false);
                    boolean isUseCredit = true;
                    boolean canUseEsun = data.getBooleanExtra("canUseEsun", false);
                    boolean isInstallment = data.getBooleanExtra("isInstallment", false);
                    String infoUrl = data.getStringExtra("infoUrl");
                    String title = data.getStringExtra("title");
                    payChoice = data.getStringExtra("payChoice");
                    esunPayChoice = data.getStringExtra("esunPayChoice");

                    totalAmount = data.getIntExtra("totalAmount", 0);
                    payAmountText.setText(formatObject(totalAmount));
                    // A new payment choice resets any eMoney spread over products, as totals may
                    // differ under the new choice.
                    for (String key : emoneyByProd.keySet()) {
                        emoneyByProd.put(key, 0);
                    }
                    emoneyUsed = 0;
                    emoneyAmount = 0;
                    emoneyWarningText = "";
                    emoneyText.setText("");
                    emoneyCard.setVisibility(View.VISIBLE);
                    // The first matching reason wins; its text is stored so a tap on the eMoney
                    // field shows it instead of opening the eMoney screen.
                    if (!ApplicationController.getInstance().isMember()) {
                        emoneyText.setText("不適用");
                        emoneyDescText.setText("eMoney僅限會員使用");
                        emoneyWarningText = "eMoney僅限會員使用";
                    } else if (orderModel != null && orderModel.getIsInsOrder()) {
                        emoneyText.setText("不適用");
                        emoneyDescText.setText("保險商品不可用eMoney折抵。");
                        emoneyWarningText = "保險商品不可用eMoney折抵。";
                    } else if (isInstallment) {
                        emoneyText.setText("不適用");
                        emoneyDescText.setText("使用分期付款不可用eMoney折抵。");
                        emoneyWarningText = "使用分期付款不可用eMoney折抵。";
                    } else if (!selectedAllProds) {
                        emoneyText.setText("不適用");
                        emoneyDescText.setText("未付清全部商品不可用eMoney折抵。");
                        emoneyWarningText = "未付清全部商品不可用eMoney折抵。";
                    } else if (isUseEmoney && (payMode == null || !PayMode.PART.toString().equals(payMode.toString()))) {
                        if (isUseEmoney) {
                            emoneyText.setHint("請輸入eMoney點數");
                            emoneyDescText.setText("可使用eMoney折抵。且eMoney一旦送出，即不得取消或更改。");
                        }
                    } else {
                        emoneyText.setText("不適用");
                        emoneyDescText.setText("不可用eMoney折抵。");
                        emoneyWarningText = "不可用eMoney折抵。";
                    }
                    if ("LINE-PAY1".equals(payChoice)) {
                        linePayIcon.setImageResource(R.drawable.pay_linepay);
                        linePayIcon.setVisibility(View.VISIBLE);
                        payChoiceButtonText.setText("LINE Pay 付款");
                        googlePayButton.setVisibility(View.GONE);
                        payChoiceButtonText.setVisibility(View.VISIBLE);
                        isUseCredit = false;
                    } else if ("GOOGLE-PAY1".equals(payChoice)) {
                        linePayIcon.setImageResource(R.drawable.pay_googlepay);
                        linePayIcon.setVisibility(View.VISIBLE);
                        googlePayButton.setVisibility(View.VISIBLE);
                        payChoiceButtonText.setVisibility(View.GONE);
                        isUseCredit = false;
                    } else {
                        payChoiceButtonText.setText("付款");
                        linePayIcon.setVisibility(View.GONE);
                        googlePayButton.setVisibility(View.GONE);
                        payChoiceButtonText.setVisibility(View.VISIBLE);
                    }
                    showCreditFragment(payChoice, infoUrl, isUseCredit, canUseEsun);
                    creditContainer.setVisibility(View.VISIBLE);
                    payChoiceTitle.setText(title);
                    // The scroll waits 100 ms so the credit form added above has been laid out and
                    // payMethodSection's Y is current.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int newScrollY = (int) payMethodSection.getY() - listSpacing;

                            // 如果已经接近页面底部，scrollTo 方法不会滚动页面超出实际高度
                            scrollView.scrollTo(0, newScrollY);
                        }
                    }, 100);
                    break;
                case 2: //emoney
                    if (data == null) break;
                    emoneyByProd = (HashMap<String, Integer>) data.getSerializableExtra("emoneylist");
                    // The rate defaults to 1 when the extra is missing, which keeps the division
                    // in updateCreditAmounts from dividing by zero in that case.
                    exchangeRate = data.getIntExtra("exchangeRate", 1);
                    updateCreditAmounts();
                    if (h5Type != null && orderModel != null) {
                        HashMap tracking = new HashMap();
                        tracking.put("orderNo", orderModel.getOrderNo());
                        tracking.put("total", emoneyUsed + "");
                        ArrayList<HashMap> emoneyInfo = new ArrayList<>();
                        for (int i = 0; i < prodSelected.size(); i++) {
                            if (prodSelected.get(i)) {
                                PaymentStep1DataModel.PaymentOrderModel.OrderProd prod = orderModel.getOrderProds().get(i);
                                HashMap info = new HashMap();
                                info.put("seqno", prod.getProdSeqno());
                                info.put("name", prod.getProdDesc());
                                info.put("emoney", emoneyByProd.get(prod.getProdSeqno()));
                                emoneyInfo.add(info);
                            }
                        }
                        tracking.put("emoneyInfo", emoneyInfo.toString());
                        PaymentTracker.sendEventWithParams("log_step2_emoney", "motoinput_html5", tracking, h5Type);

                        HashMap<String, Object> param = new HashMap<>();
                        param.put("detail", gson.toJson(tracking));
                        AnalyticsTracker.trackEventWithParams("emoney_confirm", param);
                    }
                    break;
                case 3:
                    if (data != null) {
                        String cancelTitle = data.getStringExtra("title");
                        String cancelMsg = data.getStringExtra("message");
                        if ((cancelTitle != null && cancelTitle.length() > 0)
                                || (cancelMsg != null && cancelMsg.length() > 0)
                        ) {
                            showAlert2(cancelTitle, cancelMsg, null);
                        }
                    }
                    // The 3D page returned, so card fields are cleared whether or not a message
                    // came back.
                    creditFragment.clearInputs();
                    break;
                case 4:// b2e info
                    if (data != null) {
                        b2eData = (HashMap) data.getSerializableExtra("b2eData");
                        TextView status = (TextView) b2eStatusLayout.getChildAt(0);
                        status.setText("修改");
                        status.setTextColor(colorResolver.getColor(this, R.color.bg_color_res));
                        b2eEditText.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Deposit-allowed orders show both mode cards with none chosen; otherwise full payment is
     * fixed and only the method row shows.
     */
    public final void updatePayModeOptions() {
        if (step1Data.getIsAllowPart()) {
            //show part pay
            payOptionsLayout.setVisibility(View.VISIBLE);
            fullPayOption.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);
            payMode = null;
            fullPayRadio.setImageResource(R.drawable.xml_circle_no_select);
            fullPayLabel.setTypeface(null, Typeface.NORMAL);
            fullPayLabel.setTextColor(colorResolver.getColor(getBaseContext(), R.color.pmt_new_method_activity_color));
            partPayLabel.setTypeface(null, Typeface.NORMAL);
            partPayAmountText.setTypeface(null, Typeface.NORMAL);
            if (!allowPartPayable) {
                partPayCard.setClickable(false);
                partPayRadio.setImageResource(R.drawable.xml_circle_non_select_gray);
                partPayLabel.setTextColor(colorResolver.getColor(getBaseContext(), R.color.pmt_new_method_activity_color_00ca));
                partPayDescText.setTextColor(colorResolver.getColor(getBaseContext(), R.color.pmt_new_method_activity_color_00ca));
                partPayAmountText.setTextColor(colorResolver.getColor(getBaseContext(), R.color.pmt_new_method_activity_color_00ca));
                partPayDescText.setText("您選擇的商品\n不可先支付訂金");
                partPayAmountText.setVisibility(View.GONE);
            } else {
                partPayCard.setClickable(true);
                partPayRadio.setImageResource(R.drawable.xml_circle_no_select);
                partPayLabel.setTextColor(colorResolver.getColor(getBaseContext(), R.color.bg_color_res));
                partPayAmountText.setTextColor(colorResolver.getColor(getBaseContext(), R.color.bg_color_res));
                partPayDescText.setTextColor(colorResolver.getColor(getBaseContext(), R.color.mbr_prida_dex_info_mbr_view_model_color));
                partPayDescText.setText("恕不適用eMoney");
                partPayAmountText.setVisibility(View.VISIBLE);
            }
        } else {
            payOptionsLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            fullPayOption.setVisibility(View.VISIBLE);
            payChoiceTitle.setText("");
            linePayIcon.setVisibility(View.GONE);
            payMode = PayMode.FULL;
        }
    }

    public final void updateB2eStatus() {
        b2eLayout.setVisibility(View.VISIBLE);
        String hint = step1Data.getB2e().getHint();
        String status = step1Data.getB2e().getStatus();
        // Any status other than the three known ones hides the b2e section.
        switch (status) {
            case "SUBMITTED":
                b2eStatusLayout.setVisibility(View.GONE);
                b2eStatusText.setVisibility(View.VISIBLE);

                String msg = step1Data.getB2e().getPaywarnmsg();
                if (!TextUtils.isEmpty(msg)) {
                    showAlert2(hint, msg, "確認");
                    b2eHintText.setVisibility(View.VISIBLE);
                }
                b2eStatusText.setText(hint);
                break;
            case "ACCEPT":
                b2eStatusLayout.setVisibility(View.VISIBLE);
                TextView status2 = (TextView) b2eStatusLayout.getChildAt(0);
                status2.setText(hint);
                b2eStatusText.setVisibility(View.GONE);
                b2eLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openB2eInfo();
                    }
                });
                showDialog("申請補助款", "補助款使用需依公司規定，如違反規定，取消產生之費用需自行負擔", "goB2e", "申請", "不需要");
                break;
            case "NOTACCEPT":
                b2eStatusLayout.setVisibility(View.GONE);
                b2eStatusText.setVisibility(View.VISIBLE);
                b2eStatusText.setText(hint);
                break;
            default:
                b2eLayout.setVisibility(View.GONE);
                break;
        }
    }

    public final void openB2eInfo() {
        Intent intent = new Intent(PMTNewMethodActivity.this, PMTB2eInfoActivity.class);
        intent.putExtra("b2eModel", step1Data.getB2e());
        intent.putExtra("b2eData", b2eData);
        intent.putExtra("orderNo", orderModel.getOrderNo());
        intent.putExtra("aesOrderNo", orderModel.getAesOrderNo());
        intent.putExtra("payResultInfo", step1Data.getPayResultInfo());
        startActivityForResult(intent, 4);
    }

    public final void openPayModeChooser() {
        ArrayList trueProds = new ArrayList();
        for (int i = 0; i < prodSelected.size(); i++) {
            if (prodSelected.get(i)) {
                PaymentStep1DataModel.PaymentOrderModel.OrderProd prod = orderModel.getOrderProds().get(i);
                HashMap info = new HashMap();
                info.put("prodSeqno", prod.getProdSeqno());
                info.put("salesAmt", prod.getSalesAmt());
                info.put("inNeedAmt", prod.getInNeedAmt());
                info.put("partPaymentAmt", prod.getPartPaymentAmt());
                info.put("amt", prod.getAmt());
                info.put("isMustPay", prod.getIsMustPay());
                info.put("payStatus", prod.getPayStatus());
                info.put("hasCashBack", prod.getHasCashBack());
                trueProds.add(info);
            }
        }
        if (trueProds.size() == selectedProdCount) {
            selectedAllProds = true;
        } else {
            selectedAllProds = false;
        }
        Intent intent = new Intent(PMTNewMethodActivity.this, PMTOrderPaymentActivity.class);
        intent.putExtra("payModeChoice", payMode == null ? "" : payMode.toString());
        intent.putExtra("orderNo", aesOrderNo);
        intent.putExtra("supportGooglePay", googlePayReady);
        intent.putExtra("isSelPayAll", selectedAllProds);
        intent.putExtra("selectedProds", trueProds);
        intent.putExtra("selectPaymentTag", selectPaymentTag);
        intent.putExtra("h5Type", h5Type);
        intent.putExtra("payLimit", step1Data.getPayLimit());
        intent.putExtra("parent", parent);
        intent.putExtra("payResultInfo", step1Data.getPayResultInfo());
        startActivityForResult(intent, 1);

        PaymentTracker.sendEvent("log_main_changePayChoice", "motoinput_html5", h5Type);
        AnalyticsTracker.trackEvent("entry_choice", null);
    }

    public final void showSpecialDesc() {
        TextView specialDescTx = findViewById(R.id.specialDescTx);
        if (step1Data != null && !TextUtils.isEmpty(step1Data.getSpecialDesc())) {
            specialDescTx.setText(step1Data.getSpecialDesc());
            specialDescTx.setVisibility(View.VISIBLE);
        } else {
            specialDescTx.setVisibility(View.GONE);
        }
    }

    /***Google Pay start***/

    public final void handleGooglePayToken(JSONObject paymentData) {
        try {
            JSONObject tokenData = (JSONObject) paymentData.get("tokenizationData");
            // A token that arrives while a payment is already running is ignored, which keeps
            // submitPayment from being called twice.
            if (tokenData != null && !paymentInProgress) {
                googlePayToken = tokenData.get("token");
                submitPayment();
            }
        } catch (Exception e) {
            showGooglePayError(-1);
            e.printStackTrace();
        }
    }

    public final void showGooglePayError(int statusCode) {
        Toast.makeText(getApplicationContext(), "目前Google Pay系統不穩定，請稍後再試，謝謝", Toast.LENGTH_LONG).show();
        Log.w("loadPaymentData failed", String.format("Error code: %d", statusCode));
    }


    public final void checkGooglePayReady() {
        JSONObject requestJSON = GooglePayHelper.getIsReadyToPayRequest();

        if (requestJSON == null) {
            Toast.makeText(getApplicationContext(), "付款發生錯誤", Toast.LENGTH_LONG).show();
            return;
        }

        IsReadyToPayRequest request = IsReadyToPayRequest.fromJson(requestJSON.toString());

        Task<Boolean> task = googlePayClient.isReadyToPay(request);

        task.addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                try {
                    // If readiness cannot be found out, the button keeps its current clickable
                    // state.
                    boolean result = task.getResult(ApiException.class);
                    googlePayReady = result;
                    if (googlePayReady) {
                        googlePayButton.setClickable(true);
                    } else {
                        googlePayButton.setClickable(false);
                    }
                } catch (ApiException exception) {
                    // readiness unknown, keep the button state as it is
                }
            }
        });
    }

    public final void setupGooglePay() {
        googlePayClient =
                Wallet.getPaymentsClient(
                        PMTNewMethodActivity.this,
                        new Wallet.WalletOptions.Builder()
                                .setEnvironment(GooglePayHelper.environment)
                                .build());
        googlePayButton = findViewById(R.id.googlePayButton);
        googlePayButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("GOOGLE-PAY1".equals(payChoice)) {
                            //do payment
                            addCreditParams(new HashMap());
                            if (creditFragment.hasErrors()) {
                                showAlert2("請確認資料正確", creditFragment.getErrorMessage(), null);
                                trackPaymentOutcome("cfail", creditFragment.getErrorMessage());
                            } else {
                                requestPayment(view);
                            }
                        }
                    }
                });
        checkGooglePayReady();
    }

    public void requestPayment(View view) {
        // Disables the button to prevent multiple clicks.
        googlePayButton.setClickable(false);

        String totalPrice = totalAmount + "";
        JSONObject paymentDataRequestJson = GooglePayHelper.getPaymentDataRequest(totalPrice,
                step1Data != null && step1Data.getGooglePay() != null && step1Data.getGooglePay().getPublicKey() != null
                        ? step1Data.getGooglePay().getPublicKey() : "");
        if (paymentDataRequestJson == null) {
            Toast.makeText(getApplicationContext(), "付款發生錯誤", Toast.LENGTH_LONG).show();
            return;
        }
        PaymentDataRequest request =
                PaymentDataRequest.fromJson(paymentDataRequestJson.toString());
        // 載入PaymentData，在onActivityResult中接收回傳結果
        AutoResolveHelper.resolveTask(
                googlePayClient.loadPaymentData(request), this, LOAD_PAYMENT_DATA_REQUEST_CODE);
    }

    /***Google Pay end***/
    public final void setupReloadFragment() {
        reloadFragment = new ReloadFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(reloadContainer.getId(), reloadFragment, "noItems");
        transaction.commitAllowingStateLoss();
        reloadContainer.setVisibility(View.GONE);
    }

    public final void bindViews() {
        reloadContainer = findViewById(R.id.reloadContainer_0ed2);
        contentLayout = findViewById(R.id.contentLayout_0ec6);
        scrollView = findViewById(R.id.scrollView_0ef9);

        paymentSection = findViewById(R.id.paymentSection);
        productChangeLayout = findViewById(R.id.productChangeLayout);
        prodListLayout = findViewById(R.id.prodListLayout);
        productDetailText = findViewById(R.id.productDetailText);
        payMethodSection = findViewById(R.id.payMethodSection);
        b2eHintText = findViewById(R.id.b2eHintText);
        payOptionsLayout = findViewById(R.id.payOptionsLayout);
        fullPayCard = findViewById(R.id.fullPayCard);
        partPayCard = findViewById(R.id.partPayCard);
        fullPayRadio = findViewById(R.id.fullPayRadio);
        partPayRadio = findViewById(R.id.partPayRadio);
        fullPayLabel = findViewById(R.id.fullPayLabel);
        partPayLabel = findViewById(R.id.partPayLabel);
        partPayAmountText = findViewById(R.id.partPayAmountText);
        TextView partPayTitleText = findViewById(R.id.partPayTitleText);
        partPayDescText = findViewById(R.id.partPayDescText);
        fullPayOption = findViewById(R.id.fullPayOption);
        payChoiceTitle = findViewById(R.id.payChoiceTitle);
        linePayIcon = findViewById(R.id.linePayIcon);
        divider = findViewById(R.id.divider_0efe);
        emoneyCard = findViewById(R.id.emoneyCard);
        emoneyText = findViewById(R.id.emoneyText);
        emoneyDescText = findViewById(R.id.emoneyDescText);
        creditContainer = findViewById(R.id.creditContainer);
        bottomPayLayout = findViewById(R.id.bottomPayLayout);
        totalAmountText = findViewById(R.id.totalAmountText);
        payAmountText = findViewById(R.id.payAmountText);
        payChoiceButtonText = findViewById(R.id.payChoiceButtonText);
        googlePayButton = this.findViewById(R.id.googlePayButton);
        b2eLayout = findViewById(R.id.b2e_data_layout);
        b2eStatusLayout = findViewById(R.id.b2e_data_more_layout);
        b2eStatusText = findViewById(R.id.b2e_data_orange_text);
        b2eEditText = findViewById(R.id.b2eEditText);
    }

    public final void setupClickListeners() {
        productChangeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderModel != null) {
                    Intent intent = new Intent(PMTNewMethodActivity.this, PMTSelectPayItemActivity.class);
                    intent.putExtra("orderProds", orderModel.getOrderProds());
                    intent.putExtra("payList", prodSelected);
                    intent.putExtra("isAllowPart", step1Data.getIsAllowPart());
                    intent.putExtra("h5Type", h5Type);
                    startActivityForResult(intent, 0);

                    PaymentTracker.sendEvent("log_main_changeInfo", "motoinput_html5", h5Type);
                    AnalyticsTracker.trackEvent("prod_change", null);
                }
            }
        });
        fullPayCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping the active mode again does nothing; switching modes drops the chosen
                // method and eMoney before the chooser opens.
                if (payMode == null || !PayMode.FULL.toString().equals(payMode.toString())) {
                    resetPaymentSelection();
                    updateAmountTexts();

                    totalAmountText.setText("應付總額");
                    fullPayOption.setVisibility(View.GONE);
                    linePayIcon.setVisibility(View.GONE);
                    payChoiceTitle.setText("");
                    payChoice = "";
                    if (fullPayOption.getVisibility() == View.GONE) {
                        fullPayOption.setVisibility(View.VISIBLE);
                    }
                    payMode = PayMode.FULL;
                    fullPayRadio.setImageResource(R.drawable.xml_circle_select);
                    fullPayLabel.setTextColor(colorResolver.getColor(getBaseContext(), R.color.pmt_new_method_activity_color_00db));
                    fullPayLabel.setTypeface(null, Typeface.BOLD);
                    partPayLabel.setTypeface(null, Typeface.NORMAL);
                    partPayAmountText.setTypeface(null, Typeface.NORMAL);
                    if (step1Data.getIsAllowPart() && allowPartPayable) {
                        partPayRadio.setImageResource(R.drawable.xml_circle_no_select);
                        partPayLabel.setTextColor(colorResolver.getColor(getBaseContext(), R.color.bg_color_res));
                        partPayAmountText.setTextColor(colorResolver.getColor(getBaseContext(), R.color.bg_color_res));
                    }
                    openPayModeChooser();
                }
            }
        });
        partPayCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (payMode == null || !PayMode.PART.toString().equals(payMode.toString())) {
                    resetPaymentSelection();
                    updateAmountTexts();

                    // The amount is overwritten with the deposit total after updateAmountTexts set
                    // the full amount.
                    payAmountText.setText(formatObject(partPaymentTotal));
                    totalAmountText.setText("應付總額(訂金)");
                    fullPayOption.setVisibility(View.GONE);
                    linePayIcon.setVisibility(View.GONE);
                    payChoiceTitle.setText("");
                    payChoice = "";
                    if (fullPayOption.getVisibility() == View.GONE) {
                        fullPayOption.setVisibility(View.VISIBLE);
                    }
                    payMode = PayMode.PART;
                    partPayRadio.setImageResource(R.drawable.xml_circle_select);
                    partPayLabel.setTextColor(colorResolver.getColor(getBaseContext(), R.color.pmt_new_method_activity_color_00db));
                    partPayLabel.setTypeface(null, Typeface.BOLD);
                    partPayAmountText.setTextColor(colorResolver.getColor(getBaseContext(), R.color.mbr_evaluation_list_activity_color));
                    partPayAmountText.setTypeface(null, Typeface.BOLD);
                    fullPayLabel.setTypeface(null, Typeface.NORMAL);
                    fullPayRadio.setImageResource(R.drawable.xml_circle_no_select);
                    fullPayLabel.setTextColor(colorResolver.getColor(getBaseContext(), R.color.pmt_new_method_activity_color));
                    openPayModeChooser();
                }
            }
        });
        fullPayOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPayModeChooser();
            }
        });
        emoneyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (emoneyWarningText != null && emoneyWarningText.length() > 0) {
                    showAlert2(emoneyWarningText, "", null);
                } else if (orderModel != null) {
                    Intent goCountEMoney = new Intent(view.getContext(), PMTEMoneyDiscountActivity.class);
                    goCountEMoney.putExtra("orderProds", orderModel.getOrderProds());
                    goCountEMoney.putExtra("emoneylist", emoneyByProd);
                    goCountEMoney.putExtra("sslPaymentProducts", sslPaymentProducts);
                    goCountEMoney.putExtra("h5Type", h5Type);
                    startActivityForResult(goCountEMoney, 2);
                }
            }
        });
        payChoiceButtonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("LINE-PAY1".equals(payChoice)) {
                    if (totalAmount == emoneyAmount) {
                        //do payment
                        submitPayment();
                    } else if (!hasUsageStatsPermission()) {
                        showPermissionDialog("usageStatsPermission");
                    } else {
                        reserveLinePay();
                    }
                } else if (payChoice != null && payChoice.length() > 0) {
                    submitPayment();
                } else {
                    showAlert2("請先選擇付款方式", null, null);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_pmt_new_method);
        // The "CREATE" action marks a fresh start before step 1 loads.
        getIntent().setAction("CREATE");
        paymentUrls = new PaymentUrlBuilder();
        apiClient = RestApiClient.getInstance();
        colorResolver = new ColorResolver();
        prodSelected = new ArrayList<>();
        originalSelection = new ArrayList<>();
        emoneyByProd = new HashMap<>();
        listSpacing = getApplicationContext().getResources().getDimensionPixelSize(R.dimen.list_spacing);
        Intent intent = getIntent();
        aesOrderNo = intent.getStringExtra("aesOrderNo");
        parent = intent.getStringExtra("parent");
        h5Type = intent.getStringExtra("type");

        this.bindViews();
        this.setupReloadFragment();
        this.initToolbar("付款");
        this.switchToolbarMode("offNavigationIcon");
        this.setupClickListeners();
        this.setupGooglePay();

        uiUtil = new UiUtil();
        uiUtil.attachKeyboardDismiss(this, findViewById(R.id.contentLayout_0ec6));
        if (aesOrderNo != null) {
            loadPaymentStep1(aesOrderNo);
            if ("mbr".equals(parent)) {
                switchToolbarMode("onNavigationIcon");
            }
        } else {
            showReloadPage();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        apiClient.cancelPendingCallbacks();
        new BitmapHelper().recycleViewTree(scrollView);
        System.gc();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getIntent() == null) {
            openHome();
        } else {
            // An intent marked loaded with no order model means the activity was rebuilt without
            // its data, so it is recreated to load again.
            if ("GET_MODEL".equals(getIntent().getAction()) && orderModel == null) {
                recreate();
            } else {
                // The loading dialog comes back for a payment still in progress when the user
                // returns.
                if (paymentInProgress) {
                    showLoadingDialog();
                }
                if (returnedFromLinePay) {
                    checkLinePayResult();
                }
            }
        }
    }

    public final void showNoNetworkPage() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reloadFragment.setType("wifi_home", getResources().getString(R.string.red_envelope_history_activity_text_0130), getResources().getString(R.string.red_envelope_history_activity_text_012f), "回首頁", true);
                contentLayout.setVisibility(View.GONE);
                bottomPayLayout.setVisibility(View.GONE);
                reloadContainer.setVisibility(View.VISIBLE);
            }
        }, 100);
    }

    public final void showReloadPage() {
        reloadFragment.setType("home", true);
        contentLayout.setVisibility(View.GONE);
        reloadContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void reload(String reloadType) {
        // Every reload type in this list leaves the payment page for home.
        if ("home".equals(reloadType) || "wifi_home".equals(reloadType) || "data".equals(reloadType)) {
            finish();
            openHome();
        }
    }

    @Override
    public void onApiClientReady(MemberUrlBuilder memberUrls) {
        //get member info
        if (member != null) {
            creditFragment.fillHolderAndId(member.nameChnFirst, member.nameChnLast, member.personId, member.birthday);
        } else {
            if (ApplicationController.getInstance().isMember()) {
                apiClient.sendRequest(apiClient.getPostMethod(),
                        apiClient.getModeOne(), memberUrls.getProfileUrl(),
                        apiClient.createCallback(this, "customer"),
                        new HashMap());
            }
        }
    }
}
