package com.valnelor.product.vacation.fxh;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valnelor.R;
import com.valnelor.common.apiclient.PackageUrlBuilder;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.product.BookingActivity;
import com.valnelor.product.flightcommon.model.detailinfo.Fare;
import com.valnelor.product.vacation.fxh.model.FHBookingModel;
import com.valnelor.product.vacation.fxh.model.LuggageModel;
import com.valnelor.tool.common.UrlTool;
import com.valnelor.tool.dialog.model.ListDialogModel;
import com.valnelor.tool.event.ECommerceModel;
import com.valnelor.tool.event.TrackerEvent;
import com.valnelor.tool.others.ReadDataFromFile;
import com.google.gson.reflect.TypeToken;

import app.dialog2.BookingActions;
import app.passenger.PassengerChecker;
import app.util2.BitmapHelper;
import app.util2.UiUtil;
import app.util2.UrlPaths;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *  旅客資料和訂購人資料
 *
 */
public class FXHOrderContactActivity extends BookingActivity implements FhPassengerFragment.BookingCallback, OrderContactFragment.OnContactListener, RemarkFragment.RemarkApiListener, BookingActions.ChoiceListener {

    public LinearLayout fragmentContainer;
    public int fragmentCount;
    public boolean needPassengerAlert = false;
    public int requestCode = 2;

    public ArrayList<HashMap> passengerList;
    public ArrayList<String> paxTypes;
    public HashMap<String, HashMap<String, Object>> roomContactMaps; // 分房資料
    public HashMap orderParams;
    public boolean eReceiptRequested;
    /**
     * pendingCount starts at fragmentCount on each buy tap and drops by one per submitBooking
     * callback; validation runs only when it reaches exactly zero, so a fragment that never calls
     * back stalls the booking.
     */
    public int pendingCount; // 計算自動呼叫旅客資料儲存方法是否都結束的
    /**
     * Reset to 0 on each buy tap; showMessage increments it, and once it is non-zero the remaining
     * passenger fragments are not asked for their data.
     */
    public int failCount; // 計算旅客資料驗證是否有錯誤的
    public PassengerChecker contactValidator;
    public String selectedTag;
    public ArrayList<ListDialogModel> countryList = new ArrayList<>();
    public FHBookingModel bookingModel;
    public ArrayList<LuggageModel> outboundLuggage;
    public ArrayList<LuggageModel> returnLuggage;
    public String luggageType;
    public boolean extraBagFailed = false;

    /**
     * 取得旅客資料和聯絡入資料
     */
    public final void buildOrderParams() {
        ((RemarkFragment) getSupportFragmentManager().findFragmentByTag("note")).submitRemarks();

        HashMap params = new HashMap();
        String custNo = apiClient.getUserData("custNo");
        String role = apiClient.getUserData("role");

        params.put("custNo", custNo);
        params.put("businessType", role.toUpperCase());
        params.put("orderType", bookingModel.orderType);
        params.put("remark", bookingModel.remark);
        params.put("systemRemark", bookingModel.systemRemark);
        params.put("related", bookingModel.related);
        params.put("summaryKey", bookingModel.summaryKey);
        params.put("roomKey", bookingModel.roomKey);
        params.put("recSeqNo", bookingModel.recSeqNo);
        params.put("referSection", bookingModel.referSection);

        OrderContactFragment contactFragment = (OrderContactFragment) getSupportFragmentManager().findFragmentByTag("passengerContactFragment");
        params.put("mainContact", contactFragment.collectContactFields(contactValidator));

        HashMap receiptMap = new HashMap();
        if(eReceiptRequested)
            receiptMap = contactFragment.receiptToMap();
        // isEReceipt is always sent as true, even when no receipt was requested and receiptMap is
        // an empty map.
        receiptMap.put("isEReceipt", true);
        params.put("orderReceipt", receiptMap);

        params.put("passengers", bookingModel.pass);
        params.put("mobileInfo", buildPromoParams());
        // Luggage fees are added on top of the fare, e.g. totalFare 20000 plus luggagePrice 1500
        // gives 21500.
        params.put("totalFare", bookingModel.totalFare+bookingModel.luggagePrice);
        if(!TextUtils.isEmpty(bookingModel.discountCode)) {
            params.put("discountCode", bookingModel.discountCode);
            // The discounted total also carries the luggage fee, so both totals stay comparable.
            params.put("totalFavourableFare", bookingModel.totalFavourableFare+bookingModel.luggagePrice);
        }
        // Built only after all checks pass; sendBookingRequest posts this map as it stands, so it
        // must be rebuilt before each send.
        orderParams = params;
    }

