package com.valnelor.member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.valnelor.R;
import com.valnelor.common.BaseActivity;
import com.valnelor.common.apiclient.ApiCallback;
import com.valnelor.common.apiclient.MemberUrlBuilder;
import com.valnelor.member.model.MBRMemberModel;
import com.valnelor.tool.others.ReloadFragment;
import com.valnelor.tool.others.ZipCodeInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import picker.OptionsPicker;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppVersionHelper;
import app.util2.UiUtil;
import app.util2.ColorResolver;

/**
 * 會員編輯頁面
 */
public class MemberEditFragment extends MemberFormFragment implements ApiCallback {

    /* Member Model */
    public MBRMemberModel memberModel = new MBRMemberModel();

    /* Request Builder */
    public MemberUrlBuilder requestBuilder = new MemberUrlBuilder();

    /* View */
    public LinearLayout addressLayout;
    public EditText titleEdit;
    public EditText titleIdEdit;
    public TextView phoneHiddenText;
    public LinearLayout phoneLayout2;
    public EditText areaCodeEdit;
    public EditText phoneEdit;
    public EditText extensionEdit;
    public Button submitButton;
    public ScrollView scrollView;

    /* Address */
    public int cityIndex = 0;  //保存上次互動城市位置
    public int townIndex = 0;  //保存上次互動區域位置
    public TextView zipCodeText;
    public EditText addressEdit;
    public TextView addressHintText;
    public String cityCode;
    public String townCode;

    /* helper */
    public UiUtil connectionHelper;
    public ReloadFragment reloadFragment;
    public FrameLayout reloadContainer;
    public ColorResolver colorResolver = new ColorResolver();

    /* Fragment 互動 */
    public ModifyResultListener resultListener;

    /**
     * 由宿主 Activity 實作，顯示修改結果
     */
    public interface ModifyResultListener {
        void showModifyResult (String errorMsg, String successMsg);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host Activity must implement ModifyResultListener; the cast fails fast here
            // rather than later when a modify result is reported.
            resultListener = (ModifyResultListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnModifyResultListener");
        }
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        // Order matters below: views must be bound before the reload fragment, form setup and the
        // member request, because the response callback writes into these views.
        rootView = inflater.inflate(R.layout.fragment_member_edit, container, false);
        connectionHelper = new UiUtil();

        this.bindViews2();

        this.setupReloadFragment();

        this.bindViews();
        this.loadNationalities();
        this.loadPassportTypes();

        // The member is fetched in masked form; the response arrives in onApiResponse with type
        // "customer", which fills the form and only then wires listeners.
        this.requestMaskedMember();

        // Hide virtual keyboard when click outside edit text
        connectionHelper.attachKeyboardDismiss(getActivity(), addressLayout);
        return rootView;
    }

