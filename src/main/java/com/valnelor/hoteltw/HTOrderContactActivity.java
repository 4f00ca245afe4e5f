package com.valnelor.hoteltw;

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
import com.valnelor.apiclient.RestHotelServiceAPI;
import com.valnelor.apiclient.RestMemberServiceAPI;
import com.valnelor.apiclient.RestSystemServiceAPI;
import com.valnelor.common.OrderDeatailModel;
import com.valnelor.product.PostInfoActivity;
import com.valnelor.hoteltw.model.HTBookingModel;
import com.valnelor.hoteltw.model.HTOrderModel;
import com.valnelor.member.friend.MBRFriendListActivity;
import com.valnelor.member.model.MBRFriendModel;
import com.valnelor.member.model.MBRMemberModel;
import com.valnelor.payment.PMTMethodActivity;
import com.valnelor.payment.PMTResultActivity;
import com.valnelor.tool.Log;
import com.valnelor.tool.NetworkUtil;
import com.valnelor.tool.SwitchTextWatcher;
import com.valnelor.tool.common.CheckContactActivity;
import com.valnelor.tool.common.FormatDate;
import com.valnelor.tool.common.GetAppInfo;
import com.valnelor.tool.common.GetDeviceStatus;
import com.valnelor.tool.common.ReduceOutOfMemory;
import com.valnelor.tool.common.TrackerEvent;
import com.valnelor.tool.common.VersionDetect;
import com.valnelor.tool.dialog.AlertMessageDialogFragment;
import com.valnelor.tool.dialog.ConfirmDialogFragment;
import com.valnelor.tool.dialog.ListviewDialogFragment;
import com.google.gson.Gson;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contact and booking form for a domestic hotel order. Validation helpers and the error fields
 * come from CheckContactActivity. Dialog results return through decide() and selectItem().
 */
public class HTOrderContactActivity extends CheckContactActivity implements IApiView, ConfirmDialogFragment.OnHeadlineSelectedListener, ListviewDialogFragment.OnHeadlineSelectedListener {
    private LinearLayout allView;
    private TextView clearMemberText;
    private LinearLayout smsClick, phoneClick, postClick, storeClick, storeHint, noReceiptClick, receiptClick, noNTCClick, yesNTCClick, checkinMbrClick, checkinFriendClick, linearBirthday, takeItemll;
    private ImageView smsCheckbox, phoneCheckbox, postCheckbox, storeCheckbox, noReceiptCheckbox, receiptCheckbox, noNTCCheckbox, yesNTCCheckbox, checkinMbrCheckbox, checkinFriendCheckbox;
    private TextView smstv, phonetv, posttv, storetv, noReceipttv, receipttv, noNTCtv, yesNTCtv, checkinMbrtv, checkinFriendtv, txtAssist, storeHinttv;
    private EditText contactName, phone, mail, checkinId, birthdayYear, birthdayMon, birthdayDay;
    private LinearLayout linearCheckinName;
    private Button btn;

    private final int CHECKIN = 1, RECEIPT = 2, ASSIST = 3, POST = 4;

    private HTBookingModel bookingModel;
    private HTOrderModel orderModel;
    private MBRMemberModel memberModel;
    private ReceiptModel receiptModel;
    private HashMap bookData;
    private boolean haveReceipt;
    private boolean isSendAddressYn;
    private RestApiIndicator restApiIndicator;

    private String[] phoneTimeString = {"09:00-12:00", "12:00-14:00", "14:00-18:00", "18:00-22:00", "以上時間內皆可"};
    private int phoneTimeIndex;
    private String[] storeName, storeCode;
    private int storeIndex = 0;
    private String bookStr;
    private boolean isApiDoing = false;
    private boolean doubleClick = false;