    /**
     * 若沒問題，送出單據
     */
    public final void sendBookingRequest() {

        // orderSubmitting stops a second tap or a second alert result from posting the same order
        // twice; it is cleared only on the offline path or when the user declines the reload/error
        // dialog.
        if (orderSubmitting)
            return;
        orderSubmitting = true;
        if(!new UiUtil().isNetworkConnected(getBaseContext())) {
            showAlert2(getResources().getString(R.string.no_internet), getResources().getString(R.string.internet_message), null);
            orderSubmitting = false;
            // Both flags are cleared so the buy button can be used again once the network returns.
            bookingInProgress = false;
            return;
        }
        setLoadingVisible(true);
        showLoadingDialog();
        PackageUrlBuilder urlBuilder = new PackageUrlBuilder();
        apiClient.sendRequest(apiClient.getPostMethod(), apiClient.getModeOne(), urlBuilder.getPackageBookingUrl(),
                apiClient.createCallback(FXHOrderContactActivity.this, "booking"), orderParams);

    }

    @Override
    public void pickLuggage(String tag, String type, int position){
        selectedTag = tag;
        luggageType = type;
        // The return list is used only for type "luggageBack"; any other type gets the outbound
        // list.
        ArrayList<LuggageModel> luggageList = outboundLuggage;
        if("luggageBack".equals(type))
            luggageList = returnLuggage;

        // Stays -1 when no luggage seqNo matches position, so the dialog opens with nothing
        // preselected.
        int select = -1;
        ArrayList<ListDialogModel> list = new ArrayList<>();
        for(int i=0; i<luggageList.size(); i++) {
            LuggageModel model = luggageList.get(i);
            ListDialogModel listDialogModel = new ListDialogModel(model.description, null, null);
            list.add(listDialogModel);
            if(model.seqNo == position)
                select = i;
        }

        // The "lccLuggage" tag routes the selection back through onSelected.
        BookingActions baDialog = new BookingActions("自費行李", list, select, "lccLuggage");
        baDialog.setCancelable(true);
        baDialog.show(getSupportFragmentManager(), "lccLuggage");
    }

    @Override
    public void chooseRoomContact(String otherFragTag, String thisFragTag) {
        for(int i=0; i<paxTypes.size(); i++){
            String frgTag = "a" + i;
            String type = paxTypes.get(i);
            // Only adult fragments other than the one named in otherFragTag are told to drop the
            // room contact role held by thisFragTag.
            if("ADULT".equals(type) && !frgTag.equals(otherFragTag)){
                FhPassengerFragment passengerFragment = (FhPassengerFragment) getSupportFragmentManager().findFragmentByTag(frgTag);
                if(passengerFragment != null)
                    passengerFragment.clearRoomContact(thisFragTag);
            }
        }
    }

    @Override
    public void updateRoomSeqQty(HashMap<String, HashMap<String, Object>> map, String tag) {
        // The shared room map is kept here for checkRoomContacts and pushed to every other
        // passenger fragment; the sender already holds it.
        roomContactMaps = map;
        for(int i=0; i<paxTypes.size(); i++){
            String frgTag = "a" + i;
            if(!frgTag.equals(tag)) {
                FhPassengerFragment passengerFragment = (FhPassengerFragment) getSupportFragmentManager().findFragmentByTag(frgTag);
                if(passengerFragment != null)
                    passengerFragment.setRoomContactMaps(map);
            }
        }
    }

    @Override
    public void pickNationality(String tag, String type) {
        selectedTag = tag;
        showCountryDialog("國籍", type);
    }

