package com.valnelor.payment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valnelor.common.BaseActivity;
import com.valnelor.common.apiclient.PaymentUrlBuilder;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.payment.model.PaymentBankInstallments;
import com.valnelor.payment.model.PaymentInfo;
import com.valnelor.payment.model.TwTourInfo;
import com.valnelor.tool.common.HtmlEntityDecode;
import com.valnelor.tool.common.UrlTool;
import com.valnelor.tool.event.ECommerceModel;
import com.valnelor.tool.event.TrackerEvent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import app.util2.ColorResolver;
import app.util2.UiUtil;

import app.logging.AnalyticsTracker;
import app.logging.PaymentTracker;

/**
 * Lets the user pick a payment method for one order, and returns the choice to the caller through
 * setResult. Lump-sum and installment rows end the screen with that result, while Taiwan travel
 * rows open a redeem dialog instead.
 */
public class PMTOrderPaymentActivity extends BaseActivity implements View.OnClickListener {
    //傳進來的類型
    public String payModeChoice="";
    //選中的type tag
    public String selectedPaymentTag = "";
    //選中的product
    public ArrayList<HashMap> selectedProducts;
    //是否選擇全部商品
    public boolean isSelPayAll = false;
    //分隔線
    public View choiceDivider;
    //是否支援google pay
    public boolean supportGooglePay = false;
    //呼叫payment method的url
    public PaymentUrlBuilder apiUrls;
    //API client
    public RestApiClient apiClient;
    //選擇的付款方式
    public String selectedPayChoice = "";
    //orderNumber
    public String orderNo = "";
    public ScrollView scrollView;
    //一次付清列表容器
    public LinearLayout lumpSumContainer;
    //分期列表容器
    public LinearLayout installmentContainer;
    //付款方式API拿到的data
    public PaymentBankInstallments bankInstallments;
    //一次付清區塊
    public LinearLayout lumpSumSection;
    public LinearLayout installmentSection;
    public LinearLayout twTourContainer;
    public LinearLayout twTourSection;
    public View twTourDivider;
    public TwTourRedeemDialog twTourFragment;
    //父頁
    public String parentPage = "";
    //html5 type
    public String h5Type;
    //顏色來源
    public ColorResolver colorHelper = new ColorResolver();
    public HtmlEntityDecode htmlDecoder = new HtmlEntityDecode();

    //根據訂單編號讀取付款方式
    public final void loadPayMethods(String orderNumber){
        showLoadingDialog();

        //再包一個加上line支援資訊
        HashMap<String, Object> postParams = new HashMap<>();
        postParams.put("payChoice",payModeChoice);
        postParams.put("isSelPayAll",isSelPayAll);
        postParams.put("supportGooglePay",supportGooglePay);
        postParams.put("selectedProds",selectedProducts);
        //payLimit
        postParams.put("payLimit",getIntent().getStringExtra("payLimit"));
        // Must run after all other params are in, since it adds to the same map and returns it.
        postParams = addLinePayFlag(postParams);

        // The callback key "payMethods" has to match the branch name checked in onApiResponse.
        apiClient.sendRequest(
                apiClient.getPostMethod(),
                apiClient.getModeOne(),
                apiUrls.getPayMethodsUrl(orderNumber),
                apiClient.createCallback(this,"payMethods"),
                postParams);
    }

    //讀取台灣旅遊資訊
    public final void loadTwTourInfo() {
        showLoadingDialog();

        apiClient.sendRequest(
                apiClient.getPostMethod(),
                apiClient.getModeOne(),
                apiUrls.getTwTourInfoUrl(orderNo),
                apiClient.createCallback(this,"twTourInfo"),
                null);
    }

