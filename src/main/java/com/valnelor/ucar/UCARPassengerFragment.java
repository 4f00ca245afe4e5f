package com.valnelor.ucar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnelor.R;
import com.valnelor.apiclient.IApiView;
import com.valnelor.apiclient.RestApiIndicator;
import com.valnelor.apiclient.RestMemberServiceAPI;
import com.valnelor.member.friend.MBRFriendListActivity;
import com.valnelor.member.model.MBRFriendModel;
import com.valnelor.member.model.MBRMemberModel;
import com.valnelor.tool.SwitchTextWatcher;
import com.valnelor.tool.common.CheckPassengerFragment;
import com.valnelor.tool.common.VersionDetect;
import com.valnelor.ucar.prodinfo.OrderCustomer;
import com.google.gson.Gson;

import java.util.HashMap;

// 用車旅客資料填寫，可帶入會員或好友資料
public class UCARPassengerFragment extends CheckPassengerFragment implements IApiView {
    private final int FRIEND = 1;
    private TextView title;
    private TextView type;
    private View rootView;
    private LinearLayout mbrClick;
    private LinearLayout friendClick;
    private LinearLayout linearChName;
    private LinearLayout linearSex;
    private LinearLayout linearId;
    private LinearLayout linearBirthday;
    private LinearLayout linearPhone;
    private TextView mbrtv;
    private TextView friendtv;
    private ImageView mbrCheckbox;
    private ImageView friendCheckbox;
    private String passengerType;
    private String ticketType;
    private VersionDetect versionDetect;
    private int position;      // 第幾位旅客
    private String sex;
    private OrderCustomer passengerModel;
    private HashMap pass;
    private OnHeadlineSelectedListener mCallback;
    private RestApiIndicator restApiIndicator;

    //接收從fragment回傳資料
    public interface OnHeadlineSelectedListener {
        void next(HashMap pass);
        void showAlertDialog(String title, String errorMessage);
    }

