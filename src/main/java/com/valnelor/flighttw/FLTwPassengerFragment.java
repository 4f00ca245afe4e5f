package com.valnelor.flighttw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnelor.R;
import com.valnelor.apiclient.IApiView;
import com.valnelor.apiclient.RestApiIndicator;
import com.valnelor.apiclient.RestMemberServiceAPI;
import com.valnelor.flighttw.fltwobj.FLTwLoadJson;
import com.valnelor.flighttw.fltwobj.FLTwTicketModel;
import com.valnelor.member.friend.MBRFriendListActivity;
import com.valnelor.member.model.MBRFriendModel;
import com.valnelor.member.model.MBRMemberModel;
import com.valnelor.tool.SwitchTextWatcher;
import com.valnelor.tool.common.CheckPassengerFragment;
import com.valnelor.tool.common.VersionDetect;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 要注意 函式有順序 所以不能亂
 */
public class FLTwPassengerFragment extends CheckPassengerFragment implements TextWatcher, IApiView {
    private String[] backTicketTypeAry;
    private ArrayList<FLTwTicketModel.GoBackTicketTypes> backTicketTypes;
    private FLTwTicketModel.TicketTypes ticketType;
    private FLTwLoadJson flTwLoadJson;
    private HashMap pass;
    private RestApiIndicator restApiIndicator;
    private OnHeadlineSelectedListener mCallback;
    private VersionDetect versionDetect;

    private int passengerNumber;
    private String titleName;
    public final int FRIEND = 1;
    private ArrayList<String> airline;
    private ArrayList<String> ticketTagList;
    private ArrayList<String> ticketTypeList;
    private boolean boolChange;

    // view
    private LinearLayout mbrClick, friendClick;
    private ImageView mbrCheckbox, chinaCheckbox, otherCheckbox, friendCheckbox;
    private TextView mbrtv, chinatv, othertv, title, friendtv, goTypetv, backTypetv;
    private LinearLayout linearChName, linearSex, linearId, chinaClick, otherClick,
            linearBirthday, backTypell, backTypeChangell;
    private EditText birthdayYear, birthdayMon, birthdayDay;