    @Override
    public void onSelected(int which, String tag) {
        // selectedTag must have been set by pickNationality or pickLuggage before the dialog
        // closes, or the lookup finds the wrong fragment or none.
        FhPassengerFragment fragment = (FhPassengerFragment) getSupportFragmentManager().findFragmentByTag(selectedTag);

        if(tag.equals("flCountry")) {
            ListDialogModel model = countryList.get(which);
            fragment.setNationality(model.getCode(), model.getName());
            showCountryNotice(model.getCode(), fragment);
        } else if(tag.equals("lccLuggage")) {
            // luggageType must match the type used when the list was shown, so "which" indexes the
            // same list.
            ArrayList<LuggageModel> luggageList = outboundLuggage;
            if("luggageBack".equals(luggageType))
                luggageList = returnLuggage;
            LuggageModel model = luggageList.get(which);
            fragment.setLuggage(model, luggageType);
        }
    }

    public final void showCountryNotice(String code, FhPassengerFragment fragment) {
        String msg;
        // permitType 0 is for TW, 1 for HK or MO, and 2 for every other code.
        int permitType = 2;
        switch (code) {
            case "TW":
                msg = getString(R.string.permit_msg1);
                permitType = 0;
                break;
            case "HK":
            case "MO":
                msg = getString(R.string.permit_msg2);
                permitType = 1;
                break;
            default:
                msg = getString(R.string.permit_msg3);
                break;
        }
        fragment.setPermitType(msg, permitType);
    }

    /**
     * 國籍選單
     */
    public final void showCountryDialog(String title, String type) {
        int select = -1;
        String typeStr = "flCountry";
        for (int i=0; i<countryList.size(); i++) {
            // Without break the last matching code wins; with no match select stays -1.
            if(countryList.get(i).getCode().equals(type))
                select = i;
        }
        BookingActions baDialog = new BookingActions(title, countryList, select, typeStr);
        baDialog.setCancelable(true);
        baDialog.show(getSupportFragmentManager(), typeStr);
    }

    @Override
    public void showMessage(String title, String message) {
        // Every shown message counts as a failure, which stops the collection loop in the buy
        // button.
        failCount++;
        showAlert2(title, message, null);
    }

    @Override
    public void trackSuccess(ECommerceModel model, int success) {
        super.trackSuccess(model, success);
        model.put("prodNo", bookingModel.prodNo);
        model.put("prodName", bookingModel.prodName);
        model.put("qty", bookingModel.roomQty);
        model.put("startdate", bookingModel.hotelCheckIn);
        TrackerEvent.trackAddToCartWithDefaults(getBaseContext(), model);
    }

    @Override
    public void onReceiptToggled(boolean isChecked) {
        this.eReceiptRequested = isChecked;
    }

    /**
     * 提醒使用者是否要確定訂購
     *
     */
    public final void validateAndProceed() {

        if (orderSubmitting)
            return;
        // Set before checking so onResume shows the loading dialog while a check or request is
        // running; every early return must clear it.
        bookingInProgress = true;
        contactValidator = new PassengerChecker();
        contactValidator.setHasError(false);
        contactValidator.setErrorMessage("");

        //=== 檢查中文
        // 同名同姓不可訂購
        contactValidator.checkDuplicateChName(passengerList, new String[]{"chtFamilyName","chtGivenName"});

        if(contactValidator.hasError()){
            bookingInProgress = false;
            showMessage("請確認資料正確", contactValidator.getErrorMessage());
            return;
        }else{
            // Passengers are stored on the model only after the duplicate-name check passes.
            bookingModel.pass = passengerList;
        }

        //=== 檢查分房人數
        contactValidator.checkRoomContacts(roomContactMaps);
        if(contactValidator.hasError()){
            bookingInProgress = false;
            showMessage("請確認資料正確", contactValidator.getErrorMessage());
            return;
        }

        //=== 聯絡人
        fillRecipientInfo();

        //=== 備註欄
        // 備註欄的字數
        contactValidator.checkMaxLength(bookingModel.remark, 300, this);

        if(contactValidator.hasError()){
            bookingInProgress = false;
            // A length error is shown alone as the title; other errors get a generic title plus
            // the message.
            if(getString(R.string.remark_length_exceeded).equals(contactValidator.getErrorMessage().trim()))
                showAlert2(contactValidator.getErrorMessage().trim(), null, null);
            else
                showAlert2("請確認資料正確 - " + getString(R.string.fxh_order_contact_activity_text), contactValidator.getErrorMessage(), null);
            return;
        }
        buildOrderParams();
        // The confirm screen takes the place of the send; the booking goes out from
        // onActivityResult only if the user confirms with RESULT_OK.
        if(needPassengerAlert) {
            Intent intent = new Intent(this, FXHPassengerAlertActivity.class);
            intent.putExtra("booking", bookingModel);
            startActivityForResult(intent, requestCode);
            // Reset so the next attempt asks again only if a passenger fragment reports the need.
            needPassengerAlert = false;
            bookingInProgress = false;
        } else {
            sendBookingRequest();
        }
    }

