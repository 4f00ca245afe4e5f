package com.valnelor.vacation.traveltw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnelor.R;
import com.valnelor.apiclient.IApiView;
import com.valnelor.apiclient.RestApiIndicator;
import com.valnelor.apiclient.RestMemberServiceAPI;
import com.valnelor.common.ApplicationController;
import com.valnelor.member.friend.MBRFriendListActivity;
import com.valnelor.product.vacation.traveltw.TWExpenseActivity;
import com.valnelor.member.model.MBRFriendModel;
import com.valnelor.member.model.MBRMemberModel;
import com.valnelor.tool.SwitchIntToWord;
import com.valnelor.tool.SwitchTextWatcher;
import com.valnelor.tool.common.CheckPassengerFragment;
import com.valnelor.tool.common.FormatDate;
import com.valnelor.tool.common.VersionDetect;
import com.valnelor.product.vacation.traveltw.model.TWBookingModel;
import com.valnelor.vacation.traveltw.model.TWDiscountModel;
import com.valnelor.vacation.traveltw.model.TWODTOredrConfirmModel;
import com.valnelor.product.vacation.traveltw.model.TWTravelerDataModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class TWPassengerFragment extends CheckPassengerFragment implements IApiView{

    private OnHeadlineSelectedListener mCallback;
    private View rootView;
    private LinearLayout linearChName,linearSex,linearId,linearBirthday,linearItems,linearAllItems,linearprodName,linearTripContact;
    private LinearLayout linearTripBox,linearTripPhone,mbrClick,friendClick;
    private EditText birthdayYear,birthdayMon,birthdayDay;
    private TextView  title,roomType,mealSelect,tripHint,tripChecktv,mbrtv,friendtv;
    private VersionDetect versionDetect;
    private HashMap pass;
    private String sex,orderType,titleName;
    private ImageView tripCheck,mbrCheckbox,friendCheckbox;
    private RestApiIndicator restApiIndicator;
    private View clickView,space;
    private final int FRIEND = 1,ORDER_ITEM = 2;
    private TWBookingModel bookingModel;
    private TWTravelerDataModel dataModel;
    private ArrayList<String> prodNameList;
    private int passengerType,passengerNumber,htlNum,passengerType2,mealIndex;
    private TWDiscountModel.PkgtwOrderHotelInfo hotelInfo;
    private final String[] OtherPassportType = {"0","6","7","8","3","2"};// 旅客特殊飲食種類
    private ArrayList<HashMap> pkgtwOrderOwnExpenseInfoList;//自費項目


    public interface OnHeadlineSelectedListener {
        void next(HashMap Data);
        void scroll(View view,String data);
        void showAlertDialog(String title,String message);
        void showSelectOtherDialog(String fragmentType,int defaultIndex);// 啟動其他（特殊飲食）ListDialog
        void isHaveTripContact(boolean b, int passengerNumber);// 是否有填寫出團聯絡人
    }

    /**
     * Builds the passenger map and hands it to the host only when the inherited checks leave
     * isHaveError false. The error flags are reset first because the helpers only set them, so a
     * previous failed attempt would otherwise keep blocking.
     */
    public void getPassengerData() {
        isHaveError = false;
        errorString = "";
        isPassengerChName = false;
        // GRP orders send the hotel info; every other order type sends odtCond1Type instead.
        // orderType must be set through one of the setters before this runs, or equals throws.
        if(!orderType.equals("GRP")) {
            pass.put("odtCond1Type",passengerType+"");
        }else{
            pass.put("pkgtwOrderHotelInfo",hotelInfo.getHashMap());
        }
        HashMap pkgtwOrderCustomerInfo = new HashMap();
        // Child 2 of the name row goes to nameChnFirst and child 4 to nameChnLast; setName writes
        // the same two children, so the layout order must not change.
        pkgtwOrderCustomerInfo.put("nameChnFirst",getPassengerChName((EditText)linearChName.getChildAt(2)));
        pkgtwOrderCustomerInfo.put("nameChnLast",getPassengerChName((EditText)linearChName.getChildAt(4)));
        pkgtwOrderCustomerInfo.put("sex",getPassengerSex(sex));
        String personId = getPassengerIdNo(linearId);
        pkgtwOrderCustomerInfo.put("personId",personId);
        String depdate = new FormatDate().getDateFormat(bookingModel.depDate,"yyyyMMdd","yyyy-MM-dd");//出團時間
        String birthStr = getPassengerBirthday(linearBirthday,passengerType,passengerType2,depdate);//傳入出發時間depdate
        // The date string gets a fixed midnight time and a +0800 offset, e.g. "2000-01-02" becomes
        // "2000-01-02T00:00:00+0800".
        pkgtwOrderCustomerInfo.put("birthday",birthStr+"T00:00:00+0800");
        // The tag is "DONE" only while the trip-contact box is ticked. An empty phone adds no
        // cont2Yn or telMobile at all.
        if(linearTripBox.getTag().toString().equals("DONE")){
            String phone = getTWPassengerTripPhone(linearTripPhone,personId);
            if(!phone.equals("")) {
                pkgtwOrderCustomerInfo.put("cont2Yn","Y");
                pkgtwOrderCustomerInfo.put("telMobile",phone);
            }
        }
        pkgtwOrderCustomerInfo.put("foodType",getPermitType(mealSelect,mealIndex,OtherPassportType));

        pass.put("pkgtwOrderCustomerInfo",pkgtwOrderCustomerInfo);
        pass.put("pkgtwOrderOwnExpenseInfoList",pkgtwOrderOwnExpenseInfoList);
        if(!isHaveError) {
            mCallback.next(pass);
        }else{
            mCallback.showAlertDialog("請確認資料正確 - 旅客 "+passengerNumber,errorString);
        }
    }

    /**
     * Must be called before the view is created, because onCreateView reads orderType, htlNum and
     * titleName. htlNum is parsed from text, so a non-numeric value throws NumberFormatException.
     */
    public void setGrpPassengertype(int number, String name, TWDiscountModel.PkgtwOrderHotelInfo hotelInfo, String orderType,TWTravelerDataModel dataModel){
        passengerNumber = number;
        this.hotelInfo = hotelInfo;
        passengerType = hotelInfo.getCond2Type();
        passengerType2 = hotelInfo.getCond3Type();
        this.orderType = orderType;
        htlNum = Integer.parseInt(hotelInfo.getHtlNum());
        titleName = "旅客 "+number+" - "+name;
        this.dataModel = dataModel;
    }

    /**
     * ODT counterpart of setGrpPassengertype; it leaves hotelInfo and htlNum unset, which is fine
     * because only GRP orders read them. TAXI and BUS title by vehicle number rather than
     * passenger name.
     */
    public void setOdtPassengertype(int number, TWODTOredrConfirmModel.PriceInfoModel priceInfoModel, String orderType,TWTravelerDataModel dataModel){
        passengerNumber = number;
        passengerType = priceInfoModel.getOdtCond1Type();
        this.orderType = orderType;
        if(orderType.equals("TAXI")||orderType.equals("BUS")){
            titleName = "第 "+number+" 車旅客";
        }else{
            titleName = "旅客 "+number+" - "+priceInfoModel.getName();
        }
        this.dataModel = dataModel;
    }

    public void setTripContactClick(){
        tripCheck.setBackgroundResource(R.drawable.ic_check_gray);
        tripChecktv.setTextColor(versionDetect.getColor(getContext(), R.color.ez_hint_gray));
        tripHint.setTextColor(versionDetect.getColor(getContext(), R.color.ez_dark_gray));
        linearTripBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The box tag is the single source of the ticked state: "NONE" switches to "DONE"
                // and shows the phone row, anything else switches back. The host is told each
                // time, so it can track which passenger holds the contact.
                if(linearTripBox.getTag().toString().equals("NONE")) {
                    mCallback.isHaveTripContact(true,passengerNumber);
                    linearTripPhone.setVisibility(View.VISIBLE);
                    linearTripBox.setTag("DONE");
                    space.setVisibility(View.GONE);
                    EditText phoneEdit = (EditText)linearTripPhone.getChildAt(1);
                    phoneEdit.requestFocus();
                    InputMethodManager imm = (InputMethodManager)phoneEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Focus is requested first so the keyboard opens on the phone field.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    tripCheck.setBackgroundResource(R.drawable.ic_check_green);
                    tripChecktv.setTextColor(versionDetect.getColor(getContext(), R.color.ez_dark_gray));
                }else{
                    mCallback.isHaveTripContact(false,passengerNumber);
                    linearTripPhone.setVisibility(View.GONE);
                    linearTripBox.setTag("NONE");
                    space.setVisibility(View.VISIBLE);
                    tripCheck.setBackgroundResource(R.drawable.ic_check_gray);
                    tripChecktv.setTextColor(versionDetect.getColor(getContext(), R.color.ez_hint_gray));
                }
            }
        });
    }

    /**
     * Resets the contact box to "NONE" and removes its listener, so getPassengerData will not send
     * a phone for this passenger.
     */
    public void setTripContactNonClick(){
        linearTripPhone.setVisibility(View.GONE);
        linearTripBox.setTag("NONE");
        space.setVisibility(View.VISIBLE);
        tripCheck.setBackgroundResource(R.drawable.ic_check_gray);
        tripChecktv.setTextColor(versionDetect.getColor(getContext(), R.color.ez_hint_gray));
        tripHint.setTextColor(versionDetect.getColor(getContext(), R.color.ez_hint_gray));
        linearTripBox.setOnClickListener(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tw_passenger_data,
                container, false);
        versionDetect = new VersionDetect();
        restApiIndicator = new RestApiIndicator(this);
        pass = new HashMap();
        sex = "";
        fragmentType = "tw";
        // The hosting activity's intent must carry a TWBookingModel under "booking";
        // getPassengerData reads its depDate.
        bookingModel = (TWBookingModel)getActivity().getIntent().getSerializableExtra("booking");
        pkgtwOrderOwnExpenseInfoList = new ArrayList<>();
        init();
        setClick();
        // Without traveler data, the own-expense section is hidden and the expense list stays
        // empty.
        if(dataModel!=null) {
            prodNameList = initProdNameList();
            setProdName(prodNameList);
        }else{
            linearAllItems.setVisibility(View.GONE);
        }
        if(orderType.equals("GRP")) {
            roomType.setText("標準" + new SwitchIntToWord().translate(htlNum, false) + "人房");
        }else{
            roomType.setVisibility(View.GONE);
        }
        title.setText(titleName);
        return rootView;
    }

    /**
     * Fills prodNameList and, as a side effect, appends to pkgtwOrderOwnExpenseInfoList. Calling
     * it twice without clearing that list would duplicate the expense entries.
     */
    private ArrayList<String> initProdNameList() {//取得自費項目名稱
        ArrayList<String> tempList = new ArrayList<>();
        ArrayList<TWTravelerDataModel.DayModel> dayModels = dataModel.getDayModels();
        for (int i = 0; i < dayModels.size();i++) {
            TWTravelerDataModel.DayModel dayModel = dayModels.get(i);
            ArrayList<TWTravelerDataModel.DayObjectModel> DayObjectModels = dayModel.getDayObjectModels();
            for (int j = 0; j < DayObjectModels.size(); j++) {
                TWTravelerDataModel.DayObjectModel dayObjectModel = DayObjectModels.get(j);
                ArrayList<TWTravelerDataModel.ItemModel> items = dayObjectModel.getItems();
                if(dayObjectModel.getType().equals("1")) {
                    for (int k = 0; k < items.size(); k++) {
                        // Each entry is "dayObjectIndex Ä itemIndex Ä name"; setProdName splits on
                        // "Ä" and shows index 2, so the name is always third. Example: j=1, k=0,
                        // name "A" gives "1Ä0ÄA". The day index i is not part of the key.
                        tempList.add(j+"Ä"+k+"Ä"+items.get(k).getPartNm());
                        // Every listed name also adds a matching partNo/cond1Type map, so the
                        // display list and the expense list start out with the same length and
                        // order.
                        initProductList(items.get(k));
                    }
                }else if(dayObjectModel.getType().equals("2")){
                    // For type "2" only the first item is listed, so items must hold at least one
                    // element or get(0) throws. Types other than "1" and "2" add nothing.
                    tempList.add(j+"Ä0"+"Ä"+items.get(0).getPartNm());
                    initProductList(items.get(0));
                }
            }
        }
        return tempList;
    }

    private void initProductList(TWTravelerDataModel.ItemModel itemModel) {
        HashMap map = new HashMap();
        map.put("partNo",itemModel.getPartNo());
        map.put("cond1Type",itemModel.getCond1Type());
        pkgtwOrderOwnExpenseInfoList.add(map);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        // Cancelled results, or results with no data, leave the form as it was.
        if(resultCode == activity.RESULT_OK && data != null){
            switch (requestCode){
                case FRIEND:
                    // The friend's fields are filled in the same order as for member data.
                    MBRFriendModel friend = (MBRFriendModel) data.getExtras().getSerializable("friend_detail");
                    setName(friend.nameChnFirst,friend.nameChnLast);
                    setSex(friend.sex);
                    setId(friend.personId);
                    setBirthday(friend.birthday);
                    // Asks the host to scroll back to the friend button using the tag that was
                    // sent out in "order".
                    mCallback.scroll(clickView,data.getStringExtra("order"));
                    break;
                case ORDER_ITEM:
                    // An empty list here makes setProdName show the "選購" placeholder instead of
                    // item names.
                    prodNameList = data.getStringArrayListExtra("allDataName");
                    // The returned list replaces the whole expense list together with the display
                    // names, so both stay in step with what the expense screen chose.
                    pkgtwOrderOwnExpenseInfoList = (ArrayList<HashMap>) data.getSerializableExtra("pkgtwOrderOwnExpenseInfoList");
                    setProdName(prodNameList);
                    break;

            }

        }
    }

    /**
     * Rebuilds the list on each call. Every row after the first gets top padding of min_space.
     */
    private void setProdName(ArrayList<String> prodNameList) {
        linearprodName.removeAllViews();
        if(prodNameList.size()==0){
            TextView prodNametv = new TextView(getActivity());
            prodNametv.setTextColor(versionDetect.getColor(getContext(), R.color.ez_hint_gray));
            prodNametv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            prodNametv.setText("選購");
            linearprodName.addView(prodNametv);
        }else {
            for (int i = 0; i < prodNameList.size(); i++) {
                String []splitStr = prodNameList.get(i).split("Ä");
                TextView prodNametv = new TextView(getActivity());
                prodNametv.setMaxLines(1);
                prodNametv.setEllipsize(TextUtils.TruncateAt.END);
                prodNametv.setTextColor(versionDetect.getColor(getContext(), R.color.ez_dark_gray));
                prodNametv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                prodNametv.setText(splitStr[2]);
                if(i!=0) {
                    int dimension = (int) ApplicationController.getInstance().getResources().getDimension(R.dimen.min_space);
                    prodNametv.setPadding(0, dimension, 0, 0);
                }
                linearprodName.addView(prodNametv);
            }
        }
    }

    /**
     * Every space is removed from both names before they are filled in. The parameter names are
     * swapped relative to the fields they write; callers pass nameChnFirst first, which lands in
     * child 2, the field that getPassengerData reads as nameChnFirst.
     */
    private void setName(String lastname,String firstname){
        EditText lastchname = ((EditText)linearChName.getChildAt(2));
        EditText firstchname = ((EditText)linearChName.getChildAt(4));
        lastchname.setText(lastname.replace(" ",""));
        firstchname.setText(firstname.replace(" ",""));
    }

    private void setId(String id){
        EditText personId = ((EditText)linearId.getChildAt(1));
        personId.setText(id);
    }

    private void setBirthday(String birthday){
        // Expects a string longer than 10 characters that starts with yyyy-MM-dd. Characters 0-3,
        // 5-6 and 8-9 become year, month and day. Shorter or null values leave the fields
        // unchanged.
        if(birthday!=null && birthday.length()>10){
            birthdayYear.setText(birthday.substring(0,4));
            birthdayMon.setText(birthday.substring(5,7));
            birthdayDay.setText(birthday.substring(8,10));
        }
    }

    /**
     * Only "MALE" and "FEMALE" change the selection; any other value leaves the current sex as it
     * is. A null value throws.
     */
    private void setSex(String sex){
        if(sex.equals("MALE"))
        {
            requestQueryAddSex("MALE");
        }
        if(sex.equals("FEMALE"))
        {
            requestQueryAddSex("FEMALE");

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement OnHeadlineSelectedListener; otherwise attaching
            // fails right away.
            mCallback = (OnHeadlineSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    /**
     * Selects the sex option whose tag equals the argument and greys out the rest, then stores the
     * value that getPassengerData sends.
     */
    private void requestQueryAddSex(String cabin) {
        for(int i=0;i<linearSex.getChildCount();i++){
            LinearLayout childll = (LinearLayout)linearSex.getChildAt(i);
            ImageView img = (ImageView)childll.getChildAt(0);
            TextView tv = (TextView)childll.getChildAt(1);
            if(childll.getTag().toString().equals(cabin)){
                img.setBackgroundResource(R.drawable.ic_check_green);
                tv.setTextColor(versionDetect.getColor(getContext(), R.color.ez_dark_gray));
            }else{
                img.setBackgroundResource(R.drawable.ic_check_gray);
                tv.setTextColor(versionDetect.getColor(getContext(), R.color.ez_hint_gray));
            }
        }
        sex = cabin;
    }

    public void setOtherPassport(String content,int index){
        mealSelect.setText(content);
        mealIndex = index;
    }

    /**
     * Handles the member lookup started from mbrClick. A null response leaves the form unchanged
     * and shows a toast.
     */
    @Override
    public void getJson(Object json, String apiName) {
        if(json != null){
            MBRMemberModel memberModel = new Gson().fromJson(json.toString(),MBRMemberModel.class);
            setName(memberModel.nameChnFirst,memberModel.nameChnLast);
            setSex(memberModel.sex);
            setId(memberModel.personId);
            setBirthday(memberModel.birthday);
        }else{
            Toast.makeText(getActivity(), "沒有會員資料", Toast.LENGTH_LONG).show();
        }
    }

    private void setClick(){
        final RestMemberServiceAPI api = new RestMemberServiceAPI();

        mbrClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mbrCheckbox.setImageResource(R.drawable.xml_circle_select);
                mbrtv.setTextColor(versionDetect.getColor(getContext(), R.color.ez_dark_gray));
                friendCheckbox. setImageResource(R.drawable.xml_circle_no_select);
                friendtv.setTextColor(versionDetect.getColor(getContext(), R.color.ez_hint_gray));
                restApiIndicator.sendApiRequest(1,restApiIndicator.usePost(),restApiIndicator.getJsonObjectType(),api.getCustomer(),restApiIndicator.getRestApiCallback("customer"),restApiIndicator.getCustomerMap(getContext()));
            }
        });

        friendClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickView = view;
                friendCheckbox.setImageResource(R.drawable.xml_circle_select);
                friendtv.setTextColor(versionDetect.getColor(getContext(), R.color.ez_dark_gray));
                mbrCheckbox.setImageResource(R.drawable.xml_circle_no_select);
                mbrtv.setTextColor(versionDetect.getColor(getContext(), R.color.ez_hint_gray));
                Intent intent = new Intent(getActivity(), MBRFriendListActivity.class);
                // The fragment tag goes out with the request and comes back as "order", so the
                // host knows which passenger to scroll to.
                intent.putExtra("order",getTag());
                startActivityForResult(intent, FRIEND);
            }
        });

        mealSelect.setOnClickListener(new View.OnClickListener() {// 啟動特殊飲食ListDialog
            @Override
            public void onClick(View view) {
                // Passes the current index so the dialog opens on the previous choice. The result
                // comes back through setOtherPassport.
                mCallback.showSelectOtherDialog(getTag(),mealIndex);
            }
        });

        linearItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(getActivity(), TWExpenseActivity.class);
                it.putExtra("allDataName",prodNameList);
                it.putExtra("pkgtwOrderOwnExpenseInfoList",pkgtwOrderOwnExpenseInfoList);
                it.putExtra("expenseModel",dataModel);
                startActivityForResult(it, ORDER_ITEM);
            }
        });

        for(int i=0;i<linearSex.getChildCount();i++){
            LinearLayout childll = (LinearLayout)linearSex.getChildAt(i);
            childll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String sex = v.getTag().toString();
                    requestQueryAddSex(sex);
                }
            });
        }

        // Focus moves to the next field after 4 year digits and after 2 month digits.
        SwitchTextWatcher switchYear = new SwitchTextWatcher(birthdayYear,birthdayMon,4);
        SwitchTextWatcher switchMonth = new SwitchTextWatcher(birthdayMon,birthdayDay,2);
        birthdayYear.addTextChangedListener(switchYear);
        birthdayMon.addTextChangedListener(switchMonth);

        // The trip-contact option is offered only for passenger types 1 and 17.
        if(passengerType==1||passengerType==17){
            linearTripContact.setVisibility(View.VISIBLE);
            setTripContactClick();
        }else{
            linearTripContact.setVisibility(View.GONE);
        }

    }

    /**
     * Children are read by position, so the indices must match the layout: birthday fields at 0, 2
     * and 4, checkbox at 0 and label at 1.
     */
    private void init(){
        mbrClick = (LinearLayout) rootView.findViewById(R.id.include_passenger_mbr_click);
        friendClick = (LinearLayout) rootView.findViewById(R.id.include_passenger_friend_click);
        mbrCheckbox = (ImageView) mbrClick.getChildAt(0);
        mbrtv = (TextView) mbrClick.getChildAt(1);
        friendCheckbox = (ImageView) friendClick.getChildAt(0);
        friendtv = (TextView) friendClick.getChildAt(1);
        title = (TextView) rootView.findViewById(R.id.include_passenger_title);
        roomType = (TextView) rootView.findViewById(R.id.tw_order_contact_roomtype);
        linearChName = (LinearLayout) rootView.findViewById(R.id.tw_passenger_ch_name);
        linearSex = (LinearLayout) rootView.findViewById(R.id.include_passenger_sex);
        linearId = (LinearLayout) rootView.findViewById(R.id.include_passenger_identity);
        linearBirthday =(LinearLayout) rootView.findViewById(R.id.include_passenger_birthday);
        birthdayYear = (EditText) linearBirthday.getChildAt(0);
        birthdayMon = (EditText) linearBirthday.getChildAt(2);
        birthdayDay = (EditText) linearBirthday.getChildAt(4);
        mealSelect = (TextView) rootView.findViewById(R.id.tw_passenger_meals);
        linearAllItems = (LinearLayout) rootView.findViewById(R.id.tw_other_prods_all_layout);
        linearItems = (LinearLayout) rootView.findViewById(R.id.tw_other_prods_layout);
        linearprodName = (LinearLayout)rootView.findViewById(R.id.tw_other_prods);
        linearTripContact = (LinearLayout)rootView.findViewById(R.id.tw_passenger_trip_contact);
        linearTripBox = (LinearLayout)rootView.findViewById(R.id.tw_passenger_trip_box);
        linearTripPhone = (LinearLayout)rootView.findViewById(R.id.tw_passenger_trip_phone);
        tripCheck = (ImageView)linearTripBox.getChildAt(0);
        tripChecktv = (TextView)linearTripBox.getChildAt(1);
        tripHint = (TextView)rootView.findViewById(R.id.tw_passenger_trip_hint);
        space = rootView.findViewById(R.id.tw_passenger_trip_view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the API indicator if onCreateView created one.
        if(restApiIndicator!=null){
            restApiIndicator.onDestroy();
        }
    }
}