    /**
     * Resets the error state first, so each submit starts clean; every validate call below appends
     * to errorMessage and sets hasError, which the submit handler checks after this returns.
     */
    public final HashMap buildUpdateParams () { // updateMember
        errorMessage = "";
        chineseNameErrors = 0;
        englishNameErrors = 0;
        hasError = false;
        HashMap<String, Object> params = new HashMap<>();

        // 同行人中文姓
        if (this.isChangedName("chtFamilyName", chineseNameLayout, memberModel.nameChnFirst)) {
            params.put("nameChnFirst", this.validateChineseNameLimited(
                    "chtFamilyName",
                    chineseNameLayout
            ));
        }
        if (this.isChangedName("chtGivenName", chineseNameLayout, memberModel.nameChnLast)) {
            params.put("nameChnLast", this.validateChineseNameLimited(
                    "chtGivenName",
                    chineseNameLayout
            ));
        }

        // 同行人英文姓名
        this.putNameFields(params);

        // 聯絡人生日
        params.put("birthday", validateBirthday(phoneLayout, getString(R.string.date_input_hint)));

        // 聯絡人國籍
        this.putNationality(params);

        // 聯絡人身分證號碼
        if (this.memberModel.isEditPersonId && nameEdit.getText().toString().length() > 0) {
            params.put("personId", this.applyPassengerInput(nameEdit.getText().toString(), nationalityCode, sex));
        }

        // 聯絡人性別
        this.putSex(params);

        // 聯絡人頭稱
        params.put("titleNm", titleEdit.getText().toString().trim());

        // 聯絡人頭稱代碼
        params.put("titleId", this.validateCompanyId(titleIdEdit));

        // 同行人護照
        this.putPassportFields(params);

        // 同行人台胞證
        this.putMtpFields(params);

        // telContAreaDay, telContDay, telContExDay
        if ("".equals(areaCodeEdit.getText().toString().trim()) &&
                "".equals(phoneEdit.getText().toString().trim())) {
            this.updateTelVisibility();
        } else {
            // 區碼
            params.put("telContAreaDay", validateAreaCode(areaCodeEdit.getText().toString()));
            // 聯絡電話
            params.put("telContDay", validatePhone(phoneEdit.getText().toString()));
            // 分機
            if (!extensionEdit.getText().toString().trim().equals("")) {
                params.put("telContExDay", validateExtension(extensionEdit.getText().toString()));
            }
        }

        // 聯絡地址
        if (this.isValueChanged(this.getAddressText(), memberModel.addrCont)) {
            params.put("addrCont", this.getAddressText());
        }

        // 郵遞區號
        params.put("zipCdCon", this.getZipCodeValue());

        // 城市代碼
        params.put("cityCd", cityCode);

        // 區域代碼
        params.put("townCd", townCode);

        // 手機資訊
        HashMap<String, String> deviceInfo = new HashMap<String, String>();
        deviceInfo.put("devices", Build.MODEL);
        deviceInfo.put("os", "Android");
        deviceInfo.put("osVersion", Build.VERSION.RELEASE);
        AppVersionHelper appVersionHelper = new AppVersionHelper();
        // The version name is read through the static helper; the local instance above is not used
        // for it.
        deviceInfo.put("appVersion", AppVersionHelper.getVersionName(getActivity()));
        params.put("deviceInfo", deviceInfo);

        return params;
    }

    public void requestMaskedMember () {
        HashMap<String, String> params = new HashMap<String, String>();

        // 帶入表單提交對象中的表單指令
        params.put("type", "mask");

        apiClient.sendRequest(
                apiClient.getGetMethod(),
                apiClient.getModeOne(),
                requestBuilder.getProfileUrl(),
                apiClient.createCallback(this, "customer"),
                params
        );
    }

    public void populateMember (String jsonStr) {
        if (jsonStr != null) {
            Gson gson = new Gson();
            // The whole model is replaced, so later change checks in buildUpdateParams compare
            // against the freshly loaded values.
            memberModel = gson.fromJson(
                    jsonStr,
                    MBRMemberModel.class
            );

            // 填入表單
            this.fillTwoFields(chineseNameLayout, memberModel.nameChnFirst, memberModel.nameChnLast);
            this.fillTwoFields(englishNameLayout, memberModel.surname, memberModel.forename);
            this.fillDateFields(memberModel.birthday, phoneLayout);
            // nationality, personId, zipCdCon and addrCont are trimmed by the callee or here, so a
            // null in the response would throw.
            this.setNationality(memberModel.nationality.trim());
            this.setPersonId(memberModel.personId, memberModel.isEditPersonId);
            this.setSex(memberModel.sex);

            titleEdit.setText(memberModel.titleNm);
            titleIdEdit.setText(memberModel.titleId);

            passportNo.setText(memberModel.passportNo);
            this.fillDateFields(memberModel.endPassDate, passportDateLayout);

            // mtpType 要先檢查，不能直接onPassportTypeSelected(mtpType)
            for (int i = 0; i < passportTypeList.size(); i++) {
                if (Objects.equals(passportTypeList.get(i).getCode(), memberModel.mtpType)) {
                    passportTypeIndex = i;
                }
            }

            this.onPassportTypeSelected(passportTypeIndex);

            mtpNo.setText(memberModel.mtpNo);
            this.fillDateFields(memberModel.endMtpDate, mtpDateLayout);
            // 郵遞區號
            this.setZipCodeText(memberModel.zipCdCon);
            // 聯絡地址
            this.setAddressText(memberModel.addrCont);
            // 城市代碼
            cityCode = memberModel.cityCd;
            // 區域代碼
            townCode = memberModel.townCd;

            setupFocusListeners();

            // When opened for verification, scroll to the phone section once layout has run, since
            // getTop() is only valid after layout; the listener removes itself so it fires only
            // once.
            if (getActivity().getIntent().getBooleanExtra("isVerify", false)) {
                final LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.phoneSection);
                layout.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener () {
                        @Override
                        public void onGlobalLayout() {
                            scrollView.smoothScrollTo(0, layout.getTop());
                            layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                );
            }
        }
    }