    //把支援line相關flag包進物件裡
    public final HashMap addLinePayFlag(HashMap request) {
        HashMap<String, Object> postParams = request;

        try {
            int lineVerCode = getPackageManager().getPackageInfo("jp.naver.line.android", 0).versionCode;
            if (230 <= lineVerCode) {
                postParams.put("supportLinePay",true);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return postParams;
    }

    //產生分期view
    public final View createInstallmentView(PaymentBankInstallments.Installment installment, int index) {
        View item = getLayoutInflater().inflate(R.layout.payment_pmt_list_item_pay_installments, null, false);

        TextView title = (TextView) item.findViewById(R.id.installmentTitle);
        TextView price = (TextView) item.findViewById(R.id.installmentPrice);
        TextView noi = (TextView) item.findViewById(R.id.installmentNoi);
        TextView banks = (TextView) item.findViewById(R.id.installmentBanks);
        TextView notices = (TextView) item.findViewById(R.id.installmentNotices);
        ImageView check = (ImageView) item.findViewById(R.id.installmentCheck);

        // The tag format is "<index>Ä<section>", for example "2ÄINSTALLMENT". onClick splits on
        // "Ä", so the index and section names must not contain that character.
        item.setTag(String.valueOf(index) + "Ä" + "INSTALLMENT");

        //標題
        title.setText(installment.getTitle() != null ? installment.getTitle(): "- -");
        //price
        price.setText(formatObject(installment.getPrice()));
        //分期
        noi.setText(installment.getNoi() != null ? "Ｘ " + installment.getNoi() + "期" : "");
        //可付款至銀行
        if (installment.getBanks() != null && installment.getBanks().length() > 0) {
            String banksStr = installment.getBanks();
            String keyword = installment.getBankKeyword();
            // highlight keyword
            if (keyword != null && banksStr.contains(keyword)) {
                SpannableString highlightStr = new SpannableString(banksStr);
                highlightStr.setSpan(new StyleSpan(Typeface.BOLD)
                        , banksStr.indexOf(keyword)
                        , banksStr.indexOf(keyword) + keyword.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                highlightStr.setSpan(new ForegroundColorSpan(new ColorResolver().getColor(this, R.color.red1))
                        , banksStr.indexOf(keyword)
                        , banksStr.indexOf(keyword) + keyword.length()
                        , Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                banks.setText(highlightStr);
            } else {
                banks.setText(banksStr);
            }
        } else {
            banks.setVisibility(View.GONE);
        }
        //注意事項
        if (installment.getNotices() != null && installment.getNotices().length() > 0) {
            notices.setText(installment.getNotices());
        } else {
            notices.setVisibility(View.GONE);
        }
        //確認狀態
        if (selectedPaymentTag != null && selectedPaymentTag.equals(item.getTag().toString())) {
            check.setBackgroundResource(R.drawable.downward_triangle_green1);
        }
        //是否可點
        if (installment.isDisable()) {
            check.setBackgroundResource(R.drawable.downward_triangle);
            item.setOnClickListener(null);
        } else {
            item.setOnClickListener(this);
        }

        return item;
    }

    //產生一般付款view
    public final View createLumpSumView(PaymentBankInstallments.Installment installment, int index) {
        View item = getLayoutInflater().inflate(R.layout.payment_pmt_list_item_pay_general, null, false);

        ConstraintLayout container = (ConstraintLayout)item.findViewById(R.id.container);
        TextView title = (TextView) item.findViewById(R.id.title);
        TextView hint = (TextView) item.findViewById(R.id.hint);
        ImageView icon = (ImageView)item.findViewById(R.id.icon);
        View checkBg = (View)item.findViewById(R.id.checkBg);

        item.setTag(String.valueOf(index) + "Ä" + "LUMP_SUM");

        //標題
        title.setText(installment.getTitle());
        //提示文字
        if (TextUtils.isEmpty(installment.getHint())) {
            hint.setVisibility(View.GONE);
        } else {
            hint.setVisibility(View.VISIBLE);
            hint.setText(installment.getHint());
            // The hint may contain HTML links. LinkMovementMethod is what makes those links
            // tappable inside the TextView.
            hint.setText(ColorResolver.fromHtml(htmlDecoder.toHtmlKeepingLinks(installment.getHint())));
            hint.setMovementMethod(LinkMovementMethod.getInstance());
        }
        //圖像
        if (installment.getTitle() != null && installment.getTitle().toUpperCase().contains("LINE")) {
            icon.setImageResource(R.drawable.ic_pay_line);
        }
        else if (installment.getTitle() != null && installment.getTitle().toUpperCase().contains("GOOGLE")) {
            icon.setImageResource(R.drawable.ic_pay_google_pay);
        }else{
            icon.setVisibility(View.GONE);
        }

        //如果有選取UI先改
        if (selectedPaymentTag != null && selectedPaymentTag.equals(item.getTag().toString())) {
            checkBg.setBackgroundResource(R.drawable.downward_triangle_green1);
        }
        item.setOnClickListener(this);
        return item;
    }

    //產生台灣旅遊view
    public final View createTwTourView(PaymentBankInstallments.Installment installment, int index) {
        View item = getLayoutInflater().inflate(R.layout.payment_pmt_list_item_pay_general, null, false);
        ConstraintLayout container = (ConstraintLayout)item.findViewById(R.id.container);
        TextView title = (TextView) item.findViewById(R.id.title);
        TextView hint = (TextView) item.findViewById(R.id.hint);
        ImageView icon = (ImageView)item.findViewById(R.id.icon);
        View backgroundDivider = (View)item.findViewById(R.id.checkBg);

        item.setTag(String.valueOf(index) + "Ä" + "TW_TOUR");

        //標題
        title.setText(installment.getTitle());
        //提示文字
        if (TextUtils.isEmpty(installment.getHint())) {
            hint.setVisibility(View.GONE);
        } else {
            hint.setVisibility(View.VISIBLE);
            hint.setText(installment.getHint());
            hint.setText(ColorResolver.fromHtml(htmlDecoder.toHtmlKeepingLinks(installment.getHint())));
            hint.setMovementMethod(LinkMovementMethod.getInstance());
        }

        //是否可點
        if (installment.isDisable()) {
            //圖像
            icon.setImageResource(R.drawable.ic_cross_gray);
            backgroundDivider.setBackgroundResource(R.drawable.downward_triangle);
            title.setTextColor(colorHelper.getColor(this,R.color.black2));
        } else {
            item.setOnClickListener(this);
            //圖像
            icon.setImageResource(R.drawable.ic_checkbox_green);
            title.setTextColor(colorHelper.getColor(this,R.color.green));

            //如果有選取UI先改
            if (selectedPaymentTag != null && selectedPaymentTag.equals(item.getTag().toString())) {
                backgroundDivider.setBackgroundResource(R.drawable.downward_triangle_green1);
            }
        }

        return item;
    }

    @Override
    public void initToolbarWithTitle(String title, String subtitles) {
        super.initToolbarWithTitle(title,subtitles);
        // The toolbar back icon closes the screen without calling setResult. The caller therefore
        // receives the activity's default result, which is not RESULT_OK, and the same back events
        // are logged as in onKeyDown.
        toolbar.getEzBackIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                //tracker
                PaymentTracker.sendEvent("log_payChoice_back", "motoinput_html5", h5Type);
                AnalyticsTracker.trackEvent("choice_back", null);
            }
        });
    }

    //-------OVERWRITE MOTHODS----------

    //API callback
    @Override
    public void onApiResponse(Object result, String methodName) throws Exception {
        super.onApiResponse(result, methodName);
        if("payMethods".equals(methodName)){
            if(result != null){
                // The whole reply is parsed once and kept in bankInstallments, because onClick and
                // onDialogResult read it again later.
                bankInstallments = new Gson().fromJson(result.toString(), PaymentBankInstallments.class);

                AnalyticsTracker.trackEventParams("choice_result",result.toString());

                // 錯誤回傳
                if (bankInstallments.getError() != null) {
                    //btn或type為null就不顯示對話框
                    if (bankInstallments.getError().getBtn() != null  &&  bankInstallments.getError().getBtn().type!=null) {
                        showDialogWithCancel(bankInstallments.getError().getTitle(),
                                bankInstallments.getError().getMessage(),
                                bankInstallments.getError().getBtn().type,
                                bankInstallments.getError().getBtn().text,
                                "cancelHide",
                                false);
                    }

                    //tracker
                    HashMap<String, String> error = new HashMap<>();
                    error.put("title", bankInstallments.getError().getTitle());
                    error.put("message", bankInstallments.getError().getMessage());
                    error.put("btn", bankInstallments.getError().getBtn() != null ? bankInstallments.getError().getBtn().toString() : null);
                    PaymentTracker.sendEventWithParams("log_get_payChoice_fail", "motoinput_html5", error, h5Type);

                    //GTM
                    HashMap<String, Object> detail = new HashMap<>();
                    detail.put("detail", gson.toJson(error));
                    AnalyticsTracker.trackEventWithParams("choice_fail", detail);

                    scrollView.setVisibility(View.GONE);
                } else {
                    //顯示的區塊數
                    int choiceCount;

                    //decide lump sum vs installment ui
                    // 一次付清
                    if (bankInstallments.getLumpSum() != null && bankInstallments.getLumpSum().size() > 0) {
                        lumpSumSection.setVisibility(View.VISIBLE);
                        // Old rows are cleared first, so a reload after RETRY does not append
                        // duplicates.
                        lumpSumContainer.removeAllViews();
                        PaymentBankInstallments.Installment installment;
                        for(int i = 0; i < bankInstallments.getLumpSum().size();i++){
                            installment = (PaymentBankInstallments.Installment) bankInstallments.getLumpSum().get(i);
                            // Null entries are skipped, but i still advances, so every tag index
                            // keeps matching the item's real list position.
                            if (installment != null) {
                                lumpSumContainer.addView(createLumpSumView(installment, i));
                            }
                        }
                        choiceCount = 1;
                    } else {
                        lumpSumSection.setVisibility(View.GONE);
                        choiceCount = 0;
                    }
                    //台灣旅遊
                    if (bankInstallments.getTwTour() != null && bankInstallments.getTwTour().size() > 0) {
                        twTourSection.setVisibility(View.VISIBLE);
                        twTourDivider.setVisibility(View.VISIBLE);
                        twTourContainer.removeAllViews();

                        //準備對話框
                        twTourFragment = new TwTourRedeemDialog();

                        PaymentBankInstallments.Installment installment;
                        for(int i = 0; i < bankInstallments.getTwTour().size();i++){
                            installment = (PaymentBankInstallments.Installment) bankInstallments.getTwTour().get(i);
                            if (installment != null) {
                                twTourContainer.addView(createTwTourView(installment, i));
                            }
                        }
                        choiceCount++;
                    }
                    else{
                        twTourSection.setVisibility(View.GONE);
                        twTourDivider.setVisibility(View.GONE);
                    }
                    //分期
                    if (bankInstallments.getInstallments() != null && bankInstallments.getInstallments().size() > 0) {
                        installmentSection.setVisibility(View.VISIBLE);
                        installmentContainer.removeAllViews();
                        PaymentBankInstallments.Installment installment;
                        for(int i = 0; i < bankInstallments.getInstallments().size();i++){
                            installment = (PaymentBankInstallments.Installment) bankInstallments.getInstallments().get(i);
                            if (installment != null) {
                                installmentContainer.addView(createInstallmentView(installment, i));
                            }
                        }
                        choiceCount++;
                    } else {
                        installmentSection.setVisibility(View.GONE);
                    }
                    //隱藏分隔線 如果只剩下一個
                    if(choiceCount < 2){
                        choiceDivider.setVisibility(View.GONE);
                    }
                    else{
                        choiceDivider.setVisibility(View.VISIBLE);
                    }
                    //解除loading/顯示付款方式
                    dismissLoadingDelayed();
                    scrollView.setVisibility(View.VISIBLE);
                }
            }
            else {
                // A null reply is treated as a network or server failure.
                checkNetworkAndOpen("oops");
                scrollView.setVisibility(View.GONE);
            }
        }
        else if("twTourInfo".equals(methodName)){
            dismissLoadingDelayed();
            // An empty body is handled like a failure, and the stored pay choice is cleared so
            // that it is not reported as if payment had started.
            if(result != null && result.toString().length()>0){
                TwTourInfo twTourInfo = new Gson().fromJson(result.toString(), TwTourInfo.class);
                //to bundle
                Bundle bundle = new Bundle();
                bundle.putSerializable("twTourInfo",(TwTourInfo) twTourInfo);
                bundle.putString("orderNo",orderNo);
                twTourFragment.setArguments(bundle);
                //show dialog
                twTourFragment.show(getSupportFragmentManager(),"twTour");
            }
            else{
                selectedPayChoice="";
                boolean isConnected = new UiUtil().isNetworkAvailable(this);
                if(!isConnected)
                    showAlert2(getResources().getString(R.string.dialog_start_payment_no_internet_title)
                            ,getResources().getString(R.string.dialog_start_payment_no_internet_content)
                            ,"我知道了");
                else{
                    showAlert2("發生了一點錯誤", "", "我知道了");
                }
            }
        }
    }
    //element  init
    public final void init() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        lumpSumContainer = (LinearLayout)findViewById(R.id.llPaymentLumpSumList);
        installmentContainer = (LinearLayout)findViewById(R.id.llPaymentInstallmentsList);
        lumpSumSection = (LinearLayout)findViewById(R.id.llLumpSumSection);
        installmentSection = (LinearLayout)findViewById(R.id.llInstallmentsSection);
        choiceDivider = findViewById(R.id.dividerChoice);
        twTourContainer = (LinearLayout)findViewById(R.id.llTwTourList);
        twTourSection = (LinearLayout)findViewById(R.id.twTourSection);
        twTourDivider = findViewById(R.id.twTourDivider);
    }

