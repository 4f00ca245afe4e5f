package com.valnelor.vacation.frn;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnelor.R;
import com.valnelor.apiclient.IApiView;
import com.valnelor.apiclient.RestApiIndicator;
import com.valnelor.apiclient.RestMemberServiceAPI;
import com.valnelor.apiclient.RestVacationFrnServiceAPI;
import com.valnelor.common.OrderDeatailModel;
import com.valnelor.hoteltw.HTOrderContactAssistActivity;
import com.valnelor.hoteltw.HTOrderContactReceiptActivity;
import com.valnelor.hoteltw.ReceiptModel;
import com.valnelor.member.model.MBRFriendModel;
import com.valnelor.member.model.MBRMemberModel;
import com.valnelor.payment.PMTMethodActivity;
import com.valnelor.payment.PMTResultActivity;
import com.valnelor.tool.Log;
import com.valnelor.tool.NetworkUtil;
import com.valnelor.tool.common.CheckContactActivity;
import com.valnelor.tool.common.GetAppInfo;
import com.valnelor.tool.common.GetDeviceStatus;
import com.valnelor.tool.common.ReduceOutOfMemory;
import com.valnelor.tool.common.TrackerEvent;
import com.valnelor.tool.dialog.AlertMessageDialogFragment;
import com.valnelor.tool.dialog.ConfirmDialogFragment;
import com.valnelor.tool.dialog.ListviewDialogFragment;
import com.valnelor.vacation.frn.model.FRNBookingEzModel;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 國外旅遊ez商品聯絡人資料activity
 */