    @Override
    public void onApiResponse (Object data, String type) throws Exception {
        if (type.equals("customer")) {
            if (data != null) {
                scrollView.setVisibility(View.VISIBLE);
                this.populateMember(data.toString());
                this.setupListeners();
            } else {
                // With no response body, the reload view shows a network message when offline and
                // a generic one otherwise, and the form is hidden.
                if (!new UiUtil().isNetworkConnected(this.getContext())) {
                    reloadFragment.setType("wifi", true);
                } else {
                    reloadFragment.setType("oops", true);
                }
                scrollView.setVisibility(View.GONE);
                reloadContainer.setVisibility(View.VISIBLE);
            }
        } else if (type.equals("modify")) {
            String errorMsg = null;
            // Despite its name, successMsg starts as the failure text and is only set to the
            // success text on status 200; it doubles as the message shown for errors.
            String successMsg = "修改資料失敗";
            if (data != null) {
                try {
                    JSONObject jo = (JSONObject) data;
                    // A non-200 status carries a title and message from the server, shown as error
                    // title and body.
                    if (jo.getInt("status") != 200) {
                        errorMsg = jo.getString("title");
                        successMsg = jo.getString("message");
                    } else {
                        successMsg = "修改資料成功";
                        // On success the Activity is finished with a resetMember result so the
                        // caller can reload member data.
                        if (getActivity() != null) {
                            Intent i = new Intent();
                            i.putExtra("type", "resetMember");
                            getActivity().setResult(Activity.RESULT_OK, i);
                            getActivity().finish();
                            Toast.makeText(
                                    getActivity().getApplicationContext(),
                                    successMsg,
                                    Toast.LENGTH_LONG
                            ).show();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                if (!new UiUtil().isNetworkConnected(this.getContext())) {
                    successMsg = "請檢查網路連線";
                }
            }

            // The listener is called for every non-success outcome: with title and body on a
            // server error, or with the single failure or network message otherwise.
            if (!"修改資料成功".equals(successMsg)) {
                if (errorMsg != null) {
                    resultListener.showModifyResult(errorMsg, successMsg);
                } else {
                    resultListener.showModifyResult(successMsg, null);
                }
            }
        }
    }

    public final boolean isValueChanged(String original, String newVal) {
        // Note the argument order: returns true when newVal is null or differs from original.
        return (newVal == null) || (!newVal.equals(original));
    }

    public final void bindViews2() {
        bindViews();
        String role = apiClient.getUserData("role").toLowerCase();
        // Roles b2f and b2b, compared case-insensitively, get the account title; every other role
        // gets the member title.
        String title = (!"b2f".equals(role)) && (!"b2b".equals(role)) ? "修改會員資料" : "修改帳號資料";
        this.initToolbar(title);
        addressLayout = (LinearLayout) rootView.findViewById(R.id.addressLayout);
        titleEdit = (EditText) rootView.findViewById(R.id.titleEdit);
        titleIdEdit = (EditText) rootView.findViewById(R.id.titleIdEdit);
        addressHintText = (TextView) rootView.findViewById(R.id.addressHintText);
        addressEdit = (EditText) rootView.findViewById(R.id.addressEdit);
        zipCodeText = (TextView) rootView.findViewById(R.id.zipCodeText);
        // 切到上個文字方塊，可以按完成
        addressEdit.setSingleLine(false);
        addressEdit.setHorizontallyScrolling(false);
        phoneHiddenText = (TextView) rootView.findViewById(R.id.phoneHiddenText);
        phoneLayout2 = (LinearLayout) rootView.findViewById(R.id.phoneLayout2);
        areaCodeEdit = (EditText) rootView.findViewById(R.id.areaCodeEdit);
        phoneEdit = (EditText) rootView.findViewById(R.id.phoneEdit);
        extensionEdit = (EditText) rootView.findViewById(R.id.extensionEdit);
        submitButton = (Button) rootView.findViewById(R.id.submitButton);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
    }

    public final void setupListeners() {
        this.setClickListeners();

        zipCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connectionHelper.hideKeyboardFromFocus(getActivity());
                openZipPicker();
            }
        });
        addressEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // View v沒有getText()
                if (((EditText)v).length() == 0) {
                    connectionHelper.hideKeyboardFromFocus(getActivity());
                    openZipPicker();
                }
            }
        });

        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                addressHintText.setVisibility(View.GONE);
                // Clearing the address also clears the zip code and city and town codes, so a
                // stale area is never submitted with an empty address.
                if (s.length() == 0) {
                    setZipCodeText("");
                    cityCode = "";
                    townCode = "";
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        phoneHiddenText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneHiddenText.setVisibility(View.GONE);
                phoneLayout2.setVisibility(View.VISIBLE);
                areaCodeEdit.requestFocus();
                connectionHelper.showKeyboard(getActivity(), areaCodeEdit);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> params = buildUpdateParams();
                if (!hasError) {
                    apiClient.sendRequest(apiClient.getPostMethod(), apiClient.getModeOne(),
                            requestBuilder.getMemberUpdateUrl(),
                            apiClient.createCallback(MemberEditFragment.this, "modify"),
                            params);
                } else {
                    ((BaseActivity) getActivity()).showAlert2("請確認資料正確", errorMessage, null);
                }
            }
        });
    }

    public final void updateTelVisibility() {
        // Status "Y" shows the placeholder text in place of the phone inputs until it is tapped.
        if ("Y".equals(memberModel.telContStatus)) {
            phoneHiddenText.setVisibility(View.VISIBLE);
            phoneLayout2.setVisibility(View.GONE);
            phoneHiddenText.setText("暫不顯示");
        } else {
            phoneHiddenText.setVisibility(View.GONE);
            phoneLayout2.setVisibility(View.VISIBLE);
            phoneHiddenText.setText("");
        }
    }

    @Override
    public void initToolbar (String title) {
        super.initToolbar(title);
        toolbar.getEzMenuText().setVisibility(View.GONE);
    }

    public final void setPersonId (String id, boolean isEdit) {
        // id must be non-null; it is trimmed before display.
        nameEdit.setText(id.trim());
        // 可否編輯
        if (isEdit) {
            nameEdit.setFocusable(true);
            nameEdit.setFocusableInTouchMode(true);
            nameEdit.setTextColor(colorResolver.resolve(this.getContext(), R.color.bgColor0));
        } else {
            nameEdit.setFocusable(false);
            nameEdit.setFocusableInTouchMode(false);
            nameEdit.setTextColor(colorResolver.resolve(this.getContext(), R.color.primaryColor2));
            nameEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseActivity) getActivity()).showAlert2(
                            "身分證號不可修改",
                            "",
                            null
                    );
                }
            });
        }
    }

    public final void setAddressText (String text) {
        addressEdit.setText(text.trim());
    }

    public final String getAddressText () {
        // All spaces are removed, not only leading and trailing ones.
        return addressEdit.getText().toString().replace(" ", "");
    }

    public final void setZipCodeText (String text) {
        zipCodeText.setText(text.trim());
    }

    public final String getZipCodeValue () {
        return zipCodeText.getText().toString().trim().replace(" ", "");
    }

    public final String validatePhone (String phone) {
        phone = phone.trim();
        // A phone number must be at least 5 digits, digits only.
        if (phone.equals("") || phone.length() < 5 || !InputValidator.isDigits(phone)) {
            hasError = true;
            errorMessage += "請確認 聯絡電話\n";
        }
        return phone;
    }

    public final String validateAreaCode (String areaCode) {
        areaCode = areaCode.trim();
        // An area code must be at least 2 digits and start with 0, e.g. "02".
        if (areaCode.equals("") || areaCode.length() < 2
                || !areaCode.matches("^([0][0-9]+)$")) {
            hasError = true;
            errorMessage += "請確認 區碼\n";
        }
        return areaCode;
    }

    public final String validateExtension (String extension) {
        // An extension is not trimmed here, so surrounding spaces fail the digit check; it needs
        // at least 2 digits.
        if (!InputValidator.isDigits(extension)
                || "".equals(extension) || extension.length() < 2) {
            hasError = true;
            errorMessage += "請確認 分機\n";
        }
        return extension;
    }

    /**
     * 區碼、電話、分機皆失焦且區碼與電話空白時，恢復聯絡電話顯示狀態
     */
    public final void setupFocusListeners() {
        updateTelVisibility();

        View.OnFocusChangeListener listener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String areaCode = areaCodeEdit.getText().toString().trim();
                String phone = phoneEdit.getText().toString().trim();
                // Acts only once none of the three phone fields holds focus, so moving focus
                // between them keeps the inputs open.
                if (!areaCodeEdit.hasFocus() && !phoneEdit.hasFocus() && !extensionEdit.hasFocus()) {
                    if (hasFocus) {
                        return;
                    }
                    if ("".equals(areaCode) && "".equals(phone)) {
                        updateTelVisibility();
                    }
                }
            }
        };
        areaCodeEdit.setOnFocusChangeListener(listener);
        phoneEdit.setOnFocusChangeListener(listener);
        extensionEdit.setOnFocusChangeListener(listener);
    }

    public final void setupReloadFragment () {
        reloadContainer = (FrameLayout) rootView.findViewById(R.id.reloadFragment);
        reloadFragment = new ReloadFragment();
        FragmentTransaction reloadFt = getActivity().getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("type", "wifi");
        bundle.putBoolean("isClick", true);
        reloadFragment.setArguments(bundle);
        reloadFt.replace(reloadContainer.getId(), reloadFragment, "reload");
        // Allowing state loss lets this run even if state has already been saved, at the cost of
        // the transaction possibly being lost.
        reloadFt.commitAllowingStateLoss();
    }

    @Override
    public void onMenuClear() {
    }

    /**
     * 城市區域選單
     */
    public void openZipPicker () {
        // 資料預設設定
        ZipCodeInfo zipCodeData = new ZipCodeInfo();
        final ArrayList<String> cities = zipCodeData.getCityInfo();
        final ArrayList<ArrayList<String>> areas = zipCodeData.getAreaInfo();

        // ZipPicker initial
        OptionsPicker<String> picker = new OptionsPicker<String>(getActivity());

        // ZipPicker初始值
        picker.setPicker(cities, areas, true);
        // Reopens at the last chosen city and district, kept in cityIndex and townIndex.
        picker.setSelectOptions(cityIndex, townIndex);
        picker.setCyclic(true, false, false);

        // 選擇完成後取值代入
        picker.setOnOptionsSelectListener(new OptionsPicker.OnSelectListener() {
            @Override
            public void onOptionsSelect(int positionCity, int positionArea, int positionZipCd) {
                cityIndex = positionCity;
                townIndex = positionArea;
                String city = cities.get(positionCity);
                // Each area entry is split on a space: the first part is the district name, the
                // second the zip code; an entry without a space would throw here.
                String[] strArea = areas.get(positionCity).get(positionArea).split(" ");
                String area = strArea[0];
                String zip = strArea[1];
                zipCodeText.setText(zip);
                addressEdit.setText(city + area);

                // cityCode, townCode
                cityCode = city;
                townCode = area;

                // 更改焦點，跳到地址，文字游標放最後
                addressEdit.setSelection(addressEdit.getText().length());
                addressEdit.requestFocus();
                connectionHelper.showKeyboard(getActivity(), addressEdit);

                // The hint shows the chosen prefix followed by a prompt for the full address; any
                // typing hides it again.
                addressHintText.setHint(addressEdit.getText() + "請輸入完整地址");
                addressHintText.setVisibility(View.VISIBLE);
            }
        });
        picker.show();
    }
}