    @Override
    public void onClick(View view) {
        String selectedTags = view.getTag().toString();
        //拆出來
        String[] split;
        split = selectedTags.split("Ä");
        int index = Integer.parseInt(split[0]);
        //付款類型
        split = selectedTags.split("Ä");
        String fatherTag = split[1];
        boolean isInstallment =true;
        PaymentBankInstallments.Installment selItem;
        //台灣旅遊
        if("TW_TOUR".equals(fatherTag)){
            //payment choice 供付款完成GTM用
            selectedPayChoice = ((PaymentBankInstallments.Installment) bankInstallments.getTwTour().get(index)).getPayChoice();

            //請求台灣旅遊資訊
            if(twTourFragment !=null){
                // If the dialog is already showing, a second tap does not fetch again or stack
                // another dialog.
                if(!twTourFragment.isAdded()){
                    loadTwTourInfo();
                }
            }
            return;
        }
        //一次付清/分期
        if("LUMP_SUM".equals(fatherTag)){
            selItem = (PaymentBankInstallments.Installment) bankInstallments.getLumpSum().get(index);
            isInstallment = false;
        }
        else{
            selItem = (PaymentBankInstallments.Installment) bankInstallments.getInstallments().get(index);
        }
        //拿出intent
        Intent data = getIntent();
        //回傳資訊
        data.putExtra("selectTag", selectedTags);
        data.putExtra("sslPaymentProducts", "");
        data.putExtra("isEmoneyUsable", bankInstallments.isEmoneyUsable());
        data.putExtra("canUseEsun", selItem.canUseEsun());
        data.putExtra("esunPayChoice", selItem.getEsunCardLinkPayChoice());
        data.putExtra("infoUrl", bankInstallments.getInfoUrl());
        data.putExtra("title", selItem.getTitle());
        data.putExtra("payChoice", selItem.getPayChoice());
        data.putExtra("isInstallment", isInstallment);
        ArrayList<HashMap> items = bankInstallments.getSslPaymentProducts();
        // For TC1, when a positive TC1 total exists, each product's amount is replaced by its
        // amountTC1 if that value is non-empty. For example, with amount=1000 and amountTC1=950,
        // 950 is sent. amountTC1 is removed in both branches, so the next screen only ever sees
        // "amount".
        if ("TC1".equals(selItem.getPayChoice()) && bankInstallments.getTotalAmountTC1() > 0) {
            //TC1 用amountTC1取代amount，再丟到下一頁去
            for(int i = 0 ; i< items.size() ; i++){
                HashMap item = items.get(i);
                if(item.get("amountTC1") != null && !"".equals(item.get("amountTC1").toString())){
                    items.get(i).put("amount", item.get("amountTC1"));
                }
                items.get(i).remove("amountTC1");
            }
            data.putExtra("totalAmount", bankInstallments.getTotalAmountTC1());
        } else {
            //不是TC1 移除amountTC1
            for(int i = 0 ; i< items.size() ; i++){
                items.get(i).remove("amountTC1");
            }
            data.putExtra("totalAmount", bankInstallments.getTotalAmount());
        }
        data.putExtra("sslPaymentProducts", items);
        //final result
        setResult(RESULT_OK, data);
        finish();

        //track log
        HashMap<String, String> choice = new HashMap<>();
        choice.put("payChoice", selItem.getPayChoice());
        PaymentTracker.sendEventWithParams("log_payChoice_confirm", "motoinput_html5", choice, h5Type);

        //gtm choice
        HashMap<String, Object> choice2 = new HashMap<>();
        choice2.put("user_choice", selItem.getPayChoice());
        AnalyticsTracker.trackEventWithParams("pay_choice", choice2);

    }
    //life cycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.payment_activity_order_payment);