    private View clickView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments "number", "ticketTypes", "backTicketTypes" and "airline" are read here;
        // "passData" and "goDate" are read later. ticketTypes must always be present, since
        // setViewValue reads its go map.
        passengerNumber = getArguments().getInt("number");
        backTicketTypes = (ArrayList<FLTwTicketModel.GoBackTicketTypes>) getArguments()
                .getSerializable("backTicketTypes");
        ticketType = (FLTwTicketModel.TicketTypes) getArguments().getSerializable("ticketTypes");
        airline = (ArrayList<String>) getArguments().getSerializable("airline");
        titleName = "旅客 " + passengerNumber;

    }

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fltw_passenger_data, container, false);
        versionDetect = new VersionDetect();
        restApiIndicator = new RestApiIndicator(this);

        // Defaults: sex is empty until chosen and nationality is "TW"; the submit step reads both
        // with toString(), so neither may be null.
        pass = new HashMap();
        pass.put("sex", "");
        pass.put("nationality", "TW");
        flTwLoadJson = new FLTwLoadJson();
        // The dictionary must be loaded before getCodeName is used in setViewValue to turn tags
        // into display names.
        flTwLoadJson.setDictionar(getActivity()); //字典檔初始化

        ticketTypeList = new ArrayList<>();
        ticketTagList = new ArrayList<>();

        // Order matters: init() binds the views, setViewValue() fills backTicketTypeAry, and
        // setClick() reads that array to decide whether the return-ticket picker is shown. Calling
        // setClick() before setViewValue() leaves the picker unwired and the return tag never
        // added.
        init();//初始化物件
        setViewValue();//設置初始值
        setClick();//設置點擊事件

        String passData = getArguments().getString("passData");
        if (passData != null) {
            setBookData(passData);
        }
        return rootView;
    }

    /**
     * 從書籤選擇旅客
     */
    private void setBookData(String bookData) {
        try {
            JSONObject json = new JSONObject(bookData);
            setName(json.getString("chtFamilyName"), json.getString("chtGivenName"));

            setSex(json.getString("sex"));
            setId(json.getString("personId"));


            String nationality = json.getString("nationality");
            // Only "CN" and "FO" change the default of "TW". The matching row is shown as
            // selected, but its click tag is not set to "DONE", so the first tap on that row goes
            // through the "select" branch again.
            if (nationality.equals("CN")) {
                setPress(chinaCheckbox, chinatv);
                pass.put("nationality", "CN");
            } else if (nationality.equals("FO")) {
                setPress(otherCheckbox, othertv);
                pass.put("nationality", "FO");
            }

            setBirthday(json.getString("birthday"));


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 回程有兩種機票可以選,就可以選擇他
     * 可能回程機票是沒得選,就不用多寫了
     */
    private void setBackTicketTypeAry() {
        ArrayList<Integer> backOpts = ticketType.backOpts;
        //可換的回程票
        backTicketTypeAry = new String[backOpts.size()];
        // Each return option maps to its display name in order, so position i in the dialog list
        // matches backOpts index i.
        for (int i = 0; i < backOpts.size(); i++) {
            FLTwTicketModel.GoBackTicketTypes backTicket = backTicketTypes.get(backOpts.get(i));
            backTicketTypeAry[i] = flTwLoadJson.getCodeName(backTicket.tag);
        }

    }

    /**
     * 設初始就要做的
     */
    private void setViewValue() {

        title.setText(titleName);
        Map<String, String> goMap = ticketType.go;
        String tag = goMap.get("tag");
        String type = goMap.get("type");
        goTypetv.setText(flTwLoadJson.getCodeName(tag));
        ticketTagList.add(tag);
        ticketTypeList.add(type);


        if (ticketType.backOpts != null) {
            setBackTicketTypeAry();
        } else {
            //沒有回程的話就不用了
            backTypell.setVisibility(View.GONE);
        }

    }

    /**
     * 呼叫RestApi後的回傳
     * REST API
     */
    @Override
    public void getJson(Object json, String apiName) {

        // A null response means no member data was returned; otherwise the JSON is mapped onto the
        // same fields used by the friend and bookmark sources.
        if (json != null) {
            MBRMemberModel memberModel = new Gson().
                    fromJson(json.toString(), MBRMemberModel.class);
            setName(memberModel.nameChnFirst, memberModel.nameChnLast);
            setSex(memberModel.sex);
            setId(memberModel.personId);
            setBirthday(memberModel.birthday);
        } else {
            Toast.makeText(getActivity(), "沒有會員資料", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 設置各種點擊事件
     */
    private void setClick() {
        final RestMemberServiceAPI api = new RestMemberServiceAPI();
        //會員資料
        mbrClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolChange = true;
                mbrCheckbox.setImageResource(R.drawable.xml_circle_select);
                mbrtv.setTextColor(versionDetect.getColor(getContext(), R.color.ez_dark_gray));
                friendCheckbox.setImageResource(R.drawable.xml_circle_no_select);
                friendtv.setTextColor(versionDetect.getColor(getContext(), R.color.ez_hint_gray));

                restApiIndicator.sendApiRequest(1, restApiIndicator.usePost(), restApiIndicator.getJsonObjectType(), api.getCustomer(),
                        restApiIndicator.getRestApiCallback("customer"), restApiIndicator.getCustomerMap(getContext()));
            }
        });

        //常用旅客
        friendClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolChange = true;
                clickView = view;
                friendCheckbox.setImageResource(R.drawable.xml_circle_select);
                friendtv.setTextColor(versionDetect.getColor(getContext(), R.color.ez_dark_gray));
                mbrCheckbox.setImageResource(R.drawable.xml_circle_no_select);
                mbrtv.setTextColor(versionDetect.getColor(getContext(), R.color.ez_hint_gray));

                Intent intent = new Intent(getActivity(), MBRFriendListActivity.class);
                intent.putExtra("order", getTag());
                startActivityForResult(intent, FRIEND);
            }
        });

        //國籍點擊事件
        chinaClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag on the two nationality rows works as a toggle state, "NONE" or "DONE",
                // so the layout must give each row an initial tag. Selecting one row clears the
                // other, and deselecting returns the nationality to "TW", the default set in
                // onCreateView.
                if (chinaClick.getTag().toString().equals("NONE")) {
                    chinaClick.setTag("DONE");
                    otherClick.setTag("NONE");
                    setPress(chinaCheckbox, chinatv);
                    setNonPress(otherCheckbox, othertv);
                    pass.put("nationality", "CN");
                } else {
                    chinaClick.setTag("NONE");
                    setNonPress(chinaCheckbox, chinatv);
                    pass.put("nationality", "TW");
                }
            }
        });

        otherClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (otherClick.getTag().toString().equals("NONE")) {
                    otherClick.setTag("DONE");
                    chinaClick.setTag("NONE");
                    setPress(otherCheckbox, othertv);
                    setNonPress(chinaCheckbox, chinatv);
                    pass.put("nationality", "FO");
                } else {
                    otherClick.setTag("NONE");
                    setNonPress(otherCheckbox, othertv);
                    pass.put("nationality", "TW");
                }
            }
        });


        //回程機票種類
        if (backTicketTypeAry != null) {
            if (backTicketTypeAry.length == 1) {
                //只有一種的話就不能選了
                backTypeChangell.setVisibility(View.INVISIBLE);
                // With a single return option, index 0 is applied at once, so ticketTagList and
                // ticketTypeList hold two entries (outbound, return) before any user input.
                setOtherPassport(0);
            } else if (backTicketTypeAry.length > 1) {
                backTypeChangell.setVisibility(View.VISIBLE);
                setOtherPassport(0);
                backTypell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolChange = true;
                        // tktIndex is the currently chosen return option, or -1 if none has been
                        // chosen yet; the host dialog later feeds its choice back through
                        // setOtherPassport.
                        mCallback.showSelectOtherDialog(getTag(), tktIndex, backTicketTypeAry);
                    }
                });
            }


        }

        for (int i = 0; i < linearSex.getChildCount(); i++) {
            LinearLayout childll = (LinearLayout) linearSex.getChildAt(i);
            childll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestQueryAddSex(v.getTag().toString());
                }
            });
        }


        // Focus moves on to the next birthday field once 4 year digits or 2 month digits have been
        // entered.
        SwitchTextWatcher switchYear = new SwitchTextWatcher(birthdayYear, birthdayMon, 4);
        SwitchTextWatcher switchMonth = new SwitchTextWatcher(birthdayMon, birthdayDay, 2);
        birthdayYear.addTextChangedListener(switchYear);
        birthdayMon.addTextChangedListener(switchMonth);

    }

    /**
     * 從常用旅客列表回來後的初始化
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case FRIEND:
                    //常用旅客
                    MBRFriendModel friend = (MBRFriendModel) data.getExtras().getSerializable("friend_detail");
                    setName(friend.nameChnFirst, friend.nameChnLast);
                    setSex(friend.sex);
                    setId(friend.personId);
                    setBirthday(friend.birthday);
                    // The "order" extra sent with the friend-list request comes back here and
                    // tells the host which passenger view to scroll to. clickView is the row that
                    // was tapped in friendClick.
                    mCallback.scroll(clickView, data.getStringExtra("order"));
                    break;
            }
        }
    }

    /**
     * 設置姓名
     */
    private void setName(String family, String given) {
        EditText familyChName = (EditText) linearChName.getChildAt(2);
        EditText givenChName = (EditText) linearChName.getChildAt(4);
        // Spaces are removed from the names coming from the member, friend or bookmark sources
        // before they are shown.
        familyChName.setText(family.replace(" ", ""));
        givenChName.setText(given.replace(" ", ""));
        // The watcher is added again each time data is filled, so repeated fills stack listeners
        // on the same field. This is harmless because afterTextChanged only sets a flag.
        familyChName.addTextChangedListener(this);
        givenChName.addTextChangedListener(this);

    }

    /**
     * 設置證件號碼
     */
    private void setId(String idNo) {
        EditText idNumber = (EditText) linearId.getChildAt(1);
        idNumber.setText(idNo);
        idNumber.addTextChangedListener(this);

    }

    /**
     * 設置生日
     */
    private void setBirthday(String birth) {
        if (birth != null) {
            // Only strings of at least 10 characters are used; they are read as fixed positions,
            // e.g. "1990-05-12" gives year "1990", month "05" and day "12". Shorter or null values
            // leave the fields as they are.
            if (birth.length() >= 10) {
                birthdayYear.setText(birth.substring(0, 4));
                birthdayMon.setText(birth.substring(5, 7));
                birthdayDay.setText(birth.substring(8, 10));
                //回來的birthday改掉後,要可以檢查到
                birthdayYear.addTextChangedListener(this);
                birthdayMon.addTextChangedListener(this);
                birthdayDay.addTextChangedListener(this);
            }
        }
    }

    /**
     * 設置性別
     */
    private void setSex(String sex) {
        // Only "MALE" and "FEMALE" change the selection; any other value keeps the current sex. A
        // null sex throws here.
        if (sex.equals("MALE")) {
            requestQueryAddSex("MALE");
        }
        if (sex.equals("FEMALE")) {
            requestQueryAddSex("FEMALE");
        }

    }

    /**
     * 性別選擇的按鈕
     */
    private void requestQueryAddSex(String cabin) {
        for (int i = 0; i < linearSex.getChildCount(); i++) {
            LinearLayout childll = (LinearLayout) linearSex.getChildAt(i);
            ImageView img = (ImageView) childll.getChildAt(0);
            TextView tv = (TextView) childll.getChildAt(1);
            // Each child of the sex layout is matched by its view tag, so the tag values must be
            // exactly "MALE" or "FEMALE". The matching one is shown as selected and the rest as
            // unselected.
            if (childll.getTag().toString().equals(cabin)) {
                setPress(img, tv);
            } else {
                setNonPress(img, tv);
            }
        }
        // The stored sex is the raw tag string. It starts as "" until a choice is made.
        pass.put("sex", cabin);
    }

    /**
     * 顯示被選
     */
    private void setPress(ImageView img, TextView tv) {
        img.setBackgroundResource(R.drawable.ic_check_green);
        tv.setTextColor(versionDetect.getColor(getContext(), R.color.ez_dark_gray));
    }

    /**
     * 設置不被選
     */
    private void setNonPress(ImageView img, TextView tv) {
        img.setBackgroundResource(R.drawable.ic_check_gray);
        tv.setTextColor(versionDetect.getColor(getContext(), R.color.ez_hint_gray));
    }

    /**
     * 把全部物件初始化(findViewById)
     */
    private void init() {
        //找到上方的按鈕跟字
        mbrClick = (LinearLayout) rootView.findViewById(R.id.include_passenger_mbr_click);
        friendClick = (LinearLayout) rootView.findViewById(R.id.include_passenger_friend_click);
        mbrCheckbox = (ImageView) mbrClick.getChildAt(0);
        mbrtv = (TextView) mbrClick.getChildAt(1);
        friendCheckbox = (ImageView) friendClick.getChildAt(0);
        friendtv = (TextView) friendClick.getChildAt(1);

        //title
        title = (TextView) rootView.findViewById(R.id.include_passenger_title);
        //中文姓名
        linearChName = (LinearLayout) rootView.findViewById(R.id.fltw_passenger_ch_name);
        //性別選擇
        linearSex = (LinearLayout) rootView.findViewById(R.id.include_passenger_sex);
        //證件號碼
        linearId = (LinearLayout) rootView.findViewById(R.id.include_passenger_identity);

        //國籍選擇
        chinaClick = (LinearLayout) rootView.findViewById(R.id.fltw_passenger_china);
        otherClick = (LinearLayout) rootView.findViewById(R.id.fltw_passenger_other);
        chinaCheckbox = (ImageView) chinaClick.getChildAt(0);
        chinatv = (TextView) chinaClick.getChildAt(1);
        otherCheckbox = (ImageView) otherClick.getChildAt(0);
        othertv = (TextView) otherClick.getChildAt(1);

        //生日
        linearBirthday = (LinearLayout) rootView.findViewById(R.id.include_passenger_birthday);
        birthdayYear = (EditText) linearBirthday.getChildAt(0);
        birthdayMon = (EditText) linearBirthday.getChildAt(2);
        birthdayDay = (EditText) linearBirthday.getChildAt(4);

        goTypetv = (TextView) rootView.findViewById(R.id.fltw_passenger_go_type);
        backTypell = (LinearLayout) rootView.findViewById(R.id.fltw_passenger_back_layout);
        backTypetv = (TextView) rootView.findViewById(R.id.fltw_passenger_back_type);
        backTypeChangell = (LinearLayout) rootView.findViewById(R.id.fltw_passenger_back_type_change);
    }