    @Override
    public void decide(boolean state, String toDo) {
        if (state) {
            if (toDo.equals("reload")) {
                // Stores the last submitted form under "booking"/"htBook". onCreate reads it back
                // through setBookData and then removes the key, so the restore happens only once.
                SharedPreferences pref = getSharedPreferences("booking", MODE_PRIVATE);
                SharedPreferences.Editor edi = pref.edit();
                edi.putString("htBook", (new Gson()).toJson(this.bookData));
                edi.commit();

                // go to reload
                Intent intent = new Intent(this, HTProdActivity.class);
                // CLEAR_TOP with SINGLE_TOP brings back an existing HTProdActivity and drops every
                // screen above it, this one included, so it is not recreated on top of them.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } else {
                goBooking();
            }
        } else {
            // Both flags are cleared so the final button and goBooking accept another tap after
            // the user declines.
            doubleClick = false;
            isApiDoing = false;
            Toast.makeText(this, "請按確認繼續訂購", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void selectItem(int index, String type) {
        if (type.equals("time")) {
            // Choosing a call time switches the contact method from SMS to phone.
            setNonPress(smsCheckbox, smstv);
            setPress(phoneCheckbox, phonetv);
            phoneTimeIndex = index;
            // related holds either "EMAIL_SMS" or the chosen time text. setBookData maps that text
            // back to an index through getphoneTimeIndex.
            bookingModel.related = getPhoneSelectTime(phoneTimeIndex);
        } else if (type.equals("store")) {
            // storeIndex is only valid once storeName and storeCode are filled by the store API
            // reply.
            storeIndex = index;
            setStoreText();
            bookingModel.takeStore = storeCode[storeIndex];
        }
    }

    private void setStoreText() {
        String msg;
        // Names longer than 6 characters are cut to their first 5 plus "...". An 8-character name
        // shows 5 characters and the ellipsis. A 6-character name is shown whole.
        if (storeName[storeIndex].length() > 6) {
            msg = storeName[storeIndex].substring(0, 5) + "...";
        } else {
            msg = storeName[storeIndex];
        }
        storeHint.setVisibility(View.VISIBLE);
        storeHinttv.setText("(" + msg + ")");
    }

    private void setTrackEvent(String category, String action) {
        TrackerEvent.eventTracker(this, "國內訂房", category, action);
    }

// -------------------------------------------------------------
    //Default
    // -------------------------------------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.guide_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean onBack;
        if (item.getItemId() == android.R.id.home) {
            finish();
            onBack = true;
        } else {
            onBack = super.onOptionsItemSelected(item);
        }
        return onBack;
    }

    public void showAlertDialog(String title, String context) {
        AlertMessageDialogFragment fm = new AlertMessageDialogFragment();
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putString("context", context);
        fm.setArguments(b);
        fm.show(getSupportFragmentManager(), "ab");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 0 is RESULT_CANCELED. Only RECEIPT is handled on cancel, and data is read without a null
        // check here.
        if (resultCode == 0) {
            switch (requestCode) {
                case RECEIPT:
                    receiptModel = (ReceiptModel) data.getSerializableExtra("receipt");
                    // A returned receipt with an empty zip code and an empty address is treated as
                    // no receipt.
                    if (receiptModel.titleZipCode.equals("") && receiptModel.titleAddr.equals("")) {
                        clickNoReceipt();
                    }
                    break;
                default:
                    break;
            } // switch end
        } else {
            // Results with any other code are used only when data is present.
            if (data != null) {
                switch (requestCode) {
                    case CHECKIN:
                        MBRFriendModel friendModel = (MBRFriendModel) data.getSerializableExtra("friend_detail");
                        // The first argument fills child 2 of the name row, which getBookingData
                        // sends as chtFamilyName.
                        setCheckinName(friendModel.nameChnFirst, friendModel.nameChnLast);
                        setCheckinId(friendModel.personId);
                        setCheckinBirthday(friendModel.birthday);
                        break;
                    case POST:
                        String zipCode = data.getStringExtra("zipCode");
                        String address = data.getStringExtra("address");
                        bookingModel.postZipCode = zipCode;
                        bookingModel.postAddr = address;
                        break;
                    case RECEIPT:
                        receiptModel = (ReceiptModel) data.getSerializableExtra("receipt");
                        // receipt
                        haveReceipt = true;
                        bookingModel.companyName = receiptModel.titleName;
                        bookingModel.companyId = receiptModel.titleId;
                        bookingModel.zipCode = receiptModel.titleZipCode;
                        bookingModel.address = receiptModel.titleAddr;
                        if (bookingModel.zipCode.equals("") && bookingModel.address.equals("")) {
                            clickNoReceipt();
                        }
                        break;
                    case ASSIST:
                        String assist = data.getStringExtra("assist");
                        txtAssist.setText(assist);
                        break;
                    default:
                        break;
                } // switch end
            }
        }
    }

    private void setCheckinName(String firstName, String lastName) {
        // Children 2 and 4 of linearCheckinName are the two name fields. This index pair is also
        // used in setBookData and getBookingData, so a layout change must keep them in step.
        EditText checkinname;
        checkinname = (EditText) linearCheckinName.getChildAt(2);
        checkinname.setText(firstName);
        checkinname = (EditText) linearCheckinName.getChildAt(4);
        checkinname.setText(lastName);
    }

    private void setCheckinId(String id) {
        checkinId.setText(id);
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackerEvent.viewTracker(this, "國內訂房 - 聯絡人資料");
        // A booking request still in flight when the screen returns to the foreground gets its
        // loading dialog shown again.
        if (isApiDoing) {
            showFlipLoadingDialog();
        }
    }

// -------------------------------------------------------------
    //LifeCycle
    // -------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init() must run before setClick() and before the restore, because both use the views it
        // looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ht_order_contact_info);
        orderModel = (HTOrderModel) getIntent().getSerializableExtra("order");
        bookingModel = new HTBookingModel();
        restApiIndicator = new RestApiIndicator(this);

        init();
        setClick();

        SharedPreferences pref = getSharedPreferences("booking", MODE_PRIVATE);
        bookStr = pref.getString("htBook", "");
        // A saved form from a RELOAD round trip takes priority over member data. Otherwise the
        // defaults are SMS contact, no take type, travel card "N", no receipt, and a customer API
        // fetch.
        if (!bookStr.equals("")) {
            setBookData(bookStr);

            SharedPreferences.Editor editor = pref.edit();
            editor.remove("htBook");
            editor.apply();
        } else {
            bookingModel.related = "EMAIL_SMS";
            bookingModel.takeType = "";
            bookingModel.travelCard = "N";

            phoneTimeIndex = 0;
            clickNoReceipt();
            getMemberDataToShow(true);
        }

        // This runs after the restore because the store reply reads bookingModel.takeType and
        // bookStr to reselect the saved store.
        setTakeItemView();
        orderRoomToBookingRoom();

        GetDeviceStatus gdev = new GetDeviceStatus();
        gdev.touchToHideKeyoard(this, allView);


        setActDesc();
    }

    private void setActDesc() {
        // The activity description is visible only before a fixed cutoff date and is hidden from
        // then on.
        TextView actDesc = (TextView) findViewById(R.id.act_desc);
        FormatDate formatDate = new FormatDate();
        Timestamp current = new Timestamp(System.currentTimeMillis());
        Timestamp endtTime = Timestamp.valueOf(formatDate.getDateFormat("2016-07-01", "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss"));

        if (current.before(endtTime)) {
            actDesc.setVisibility(View.VISIBLE);
        } else {
            actDesc.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the form from the JSON that getBookingData produced, so the key names must match. A
     * JSONException stops at the failing key and leaves the fields already set in place.
     */
    private void setBookData(String bookStr) {
        try {
            JSONObject jsonObject = new JSONObject(bookStr);
            JSONObject mainContact = jsonObject.getJSONObject("mainContact");
            contactName.setText(mainContact.getString("name"));
            phone.setText(mainContact.getString("mobile"));
            mail.setText(mainContact.getString("email"));

            bookingModel.related = jsonObject.getString("related");
            if (bookingModel.related.equals("EMAIL_SMS")) {
                setPress(smsCheckbox, smstv);
            } else {
                setPress(phoneCheckbox, phonetv);
                setNonPress(smsCheckbox, smstv);
                phoneTimeIndex = getphoneTimeIndex(bookingModel.related);
            }

            if (jsonObject.has("orderTake")) {
                // orderTake is read as a string and parsed again, not taken with getJSONObject.
                JSONObject orderTakeObj = new JSONObject(jsonObject.getString("orderTake"));
                bookingModel.takeType = orderTakeObj.getString("takeType");
                if (bookingModel.takeType.equals("POST")) {
                    setPress(postCheckbox, posttv);
                    bookingModel.postZipCode = orderTakeObj.getString("postZipCode");
                    bookingModel.postAddr = orderTakeObj.getString("postAddr");
                } else {
                    setPress(storeCheckbox, storetv);
                    // store names arrive later from the store api
                    if (storeName != null) {
                        setStoreText();
                    }
                    bookingModel.takeStore = orderTakeObj.getString("takeStore");
                }
            }

            if (jsonObject.has("orderReceipt")) {
                setPress(receiptCheckbox, receipttv);
                haveReceipt = true;
                JSONObject orderReceipt = jsonObject.getJSONObject("orderReceipt");
                Gson gson = new Gson();
                receiptModel = gson.fromJson(orderReceipt.toString(), ReceiptModel.class);
                bookingModel.companyName = receiptModel.titleName;
                bookingModel.companyId = receiptModel.titleId;
                bookingModel.zipCode = receiptModel.titleZipCode;
                bookingModel.address = receiptModel.titleAddr;
            } else {
                clickNoReceipt();
            }

            bookingModel.travelCard = jsonObject.getString("travelCard");
            if (bookingModel.travelCard.equals("N")) {
                setPress(noNTCCheckbox, noNTCtv);
            } else {
                setPress(yesNTCCheckbox, yesNTCtv);
                setNonPress(noNTCCheckbox, noNTCtv);
            }

            bookingModel.remark = jsonObject.getString("remark").trim();
            if (!bookingModel.remark.equals("")) {
                txtAssist.setText(bookingModel.remark);
            }

            // The name children 2 and 4 map to chtFamilyName and chtGivenName, the same mapping
            // getBookingData uses.
            JSONObject guestObject = jsonObject.getJSONObject("hotelGuest");
            ((EditText) linearCheckinName.getChildAt(2)).setText(guestObject.getString("chtFamilyName"));
            ((EditText) linearCheckinName.getChildAt(4)).setText(guestObject.getString("chtGivenName"));

            checkinId.setText(guestObject.getString("personId"));
            // The saved birthday is 8 digits with no separators, e.g. "19850312" fills 1985 / 03 /
            // 12. setCheckinBirthday uses other offsets for member data.
            String birth = guestObject.getString("birthday");
            birthdayYear.setText(birth.substring(0, 4));
            birthdayMon.setText(birth.substring(4, 6));
            birthdayDay.setText(birth.substring(6, 8));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // -------------------------------------------------------------
    //initial
    // -------------------------------------------------------------
    private void setTakeItemView() {
        // The pickup section is needed when any room has sendAddressYn "Y". Each room map must
        // contain that key, or toString() throws.
        isSendAddressYn = false;
        // check room property
        for (HashMap map : orderModel.rooms) {
            if (map.get("sendAddressYn").toString().equals("Y")) {
                isSendAddressYn = true;
                break;
            }
        }

        if (!isSendAddressYn) {
            takeItemll.setVisibility(View.GONE);
        } else {
            // Store names are loaded only when pickup is possible.
            callStoreApi();
        }

    }

    /**
     * Renames the order room keys to the booking keys: orderQty to roomQty, perPrice to price,
     * isWait to wait. roomCd is kept.
     */
    private void orderRoomToBookingRoom() {
        bookingModel.rooms = new ArrayList<>();

        for (int i = 0; i < orderModel.rooms.size(); i++) {
            HashMap mapTemp = orderModel.rooms.get(i);
            HashMap newMap = new HashMap();
            newMap.put("roomCd", mapTemp.get("roomCd"));
            newMap.put("roomQty", mapTemp.get("orderQty"));
            newMap.put("price", mapTemp.get("perPrice"));
            newMap.put("wait", mapTemp.get("isWait"));
            bookingModel.rooms.add(newMap);
        }
    }

    /**
     * Clears every receipt field so that no stale company data is sent.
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

    private void setClick() {
        // view click
        clearMemberText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactName.setText("");
                phone.setText("");
                mail.setText("");
            }
        });

        // take prod
        smsClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPress(smsCheckbox, smstv);
                setNonPress(phoneCheckbox, phonetv);
                bookingModel.related = "EMAIL_SMS";
            }
        });
        phoneClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListviewDialogFragment fm = new ListviewDialogFragment();
                fm.loadMessageData("接聽電話時間", phoneTimeString, phoneTimeIndex, "time");
                fm.show(getSupportFragmentManager(), "time");
            }
        });
        postClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // takeType becomes "POST" as soon as the address screen opens, before an address
                // comes back.
                setPress(postCheckbox, posttv);
                setNonPress(storeCheckbox, storetv);
                storeHint.setVisibility(View.GONE);
                storeIndex = 0;

                Intent intent = new Intent(HTOrderContactActivity.this, PostInfoActivity.class);
                intent.putExtra("parent", "tw");
                intent.putExtra("name", contactName.getText().toString());
                intent.putExtra("zipCd", bookingModel.postZipCode);
                intent.putExtra("address", bookingModel.postAddr);

                startActivityForResult(intent, POST);

                bookingModel.takeType = "POST";
            }
        });
        storeClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the store list has not loaded yet, this tap only requests it. The user must
                // tap again to pick a store.
                if (storeName == null && storeCode == null) {
                    callStoreApi();
                } else {
                    setNonPress(postCheckbox, posttv);
                    setPress(storeCheckbox, storetv);
                    // This resets the post label, which the address screen may have changed.
                    posttv.setText("郵寄");

                    showListViewDialog();

                    bookingModel.takeType = "STORE";
                }
            }
        });

        // receipt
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

                Intent intent = new Intent(HTOrderContactActivity.this, HTOrderContactReceiptActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("receipt", receiptModel);
                startActivityForResult(intent, RECEIPT);
            }
        });
        // travel card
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
            public void onClick(View v) {
                setNonPress(noNTCCheckbox, noNTCtv);
                setPress(yesNTCCheckbox, yesNTCtv);
                bookingModel.travelCard = "Y";
            }
        });

        // check in
        VersionDetect vd = new VersionDetect();
        checkinMbrClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkinMbrCheckbox.setImageResource(R.drawable.xml_circle_select);
                checkinMbrtv.setTextColor(vd.getColor(getBaseContext(), R.color.ez_dark_gray));

                checkinFriendCheckbox.setImageResource(R.drawable.xml_circle_no_select);
                checkinFriendtv.setTextColor(vd.getColor(getBaseContext(), R.color.ez_hint_gray));

                getMemberDataToShow(false);
            }
        });
        checkinFriendClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkinMbrCheckbox.setImageResource(R.drawable.xml_circle_no_select);
                checkinMbrtv.setTextColor(vd.getColor(getBaseContext(), R.color.ez_hint_gray));

                checkinFriendCheckbox.setImageResource(R.drawable.xml_circle_select);
                checkinFriendtv.setTextColor(vd.getColor(getBaseContext(), R.color.ez_dark_gray));
                Intent intent = new Intent(HTOrderContactActivity.this, MBRFriendListActivity.class);
                intent.putExtra("order", "checkin");
                startActivityForResult(intent, CHECKIN);
            }
        });

        // assist
        txtAssist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String assist = (txtAssist.getText() + "").trim();
                Intent intent = new Intent(HTOrderContactActivity.this, HTOrderContactAssistActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("assist", assist);
                startActivityForResult(intent, ASSIST);
            }
        });

        // birthday
        SwitchTextWatcher yearWatcher, monthWatcher;
        yearWatcher = new SwitchTextWatcher(birthdayYear, birthdayMon, 4);
        monthWatcher = new SwitchTextWatcher(birthdayMon, birthdayDay, 2);
        birthdayYear.addTextChangedListener(yearWatcher);
        birthdayMon.addTextChangedListener(monthWatcher);

        // final button
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // doubleClick stays true while a booking is pending, so repeated taps are ignored.
                if (!doubleClick) {
                    isApiDoing = true;

                    // These CheckContactActivity fields are reset before each validation pass. The
                    // get* calls below add to errorString.
                    isHaveError = false;
                    errorString = "";
                    isPassengerChName = false;
                    if (isSendAddressYn) {
                        // The take type is validated only when pickup applies.
                        getContactTakeType(bookingModel.takeType);
                    }

                    bookData = getBookingData();
                    if (!isHaveError) {
                        // Without a receipt the user must confirm first. The answer comes back in
                        // decide() with type "".
                        if (!haveReceipt) {
                            // check confirm dialog
                            ConfirmDialogFragment fragment = new ConfirmDialogFragment();
                            Bundle args = new Bundle();
                            args.putString("title", getResources().getString(R.string.receipt_title_hint));
                            args.putString("context", getResources().getString(R.string.receipt_content_hint));
                            args.putString("type", "");
                            fragment.setArguments(args);
                            fragment.show(HTOrderContactActivity.this.getSupportFragmentManager(), "ab");
                        } else {
                            goBooking();
                        }
                    } else {
                        isApiDoing = false;
                        showAlertDialog("請確認正確資料", errorString);
                    }
                }
            }
        });
    }

    private void showListViewDialog() {
        ListviewDialogFragment fm = new ListviewDialogFragment();
        // Not cancelable, so leaving the dialog requires a selection.
        fm.setCancelable(false);
        fm.loadMessageData("門市取件", storeName, storeIndex, "store");
        fm.show(getSupportFragmentManager(), "store");
    }

    private void callStoreApi() {
        RestSystemServiceAPI sysApi = new RestSystemServiceAPI();
        // The reply arrives in getJson with action "store".
        restApiIndicator.sendApiRequest(1, restApiIndicator.useGet(), restApiIndicator.getJsonArrayType(),
                sysApi.getStores(), restApiIndicator.getRestApiCallback("store"), null);
    }

    private void goBooking() {
        // doubleClick is set here and cleared only when the device is offline, the reply is FAIL,
        // or the user declines in decide().
        if (!doubleClick) {
            doubleClick = true;
            // A status code of 0 is treated as offline, and no request is sent.
            if (NetworkUtil.netWorkStatusCode == 0) {
                showAlertDialog("沒有連線", "請檢查你的網路設定，然後再試一次。");
                doubleClick = false;
                isApiDoing = false;
            } else {
                setBookingStatus(true);
                showFlipLoadingDialog();

                // main api
                RestHotelServiceAPI api = new RestHotelServiceAPI();
                restApiIndicator.sendApiRequest(3, restApiIndicator.usePost(),
                        restApiIndicator.getJsonObjectType(), api.booking(), restApiIndicator.getRestApiCallback("booking"), bookData);
            }
        }
    }

    private void getMemberDataToShow(boolean isLoad) {
        // isLoad true fetches the member from the server. false copies the already loaded member
        // into the check-in fields and does nothing if none is loaded yet.
        if (isLoad) {
            // get customer data
            RestMemberServiceAPI memApi = new RestMemberServiceAPI();
            restApiIndicator.sendApiRequest(1, restApiIndicator.usePost(), restApiIndicator.getJsonObjectType(),
                    memApi.getCustomer(), restApiIndicator.getRestApiCallback("customer"), restApiIndicator.getCustomerMap(getBaseContext()));
        } else {
            if (memberModel != null) {
                setCheckinName(memberModel.nameChnFirst, memberModel.nameChnLast);
                setCheckinId(memberModel.personId);
                setCheckinBirthday(memberModel.birthday);
            }
        }
    }

    // -------------------------------------------------------------
    //api
    // -------------------------------------------------------------
    @Override
    public void getJson(Object json, String action) {
        // action is the tag given to getRestApiCallback: "customer", "store" or "booking".
        if (action.equals("customer")) {
            if (json != null) {
                memberModel = (new Gson()).fromJson(json.toString(), MBRMemberModel.class);
                contactName.setText(memberModel.nameChnFirst + memberModel.nameChnLast);
                phone.setText(memberModel.telMobile);
                mail.setText(memberModel.email1);
            } else {
                Toast.makeText(this, "沒有會員資料", Toast.LENGTH_LONG).show();
            }
        } else if (action.equals("store")) {
            if (json != null) {
                try {
                    JSONArray storeArray = (JSONArray) json;
                    int length = storeArray.length();
                    // An empty list leaves the arrays null, so the store tap keeps refetching.
                    if (length > 0) {
                        storeName = new String[length];
                        storeCode = new String[length];

                        for (int i = 0; i < storeArray.length(); i++) {
                            JSONObject storeObj = storeArray.getJSONObject(i);
                            storeName[i] = storeObj.getString("name");
                            storeCode[i] = storeObj.getString("code");
                        }

                        // On a restored store pickup, the saved code is matched to an index. If no
                        // code matches, storeIndex keeps its previous value.
                        if (!bookStr.equals("") && bookingModel.takeType.equals("STORE")) {
                            for (int i = 0; i < storeCode.length; i++) {
                                if (storeCode[i].equals(bookingModel.takeStore)) {
                                    storeIndex = i;
                                    break;
                                }
                            }
                            setStoreText();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (action.equals("booking")) {
            // Every booking reply ends the loading state. doubleClick stays true except on FAIL.
            isApiDoing = false;
            dismissFlipLoadingDialog();
            if (json != null) {
                Log.e("json", json.toString());
                OrderDeatailModel model = new OrderDeatailModel((JSONObject) json);
                if (model.status.equals("WAITING")) {
                    // track event
                    setTrackEvent("國內訂房_訂單", orderModel.hotelCode + "_" + orderModel.hotelName);

                    // go to waiting
                    Intent intent = new Intent(this, PMTResultActivity.class);
                    intent.putExtra("parent", "ht");
                    intent.putExtra("result", "wait");
                    intent.putExtra("info", "國內訂房");
                    intent.putExtra("orderModel", model);
                    startActivity(intent);
                } else if (model.status.equals("FAIL_ALWAYS")) {
                    Intent intent = new Intent(this, PMTResultActivity.class);
                    intent.putExtra("parent", "ht");
                    intent.putExtra("result", "failAlways");
                    intent.putExtra("info", "國內訂房");
                    intent.putExtra("orderModel", model);
                    startActivity(intent);
                } else if (model.status.equals("BOOKED")) {
                    // track event
                    setTrackEvent("國內訂房_訂單", orderModel.hotelCode + "_" + orderModel.hotelName);

                    // booking success
                    Intent intent = new Intent(this, PMTMethodActivity.class);
                    intent.putExtra("parent", "ht");
                    intent.putExtra("orderModel", model);
                    startActivity(intent);
                } else if (model.status.equals("RELOAD")) {
                    // go to reload
                    ConfirmDialogFragment fragment = new ConfirmDialogFragment();
                    Bundle args = new Bundle();
                    args.putString("title", model.title);
                    args.putString("context", model.message);
                    // The "reload" type sends the confirmation to decide(), which saves the form
                    // and returns to HTProdActivity.
                    args.putString("type", "reload");
                    args.putString("cancelString", "cancelHide");
                    fragment.setArguments(args);
                    fragment.show(getSupportFragmentManager(), "ab");
                } else if (model.status.equals("FAIL")) {
                    showAlertDialog(model.title, model.message);
                    doubleClick = false;
                }
            } else {
                // no response
                Intent intent = new Intent(this, PMTResultActivity.class);
                intent.putExtra("parent", "ht");
                intent.putExtra("result", "unstable");
                intent.putExtra("titleNet", getResources().getString(R.string.booking_no_response_title));
                intent.putExtra("contentNet", getResources().getString(R.string.booking_no_response_content));
                startActivity(intent);
            }
        }
    }

    /**
     * Builds the request body. The key names must match what setBookData reads back after a
     * RELOAD.
     */
    private HashMap getBookingData() {
        // 確定資料送出
        HashMap bookData = new HashMap();
        bookData.put("token", restApiIndicator.getCusData(getBaseContext(), "token"));

        // related
        bookData.put("related", bookingModel.related);

        // travel card
        bookData.put("travelCard", bookingModel.travelCard);

        // customer name
        if (memberModel != null && memberModel.nameChnFirst != null && memberModel.nameChnLast != null) {
            bookData.put("customerName", memberModel.nameChnFirst + memberModel.nameChnLast);
        }

        // assist
        bookingModel.remark = ((txtAssist.getText() + "")).trim();
        bookData.put("remark", bookingModel.remark);

        // orderTake is added only when a room needs pickup. Any takeType other than "POST" is sent
        // with takeStore.
        if (isSendAddressYn) {
            // take prod
            HashMap orderTake = new HashMap();
            orderTake.put("takeType", bookingModel.takeType);
            if (bookingModel.takeType.equals("POST")) {
                orderTake.put("postZipCode", bookingModel.postZipCode);
                orderTake.put("postAddr", bookingModel.postAddr);
            } else {
                orderTake.put("takeStore", bookingModel.takeStore);
            }
            bookData.put("orderTake", orderTake);
        }

        // contact
        HashMap contact = new HashMap<>();
        contact.put("name", getContactName(contactName));
        contact.put("mobile", getContactPhone(phone));
        contact.put("email", getContactMail(mail));
        bookData.put(("mainContact"), contact);

        if (haveReceipt) {
            // receipt
            HashMap receipt = new HashMap();
            receipt.put("titleName", bookingModel.companyName);
            receipt.put("titleId", bookingModel.companyId);
            receipt.put("titleZipCode", bookingModel.zipCode);
            receipt.put("titleAddr", bookingModel.address);
            bookData.put("orderReceipt", receipt);
        }

        // check in
        HashMap checkin = new HashMap<>();
        checkin.put("chtFamilyName", getCheckinName((EditText) linearCheckinName.getChildAt(2), true));
        checkin.put("chtGivenName", getCheckinName((EditText) linearCheckinName.getChildAt(4), false));
        checkin.put("personId", getCheckinIdNo(checkinId));
        checkin.put("birthday", getCheckinBirthday(birthdayYear, birthdayMon, birthdayDay));
        bookData.put("hotelGuest", checkin);

        bookData.put("cd", orderModel.hotelCode);
        bookData.put("hotelName", orderModel.hotelName);
        bookData.put("checkin", orderModel.checkin);
        bookData.put("checkout", orderModel.checkout);
        bookData.put("rooms", bookingModel.rooms);
        // mobileinfo
        SharedPreferences pref = getSharedPreferences("promoStore", MODE_PRIVATE);
        HashMap mobileinfo = new HashMap();
        // osType is the fixed value "G". device joins the model, OS release and app version, e.g.
        // "Pixel 5 11(3.2.0)".
        mobileinfo.put("osType", "G");

        String moblieInfo = Build.MODEL + " " + Build.VERSION.RELEASE;
        GetAppInfo info = new GetAppInfo();
        mobileinfo.put("device", moblieInfo + "(" + info.getVersionName(this) + ")");
        mobileinfo.put("storeId", pref.getString("storeId", ""));
        bookData.put("mobileInfo", mobileinfo);
        return bookData;
    }

    private void setCheckinBirthday(String birth) {
        // Member and friend birthdays use separated dates, e.g. "1985-03-12", read at offsets 0-4,
        // 5-7 and 8-10.
        if (birth != null) {
            birthdayYear.setText(birth.substring(0, 4));
            birthdayMon.setText(birth.substring(5, 7));
            birthdayDay.setText(birth.substring(8, 10));
        }
    }

    private void init() {
        allView = (LinearLayout) findViewById(R.id.ht_order_contact_allview);
        // view click
        clearMemberText = (TextView) findViewById(R.id.order_contact_clear_click);
        // take item
        smsClick = (LinearLayout) findViewById(R.id.order_contact_sms_click);
        phoneClick = (LinearLayout) findViewById(R.id.order_contact_phone_click);
        smsCheckbox = (ImageView) smsClick.getChildAt(0);
        smstv = (TextView) smsClick.getChildAt(1);
        phoneCheckbox = (ImageView) phoneClick.getChildAt(0);
        phonetv = (TextView) phoneClick.getChildAt(1);
        // take prod
        takeItemll = (LinearLayout) findViewById(R.id.ht_order_take_item_layout);
        postClick = (LinearLayout) findViewById(R.id.order_contact_mail_post_click);
        storeClick = (LinearLayout) findViewById(R.id.order_contact_store_click);
        storeHint = (LinearLayout) findViewById(R.id.order_contact_store_click_name);
        postCheckbox = (ImageView) postClick.getChildAt(0);
        posttv = (TextView) postClick.getChildAt(1);
        storeCheckbox = (ImageView) storeClick.getChildAt(0);
        storetv = (TextView) storeClick.getChildAt(1);
        storeHinttv = (TextView) storeHint.getChildAt(1);

        // receipt
        noReceiptClick = (LinearLayout) findViewById(R.id.order_contact_no_receipt_click);
        receiptClick = (LinearLayout) findViewById(R.id.order_contact_receipt_click);
        noReceiptCheckbox = (ImageView) noReceiptClick.getChildAt(0);
        noReceipttv = (TextView) noReceiptClick.getChildAt(1);
        receiptCheckbox = (ImageView) receiptClick.getChildAt(0);
        receipttv = (TextView) receiptClick.getChildAt(1);
        // travel card
        noNTCClick = (LinearLayout) findViewById(R.id.order_contact_no_card_click);
        yesNTCClick = (LinearLayout) findViewById(R.id.order_contact_travel_card_click);
        noNTCCheckbox = (ImageView) noNTCClick.getChildAt(0);
        noNTCtv = (TextView) noNTCClick.getChildAt(1);
        yesNTCCheckbox = (ImageView) yesNTCClick.getChildAt(0);
        yesNTCtv = (TextView) yesNTCClick.getChildAt(1);

        // ==========check in==========
        checkinMbrClick = (LinearLayout) findViewById(R.id.ht_order_contact_checkin_mbr_click);
        checkinFriendClick = (LinearLayout) findViewById(R.id.ht_order_contact_checkin_friend_click);
        checkinMbrCheckbox = (ImageView) checkinMbrClick.getChildAt(0);
        checkinMbrtv = (TextView) checkinMbrClick.getChildAt(1);
        checkinFriendCheckbox = (ImageView) checkinFriendClick.getChildAt(0);
        checkinFriendtv = (TextView) checkinFriendClick.getChildAt(1);

        // contact
        contactName = (EditText) findViewById(R.id.order_contact_name);
        phone = (EditText) findViewById(R.id.order_contact_phone);
        mail = (EditText) findViewById(R.id.order_contact_mail);
        // name
        linearCheckinName = (LinearLayout) findViewById(R.id.ht_checkin_ch_name);
        // id
        checkinId = (EditText) findViewById(R.id.ht_checkin_person_id);
        // birthday
        linearBirthday = (LinearLayout) findViewById(R.id.ht_checkin_birthday);
        // Children 0, 2 and 4 are the year, month and day fields. The odd children are left unused
        // here.
        birthdayYear = (EditText) linearBirthday.getChildAt(0);
        birthdayMon = (EditText) linearBirthday.getChildAt(2);
        birthdayDay = (EditText) linearBirthday.getChildAt(4);
        // assist
        txtAssist = (TextView) findViewById(R.id.order_contact_assist);

        // final button
        btn = (Button) findViewById(R.id.ht_order_contact_ok_btn);
    }

// -------------------------------------------------------------
    //Destroy
    // -------------------------------------------------------------
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending API callbacks are released before the views are unbound.
        restApiIndicator.onDestroy();
        // recycle the viewGroup
        ReduceOutOfMemory rom = new ReduceOutOfMemory();
        rom.unbindDrawables(findViewById(R.id.ht_order_contact_layout));
        // Run the garbage collector
        System.gc();
    }
}