public class FRNOrderContactEzActivity extends CheckContactActivity implements
        IApiView,
        ListviewDialogFragment.OnHeadlineSelectedListener,
        ConfirmDialogFragment.OnHeadlineSelectedListener,
        FRNOrderContactNoteFragment.OnHeadlineSelectedListener{
    /**
     * [id] FRIEND    選取好友資料的requestCode
     */
    private final int FRIEND = 1;
    /**
     * [id] RECEIPT    填寫收據資料的requestCode
     */
    private final int RECEIPT = 2;
    /**
     * [id] ASSIST    填寫備註的requestCode
     */
    private final int ASSIST = 3;
    /**
     * [id] EZASSIST    填寫ez備註的requestCode
     */
    private final int EZASSIST = 5;
    private LinearLayout allView;
    /**
     * clear_textview    清除會員資料的TextView
     */
    private TextView clearMemberText;
    /**
     * sms_click    以簡訊聯絡的checkbox點擊區域
     */
    private LinearLayout smsClick;
    /**
     * phone_click    以電話聯絡的checkbox點擊區域
     */
    private LinearLayout phoneClick;
    /**
     * sms_checkbox    以簡訊聯絡的checkbox
     */
    private ImageView smsCheckbox;
    /**
     * smstv    以簡訊聯絡
     */
    private TextView smstv;
    /**
     * phone_checkbox    以電話聯絡的checkbox
     */
    private ImageView phoneCheckbox;
    /**
     * phonetv    以電話聯絡
     */
    private TextView phonetv;
    /**
     * no_receipt_click    不開收據的checkbox點擊區域
     */
    private LinearLayout noReceiptClick;
    private ImageView noReceiptCheckbox;
    private TextView noReceipttv;
    /**
     * receipt_click    開收據的checkbox點擊區域
     */
    private LinearLayout receiptClick;
    private ImageView receiptCheckbox;
    private TextView receipttv;
    /**
     * tpe_click    台北的checkbox點擊區域
     */
    private LinearLayout tpeClick;
    private ImageView tpeCheckbox;
    private TextView tpetv;
    /**
     * kao_click    高雄的checkbox點擊區域
     */
    private LinearLayout kaoClick;
    private ImageView kaoCheckbox;
    private TextView kaotv;
    /**
     * name    名字EditText
     */
    private EditText name;
    /**
     * phone    手機EditText
     */
    private EditText phone;
    /**
     * mail    email EditText
     */
    private EditText mail;
    /**
     * one_big_bed_click    一張床的bedCheckbox點擊區域
     */
    private LinearLayout oneBigBedll;
    private ImageView oneBedCheckbox;
    private LinearLayout assistll;
    private LinearLayout assistAddll;
    private TextView txtAssist;
    private TextView oneBedtv;
    /**
     * two_small_bed_click    兩張床的bedCheckbox點擊區域
     */
    private LinearLayout twoSmallBedll;
    private ImageView twoBedCheckbox;
    private TextView twoBedtv;
    /**
     * [value] parentStyle    來自哪裡的Activity
     */
    private String parentStyle;
    /**
     * btn    開始Booking確定鍵
     */
    private Button btn;
    /**
     * [object] restApiIndicator    restApi用來送api用
     */
    private RestApiIndicator restApiIndicator;
    private FRNBookingEzModel bookingModel;
    /**
     * [id] isApiDoing    現在是否正在做api
     */
    private boolean isApiDoing = false;
    /**
     * phoneTimeIndex    接聽電話時間選定的index
     */
    private int phoneTimeIndex;

    private String [] phoneTimeString = new String[]{"09:00-12:00","12:00-14:00","14:00-18:00","18:00-22:00","以上時間內皆可"};
    private ReceiptModel receiptModel;
    private boolean haveReceipt;
    private boolean doubleClick = false;
    private HashMap member;

    @Override
    public void decide(boolean decide,String type) {
        if(decide){
            goBooking();
        }else{
            doubleClick = false;
            isApiDoing = false;
            Toast.makeText(this,"請按確認繼續訂購",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void noteInfo(String note, String comment) {
        bookingModel.remark = comment;
        bookingModel.bookCont = note;
    }


    @Override
    public void getJson(Object object, String type) {
        if (type.equals("customer")) {//取會員資料
            if (object != null) {
                Gson gson = new Gson();
                MBRMemberModel customer = gson.fromJson(object.toString(), MBRMemberModel.class);
                name.setText(customer.nameChnFirst + customer.nameChnLast);
                phone.setText(customer.telMobile);
                mail.setText(customer.email1);
            } else {
                Toast.makeText(this, "沒有會員資料", Toast.LENGTH_LONG).show();
            }
        } else if (type.equals("booking")) {
            isApiDoing = false;
            dismissFlipLoadingDialog();
            if (object != null) {
                Log.e("json", object.toString());
                OrderDeatailModel orderModel = new OrderDeatailModel((JSONObject) object);
                // WAITING and BOOKED are both tracked as an order created; the tracker label
                // depends on parentStyle, with "frt", "lnr" and "top" having their own names and
                // everything else counting as the self-run product.
                if (orderModel.status.equals("WAITING")) {
                    if(parentStyle.equals("frt")){
                        TrackerEvent.eventTracker(this, "國外自由行", "國外自由行_訂單成立_商編", bookingModel.prodNo);
                    }else if(parentStyle.equals("lnr")){
                        TrackerEvent.eventTracker(this, "國外豪華遊輪", "國外豪華遊輪_訂單成立_商編", bookingModel.prodNo);
                    }else if(parentStyle.equals("top")){
                        TrackerEvent.eventTracker(this, "國外頂級旅遊", "國外頂級旅遊_訂單成立_商編", bookingModel.prodNo);
                    }
                    else {
                        TrackerEvent.eventTracker(this, "國外旅遊", "國外旅遊_自營_訂單成立_商編", bookingModel.prodNo);
                    }
                    Intent intent = new Intent(this, PMTResultActivity.class);
                    intent.putExtra("parent", "frn");
                    intent.putExtra("result", "wait");
                    if(parentStyle.equals("frt")){
                        intent.putExtra("info", "國外自由行");
                    }else if(parentStyle.equals("lnr")){
                        intent.putExtra("info", "國外豪華遊輪");
                    }
                    else if(parentStyle.equals("top")){
                        intent.putExtra("info", "國外頂級旅遊");
                    }
                    else {
                        intent.putExtra("info", "國外旅遊ez商品");
                    }
                    intent.putExtra("orderModel", orderModel);
                    startActivity(intent);
                } else if (orderModel.status.equals("FAIL_ALWAYS")) {
                    Intent intent = new Intent(this, PMTResultActivity.class);
                    intent.putExtra("parent", "frn");
                    intent.putExtra("result", "failAlways");
                    if(parentStyle.equals("frt")){
                        intent.putExtra("info", "國外自由行");
                    }else if(parentStyle.equals("lnr")){
                        intent.putExtra("info", "國外豪華遊輪");
                    }
                    else if(parentStyle.equals("top")){
                        intent.putExtra("info", "國外頂級旅遊");
                    }
                    else {
                        intent.putExtra("info", "國外旅遊ez商品");
                    }
                    intent.putExtra("orderModel", orderModel);
                    startActivity(intent);
                } else if (orderModel.status.equals("BOOKED")) {
                    if(parentStyle.equals("frt")){
                        TrackerEvent.eventTracker(this, "國外自由行", "國外自由行_訂單成立_商編", bookingModel.prodNo);
                    }else if(parentStyle.equals("lnr")){
                        TrackerEvent.eventTracker(this, "國外豪華遊輪", "國外豪華遊輪_訂單成立_商編", bookingModel.prodNo);
                    }else if(parentStyle.equals("top")){
                        TrackerEvent.eventTracker(this, "國外頂級旅遊", "國外頂級旅遊_訂單成立_商編", bookingModel.prodNo);
                    }
                    else {
                        TrackerEvent.eventTracker(this, "國外旅遊", "國外旅遊_自營_訂單成立_商編", bookingModel.prodNo);
                    }
                    Intent intent = new Intent(this, PMTMethodActivity.class);
                    intent.putExtra("parent", "frn");
                    intent.putExtra("orderModel", orderModel);
                    startActivity(intent);
                } else if (orderModel.status.equals("FAIL")) {
                    showAlertDialog(orderModel.title, orderModel.message);
                    doubleClick = false;
                }
            } else {
                Intent intent = new Intent(this, PMTResultActivity.class);
                intent.putExtra("parent", "frn");
                intent.putExtra("result", "unstable");
                intent.putExtra("titleNet",getResources().getString(R.string.booking_no_response_title));
                intent.putExtra("contentNet",getResources().getString(R.string.booking_no_response_content));
                startActivity(intent);
            }
        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.guide_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * showAlertDialog    alert dialog
     * @param title 標題
     * @param context 內容
     */
    public void showAlertDialog(String title,String context) {
        AlertMessageDialogFragment fm = new AlertMessageDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("context", context);
        fm.setArguments(bundle);
        fm.show(getSupportFragmentManager(), "ab");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 0) {
            switch (requestCode){
                case RECEIPT:
                    receiptModel = (ReceiptModel) data.getSerializableExtra("receipt");
                    // The cancel branch reads data without a null check, so the receipt screen is
                    // expected to return an intent even on cancel.
                    if (receiptModel.titleZipCode.equals("") && receiptModel.titleAddr.equals(""))  {
                        clickNoReceipt();
                    }
            }
        } else {
            if (data != null){
                switch (requestCode){
                    case FRIEND:
                        MBRFriendModel selectFriend=(MBRFriendModel)data.getSerializableExtra("friend_detail");
                        break;
                    case RECEIPT:
                        receiptModel = (ReceiptModel) data.getSerializableExtra("receipt");
                        haveReceipt = true;
                        bookingModel.companyName = receiptModel.titleName;
                        bookingModel.companyId = receiptModel.titleId;
                        bookingModel.zipCode = receiptModel.titleZipCode;
                        bookingModel.address = receiptModel.titleAddr;
                        // A receipt with empty zip code and address counts as no receipt:
                        // clickNoReceipt clears the company fields again and resets haveReceipt to
                        // false.
                        if (bookingModel.zipCode.equals("") && bookingModel.address.equals("") ) {
                            clickNoReceipt();
                        }
                        break;
                    case ASSIST:
                        String assist = data.getStringExtra("assist");
                        txtAssist.setText(assist);
                        break;
                    case EZASSIST:
                        // The ez note result goes to the "note" fragment, which exists only for
                        // FRT products; otherwise the result is dropped.
                        String ezAssist = data.getStringExtra("assist");
                        FRNOrderContactNoteFragment fragment = (FRNOrderContactNoteFragment) getSupportFragmentManager().findFragmentByTag("note");
                        if(fragment != null){
                            fragment.setAssist(ezAssist);
                        }
                        break;
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // parentStyle comes from the "parent" extra and is compared without a null check, so
        // callers must always supply it.
        if(parentStyle.equals("frt")){
            TrackerEvent.viewTracker(this, "國外自由行 - 聯絡人資料");
        }else if(parentStyle.equals("lnr")){
            TrackerEvent.viewTracker(this, "國外豪華遊輪 - 聯絡人資料");
        }else if(parentStyle.equals("top")){
            TrackerEvent.viewTracker(this, "國外頂級旅遊 - 聯絡人資料");
        }
        else {
            TrackerEvent.viewTracker(this, "國外旅遊ez商品 - 聯絡人資料");
        }
        // Restores the loading dialog after the activity returns to the foreground while a booking
        // request is still pending.
        if (isApiDoing) {
            showFlipLoadingDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frn_order_contact_ez_info);
        parentStyle = getIntent().getStringExtra("parent");
        restApiIndicator = new RestApiIndicator(this);
        bookingModel = (FRNBookingEzModel) getIntent().getSerializableExtra("booking");
        init();
        setClick();
        bookingModel.related = "EMAIL_SMS";
        bookingModel.servicePlace = "";
        bookingModel.bookCont = "";
        phoneTimeIndex = 0;
        setFrnFrtView();
        // Starts in the no-receipt state, which also blanks any company or address fields carried
        // in the incoming booking model.
        clickNoReceipt();
        getMemberDataToShow();
        new GetDeviceStatus().touchToHideKeyoard(this, allView);
    }

    private void setFrnFrtView() {
        // "FRT" products swap the plain assist text area for FRNOrderContactNoteFragment under tag
        // "note", which other methods look up by that tag; other products hide the fragment
        // container instead.
        if(bookingModel.prodNo.contains("FRT")){
            int dp6 = getResources().getDimensionPixelSize(R.dimen.zeplin_mid_space_small_one);
            int dp12 = getResources().getDimensionPixelSize(R.dimen.mid_space);
            assistll.setVisibility(View.GONE);
            tpeClick.setPadding(0,dp6,0,dp12);
            kaoClick.setPadding(0,dp6,0,dp12);
            FRNOrderContactNoteFragment fragment = new FRNOrderContactNoteFragment();
            // commitAllowingStateLoss lets the add proceed even if state was already saved, at the
            // cost of losing the fragment on restore.
            getSupportFragmentManager().beginTransaction().add(R.id.frn_order_contact_assist_add_layout,fragment,"note").commitAllowingStateLoss();
        }else{
            assistAddll.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the no-receipt option and clears all receipt fields in the booking model so none are
     * sent; getMemberToBooking adds orderReceipt only when haveReceipt is true.
     */
    private void clickNoReceipt() {
        haveReceipt = false;
        bookingModel.companyName = "";
        bookingModel.companyId = "";
        bookingModel.zipCode = "";
        bookingModel.address = "";
        setPress(noReceiptCheckbox, noReceipttv);
        setNonPress(receiptCheckbox, receipttv);
    }

    private void getMemberDataToShow() {
        RestMemberServiceAPI memApi = new RestMemberServiceAPI();
        restApiIndicator.sendApiRequest(1, restApiIndicator.usePost(), restApiIndicator.getJsonObjectType(), memApi.getCustomer(), restApiIndicator.getRestApiCallback("customer"), restApiIndicator.getCustomerMap(getBaseContext()));
    }

    private void setClick() {
        clearMemberText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name.setText("");
                phone.setText("");
                mail.setText("");
            }
        });
        smsClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                setPress(smsCheckbox, smstv);
                setNonPress(phoneCheckbox, phonetv);
                bookingModel.related = "EMAIL_SMS";
            }

        });
        phoneClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Choosing phone contact happens only through the time list; selectItem then ticks
                // the phone box and stores the chosen time as related.
                ListviewDialogFragment fm = new ListviewDialogFragment();
                fm.loadMessageData("接聽電話時間",phoneTimeString,phoneTimeIndex,"time");
                fm.show(getSupportFragmentManager(), "time");
            }

        });
        noReceiptClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                clickNoReceipt();
            }
        });

        receiptClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                setNonPress(noReceiptCheckbox, noReceipttv);
                setPress(receiptCheckbox, receipttv);
                Intent intent = new Intent(FRNOrderContactEzActivity.this, HTOrderContactReceiptActivity.class);
                // Type 3 is passed to the receipt and assist screens to select their mode; the
                // previous receiptModel, possibly null, is handed in for editing.
                intent.putExtra("type", 3);
                intent.putExtra("receipt", receiptModel);
                startActivityForResult(intent, RECEIPT);
            }

        });

        tpeClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                setPress(tpeCheckbox, tpetv);
                setNonPress(kaoCheckbox, kaotv);
                bookingModel.servicePlace = "TPE";
            }

        });
        kaoClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                setNonPress(tpeCheckbox, tpetv);
                setPress(kaoCheckbox, kaotv);
                // The Kaohsiung option is sent as "HKK" and Taipei as "TPE"; servicePlace stays ""
                // until one is chosen, and getContactServicePlace checks it.
                bookingModel.servicePlace = "HKK";
            }

        });
        oneBigBedll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Each bed area's view tag holds "NONE" or "DONE", read as its selected state, so
                // the layout must set an initial tag or getTag() is null. Selecting one clears the
                // other; tapping a selected one clears bookCont.
                if (oneBigBedll.getTag().toString().equals("NONE")) {
                    oneBigBedll.setTag("DONE");
                    twoSmallBedll.setTag("NONE");
                    setPress(oneBedCheckbox,oneBedtv);
                    setNonPress(twoBedCheckbox,twoBedtv);
                    bookingModel.bookCont="一張床";
                } else {
                    oneBigBedll.setTag("NONE");
                    setNonPress(oneBedCheckbox,oneBedtv);
                    bookingModel.bookCont = "";
                }

            }
        });

        twoSmallBedll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (twoSmallBedll.getTag().toString().equals("NONE")) {
                    twoSmallBedll.setTag("DONE");
                    oneBigBedll.setTag("NONE");
                    setPress(twoBedCheckbox,twoBedtv);
                    setNonPress(oneBedCheckbox,oneBedtv);
                    bookingModel.bookCont="兩張床";
                } else {
                    twoSmallBedll.setTag("NONE");
                    setNonPress(twoBedCheckbox,twoBedtv);
                    bookingModel.bookCont="";
                }

            }
        });

        txtAssist.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(FRNOrderContactEzActivity.this, HTOrderContactAssistActivity.class);
                String assist = (txtAssist.getText() + "").trim();
                intent.putExtra("type", 3);
                intent.putExtra("assist", assist);
                startActivityForResult(intent, ASSIST);
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // isApiDoing is raised before validation so onResume can restore the loading
                // dialog; it is lowered again only on a validation error, a declined confirm, no
                // connection or a "booking" response.
                isApiDoing = true;
                // isHaveError and errorString are reset here because the getContact* checks called
                // from getBookingData only accumulate into them.
                isHaveError = false;
                errorString = "";
                getBookingData();
                // When doubleClick is already true nothing is sent and isApiDoing stays true, so
                // onResume will show the loading dialog again until a "booking" response arrives.
                if (!doubleClick) {
                    if (!isHaveError) {
                        // Products whose prodNo contains "FRT" host the "note" fragment added in
                        // setFrnFrtView; its getNoteInfo is expected to call back noteInfo, which
                        // overwrites remark and bookCont before the request map is built.
                        if(bookingModel.prodNo.contains("FRT")){
                            FRNOrderContactNoteFragment fragment = (FRNOrderContactNoteFragment) getSupportFragmentManager().findFragmentByTag("note");
                            fragment.getNoteInfo();
                        }
                        // The request map is captured here, before the confirm dialog, so
                        // goBooking sends exactly what was validated now even if the dialog answer
                        // comes later.
                        member = getMemberToBooking();
                        // Without a receipt the user must confirm through ConfirmDialogFragment;
                        // decide() then calls goBooking or rolls the flags back.
                        if(!haveReceipt){
                            ConfirmDialogFragment fm = new ConfirmDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("title", getResources().getString(R.string.receipt_title_hint));
                            bundle.putString("context", getResources().getString(R.string.receipt_content_hint));
                            bundle.putString("type", "");
                            fm.setArguments(bundle);
                            fm.show(getSupportFragmentManager(), "ab");
                        }else{
                            goBooking();
                        }
                    } else {
                        isApiDoing = false;
                        showAlertDialog("請確認資料正確", errorString);
                    }
                }
            }
        });
    }

    /**
     * Sends the booking at most once: doubleClick is set before the network check and only cleared
     * again on no connection, on the "FAIL" status or when the receipt confirm is declined, so
     * other outcomes leave the button inert for this activity.
     */
    private void goBooking() {
        if (!doubleClick) {
            doubleClick = true;
            if (NetworkUtil.netWorkStatusCode == 0) {
                showAlertDialog("沒有連線", "請檢查你的網路設定，然後再試一次。");
                doubleClick = false;
                isApiDoing = false;
            } else {
                setBookingStatus(true);
                showFlipLoadingDialog();
                RestVacationFrnServiceAPI api = new RestVacationFrnServiceAPI();
                restApiIndicator.sendApiRequest(1, restApiIndicator.usePost(), restApiIndicator.getJsonObjectType(), api.ezBooking(), restApiIndicator.getRestApiCallback("booking"), member);
            }
        }
    }

    @Override
    public void selectItem(int position, String type) {
        if (type.equals("time")) {
            setNonPress(smsCheckbox, smstv);
            setPress(phoneCheckbox, phonetv);
            phoneTimeIndex = position;
            bookingModel.related = getPhoneSelectTime(phoneTimeIndex);
        }
    }

    /**
     * Builds the booking request body. bookCont is left out when empty; orderReceipt is present
     * only with a receipt; device reads as model, OS release and app version, for example "Pixel 7
     * 14(3.2.1)".
     */
    private HashMap getMemberToBooking() {
        HashMap bookData = new HashMap();
        bookData.put("token", restApiIndicator.getCusData(getBaseContext(), "token"));
        bookData.put("remark", bookingModel.remark);
        if(!bookingModel.bookCont.equals("")){
            bookData.put("bookCont", bookingModel.bookCont);
        }
        bookData.put("related", bookingModel.related);
        bookData.put("servicePlace", bookingModel.servicePlace);
        HashMap orderFrnProdInfo = new HashMap();
        orderFrnProdInfo.put("prodNo", bookingModel.prodNo);
        orderFrnProdInfo.put("depDate", bookingModel.depDate);
        orderFrnProdInfo.put("ptkGroupNo", bookingModel.ptkGroupNo);
        orderFrnProdInfo.put("htlCrowdNo", bookingModel.htlCrowdNo);
        bookData.put("orderFrnProdInfo", orderFrnProdInfo);
        bookData.put("orderCustomers", bookingModel.orderCustomers);
        HashMap mainContact = new HashMap();
        mainContact.put("name", bookingModel.recipeName);
        mainContact.put("mobile", bookingModel.recipeTel);
        mainContact.put("email", bookingModel.recipeEmail);
        bookData.put("mainContact", mainContact);
        if(haveReceipt){
            HashMap orderReceipt = new HashMap();
            orderReceipt.put("titleName",bookingModel.companyName);
            orderReceipt.put("titleId", bookingModel.companyId);
            orderReceipt.put("titleZipCode",bookingModel.zipCode);
            orderReceipt.put("titleAddr",bookingModel.address);
            bookData.put("orderReceipt", orderReceipt);
        }
        SharedPreferences promoStore = getSharedPreferences("promoStore", 0);
        HashMap mobileInfo = new HashMap();
        mobileInfo.put("osType","G");
        mobileInfo.put("device",Build.MODEL + " " + Build.VERSION.RELEASE + "(" + new GetAppInfo().getVersionName(this) + ")");
        // storeId defaults to "" when promoStore has no value saved.
        mobileInfo.put("storeId", promoStore.getString("storeId", ""));
        bookData.put("mobileInfo", mobileInfo);
        return bookData;
    }

    private void getBookingData() {
        // The getContact* helpers validate each field and record failures in isHaveError and
        // errorString, which the booking button checks right after this call.
        bookingModel.recipeName = getContactName(name);
        bookingModel.recipeTel = getContactPhone(phone);
        bookingModel.recipeEmail = getContactMail(mail);
        getContactServicePlace(bookingModel.servicePlace);
        bookingModel.remark = (txtAssist.getText() + "").trim();
    }

    private void init(){
        allView = (LinearLayout) findViewById(R.id.frn_order_contact_allview);
        clearMemberText = (TextView) findViewById(R.id.order_contact_clear_click);
        smsClick = (LinearLayout) findViewById(R.id.order_contact_sms_click);
        phoneClick = (LinearLayout) findViewById(R.id.order_contact_phone_click);
        // Each option row is expected to hold the checkbox image as child 0 and its label as child
        // 1; a layout change there breaks these casts.
        smsCheckbox = (ImageView) smsClick.getChildAt(0);
        smstv = (TextView) smsClick.getChildAt(1);
        phoneCheckbox = (ImageView) phoneClick.getChildAt(0);
        phonetv = (TextView) phoneClick.getChildAt(1);
        noReceiptClick = (LinearLayout) findViewById(R.id.order_contact_no_receipt_click);
        receiptClick = (LinearLayout) findViewById(R.id.order_contact_receipt_click);
        noReceiptCheckbox = (ImageView) noReceiptClick.getChildAt(0);
        noReceipttv = (TextView) noReceiptClick.getChildAt(1);
        receiptCheckbox = (ImageView) receiptClick.getChildAt(0);
        receipttv= (TextView) receiptClick.getChildAt(1);
        tpeClick = (LinearLayout) findViewById(R.id.order_contact_tpe_click);
        kaoClick = (LinearLayout) findViewById(R.id.order_contact_kao_click);
        tpeCheckbox = (ImageView) tpeClick.getChildAt(0);
        tpetv = (TextView) tpeClick.getChildAt(1);
        kaoCheckbox = (ImageView) kaoClick.getChildAt(0);
        kaotv = (TextView) kaoClick.getChildAt(1);
        name = (EditText) findViewById(R.id.order_contact_name);
        phone = (EditText) findViewById(R.id.order_contact_phone);
        mail = (EditText) findViewById(R.id.order_contact_mail);
        oneBigBedll = (LinearLayout) findViewById(R.id.frn_order_contact_assist_one_bed_click);
        twoSmallBedll = (LinearLayout) findViewById(R.id.frn_order_contact_assist_two_bed_click);
        oneBedCheckbox = (ImageView) oneBigBedll.getChildAt(0);
        oneBedtv = (TextView) oneBigBedll.getChildAt(1);
        twoBedCheckbox = (ImageView) twoSmallBedll.getChildAt(0);
        twoBedtv = (TextView) twoSmallBedll.getChildAt(1);
        assistll = (LinearLayout) findViewById(R.id.frn_order_contact_assist_layout);
        txtAssist = (TextView)findViewById(R.id.frn_order_contact_assist);
        assistAddll = (LinearLayout) findViewById(R.id.frn_order_contact_assist_add_layout);
        btn = (Button) findViewById(R.id.frn_order_contact_ok_btn);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the API helper so no callback reaches this activity after it is gone, then
        // unbinds drawables to free bitmap memory.
        restApiIndicator.onDestroy();
        new ReduceOutOfMemory().unbindDrawables(findViewById(R.id.frn_order_contact_allview));
        System.gc();
    }




}