////////////////執行其他DIALOG MESSAGE的 //////////////


    public interface OnHeadlineSelectedListener {
        void showAlertDialog(String title, String message);

        void showSelectOtherDialog(String data, int position, String[] ticketTypeNames);

        void scroll(View v, String order);

        void next(HashMap pass, ArrayList<String> tagList, boolean changed);
    }

    /**
     * 收集旅客資料並檢查,沒錯誤就送出
     */
    public void getPassengerData() {
        isHaveError = false;
        errorString = "";
        isPassengerChName = false;

        //放資料進hashmap,error的話會顯示什麼字串都在這改

        /////////////////旅客順序////////////////////
        pass.put("paxNo", passengerNumber);

        /////////////////中文姓名/////////////////
        boolean isForeign = false; //判斷是不是外籍,如果是再檔空格的時候才不會被卡死
        // For foreign passengers ("FO") the Chinese-name check is given isForeign, so empty or
        // space-filled names do not block submission.
        if (pass.get("nationality").toString().equals("FO")) {
            isForeign = true;
        }

        pass.put("chtFamilyName", getPassengerChName((EditText) linearChName.getChildAt(2), isForeign));
        pass.put("chtGivenName", getPassengerChName((EditText) linearChName.getChildAt(4), isForeign));


        ////////////////旅客性別////////////////
        getPassengerSex(pass.get("sex").toString());

        //////////////證件號碼/////////////////////
        pass.put("personId", getPassengerIdNo(linearId));

        ///////////////生日/////////////////
        pass.put("birthday", getPassengerBirthday(linearBirthday, ticketTagList,
                ticketTypeList, getArguments().getString("goDate"), pass.get("nationality").toString()));


        ////////////////回程票種////////////////////////////
        if (backTicketTypeAry != null && backTicketTypeAry.length > 1) {
            // A return type is required only when more than one option exists. With a single
            // option it was already filled in automatically.
            if (backTypetv.getText().toString().equals("")) {
                isHaveError = true;
                errorString += "請選擇回程票種\n";
            }
        }

        pass.put("ticketType", ticketTypeList);


        if (!isHaveError) {
            // The change flag is cleared only on a successful submit, so the next submit reports
            // false unless something was edited since then. A failed validation leaves the flag
            // set.
            boolean bool = boolChange;
            boolChange = false;
            //這裡要記得送出ticketTagList(看有沒有回程票種會不同)
            mCallback.next(pass, ticketTagList, bool);

        } else {
            //有錯誤就提示還沒填好的資料
            mCallback.showAlertDialog("請確認資料正確 - 旅客 " + passengerNumber, errorString);
        }

    }

    private int tktIndex = -1;

    /**
     * 設定選擇的回程票種
     */
    public void setOtherPassport(int index) {
        // This marks the passenger data as changed, even for the automatic selection of index 0
        // made in setClick.
        boolChange = true;
        backTypetv.setText(backTicketTypeAry[index]);
        tktIndex = index;

        ArrayList<Integer> backOpts = ticketType.backOpts;
        //選擇回程票的index
        int select = backOpts.get(tktIndex);
        FLTwTicketModel.GoBackTicketTypes backTicket = backTicketTypes.get(select);
        // ticketTagList always starts with exactly one entry, the outbound tag added in
        // setViewValue. A size of 1 means no return choice has been made yet, so the return entry
        // is appended; a size of 2 means a choice exists and slot 1 is replaced. This keeps index
        // 0 outbound and index 1 return, with no duplicates.
        if (ticketTagList.size() == 1) {
            ticketTagList.add(backTicket.tag);
            ticketTypeList.add(backTicket.type);
        } else if (ticketTagList.size() == 2) {
            // 回程票種改變
            ticketTagList.set(1, backTicket.tag);
            ticketTypeList.set(1, backTicket.type);
        }

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // 確定主Activity 有實做介面
        try {
            // The host activity must implement the listener; otherwise attaching fails with a
            // clearer message.
            mCallback = (OnHeadlineSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The indicator is created only in onCreateView, so it may be null if the view was never
        // built.
        if (restApiIndicator != null) {
            restApiIndicator.onDestroy();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit to a watched name, id or birthday field marks the data as changed for the next
        // submit.
        boolChange = true;
    }


}