    /**
     * 初始化底下訂購鈕
     *
     */
    public final void initBuyButton() {

        Button buyButton = findViewById(R.id.vacation_buy_ticket_btn2);
        buyButton.setText("訂購");
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Per-tap state is reset here; submitBooking counts the callbacks down and then
                // calls validateAndProceed.
                pendingCount = fragmentCount;
                failCount = 0;
                passengerList = new ArrayList<>();
                // Luggage fees are summed again from each fragment's report, so the old total must
                // be zeroed first.
                bookingModel.luggagePrice = 0;
                ((RemarkFragment) getSupportFragmentManager().findFragmentByTag("note")).submitRemarks();
                for(int i=0; i<fragmentCount; i++) {
                    // Once a fragment has reported an error, the remaining fragments are not asked
                    // for data.
                    if(failCount == 0) {
                        String tag = "a" + i;
                        ((FhPassengerFragment) getSupportFragmentManager().findFragmentByTag(tag)).collectPassengerData();
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int _requestCode, int resultCode, Intent data) {
        super.onActivityResult(_requestCode, resultCode, data);

        if (_requestCode == requestCode && resultCode == RESULT_OK) {
            // 重要事項確認窗同意後送出訂單
            sendBookingRequest();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vacation_order_contact);
        //toolbar
        initToolbar("旅客資料");
        //其它
        init();
        //取得國籍選單資訊
        loadCountryList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (apiClient != null) {
            // Pending API callbacks are dropped so none arrive after the activity is gone.
            apiClient.cancelPendingCallbacks();
        }
        new BitmapHelper().recycleViewTree(findViewById(R.id.vacation_order_contact_container));
        System.gc();
    }

    @Override
    public void onResume() {
        super.onResume();
        // An order in progress takes priority; the luggage-failure prompt is shown again only when
        // idle.
        if(bookingInProgress)
            showLoadingDialog();
        else if(extraBagFailed)
            showDialogWithCancel(getString(R.string.booking_dialog_title), getString(R.string.fail_extra_bag)
                    , "extraFail", getString(R.string.booking_dialog_positive_btn)
                    , getString(R.string.booking_dialog_negative_btn), false);
    }

    @Override
    public void onDialogResult(boolean success, String callbackId) {
        super.onDialogResult(success, callbackId);
        switch (callbackId) {
            case "extraFail":
                if(success)
                    loadExtraBags();
                else
                    finish();
                // Cleared whether the user retries or leaves; a retry that fails sets it again.
                extraBagFailed = false;
                break;
            case "reload":
            case "error":
                if (success) {
                    UrlPaths urlPaths = new UrlPaths();
                    String url = "ezapp://" + urlPaths.packagesPath();
                    Intent intent = new UrlTool().resolveIntent(url, this, null);
                    // CLEAR_TOP returns to an existing packages screen instead of stacking a new
                    // one on top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    orderSubmitting = false;
                    bookingInProgress = false;
                    Toast.makeText(getApplicationContext(), "請按訂購繼續訂購", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onApiResponse(Object response, String tag) throws Exception{
        super.onApiResponse(response, tag);
        if("extraBag".equals(tag)) {
            // Assume failure until the response has both the "0" (outbound) and "1" (return)
            // luggage lists.
            extraBagFailed = true;
            if (response != null) {
                JSONObject responseJson = new JSONObject(response.toString());
                if(responseJson.has("0") && responseJson.has("1")) {
                    extraBagFailed = false;
                    outboundLuggage = gson.fromJson(responseJson.get("0").toString(), new TypeToken<ArrayList<LuggageModel>>() {}.getType());
                    returnLuggage = gson.fromJson(responseJson.get("1").toString(), new TypeToken<ArrayList<LuggageModel>>() {}.getType());

                    for(int i=0; i<paxTypes.size(); i++) {
                        String frgTag = "a" + i;
                        FhPassengerFragment passengerFragment = (FhPassengerFragment) getSupportFragmentManager().findFragmentByTag(frgTag);
                        String type = paxTypes.get(i);
                        // Only adult and child passengers get luggage choices.
                        switch (type) {
                            case "ADULT":
                            case "CHILD":
                                if(passengerFragment != null)
                                    passengerFragment.setupLuggageViews();
                        }
                    }
                }
            }
            if(extraBagFailed) {
                showDialogWithCancel(getString(R.string.booking_dialog_title), getString(R.string.fail_extra_bag)
                        , "extraFail", getString(R.string.booking_dialog_positive_btn)
                        , getString(R.string.booking_dialog_negative_btn), false);
            }
        }
    }

    /**
      * 將國籍資料匯入
     *
     */
    public final void loadCountryList() {
        ReadDataFromFile file = new ReadDataFromFile(this);
        JSONArray countryArray = file.readJsonArrayFromFile(file.readDataFormFile(R.raw.country_code));
        for (int i = 0; i < countryArray.length(); i++) {
            try {
                JSONObject countryJson = (JSONObject) countryArray.get(i);
                ListDialogModel model = new ListDialogModel(countryJson.getString("chtName"), countryJson.getString("code"), null);
                countryList.add(model);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void submitBooking(HashMap passenger, int luggagePrice, boolean passengerAlert) {
        // Once any passenger needs the alert it stays true for this round.
        if(!needPassengerAlert)
            needPassengerAlert = passengerAlert;
        passengerList.add(passenger);
        bookingModel.luggagePrice += luggagePrice;
        pendingCount--;
        // Only the last of the expected callbacks starts validation.
        if(pendingCount == 0)
            validateAndProceed();
    }

    @Override
    public void submit(String systemRemark, String remark) {
        bookingModel.remark = remark;
        bookingModel.systemRemark = systemRemark;
    }

    /**
     * 初始化
     */
    public final void init(){
        Intent bookingIntent = getIntent();
        bookingModel = (FHBookingModel) bookingIntent.getSerializableExtra("booking");
        fragmentContainer = findViewById(R.id.contactFragmentContainer);
        fragmentCount = 0;

        // Extra luggage is loaded only for flightGds "TF"; the passenger fragments may be added
        // before the reply arrives.
        if("TF".equals(bookingModel.flightGds))
            loadExtraBags();

        addPassengerFragments();
        addPassengerContactFragment();
        addNoteFragment();
        initBuyButton();
    }

    public final void loadExtraBags() {
        HashMap params = new HashMap();
        Intent intent = getIntent();
        HashMap discountParam = (HashMap) intent.getSerializableExtra("discountParam");
        // Without the discount parameters there is nothing to request, so this is handled like a
        // failed load.
        if(discountParam == null) {
            extraBagFailed = true;
            showDialogWithCancel(getString(R.string.booking_dialog_title), getString(R.string.fail_extra_bag)
                    , "extraFail", getString(R.string.booking_dialog_positive_btn)
                    , getString(R.string.booking_dialog_negative_btn), false);
            return;
        }
        params.put("recSeqNo", discountParam.get("recSeqNo"));
        params.put("referSection", discountParam.get("referSection"));
        params.put("packagesKey", discountParam.get("packagesKey"));

        PackageUrlBuilder urlBuilder = new PackageUrlBuilder();
        apiClient.sendRequest(apiClient.getPostMethod(), apiClient.getModeOne(), urlBuilder.getExtraBagUrl(),
                apiClient.createCallback(this, "extraBag"), params);
    }

    /**
     * 聯絡人資料取得
     */
    public final void fillRecipientInfo(){
        OrderContactFragment contactFragment = (OrderContactFragment) getSupportFragmentManager().findFragmentByTag("passengerContactFragment");
        HashMap recipientData = contactFragment.collectContactFields(contactValidator);
        bookingModel.recipeName = (String) recipientData.get("name");
        bookingModel.recipeTel = (String) recipientData.get("phone");
        bookingModel.recipeEmail = (String) recipientData.get("mail");
    }

    /**
     * 產生旅客資料頁面
     */
    public final void addPassengerFragments() {

        paxTypes = new ArrayList<>();

        Intent intent = getIntent();
        ArrayList<Fare> fares = intent.getParcelableArrayListExtra("fares");

        for(int i=0; i<fares.size(); i++) {
            Fare data = fares.get(i);
            String type = data.getPaxType();
            // One passenger entry is added per seat, e.g. 2 ADULT seats plus 1 CHILD seat gives
            // tags a0, a1, a2.
            for(int j=0; j<data.getSeatQty(); j++)
                paxTypes.add(type);
        }

        //旅客資料分房設定
        HashMap<String, HashMap<String, Object>> keysAndSeqQty = new HashMap<>();
        // Room keys start at 1: roomQty 2 gives "room1" and "room2", each with 0 passengers and no
        // contact.
        for(int i=1; i<bookingModel.roomQty+1; i++) {
            HashMap<String, Object> seqQtyAndIsContact = new HashMap<>();
            seqQtyAndIsContact.put("roomSeqQty", 0);
            seqQtyAndIsContact.put("isRoomContact", false);
            keysAndSeqQty.put("room"+i, seqQtyAndIsContact);
        }

        for(int i=0; i<paxTypes.size(); i++){

            String tag = "a" + i;
            FhPassengerFragment fragment = (FhPassengerFragment) getSupportFragmentManager().findFragmentByTag(tag);
            // Fragments restored by the fragment manager are kept, but all of them are still
            // counted in fragmentCount.
            if(fragment == null){
                fragment = new FhPassengerFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("index", i+1);
                bundle.putString("title", paxTypes.get(i));
                bundle.putSerializable("roomSeqQtyContactMaps", keysAndSeqQty);
                fragment.setArguments(bundle);
                // State-loss commits are allowed so adding fragments does not throw after state
                // has been saved.
                getSupportFragmentManager().beginTransaction().add(fragmentContainer.getId(), fragment, tag).commitAllowingStateLoss();
            }
            fragmentCount++;
        }

        ECommerceModel eCommerceModel = new ECommerceModel();
        eCommerceModel.put("ltype", "ftkhtf");
        eCommerceModel.put("prodNo", bookingModel.prodNo);
        eCommerceModel.put("prodName", bookingModel.prodName);
        eCommerceModel.put("qty", bookingModel.roomQty);
        eCommerceModel.put("psgNum", bookingModel.adultQty);
        eCommerceModel.put("startdate", bookingModel.hotelCheckIn);
        TrackerEvent.trackOrderForm(this, eCommerceModel);
    }

    /**
     * 放入聯絡人的頁面
     */
    public final void addPassengerContactFragment(){
        if(getSupportFragmentManager().findFragmentByTag("passengerContactFragment") != null)
            return;
        OrderContactFragment fragment = new OrderContactFragment();
        getSupportFragmentManager().beginTransaction().add(fragmentContainer.getId(), fragment, "passengerContactFragment").commitAllowingStateLoss();
    }

    /**
     *放入備註的頁面
     */
    public final void addNoteFragment() {
        if(getSupportFragmentManager().findFragmentByTag("note") != null)
            return;
        RemarkFragment fragment = new RemarkFragment();
        getSupportFragmentManager().beginTransaction().add(fragmentContainer.getId(), fragment, "note").commitAllowingStateLoss();
    }
}