    public void getPassengerData() {
        // The error state is inherited and shared by the getPassenger* helpers; it is reset here
        // so errors from a previous submit do not block this one.
        isHaveError = false;
        errorString = "";
        isPassengerChName = false;

        // position is already 1-based, set in getArgumentsValue.
        pass.put("custSeqno", position);
        pass.put("nameChnFirst", getPassengerChName((EditText) linearChName.getChildAt(2)));
        pass.put("nameChnLast", getPassengerChName((EditText) linearChName.getChildAt(4)));
        // getPassengerSex receives "" until a sex option is picked, or MALE/FEMALE after
        // requestQueryAddSex stores it.
        pass.put("sex", getPassengerSex(sex));
        pass.put("personId", getPassengerIdNo(linearId));
        String depDate = getArguments().getString("depDate");
        // birthStr is read at fixed offsets, so a non-empty result must be at least 10 chars in a
        // yyyy?MM?dd shape, e.g. "1990-05-17" gives 1990, 05, 17. The driver flag is passed
        // because birth date checks differ for drivers.
        String birthStr = getPassengerBirthday(linearBirthday, passengerType, depDate, passengerModel.isHaveDriveLicense());
        // An empty birthStr leaves any birthday keys already in pass untouched, so values from an
        // earlier call can remain.
        if (!birthStr.equals("")) {
            pass.put("birthdayYYYY", birthStr.substring(0, 4));
            pass.put("birthdayMM", birthStr.substring(5, 7));
            pass.put("birthdayDD", birthStr.substring(8, 10));
        }

        // Only drivers show the phone row, so only drivers submit a phone number; passengers send
        // no phoneNumber key.
        if (passengerModel.isHaveDriveLicense())
            pass.put("phoneNumber", getPassengerPhoneNumber(linearPhone));

        // The listener gets either the filled map or an alert, never both.
        if (!isHaveError) {
            mCallback.next(pass);
        } else {
            mCallback.showAlertDialog("請確認資料正確 - 旅客 " + position, errorString);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The hosting activity must implement OnHeadlineSelectedListener; otherwise attaching
            // fails at once instead of failing later on submit.
            mCallback = (OnHeadlineSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ucar_passenger_data, container, false);
        versionDetect = new VersionDetect();
        restApiIndicator = new RestApiIndicator(this);
        getArgumentsValue();

        sex = "";
        // fragmentType is read by CheckPassengerFragment to pick the ucar rules.
        fragmentType = "ucar";

        // init must run before setClick, because the click setup uses the views that init looks
        // up.
        init();
        setClick();
        return rootView;
    }

    private void getArgumentsValue() {
        passengerModel = getArguments().getParcelable("passengerModel");
        // The "position" argument is 0-based; it is shifted here so titles and custSeqno start at
        // 1.
        position = getArguments().getInt("position") + 1;
        ticketType = getArguments().getString("ticketType");
        passengerType = getArguments().getString("passengerType");
        // pass comes from the arguments, so this fragment writes into that map rather than a new
        // one.
        pass = (HashMap) getArguments().getSerializable("pass");
    }

    /**
     * This is the callback for the member lookup sent by the member option. A null json only shows
     * a toast and keeps the current field values.
     */
    @Override
    public void getJson(Object json, String apiName) {
        if (json != null) {
            MBRMemberModel memberModel = new Gson().fromJson(json.toString(), MBRMemberModel.class);

            setName(memberModel.nameChnFirst, memberModel.nameChnLast);
            setSex(memberModel.sex);
            setId(memberModel.personId);
            setBirthday(memberModel.birthday);
            setPhone(memberModel.telMobile);
        } else {
            Toast.makeText(getActivity(), "沒有資料", Toast.LENGTH_LONG).show();
        }
    }

    // 跟各會員有關
    private void setClick() {
        final RestMemberServiceAPI api = new RestMemberServiceAPI();

        // 點到會員
        mbrClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mbrCheckbox.setImageResource(R.drawable.xml_circle_select);
                mbrtv.setTextColor(versionDetect.getColor(getContext(), R.color.ez_dark_gray));

                friendCheckbox.setImageResource(R.drawable.xml_circle_no_select);
                friendtv.setTextColor(versionDetect.getColor(getContext(), R.color.ez_hint_gray));

                // Request id 1 and the "customer" callback name send the member record back
                // through getJson.
                restApiIndicator.sendApiRequest(1, restApiIndicator.usePost(), restApiIndicator.getJsonObjectType(), api.getCustomer(), restApiIndicator.getRestApiCallback("customer"), restApiIndicator.getCustomerMap(getContext()));
            }
        });

        // 從好友中選取
        friendClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MBRFriendListActivity.class);
                // The fragment tag lets the friend list know which order slot made the request.
                intent.putExtra("order", getTag());
                startActivityForResult(intent, FRIEND);
            }
        });

        // 選性別
        for (int i = 0; i < linearSex.getChildCount(); i++) {
            LinearLayout childll = (LinearLayout) linearSex.getChildAt(i);

            childll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each sex option's tag holds the value it stands for, MALE or FEMALE.
                    requestQueryAddSex(v.getTag().toString());
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled friend pick returns no data, so the member or friend selection is left as it
        // was.
        if (data != null) {
            switch (requestCode) {
                case FRIEND:
                    friendCheckbox.setImageResource(R.drawable.xml_circle_select);
                    friendtv.setTextColor(versionDetect.getColor(getContext(), R.color.ez_dark_gray));

                    mbrCheckbox.setImageResource(R.drawable.xml_circle_no_select);
                    mbrtv.setTextColor(versionDetect.getColor(getContext(), R.color.ez_hint_gray));

                    MBRFriendModel friend = (MBRFriendModel) data.getExtras().getSerializable("friend_detail");

                    setName(friend.nameChnFirst, friend.nameChnLast);
                    setSex(friend.sex);
                    setId(friend.personId);
                    setBirthday(friend.birthday);
                    // A friend record supplies no phone here, so the phone is cleared rather than
                    // left from a previous member fill.
                    setPhone("");
                    break;
            }

        }

    }

    /**
     * Children 2 and 4 of the name row are the two name EditTexts; getPassengerData reads the same
     * indexes, so the layout order must stay the same. Spaces are removed from both parts.
     */
    private void setName(String family, String given) {
        EditText familyChName = (EditText) linearChName.getChildAt(2);
        EditText givenChName = (EditText) linearChName.getChildAt(4);

        familyChName.setText(family.replace(" ", ""));
        givenChName.setText(given.replace(" ", ""));
    }

    private void setId(String idNo) {
        EditText idNumber = (EditText) linearId.getChildAt(1);

        idNumber.setText(idNo);
    }

    private void setBirthday(String birth) {
        EditText year = (EditText) linearBirthday.getChildAt(0);
        EditText month = (EditText) linearBirthday.getChildAt(2);
        EditText day = (EditText) linearBirthday.getChildAt(4);

        if (birth != null) {
            // Only strings longer than 10 chars are used, so a bare "yyyy-MM-dd" is ignored. Only
            // the date prefix of a longer timestamp is read.
            if (birth.length() > 10) {
                year.setText(birth.substring(0, 4));
                month.setText(birth.substring(5, 7));
                day.setText(birth.substring(8, 10));
            }
        }

    }

    private void setSex(String sex) {
        // Any value other than MALE or FEMALE leaves the current choice unchanged.
        if (sex.equals("MALE"))
            requestQueryAddSex("MALE");
        if (sex.equals("FEMALE"))
            requestQueryAddSex("FEMALE");
    }

    private void setPhone(String phone) {
        EditText phoneEdit = (EditText) linearPhone.getChildAt(1);
        phoneEdit.setText(phone);
    }

    // 設定性別
    private void requestQueryAddSex(String cabin) {
        for (int i = 0; i < linearSex.getChildCount(); i++) {
            LinearLayout childll = (LinearLayout) linearSex.getChildAt(i);
            ImageView img = (ImageView) childll.getChildAt(0);
            TextView tv = (TextView) childll.getChildAt(1);

            if (childll.getTag().toString().equals(cabin)) {
                img.setBackgroundResource(R.drawable.ic_check_green);
                tv.setTextColor(versionDetect.getColor(getContext(), R.color.ez_dark_gray));
            } else {
                img.setBackgroundResource(R.drawable.ic_check_gray);
                tv.setTextColor(versionDetect.getColor(getContext(), R.color.ez_hint_gray));
            }
        }

        // The stored value is what getPassengerData submits.
        sex = cabin;
    }

    private void init() {
        title = rootView.findViewById(R.id.include_passenger_title);
        type = rootView.findViewById(R.id.include_passenger_type);
        mbrClick = rootView.findViewById(R.id.include_passenger_mbr_click);
        friendClick = rootView.findViewById(R.id.include_passenger_friend_click);
        linearChName = rootView.findViewById(R.id.include_passenger_ch_name);
        linearSex = rootView.findViewById(R.id.include_passenger_sex);
        linearId = rootView.findViewById(R.id.include_passenger_identity);
        linearBirthday = rootView.findViewById(R.id.include_passenger_birthday);
        linearPhone = rootView.findViewById(R.id.ucar_passenger_phone_number_layout);

        mbrCheckbox = (ImageView) mbrClick.getChildAt(0);
        friendCheckbox = (ImageView) friendClick.getChildAt(0);
        mbrtv = (TextView) mbrClick.getChildAt(1);
        friendtv = (TextView) friendClick.getChildAt(1);

        // 生日欄
        SwitchTextWatcher switchYear = new SwitchTextWatcher((EditText) linearBirthday.getChildAt(0), (EditText) linearBirthday.getChildAt(2), 4);
        SwitchTextWatcher switchMonth = new SwitchTextWatcher((EditText) linearBirthday.getChildAt(2), (EditText) linearBirthday.getChildAt(4), 2);
        ((EditText) linearBirthday.getChildAt(0)).addTextChangedListener(switchYear);
        ((EditText) linearBirthday.getChildAt(2)).addTextChangedListener(switchMonth);

        View lineView = rootView.findViewById(R.id.ucar_passenger_view);

        // A passenger with a drive license is the driver and gets a visible phone field. Focus
        // moves from the day field to the phone field. For anyone else the day field ends input
        // with Done.
        if (passengerModel.isHaveDriveLicense()) {
            title.setText("旅客" + position + "-駕駛");
            linearPhone.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);

            linearBirthday.getChildAt(4).setNextFocusDownId(R.id.ucar_passenger_phone);
        } else {
            title.setText("旅客" + position + "-乘客");
            linearPhone.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);

            ((EditText) linearBirthday.getChildAt(4)).setImeOptions(EditorInfo.IME_ACTION_DONE);
        }

        type.setText(" (高鐵" + ticketType + ")");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The indicator is only created in onCreateView, so it may be null if the view was never
        // built.
        if (restApiIndicator != null)
            restApiIndicator.onDestroy();
    }
}