        apiClient = RestApiClient.getInstance();
        apiUrls = new PaymentUrlBuilder();
        //payment type
        payModeChoice = getIntent().getStringExtra("payModeChoice");
        orderNo = getIntent().getStringExtra("orderNo");
        //是否支援google pay
        supportGooglePay = getIntent().getBooleanExtra("supportGooglePay", false);
        //是否選擇全部商品
        isSelPayAll = getIntent().getBooleanExtra("isSelPayAll", false);
        selectedPaymentTag = getIntent().getStringExtra("selectPaymentTag");
        // May be null when the caller sends no products, and it is posted as-is in loadPayMethods.
        selectedProducts = (ArrayList)getIntent().getSerializableExtra("selectedProds");
        //given h5type
        h5Type = getIntent().getStringExtra("h5Type");
        //parent
        parentPage = getIntent().getStringExtra("parent");
        //title
        initToolbar("付款方式");
        //init element
        init();
        //發出要付款方式request
        loadPayMethods(orderNo);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back button
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //tracker
            PaymentTracker.sendEvent("log_payChoice_back", "motoinput_html5", h5Type);
            //GTM
            AnalyticsTracker.trackEvent("choice_back", null);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDialogResult(boolean valid, String type) {
        super.onDialogResult(valid, type);
        if(valid){
            if(bankInstallments != null && bankInstallments.getError() != null){
                // A "LINK" error button jumps to the URL the server sent. Home is opened first so
                // that the target sits on top of it, and this screen is closed.
                if("LINK".equals(type)){
                    openHome();
                    String redirectUrl=bankInstallments.getError().getBtn().url;
                    //link to activity
                    Intent openIntent = new UrlTool().resolveIntent(redirectUrl, this,null);
                    startActivity(openIntent);
                    finish();
                    return;
                }
            }
        }
        //其他狀況reload
        if(valid && ("RETRY".equals(type) || "RELOAD".equals(type))){
            loadPayMethods(orderNo);
        }
        else if(valid && "TwTour_FINISH".equals(type)){
            PaymentInfo info = null;
            ECommerceModel model = null;

            //讀回傳的值
            if(twTourFragment != null){
                info = twTourFragment.getPaymentInfo();
                model = twTourFragment.getECommerceModel();
            }
            //付款GTM
            if(model != null){
                model.put("payChoice",selectedPayChoice);
                model.put("success",1);
                model.put("orderNo",info.getOrderNo());
                model.put("message",info.getMessage());

                TrackerEvent.trackCheckout(getBaseContext(),model,h5Type);

            }

            //到結果頁
            Intent result = new Intent(this, PMTResultActivity.class);
            result.putExtra("payStatus", PMTResultActivity.PayStatus.ST00);
            result.putExtra("payResultInfo", getIntent().getSerializableExtra("payResultInfo"));
            result.putExtra("paymentInfo",info);
            startActivity(result);
        }
        else if(valid && "TwTour_RELOAD".equals(type) ){
            //回原頁面from member
            Intent result = new Intent(this, PMTNewMethodActivity.class);
            result.putExtra("parent", "mbr");
            result.putExtra("aesOrderNo", orderNo);
            result.putExtra("parent", parentPage);

            // CLEAR_TOP drops activities above an existing PMTNewMethodActivity in the task
            // instead of stacking another one.
            result.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(result);
        }
    }

}
