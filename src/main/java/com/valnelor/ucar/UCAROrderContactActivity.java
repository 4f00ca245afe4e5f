package com.valnelor.ucar;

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
import com.valnelor.apiclient.RestHsrUcarServiceAPI;
import com.valnelor.apiclient.RestMemberServiceAPI;
import com.valnelor.apiclient.RestSystemServiceAPI;
import com.valnelor.common.OrderDeatailModel;
import com.valnelor.product.PostInfoActivity;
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
import com.google.gson.Gson;

import java.sql.Timestamp;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UCAROrderContactActivity extends CheckContactActivity implements IApiView, ListviewDialogFragment.OnHeadlineSelectedListener, ConfirmDialogFragment.OnHeadlineSelectedListener {
    private Button btn;
    private TextView clearMemberText;

    private LinearLayout allView, phoneClick, smsClick, postClick, storeClick,
            storeHint, noReceiptClick, receiptClick, yesNTCClick, noNTCClick;

    private ImageView phoneCheckbox, smsCheckbox, postCheckbox, storeCheckbox,
            noReceiptCheckbox, receiptCheckbox, noNTCCheckbox, yesNTCCheckbox;

    private TextView phonetv, smstv, posttv, storetv, storeHinttv,
            noReceipttv, receipttv, yesNTCtv, noNTCtv;

    private EditText name, phone, mail;
    private TextView txtAssist;
    private RestApiIndicator restApiIndicator;

    /**
     * These are request codes that tell onActivityResult which screen returned.
     */
    private final int FRIEND = 1; //連絡人詳細資料
    private final int RECEIPT = 2; //統一編號
    private final int ASSIST = 3; //連絡人特殊需求
    private final int POST = 4; //常用信件地址
    /**
     * storeName and storeCode are parallel arrays, and the same index refers to the same store.
     */
    private String[] storeName; //所有的門市名稱
    private String[] storeCode; //所有的門市代碼
    private boolean haveReceipt; //有無發票名稱資訊
    private ReceiptModel receiptModel; //發票名稱資訊
    private boolean isApiDoing = false; //控制當前 api 橫向連接調用

    private HashMap member; //購物車需要的連絡人資料
    private UCARBookingModel bookingModel;

    //高鐵時間段
    private String[] phoneTimeString = new String[]{"09:00-12:00", "12:00-14:00", "14:00-18:00", "18:00-22:00", "以上時間內皆可"};
    private int storeIndex = 0; //點選 'LISTVIEW' 的順序
    private int phoneTimeIndex = 0;

    private Boolean doubleClick = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 0 is a cancel. Cancelling the post form undoes the post selection and
        // clears takeType, so no delivery method stays chosen.
        if (resultCode == 0) {
            switch (requestCode) {
                case POST:
                    setNonPress(postCheckbox, posttv);
                    setNonPress(storeCheckbox, storetv);
                    posttv.setText("郵寄\n高鐵車票");
                    storeHint.setVisibility(View.GONE);
                    this.bookingModel.takeType = "";
                    break;
                case RECEIPT:
                    receiptModel = (ReceiptModel) data.getSerializableExtra("receipt");
                    // A receipt with both zip code and address empty counts as no receipt, and the
                    // no-receipt option is selected again.
                    if (receiptModel.titleZipCode.equals("") && receiptModel.titleAddr.equals(""))
                        clickNoReceipt();
                    break;
            }
        } else if (data != null) {
            switch (requestCode) {
                case FRIEND:
                    MBRFriendModel friendDetail = (MBRFriendModel) data.getSerializableExtra("friend_detail");
                    break;
                case RECEIPT:
                    receiptModel = (ReceiptModel) data.getSerializableExtra("receipt");
                    haveReceipt = true;
                    bookingModel.companyName = receiptModel.titleName;
                    bookingModel.companyId = receiptModel.titleId;
                    bookingModel.zipCode = receiptModel.titleZipCode;
                    bookingModel.address = receiptModel.titleAddr;

                    // The receipt fields are copied first and then cleared again by clickNoReceipt
                    // when zip code and address are both empty.
                    if (bookingModel.zipCode.equals("") && bookingModel.address.equals(""))
                        clickNoReceipt();
                    break;
                case ASSIST:
                    String assist = data.getStringExtra("assist");
                    txtAssist.setText(assist);
                    break;
                case POST:
                    String zipCode = data.getStringExtra("zipCode");
                    String address = data.getStringExtra("address");

                    this.bookingModel.postZipCode = zipCode;
                    this.bookingModel.postAddr = address;
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackerEvent.viewTracker(this, "國內高鐵租車 - 聯絡人資料");
        // While a booking request is still running, the loading dialog is shown again after
        // returning to this screen.
        if (isApiDoing) {
            showFlipLoadingDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ucar_order_contact_info);
        restApiIndicator = new RestApiIndicator(this);

        Intent intent = this.getIntent();
        // bookingModel must be loaded before setClick, which reads bookingModel.time, and before
        // clickNoReceipt, which writes into it.
        this.bookingModel = (UCARBookingModel) intent.getSerializableExtra("booking");

        init();
        setClick();

        // These defaults match the initial state of the controls: SMS contact, no delivery method
        // chosen, and no travel card.
        this.bookingModel.related = "EMAIL_SMS";
        this.bookingModel.takeType = "";
        this.bookingModel.travelCard = "N";

        // This starts the screen in the no-receipt state with the receipt fields empty.
        clickNoReceipt();
        getMemberDataToShow();

        GetDeviceStatus getDevice = new GetDeviceStatus();
        getDevice.touchToHideKeyoard(this, allView);
    }

    /**
     * This resets both the flag and every receipt field, so an earlier receipt cannot leak into
     * the booking.
     */
    private void clickNoReceipt() {
        haveReceipt = false;
        this.bookingModel.companyName = "";
        this.bookingModel.companyId = "";
        this.bookingModel.zipCode = "";
        this.bookingModel.address = "";
        setPress(noReceiptCheckbox, noReceipttv);
        setNonPress(receiptCheckbox, receipttv);
    }

    private void getMemberDataToShow() {
        RestMemberServiceAPI memApi = new RestMemberServiceAPI();
        restApiIndicator.sendApiRequest(1, restApiIndicator.usePost(), restApiIndicator.getJsonObjectType(), memApi.getCustomer(), restApiIndicator.getRestApiCallback("customer"), restApiIndicator.getCustomerMap(getBaseContext()));
    }


    @Override
    public void getJson(Object json, String apiName) {
        if (apiName.equals("customer")) {
            if (json != null) {
                Gson gson = new Gson();
                MBRMemberModel memberModel = gson.fromJson(json.toString(), MBRMemberModel.class);
                // The first and last name are joined with no separator.
                name.setText(memberModel.nameChnFirst + memberModel.nameChnLast);
                phone.setText(memberModel.telMobile);
                mail.setText(memberModel.email1);
            }
        } else if (apiName.equals("store")) {
            if (json != null) {
                try {
                    JSONArray jsonArray = (JSONArray) json;
                    int jsonSize = jsonArray.length();
                    // An empty array shows no dialog and leaves the store arrays as they were.
                    if (jsonSize > 0) {
                        storeName = new String[jsonSize];
                        storeCode = new String[jsonSize];
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            storeName[i] = object.getString("name");
                            storeCode[i] = object.getString("code");
                        }
                        ListviewDialogFragment fm = new ListviewDialogFragment();
                        fm.setCancelable(false);
                        fm.loadMessageData("門市取件", storeName, storeIndex, "store");
                        fm.show(getSupportFragmentManager(), "store");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                showAlertDialog("沒有資料", "");
                setNonPress(storeCheckbox, storetv);
                storeHint.setVisibility(View.GONE);
                this.bookingModel.takeType = "";
            }
        } else if (apiName.equals("booking")) {
            // Every booking reply clears the in-flight state, whatever the outcome, so onResume
            // stops re-showing the loading dialog.
            isApiDoing = false;
            dismissFlipLoadingDialog();

            if (json != null) {

                Log.e("json", json.toString());
                OrderDeatailModel orderModel = new OrderDeatailModel((JSONObject) json);
                if (orderModel.status.equals("WAITING")) {
                    TrackerEvent.eventTracker(this, "國內高鐵租車", "國內旅遊_訂單成立_商編", this.bookingModel.uuid);
                    Intent intent = new Intent(this, PMTResultActivity.class);
                    intent.putExtra("parent", "ucar");
                    intent.putExtra("result", "wait");
                    intent.putExtra("info", "國內高鐵租車");
                    intent.putExtra("orderModel", orderModel);
                    startActivity(intent);
                } else if (orderModel.status.equals("FAIL_ALWAYS")) {
                    Intent intent = new Intent(this, PMTResultActivity.class);
                    intent.putExtra("parent", "ucar");
                    intent.putExtra("result", "failAlways");
                    intent.putExtra("info", "國內高鐵租車");
                    intent.putExtra("orderModel", orderModel);
                    startActivity(intent);
                } else if (orderModel.status.equals("BOOKED")) {
                    TrackerEvent.eventTracker(this, "國內高鐵租車", "國內旅遊_訂單成立_商編", this.bookingModel.uuid);
                    Intent intent = new Intent(this, PMTMethodActivity.class);
                    intent.putExtra("parent", "ucar");
                    intent.putExtra("orderModel", orderModel);
                    startActivity(intent);
                } else if (orderModel.status.equals("FAIL")) {
                    showAlertDialog(orderModel.title, orderModel.message);
                    // Only FAIL keeps the user on this screen, so only here must the double-click
                    // guard be released. The other statuses move on to another activity.
                    doubleClick = false;
                }
            } else {
                Intent intent = new Intent(this, PMTResultActivity.class);
                intent.putExtra("parent", "ucar");
                intent.putExtra("result", "unstable");
                intent.putExtra("titleNet", getResources().getString(R.string.booking_no_response_title));
                intent.putExtra("contentNet", getResources().getString(R.string.booking_no_response_content));
                startActivity(intent);
            }
        }
    }


    public void showAlertDialog(String title, String context) {

        AlertMessageDialogFragment fm = new AlertMessageDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("context", context);
        fm.setArguments(bundle);
        fm.show(getSupportFragmentManager(), "ab");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.guide_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean touch = true;
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            touch = super.onOptionsItemSelected(item);
        }
        return touch;
    }


    private void setClick() {

        clearMemberText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                name.setText("");
                phone.setText("");
                mail.setText("");
            }
        });

        smsClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPress(smsCheckbox, smstv);
                setNonPress(phoneCheckbox, phonetv);
                bookingModel.related = "EMAIL_SMS";
            }
        });

        phoneClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ListviewDialogFragment fm = new ListviewDialogFragment();
                fm.setCancelable(false);
                fm.loadMessageData("接聽電話時間", phoneTimeString, phoneTimeIndex, "time");
                fm.show(getSupportFragmentManager(), "time");
            }
        });

        //處理兩天內能不能快遞
        final Timestamp now = new Timestamp(System.currentTimeMillis());
        // bookingModel.time is read as epoch milliseconds.
        Timestamp date = new Timestamp(bookingModel.time);
        // Integer division truncates partial days, and the +1 counts today. A pickup 50 hours away
        // gives 50/24 = 2, plus 1 = 3, so posting is offered. One 47 hours away gives 1 + 1 = 2,
        // so it is not. A time already past gives 0 or less.
        final long day = (date.getTime() - now.getTime()) / (1000 * 60 * 60 * 24) + 1; //有今天
        // Posting tickets needs at least three days counting today. Below that the option is
        // hidden and never gets a click listener.
        if (day >= 3) {
            postClick.setVisibility(View.VISIBLE);
            postClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setPress(postCheckbox, posttv);
                    setNonPress(storeCheckbox, storetv);
                    storeHint.setVisibility(View.GONE);
                    // Choosing post resets the store preselection to the first entry.
                    storeIndex = 0; //取件順序初始化

                    Intent intent = new Intent(UCAROrderContactActivity.this, PostInfoActivity.class);
                    intent.putExtra("parent", "ucar");
                    intent.putExtra("name", name.getText().toString());
                    intent.putExtra("zipCd", bookingModel.postZipCode);
                    intent.putExtra("address", bookingModel.postAddr);
                    startActivityForResult(intent, POST);

                    // takeType is set as soon as the post form opens. A cancel from that form
                    // clears it again in onActivityResult.
                    bookingModel.takeType = "POST";
                }
            });
        } else {
            // INVISIBLE keeps the layout space, so the rows below do not shift when posting is
            // unavailable.
            postClick.setVisibility(View.INVISIBLE);
            posttv.setText("");
        }

        storeClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setNonPress(postCheckbox, posttv);
                setPress(storeCheckbox, storetv);
                posttv.setText("郵寄\n高鐵車票");
                // The store list is filtered by the same day count that decides whether posting is
                // offered.
                callStoreApi(day);
                // takeType becomes "STORE" before a store is picked, and takeStore is only filled
                // once selectItem runs.
                bookingModel.takeType = "STORE";
            }
        });
        noReceiptClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickNoReceipt();
            }
        });
        receiptClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNonPress(noReceiptCheckbox, noReceipttv);
                setPress(receiptCheckbox, receipttv);

                Intent intent = new Intent(UCAROrderContactActivity.this, HTOrderContactReceiptActivity.class);
                intent.putExtra("type", 6);
                intent.putExtra("receipt", receiptModel);
                startActivityForResult(intent, RECEIPT);
            }
        });

        noNTCClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPress(noNTCCheckbox, noNTCtv);
                setNonPress(yesNTCCheckbox, yesNTCtv);
                bookingModel.travelCard = "N";
            }
        });
        yesNTCClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setNonPress(noNTCCheckbox, noNTCtv);
                setPress(yesNTCCheckbox, yesNTCtv);
                bookingModel.travelCard = "Y";
            }
        });

        txtAssist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UCAROrderContactActivity.this, HTOrderContactAssistActivity.class);
                String assistText = txtAssist.getText() + "";
                intent.putExtra("type", 6);
                intent.putExtra("assist", assistText);
                startActivityForResult(intent, ASSIST);
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // doubleClick blocks a second booking while one is pending. It is set only in
                // goBooking. It is cleared on a FAIL status, on no network, or when the receipt
                // prompt is declined.
                if (!doubleClick) {
                    isApiDoing = true;
                    // Clearing these before validation lets getBookingData report only the errors
                    // from this attempt.
                    isHaveError = false;
                    errorString = "";

                    getBookingData();
                    // This runs after getBookingData because it reads the contact fields that were
                    // just written into bookingModel.
                    member = getMemberToBooking();

                    if (!isHaveError) {
                        // 確認發票是否有填寫
                        if (haveReceipt == false) {
                            ConfirmDialogFragment fm = new ConfirmDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("title", getResources().getString(R.string.receipt_title_hint));
                            bundle.putString("context", getResources().getString(R.string.receipt_content_hint));
                            bundle.putString("type", "");
                            fm.setArguments(bundle);
                            fm.show(getSupportFragmentManager(), "ab");
                        } else {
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

    @Override
    public void decide(boolean isOk, String type) {
        if (isOk) {
            goBooking();
        } else {
            doubleClick = false;
            isApiDoing = false;
            Toast.makeText(this, "請按確認繼續訂購", Toast.LENGTH_LONG).show();
        }
    }

    private void goBooking() {
        // This is checked again here because decide() can reach goBooking from the confirm dialog
        // without passing the button's guard.
        if (doubleClick == false) {
            doubleClick = true;
            // A status code of 0 means no connection. The flags are released at once so the user can
            // retry.
            if (NetworkUtil.netWorkStatusCode == 0) {
                showAlertDialog("沒有連線", "請檢查你的網路設定，然後再試一次。");
                doubleClick = false;
                isApiDoing = false;
            } else {
                //API (ucar/booking) 最後一步訂購
                setBookingStatus(true);
                showFlipLoadingDialog();
                RestHsrUcarServiceAPI api = new RestHsrUcarServiceAPI();
                restApiIndicator.sendApiRequest(1, restApiIndicator.usePost(), restApiIndicator.getJsonObjectType(), api.booking(), restApiIndicator.getRestApiCallback("booking"), member);
            }
        }
    }

    @Override
    public void selectItem(int selectIndex, String type) {
        if (type.equals("store")) {
            // storeIndex is kept so the next store list opens with this entry preselected.
            storeIndex = selectIndex;
            String storeStr;
            // Store names longer than 6 characters are cut to their first 5 characters plus "...".
            // A 7-character name "ABCDEFG" shows as "ABCDE...", while a 6-character name is shown
            // whole.
            if (storeName[storeIndex].length() > 6)
                storeStr = storeName[storeIndex].substring(0, 5) + "...";
            else
                storeStr = storeName[storeIndex];

            storeHint.setVisibility(View.VISIBLE);
            storeHinttv.setText("(" + storeStr + ")");
            bookingModel.takeStore = storeCode[storeIndex];
        } else if (type.equals("time")) {
            // Picking a call time switches the contact method from SMS to phone.
            setNonPress(smsCheckbox, smstv);
            setPress(phoneCheckbox, phonetv);
            phoneTimeIndex = selectIndex;
            bookingModel.related = getPhoneSelectTime(phoneTimeIndex);
        }
    }

    private void callStoreApi(long day) {
        String station;
        // With three or more days an empty station is sent, which asks for stores without a
        // station filter. Closer pickups are limited to the departure city in
        // bookingModel.fromCity.
        if (day >= 3) station = "";
        else station = bookingModel.fromCity;
        RestSystemServiceAPI sysApi = new RestSystemServiceAPI();
        restApiIndicator.sendApiRequest(1, restApiIndicator.useGet(), restApiIndicator.getJsonArrayType(), sysApi.getStores(station), restApiIndicator.getRestApiCallback("store"), null);
    }

    private HashMap getMemberToBooking() {
        HashMap bookData = new HashMap();
        bookData.put("token", restApiIndicator.getCusData(getBaseContext(), "token"));
        bookData.put("uuid", bookingModel.uuid);
        bookData.put("remark", bookingModel.remark);
        bookData.put("related", bookingModel.related);

        bookData.put("orderCustomers", bookingModel.orderCustomers);
        bookData.put("uCarProducts", bookingModel.uCarProducts);
        bookData.put("ticketProducts", bookingModel.ticketProducts);

        HashMap mainContact = new HashMap();
        mainContact.put("name", bookingModel.recipeName);
        mainContact.put("mobile", bookingModel.recipeTel);
        mainContact.put("email", bookingModel.recipeEmail);
        bookData.put("mainContact", mainContact);

        bookData.put("travelCard", bookingModel.travelCard);
        HashMap orderTake = new HashMap();
        orderTake.put("takeType", bookingModel.takeType);
        // Only "POST" sends the postal zip code and address. Any other value, including an empty
        // takeType, sends takeStore instead.
        if (bookingModel.takeType.equals("POST")) {
            orderTake.put("postZipCode", this.bookingModel.postZipCode);
            orderTake.put("postAddr", this.bookingModel.postAddr);
        } else {
            orderTake.put("takeStore", bookingModel.takeStore);
        }
        bookData.put("orderTake", orderTake);

        // orderReceipt is left out of the request entirely when no receipt was given. It is not
        // sent with empty fields.
        if (haveReceipt) {
            HashMap orderReceipt = new HashMap();
            orderReceipt.put("titleName", bookingModel.companyName);
            orderReceipt.put("titleId", bookingModel.companyId);
            orderReceipt.put("titleZipCode", bookingModel.zipCode);
            orderReceipt.put("titleAddr", bookingModel.address);
            bookData.put("orderReceipt", orderReceipt);
        }

        SharedPreferences promoStore = getSharedPreferences("promoStore", MODE_PRIVATE);
        HashMap mobileInfo = new HashMap();
        mobileInfo.put("osType", "G");
        // The device string is built as model, space, OS release, then the app version in
        // parentheses, for example "M 10(1.0)".
        mobileInfo.put("device", Build.MODEL + " " + Build.VERSION.RELEASE + "(" + new GetAppInfo().getVersionName(this) +")");
        // The store id defaults to an empty string when none has been saved.
        mobileInfo.put("storeId", promoStore.getString("storeId", ""));
        bookData.put("mobileInfo", mobileInfo);

        return bookData;
    }

    private void getBookingData() {
        bookingModel.recipeName = getContactName(name);
        bookingModel.recipeTel = getContactPhone(phone);
        bookingModel.recipeEmail = getContactMail(mail);
        getContactTakeType(bookingModel.takeType);
        bookingModel.remark = txtAssist.getText() + "";
    }

    private void init() {
        allView = (LinearLayout) findViewById(R.id.ucar_order_contact_allview);
        clearMemberText = (TextView) findViewById(R.id.order_contact_clear_click);

        smsClick = (LinearLayout) findViewById(R.id.order_contact_sms_click);
        phoneClick = (LinearLayout) findViewById(R.id.order_contact_phone_click);
        // Each option row is expected to hold its checkbox image at child 0 and its label at child
        // 1. Changing the layout order breaks these casts.
        smsCheckbox = (ImageView) smsClick.getChildAt(0);
        smstv = (TextView) smsClick.getChildAt(1);
        phoneCheckbox = (ImageView) phoneClick.getChildAt(0);
        phonetv = (TextView) phoneClick.getChildAt(1);

        postClick = (LinearLayout) findViewById(R.id.order_contact_mail_post_click);
        storeClick = (LinearLayout) findViewById(R.id.order_contact_store_click);
        storeHint = (LinearLayout) findViewById(R.id.order_contact_store_click_name);
        postCheckbox = (ImageView) postClick.getChildAt(0);
        posttv = (TextView) postClick.getChildAt(1);
        posttv.setText("郵寄\n高鐵車票");
        storeCheckbox = (ImageView) storeClick.getChildAt(0);
        storetv = (TextView) storeClick.getChildAt(1);
        storeHinttv = (TextView) storeHint.getChildAt(1);

        noReceiptClick = (LinearLayout) findViewById(R.id.order_contact_no_receipt_click);
        receiptClick = (LinearLayout) findViewById(R.id.order_contact_receipt_click);
        noReceiptCheckbox = (ImageView) noReceiptClick.getChildAt(0);
        noReceipttv = (TextView) noReceiptClick.getChildAt(1);
        receiptCheckbox = (ImageView) receiptClick.getChildAt(0);
        receipttv = (TextView) receiptClick.getChildAt(1);

        noNTCClick = (LinearLayout) findViewById(R.id.order_contact_no_card_click);
        yesNTCClick = (LinearLayout) findViewById(R.id.order_contact_travel_card_click);
        noNTCCheckbox = (ImageView) noNTCClick.getChildAt(0);
        noNTCtv = (TextView) noNTCClick.getChildAt(1);
        yesNTCCheckbox = (ImageView) yesNTCClick.getChildAt(0);
        yesNTCtv = (TextView) yesNTCClick.getChildAt(1);

        name = (EditText) findViewById(R.id.order_contact_name);
        phone = (EditText) findViewById(R.id.order_contact_phone);
        mail = (EditText) findViewById(R.id.order_contact_mail);
        txtAssist = (TextView) findViewById(R.id.order_contact_assist);

        btn = (Button) findViewById(R.id.ucar_order_contact_ok_btn);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        restApiIndicator.onDestroy();
        new ReduceOutOfMemory().unbindDrawables(allView);
        System.gc();
    }
}
