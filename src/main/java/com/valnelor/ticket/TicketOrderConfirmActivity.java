package com.valnelor.ticket;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnelor.R;
import com.valnelor.apiclient.IApiView;
import com.valnelor.apiclient.RestApiIndicator;
import com.valnelor.apiclient.RestMemberServiceAPI;
import com.valnelor.apiclient.RestSystemServiceAPI;
import com.valnelor.apiclient.RestTicketServiceAPI;
import com.valnelor.common.OrderDeatailModel;
import com.valnelor.product.PostInfoActivity;
import com.valnelor.hoteltw.HTOrderContactAssistActivity;
import com.valnelor.hoteltw.HTOrderContactReceiptActivity;
import com.valnelor.hoteltw.ReceiptModel;
import com.valnelor.member.model.MBRMemberModel;
import com.valnelor.payment.PMTMethodActivity;
import com.valnelor.payment.PMTResultActivity;
import com.valnelor.ticket.model.TicketBookingModel;
import com.valnelor.ticket.model.TicketProdModel;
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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketOrderConfirmActivity extends CheckContactActivity implements TicketOrderListFragment.OnHeadlineSelectedListener,
        ConfirmDialogFragment.OnHeadlineSelectedListener,
        TicketDeleteDialogFragment.OnHeadlineSelectedListener,
        ListviewDialogFragment.OnHeadlineSelectedListener,IApiView{
    private TicketBookingModel bookingModel;
    private RestApiIndicator restApiIndicator;
    private LinearLayout tickListLayout;
    private TextView addMorebtn;
    private TextView allPricetv;
    private TextView btn;
    private TextView prodTitle;
    private LinearLayout allView;
    private int sumPrice;
    private ArrayList<Integer> selectPos;
    private ArrayList<TicketProdModel.TicketPart> tktPart;
    private int[] posNumArray;
    private HashMap bookData;
    private final int ADDMORE=1;
    private final int POST=2;
    private final int RECEIPT=3;
    private final int ASSIST=4;

    private int delPos;

    //contact
    private EditText name,phone,mail;
    private TextView clearMemberText;
    private LinearLayout smsClick,phoneClick;
    private ImageView smsCheckbox,phoneCheckbox;
    private TextView smstv,phoneCalltv;
    private int phoneTimeIndex=0;

    //get or post
    private LinearLayout postClick,storeClick;
    private ImageView postCheckbox,storeCheckbox;
    private TextView posttv,storetv;
    private LinearLayout storeHint;
    private int storeIndex=0;
    private TextView storeHinttv;
    private String[] storeName;
    private String[] storeCode;


    private String[] phoneTimeString={"09:00-12:00","12:00-14:00","14:00-18:00","18:00-22:00","以上時間內皆可"};
    //panel
    private LinearLayout receiptClick,noReceiptClick;
    private ImageView noReceiptCheckbox,receiptCheckbox;
    private TextView receipttv,noReceipttv;
    private ReceiptModel receiptModel;
    private boolean haveReceipt;

    private TextView txtAssist;
    private LinearLayout tpeClick,kaoClick;
    private ImageView tpeCheckbox,kaoCheckbox;
    private TextView tpetv,kaotv;

    private boolean isApiDoing =false;
    private boolean doubleClick =false;

    @Override
    public void getJson(Object json, String apiName) {
        if(apiName.equals("customer")){
            if(json!=null) {
                MBRMemberModel memberModel = new Gson().fromJson(json.toString(), MBRMemberModel.class);
                name.setText(memberModel.nameChnFirst + memberModel.nameChnLast);
                phone.setText(memberModel.telMobile);
                mail.setText(memberModel.email1);
                bookingModel.nameChnFirst = memberModel.nameChnFirst;
                bookingModel.nameChnLast = memberModel.nameChnLast;
                bookingModel.personId = memberModel.personId;
            }
        }else if(apiName.equals("store")){
            if(json!=null){
                try{
                    JSONArray jsonArray=(JSONArray)json;
                    int jsonSize=jsonArray.length();
                    // An empty store array opens no dialog and leaves the take type as "STORE",
                    // with the previous store code, if any, still in the model.
                    if(jsonSize>0){
                        storeName=new String[jsonSize];
                        storeCode=new String[jsonSize];
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject object=jsonArray.getJSONObject(i);
                            storeName[i]=object.getString("name");
                            storeCode[i]=object.getString("code");
                        }
                        ListviewDialogFragment fm=new ListviewDialogFragment();
                        fm.setCancelable(false);
                        // The dialog preselects the last chosen index, so storeIndex must stay
                        // below the length of the fresh store list; the post option resets it to 0
                        // for that reason.
                        fm.loadMessageData("門市取件",storeName,storeIndex,"store");
                        fm.show(getSupportFragmentManager(),"store");
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }else{
                // A null store list resets the pickup choice, so the checkbox is never left ticked
                // with no store picked.
                showAlertDialog("沒有資料","");
                setNonPress(storeCheckbox,storetv);
                bookingModel.takeType = "";
            }
        }else if(apiName.equals("booking")){
            dismissFlipLoadingDialog();
            // The in-flight flag is cleared whenever the booking call answers, with or without a
            // response body, so onResume stops showing the loading dialog.
            isApiDoing = false;
            if(json!=null){
                OrderDeatailModel orderDeatailModel=new OrderDeatailModel((JSONObject)json);
                // Any status other than the four handled here falls through silently, leaving the
                // loading dialog dismissed and the book button still blocked.
                if(orderDeatailModel.status.equals("WAITING")){
                    TrackerEvent.eventTracker(this, "國內票券", "國內票券_訂單成立_商編", bookingModel.prodNo);
                    TrackerEvent.eventTracker(this, "國內票券", "國內票券_訂單成立_名稱", bookingModel.prodName);
                    for (int i = 0; i < selectPos.size(); i++) {
                        int position = selectPos.get(i);
                        TrackerEvent.eventTracker(this, "國內票券", "國內票券_訂單成立_票券", tktPart.get(position).getTkt_type_title());
                    }
                    Intent intent=new Intent(this, PMTResultActivity.class);
                    intent.putExtra("parent", "tkt");
                    intent.putExtra("result", "wait");
                    intent.putExtra("info", "國內票券");
                    intent.putExtra("orderModel",orderDeatailModel);
                    startActivity(intent);
                }else if(orderDeatailModel.status.equals("FAIL_ALWAYS")){

                    Intent intent=new Intent(this, PMTResultActivity.class);
                    intent.putExtra("parent", "tkt");
                    intent.putExtra("result","failAlways");
                    intent.putExtra("info", "國內票券");
                    intent.putExtra("orderModel",orderDeatailModel);
                    startActivity(intent);
                }else if(orderDeatailModel.status.equals("BOOKED")){
                    TrackerEvent.eventTracker(this, "國內票券", "國內票券_訂單成立_商編", bookingModel.prodNo);
                    TrackerEvent.eventTracker(this, "國內票券", "國內票券_訂單成立_名稱", bookingModel.prodName);
                    for (int i = 0; i < selectPos.size(); i++) {
                        int position = selectPos.get(i);
                        TrackerEvent.eventTracker(this, "國內票券", "國內票券_訂單成立_票券", tktPart.get(position).getTkt_type_title());
                    }
                    Intent intent=new Intent(this, PMTMethodActivity.class);
                    intent.putExtra("parent", "tkt");
                    intent.putExtra("orderModel",orderDeatailModel);
                    startActivity(intent);
                }else if(orderDeatailModel.status.equals("FAIL")){
                    showAlertDialog(orderDeatailModel.title, orderDeatailModel.message);
                    // Only the FAIL branch re-arms the book button; after WAITING, BOOKED or
                    // FAIL_ALWAYS the button stays blocked because the user has been sent on to a
                    // result or payment screen.
                    doubleClick = false;
                }

            }else{
                Intent intent=new Intent(this, PMTResultActivity.class);
                intent.putExtra("parent", "tkt");
                intent.putExtra("result", "unstable");
                intent.putExtra("titleNet", getResources().getString(R.string.booking_no_response_title));
                intent.putExtra("contentNet", getResources().getString(R.string.booking_no_response_content));
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        if (item.getItemId() == android.R.id.home) finish();
        else  ret = super.onOptionsItemSelected(item);
        return ret;
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackerEvent.viewTracker(this, "國內票券 - 訂單資訊確認");

        // The request survives a trip away from the screen, and the dialog may have been lost, so
        // it is shown again while the booking call is still outstanding.
        if(isApiDoing) showFlipLoadingDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_order_confirm);

        restApiIndicator=new RestApiIndicator(this);
        bookingModel=new TicketBookingModel();
        bookingModel.prodNo = getIntent().getStringExtra("prodNo");
        bookingModel.prodName=getIntent().getStringExtra("title");
        bookingModel.related = "EMAIL_SMS";
        bookingModel.takeType = "";
        bookingModel.servicePlace="";
        phoneTimeIndex=0;

        btn=(TextView)findViewById(R.id.ticket_passenger_btn);
        prodTitle=(TextView)findViewById(R.id.ticket_order_title);
        allView=(LinearLayout)findViewById(R.id.ticket_order_confirm_allView);
        prodTitle.setText(bookingModel.prodName);

        new GetDeviceStatus().touchToHideKeyoard(this, allView);

        initTktList();
        setOrderContact();
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // doubleClick is set only inside goBooking, so taps made while the receipt
                // confirmation dialog is open still rebuild bookData and can open a second dialog.
                if(!doubleClick) {
                    isApiDoing = true;
                    isHaveError = false;
                    errorString="";
                    // Validation must run before bookData is built: getBookingData copies the
                    // contact fields into bookingModel, and getMemberToBooking reads them from
                    // there.
                    getBookingData();
                    bookData=getMemberToBooking();
                    if (!isHaveError) {
                        // Booking without a receipt needs an explicit confirmation; decide()
                        // continues the booking or cancels it.
                        if (!haveReceipt) {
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
                        showAlertDialog("請確認正確資料", errorString);
                    }
                }

            }

        });

    }
    private void initTktList(){
        tickListLayout=(LinearLayout)findViewById(R.id.ticket_order_coupon_list);
        addMorebtn=(TextView)findViewById(R.id.ticket_order_add_more_btn);
        allPricetv=(TextView)findViewById(R.id.ticket_order_sum_price);


        selectPos=getIntent().getIntegerArrayListExtra("select");
        tktPart =getIntent().getParcelableArrayListExtra("data");
        // posNumArray is indexed by position in tktPart, not by position in selectPos, so
        // quantities of unselected tickets persist and start at each ticket's minimum.
        posNumArray=new int[tktPart.size()];
        for(int i=0;i<tktPart.size();i++){
            posNumArray[i]=tktPart.get(i).getMin_buy_qty();
        }
        setTktList();

    }

    /**
     * Rebuilds the whole list and recomputes the total from the stored quantities, e.g. two
     * tickets at 500 x 2 and 300 x 1 give 1,300.
     */
    private void setTktList(){
        tickListLayout.removeAllViews();
        FragmentManager oldFm=getSupportFragmentManager();
        FragmentTransaction removeFt=oldFm.beginTransaction();
        for(Fragment oldFragment:oldFm.getFragments()){
            if(oldFragment instanceof TicketOrderListFragment) removeFt.remove(oldFragment);
        }
        removeFt.commitAllowingStateLoss();
        sumPrice=0;
        for(int i=0;i<selectPos.size();i++){
            int position=selectPos.get(i);
            FragmentManager fm=getSupportFragmentManager();
            FragmentTransaction ft=fm.beginTransaction();
            TicketOrderListFragment newFragment=new TicketOrderListFragment();
            Bundle bundle=new Bundle();
            bundle.putSerializable("data", tktPart.get(position));
            bundle.putInt("position",position);
            // Each row gets the count of selected rows, presumably so it can decide whether
            // deleting is allowed.
            bundle.putInt("allSize",selectPos.size());
            bundle.putInt("num",posNumArray[position]);
            newFragment.setArguments(bundle);
            ft.add(R.id.ticket_order_coupon_list, newFragment, "prod" + i);
            // State loss is allowed because this also runs from onActivityResult, which can be
            // called before the activity state is restored.
            ft.commitAllowingStateLoss();
            sumPrice+=tktPart.get(position).getEz_price()*posNumArray[position];
        }

        // "%,d" groups thousands with commas, e.g. 12345 shows as "12,345".
        allPricetv.setText(String.format("%,d", sumPrice));

        // When every ticket type is already in the list there is nothing left to add, so the add
        // button is hidden.
        if(selectPos.size()==tktPart.size()){
            addMorebtn.setVisibility(View.GONE);
        }else{
            addMorebtn.setVisibility(View.VISIBLE);
            addMorebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(TicketOrderConfirmActivity.this,TicketOrderConfirmAddMoreActivity.class);
                    intent.putExtra("title",getIntent().getStringExtra("title"));
                    intent.putExtra("select", selectPos);
                    intent.putExtra("data", tktPart);
                    startActivityForResult(intent, ADDMORE);
                }
            });
        }
    }

    /**
     * Keeps the running total in step with one quantity change; price is the unit price of the
     * ticket at pos, which indexes tktPart.
     */
    @Override
    public void setSumPrice(int price,boolean isplus,int pos){
        if(isplus){
            posNumArray[pos]++;
            sumPrice+=price;
        }else{
            posNumArray[pos]--;
            sumPrice-=price;
        }
        allPricetv.setText(String.format("%,d", sumPrice));
    }

    /**
     * Remembers the tktPart position until the delete dialog answers through delete().
     */
    @Override
    public void deleteItem(int position) {
        delPos=position;
        TicketDeleteDialogFragment deleteDialog=new TicketDeleteDialogFragment();
        Bundle bundle=new Bundle();
        bundle.putString("title","確定要刪除這項商品？");
        bundle.putString("context","");
        bundle.putString("okString","刪除");
        bundle.putString("cancelString","取消");
        deleteDialog.setArguments(bundle);
        deleteDialog.show(getSupportFragmentManager(), "ab");
    }

    @Override
    public void delete(boolean isConfirmed) {
        if(isConfirmed){
            // Removes by value, not by index: delPos is a tktPart position, and remove(int) would
            // treat it as an index into selectPos.
            selectPos.remove(Integer.valueOf(delPos));
            // A deleted ticket's quantity goes back to its minimum, so adding it again later
            // starts fresh.
            posNumArray[delPos]=tktPart.get(delPos).getMin_buy_qty();
            setTktList();
        }
    }

    @Override
    public void selectItem(int selectIndex, String type) {
        if(type.equals("store")){
            storeIndex=selectIndex;
            String storeStr;
            // Names longer than six characters are cut to their first five plus "...", e.g. an
            // eight-character name shows as five characters and "...".
            if(storeName[storeIndex].length()>6){
                storeStr=storeName[storeIndex].substring(0,5)+"...";
            }else{
                storeStr=storeName[storeIndex];
            }
            storeHint.setVisibility(View.VISIBLE);
            storeHinttv.setText("("+storeStr+")");
            bookingModel.takeStore=storeCode[storeIndex];
        }else if(type.equals("time")){
            setNonPress(smsCheckbox,smstv);
            setPress(phoneCheckbox, phoneCalltv);
            phoneTimeIndex=selectIndex;
            bookingModel.related=getPhoneSelectTime(phoneTimeIndex);
        }
    }

    private void setOrderContact(){
        name=(EditText)findViewById(R.id.order_contact_name);
        phone=(EditText)findViewById(R.id.order_contact_phone);
        mail=(EditText)findViewById(R.id.order_contact_mail);
        clearMemberText=(TextView)findViewById(R.id.order_contact_clear_click);
        smsClick=(LinearLayout)findViewById(R.id.order_contact_sms_click);
        phoneClick=(LinearLayout)findViewById(R.id.order_contact_phone_click);
        // The checkbox and label are taken by child position, so each clickable row must keep the
        // image at index 0 and the text at index 1.
        smsCheckbox=(ImageView)smsClick.getChildAt(0);
        smstv=(TextView)smsClick.getChildAt(1);
        phoneCheckbox=(ImageView)phoneClick.getChildAt(0);
        phoneCalltv=(TextView)phoneClick.getChildAt(1);
        postClick=(LinearLayout)findViewById(R.id.order_contact_mail_post_click);
        storeClick=(LinearLayout)findViewById(R.id.order_contact_store_click);
        storeHint=(LinearLayout)findViewById(R.id.order_contact_store_click_name);
        postCheckbox=(ImageView)postClick.getChildAt(0);
        posttv=(TextView)postClick.getChildAt(1);
        storeCheckbox=(ImageView)storeClick.getChildAt(0);
        storetv=(TextView)storeClick.getChildAt(1);
        storeHinttv=(TextView)storeHint.getChildAt(1);
        noReceiptClick=(LinearLayout)findViewById(R.id.order_contact_no_receipt_click);
        receiptClick=(LinearLayout)findViewById(R.id.order_contact_receipt_click);
        noReceiptCheckbox=(ImageView)noReceiptClick.getChildAt(0);
        noReceipttv=(TextView)noReceiptClick.getChildAt(1);
        receiptCheckbox=(ImageView)receiptClick.getChildAt(0);
        receipttv=(TextView)receiptClick.getChildAt(1);

        txtAssist=(TextView)findViewById(R.id.order_contact_assist);
        tpeClick=(LinearLayout)findViewById(R.id.order_contact_tpe_click);
        kaoClick=(LinearLayout)findViewById(R.id.order_contact_kao_click);
        tpeCheckbox=(ImageView)tpeClick.getChildAt(0);
        tpetv=(TextView)tpeClick.getChildAt(1);
        kaoCheckbox=(ImageView)kaoClick.getChildAt(0);
        kaotv=(TextView)kaoClick.getChildAt(1);

        setOrderContactOnclick();
        getMemberDataToShow();
        clickNoReceipt();
    }

    /**
     * Each pair of options acts as a radio group: every click sets one checkbox and clears the
     * other, along with the matching model field.
     */
    private void setOrderContactOnclick(){
        // Clearing the contact also drops the pickup and service place choices but keeps the
        // receipt and contact-method choices.
        clearMemberText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name.setText("");
                phone.setText("");
                mail.setText("");
                bookingModel.takeType = "";
                bookingModel.servicePlace = "";
                storeHint.setVisibility(View.GONE);
                setNonPress(postCheckbox,posttv);
                setNonPress(storeCheckbox,storetv);

                setNonPress(tpeCheckbox,tpetv);
                setNonPress(kaoCheckbox,kaotv);
            }
        });

        smsClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPress(smsCheckbox, smstv);
                setNonPress(phoneCheckbox, phoneCalltv);
                bookingModel.related="EMAIL_SMS";
            }
        });
        phoneClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListviewDialogFragment fm=new ListviewDialogFragment();
                fm.loadMessageData("接聽電話時間",phoneTimeString,phoneTimeIndex,"time");
                fm.show(getSupportFragmentManager(),"time");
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
                setNonPress(noReceiptCheckbox,noReceipttv);
                setPress(receiptCheckbox, receipttv);

                Intent intent=new Intent(TicketOrderConfirmActivity.this,HTOrderContactReceiptActivity.class);
                intent.putExtra("type",1);
                intent.putExtra("receipt",receiptModel);
                startActivityForResult(intent,RECEIPT);
            }
        });

        postClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPress(postCheckbox,posttv);
                setNonPress(storeCheckbox,storetv);
                storeHint.setVisibility(View.GONE);
                storeIndex=0;
                Intent intent=new Intent(TicketOrderConfirmActivity.this, PostInfoActivity.class);
                intent.putExtra("parent","tkt");
                intent.putExtra("name",name.getText().toString());
                intent.putExtra("zipCd", bookingModel.postZipCode);
                intent.putExtra("address",bookingModel.postAddr);
                startActivityForResult(intent,POST);
                // The take type is set before the result returns; a cancelled post screen resets
                // it to "" in onActivityResult.
                bookingModel.takeType="POST";
            }
        });

        storeClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNonPress(postCheckbox,posttv);
                setPress(storeCheckbox,storetv);
                callStoreApi();
                // The type is set at once, but takeStore is filled only after a store is chosen
                // from the dialog, and the "store" callback resets the type if the list comes back
                // empty.
                bookingModel.takeType="STORE";
            }
        });
        tpeClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPress(tpeCheckbox,tpetv);
                setNonPress(kaoCheckbox,kaotv);
                bookingModel.servicePlace="TPE";
            }
        });
        kaoClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNonPress(tpeCheckbox,tpetv);
                setPress(kaoCheckbox,kaotv);
                // "HKK" is the code sent for the kao option.
                bookingModel.servicePlace="HKK";
            }
        });
        txtAssist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(TicketOrderConfirmActivity.this, HTOrderContactAssistActivity.class);
                String assist=""+txtAssist.getText();
                intent.putExtra("type",1);
                intent.putExtra("assist",assist);
                startActivityForResult(intent, ASSIST);
            }
        });
    }

    private void getMemberDataToShow() {
        RestMemberServiceAPI memApi=new RestMemberServiceAPI();
        restApiIndicator.sendApiRequest(1, restApiIndicator.usePost(), restApiIndicator.getJsonObjectType(), memApi.getCustomer(), restApiIndicator.getRestApiCallback("customer"), restApiIndicator.getCustomerMap(getBaseContext()));
    }

    /**
     * Builds the booking request body from bookingModel; getBookingData must have run first.
     */
    private HashMap getMemberToBooking(){
        HashMap bookData=new HashMap();

        bookData.put("token",restApiIndicator.getCusData(getBaseContext(),"token"));
        bookingModel.remark=(""+txtAssist.getText()).trim();
        bookData.put("remark", bookingModel.remark);
        bookData.put("related", bookingModel.related);
        bookData.put("fromDt", bookingModel.fromDt);

        bookingModel.orderProducts=new ArrayList<HashMap>();
        for(int i=0;i<selectPos.size();i++) {
            // Quantities come from posNumArray keyed by the tktPart position, matching the layout
            // built in setTktList.
            TicketProdModel.TicketPart ticket = tktPart.get(selectPos.get(i));
            HashMap orderProduct = new HashMap();
            orderProduct.put("prodNo", bookingModel.prodNo);
            orderProduct.put("cond1Type", ticket.getCond1_Type());
            orderProduct.put("cond2Type", ticket.getCond2_Type());
            orderProduct.put("cond3Type", ticket.getCond3_Type());
            orderProduct.put("daysType", ticket.getDays_Type());
            orderProduct.put("qty", posNumArray[selectPos.get(i)]);
            bookingModel.orderProducts.add(orderProduct);
        }

        bookData.put("orderProducts", bookingModel.orderProducts);


        HashMap mainContact=new HashMap();
        mainContact.put("name",bookingModel.name);
        mainContact.put("mobile",bookingModel.mobile);
        mainContact.put("email",bookingModel.email);
        bookData.put("mainContact",mainContact);

        ArrayList<HashMap> orderCusts=new ArrayList<HashMap>();
        // A single customer entry with sequence 1 is sent, filled from the member profile loaded
        // at start.
        HashMap orderCust=new HashMap();
        orderCust.put("custSeqno",1);
        orderCust.put("nameChnFirst",bookingModel.nameChnFirst);
        orderCust.put("nameChnLast",bookingModel.nameChnLast);
        orderCust.put("personId", bookingModel.personId);
        orderCusts.add(orderCust);
        bookData.put("orderCusts",orderCusts);

        if(haveReceipt){
            HashMap orderReceipt=new HashMap();
            orderReceipt.put("titleName",bookingModel.companyName);
            orderReceipt.put("titleId",bookingModel.companyId);
            orderReceipt.put("titleZipCode",bookingModel.zipCode);
            orderReceipt.put("titleAddr",bookingModel.address);
            bookData.put("orderReceipt",orderReceipt);
        }

        bookData.put("servicePlace",bookingModel.servicePlace);

        HashMap orderTake=new HashMap();
        orderTake.put("takeType",bookingModel.takeType);
        // Any take type other than "POST", including "", sends a store code.
        if(bookingModel.takeType.equals("POST")){
            orderTake.put("postZipCode",bookingModel.postZipCode);
            orderTake.put("postAddr", bookingModel.postAddr);
        }else{
            orderTake.put("takeStore",bookingModel.takeStore);
        }
        bookData.put("orderTake",orderTake);


        SharedPreferences promoStore=getSharedPreferences("promoStore", MODE_PRIVATE);
        HashMap mobileInfo=new HashMap();
        mobileInfo.put("osType","G");
        mobileInfo.put("device",android.os.Build.MODEL+" "+Build.VERSION.RELEASE+"("+new GetAppInfo().getVersionName(this)+")");
        mobileInfo.put("storeId",promoStore.getString("storeId",""));
        bookData.put("mobileInfo",mobileInfo);

        return bookData;
    }

    private void getBookingData(){
        bookingModel.name=getContactName(name);
        bookingModel.mobile=getContactPhone(phone);
        bookingModel.email=getContactMail(mail);
        getContactTakeType(bookingModel.takeType);
        getContactServicePlace(bookingModel.servicePlace);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On cancel, a receipt result still carries a model; if it has neither zip code nor
        // address it counts as no receipt.
        if (resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case POST:
                    setNonPress(postCheckbox,posttv);
                    setNonPress(storeCheckbox,storetv);
                    storeHint.setVisibility(View.GONE);
                    bookingModel.takeType="";
                break;
                case RECEIPT:
                    // Assumes the receipt screen always returns data, even when cancelled; a null
                    // data here would throw.
                    receiptModel=(ReceiptModel)data.getSerializableExtra("receipt");
                    if(receiptModel.titleZipCode.equals("")&&receiptModel.titleAddr.equals("")){
                        clickNoReceipt();
                    }
                break;
            }

        }

        // This block also runs for cancelled results that carry data, so a cancelled receipt
        // screen still sets haveReceipt and copies its fields.
        if(data!=null) {
            switch (requestCode) {
                case ADDMORE:
                    selectPos = data.getIntegerArrayListExtra("select");
                    setTktList();
                break;
                case POST:
                    String zipCode = data.getStringExtra("zipCode");
                    String address = data.getStringExtra("address");
                    bookingModel.postZipCode = zipCode;
                    bookingModel.postAddr = address;
                break;
                case RECEIPT:
                    receiptModel=(ReceiptModel)data.getSerializableExtra("receipt");
                    haveReceipt=true;
                    bookingModel.companyName=receiptModel.titleName;
                    bookingModel.companyId=receiptModel.titleId;
                    bookingModel.zipCode=receiptModel.titleZipCode;
                    bookingModel.address=receiptModel.titleAddr;
                    // A receipt with an empty zip code and address counts as no receipt, which
                    // resets haveReceipt set just above.
                    if(bookingModel.zipCode.equals("")&&bookingModel.address.equals("")){
                        clickNoReceipt();
                    }
                break;
                case ASSIST:
                    String assist=data.getStringExtra("assist");
                    txtAssist.setText(assist);
                break;
            }
        }
    }

    @Override
    public void decide(boolean result,String type) {
        if(result) {
            goBooking();
        }else{
            doubleClick = false;
            isApiDoing=false;
            Toast.makeText(this, "請按確認繼續訂購", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the request once per tap: doubleClick stays set until the response or an offline check
     * clears it.
     */
    private void goBooking(){
        if(!doubleClick) {
            doubleClick = true;
            // Status code 0 is treated as offline; nothing is sent and the button is unlocked
            // again.
            if (NetworkUtil.netWorkStatusCode == 0) {
                showAlertDialog("沒有連線", "請檢查你的網路設定，然後再試一次。");
                doubleClick = false;
                isApiDoing = false;
            } else {
                setBookingStatus(true);
                showFlipLoadingDialog();
                TrackerEvent.eventTracker(this,"國內票券","國內票券_結果_商編",bookingModel.prodNo);
                TrackerEvent.eventTracker(this,"國內票券","國內票券_結果_名稱",bookingModel.prodName);
                for(int i=0;i<selectPos.size();i++){
                    int position=selectPos.get(i);
                    TrackerEvent.eventValueTracker(this,"國內票券","國內票券_結果_票券",tktPart.get(position).getTkt_type_title(),posNumArray[position]);
                }

                RestTicketServiceAPI api = new RestTicketServiceAPI();
                // Sends the bookData built when the button was tapped, not a fresh copy, so later
                // form edits are ignored until the next tap.
                restApiIndicator.sendApiRequest(1, restApiIndicator.usePost(), restApiIndicator.getJsonObjectType(), api.booking(), restApiIndicator.getRestApiCallback("booking"), bookData);
            }
        }
    }
    public void showAlertDialog(String title,String context){
        AlertMessageDialogFragment fm=new AlertMessageDialogFragment();
        Bundle bundle=new Bundle();
        bundle.putString("title",title);
        bundle.putString("context",context);
        fm.setArguments(bundle);
        fm.show(getSupportFragmentManager(),"ab");
    }

    /**
     * Resets every receipt field to "" so a later booking sends no stale company data.
     */
    private void clickNoReceipt(){
        haveReceipt=false;
        bookingModel.companyName="";
        bookingModel.companyId="";
        bookingModel.zipCode="";
        bookingModel.address="";
        setPress(noReceiptCheckbox, noReceipttv);
        setNonPress(receiptCheckbox,receipttv);
    }

    private void callStoreApi(){
        RestSystemServiceAPI sysApi=new RestSystemServiceAPI();
        restApiIndicator.sendApiRequest(1, restApiIndicator.useGet(), restApiIndicator.getJsonArrayType(), sysApi.getStores(), restApiIndicator.getRestApiCallback("store"), null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending callbacks before the views are unbound, so a late response cannot touch
        // released views.
        restApiIndicator.onDestroy();
        new ReduceOutOfMemory().unbindDrawables(allView);
        System.gc();
    }
}
