package com.valnelor.member;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnelor.common.ApplicationController;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.tool.dialog.model.ListDialogModel;
import com.valnelor.tool.others.EzToolbar;
import com.valnelor.tool.others.ReadDataFromFile;
import com.valnelor.tool.others.SwitchTextWatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util2.ColorResolver;

import app.dialog2.BookingActions;

import app.passenger.PassengerFormFragment;

/**
 * 會員資料編輯表單的共用邏輯：view binding、欄位填入與欄位收集.
 */
public class MemberFormFragment extends PassengerFormFragment {

    /**
     * Index 0 matches the first entry of each list, so a form that has not been filled in points
     * at the list heads.
     */
    public int nationalityIndex = 0, passportTypeIndex = 0;
    /**
     * "X" is the placeholder code for no document type, the same as the first passportTypeList
     * entry.
     */
    public String mtpType = "X";
    public String nationalityCode = "", sex;

    // UI
    public View rootView;
    public EzToolbar toolbar;
    public EditText nameEdit;
    public LinearLayout chineseNameLayout, englishNameLayout, sexLayout, phoneLayout, passportDateLayout, mtpDateLayout;
    public TextView nationalityText, passportTypeText;
    public EditText passportNo, mtpNo;
    public LinearLayout mtpContainer;

    public ArrayList<ListDialogModel> nationalityList, passportTypeList;
    public RestApiClient apiClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar menu text is hooked to onMenuClear, which does nothing here.
        setHasOptionsMenu(true);
        apiClient = RestApiClient.getInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending callbacks so no response arrives after the fragment is destroyed and
        // touches its views.
        if (apiClient != null) {
            apiClient.cancelPendingCallbacks();
        }
    }

    public void initToolbar(String accessFrom) {
        toolbar = rootView.findViewById(R.id.ez_toolbar);
        toolbar.init(accessFrom, "");
        toolbar.getEzBackIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        toolbar.setMenuText("清除");
        toolbar.getEzMenuText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenuClear();
            }
        });
    }

    public void bindViews() {
        chineseNameLayout = rootView.findViewById(R.id.member_chinese_name_layout);
        // 英文姓名
        englishNameLayout = rootView.findViewById(R.id.member_english_name_layout);
        nameEdit = rootView.findViewById(R.id.member_name_edit);
        // 性別
        sexLayout = rootView.findViewById(R.id.member_sex_layout);
        // 日期（年、月、日）
        phoneLayout = rootView.findViewById(R.id.phone_layout);
        // 國籍
        nationalityText = rootView.findViewById(R.id.nationality_text);
        // 護照號碼
        passportNo = rootView.findViewById(R.id.passport_no_edit);
        // 護照效期
        passportDateLayout = rootView.findViewById(R.id.passport_date_layout);
        // 其他證件類別
        passportTypeText = rootView.findViewById(R.id.passport_type_text);
        // 容器（用來控制「其他證件」欄位的顯示）
        mtpContainer = rootView.findViewById(R.id.mtp_container);
        // 證號
        mtpNo = rootView.findViewById(R.id.mtp_no_edit);
        // 證件效期
        mtpDateLayout = rootView.findViewById(R.id.mtp_date_layout);

        // 西元年，預設提示值
        String currentYear = ApplicationController.getInstance().getCurrentYear();
        ((EditText) phoneLayout.getChildAt(0)).setHint(currentYear);
        // 輸入切換，各欄位間輸入時焦點自動移動
        addTextWatchers(phoneLayout);
        // 護照效期
        ((EditText) passportDateLayout.getChildAt(0)).setHint(currentYear);
        // 護照效期，輸入切換，各欄位間輸入時焦點自動移動
        addTextWatchers(passportDateLayout);
        // 證件效期
        ((EditText) mtpDateLayout.getChildAt(0)).setHint(currentYear);
        // 證件效期，輸入切換，各欄位間輸入時焦點自動移動
        addTextWatchers(mtpDateLayout);
    }

    public void loadNationalities() {
        ReadDataFromFile readData = new ReadDataFromFile(getActivity());
        // 從 raw 資源讀取國籍資料
        JSONArray ja = readData.readJsonArrayFromFile(readData.readDataFormFile(R.raw.nationality));
        nationalityList = new ArrayList<>();
        // An entry that lacks "chtName" or "code" is skipped, which shifts the index of every
        // later entry in nationalityList.
        for (int i = 0; i < ja.length(); ++i) {
            try {
                JSONObject jo = (JSONObject) ja.get(i);
                nationalityList.add(createListModel(jo.getString("chtName"), jo.getString("code"), null));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final ListDialogModel createListModel(String label, String code, String display) {
        return new ListDialogModel(label, code, display);
    }

    public void loadPassportTypes() {
        passportTypeList = new ArrayList<>();
        // The order of entries sets the indexes used by passportTypeIndex and by the check in
        // onPassportTypeSelected, so "X" must stay first.
        passportTypeList.add(createListModel("請選擇", "X", null));
        passportTypeList.add(createListModel("台胞證", "1", null));
        passportTypeList.add(createListModel("回鄉證", "2", null));
        passportTypeList.add(createListModel("台灣通行證", "3", null));
        passportTypeList.add(createListModel("港澳通行證", "4", null));
    }

    /**
     * Date rows hold the year, month and day EditTexts at child indexes 0, 2 and 4, with
     * separators at 1 and 3; focus moves after 4 year digits and after 2 month digits, and the day
     * field gets no watcher.
     */
    public void addTextWatchers(LinearLayout layout) {
        // 輸入切換，各欄位間輸入時焦點自動移動
        SwitchTextWatcher wather1 = new SwitchTextWatcher(
                (EditText) layout.getChildAt(0),
                (EditText) layout.getChildAt(2),
                4);
        SwitchTextWatcher wather2 = new SwitchTextWatcher(
                (EditText) layout.getChildAt(2),
                (EditText) layout.getChildAt(4),
                2);
        ((EditText) layout.getChildAt(0)).addTextChangedListener(wather1);
        ((EditText) layout.getChildAt(2)).addTextChangedListener(wather2);
    }

    public void setClickListeners() {
        // 國籍
        nationalityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag "mbrCountry" is passed both to the dialog and to show.
                BookingActions bottomSheetDialog = new BookingActions("國籍", nationalityList, nationalityIndex, "mbrCountry");
                bottomSheetDialog.setShowCode(true);
                bottomSheetDialog.show(getChildFragmentManager(), "mbrCountry");
            }
        });
        // 其他證件類別
        passportTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag "mbrOtherPassport" is passed both to the dialog and to show; unlike the
                // nationality dialog, this list is not searchable.
                BookingActions bottomSheetDialog = new BookingActions("證照類別", passportTypeList, passportTypeIndex, "mbrOtherPassport");
                bottomSheetDialog.show(getChildFragmentManager(), "mbrOtherPassport");
            }
        });
        // 性別選取
        for(int i = 0; i < sexLayout.getChildCount(); ++i) {
            LinearLayout sexItem = (LinearLayout) sexLayout.getChildAt(i);
            sexItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag on each sex item is the value passed on; an item without a tag
                    // throws here.
                    String choiceSex = v.getTag().toString();
                    applySex(MemberFormFragment.this, choiceSex);
                }
            });
        }
    }

    public void setSex(String sex) {
        updateSexViews(sex);
    }

    /**
     * 選擇的性別.
     */
    public static void applySex(MemberFormFragment member, String choiceSex) {
        member.updateSexViews(choiceSex);
    }

    public final void updateSexViews(String choiceSex) {
        for(int i = 0; i < sexLayout.getChildCount(); ++i) {
            LinearLayout sexItem = (LinearLayout) sexLayout.getChildAt(i);
            ImageView radio = ((ImageView) sexItem.getChildAt(0));
            TextView text = ((TextView) sexItem.getChildAt(1));
            // Each sex item's tag holds its value; the matching item gets the selected radio and
            // dark text, and every other item is reset.
            if (sexItem.getTag().toString().equals(choiceSex)) {
                radio.setBackgroundResource(R.drawable.ic_radio_btn_01s);
                text.setTextColor(new ColorResolver().getColor(getActivity(), R.color.black_ff3333));
            } else {
                radio.setBackgroundResource(R.drawable.ic_radio_btn_01n);
                text.setTextColor(new ColorResolver().getColor(getActivity(), R.color.black_999999));
            }
        }
        // Stored after the views are updated so that putSex sends the value that was last shown.
        sex = choiceSex;
    }

    public void putSex(HashMap paramMap) {
        // A null or empty selection leaves "sex" out of the map instead of sending an empty value.
        if (sex != null && sex.length() > 0) {
            paramMap.put("sex", sex);
        }
    }

    /**
     * 選擇的國籍.
     */
    public void selectNationality(int index) {
        nationalityIndex = index;
        ListDialogModel temp = nationalityList.get(nationalityIndex);
        setNationality(temp.getCode());
    }

    /**
     * 設定國籍.
     */
    public void setNationality(String code) {
        // A code missing from nationalityList keeps the previous nationalityIndex, so the label
        // shows the old entry while nationalityCode still takes the new code; if the list is
        // empty, the get call throws.
        if (code != null && (code.equals("") == false)) {
            for (int i = 0; i < nationalityList.size(); ++i) {
                if (Objects.equals(nationalityList.get(i).getCode(), code)) {
                    nationalityIndex = i;
                }
            }
            ListDialogModel temp = nationalityList.get(nationalityIndex);
            nationalityText.setText(temp.getCode() + " " + temp.getName());
        } else {
            nationalityText.setText("");
        }
        nationalityCode = code;
    }

    public void putNationality(HashMap paramMap) {
        // Unlike sex, the key is always written, even when the code is empty or null.
        paramMap.put("nationality", nationalityCode);
    }

    /**
     * 選擇的證件類別.
     */
    public void onPassportTypeSelected(int index) {
        passportTypeIndex = index;
        ListDialogModel temp = passportTypeList.get(passportTypeIndex);
        setPassportType(temp.getCode());
        // Changing the type always clears the previous number and expiry date, so values from one
        // document type are never sent under another.
        mtpNo.setText("");
        fillDateFields(null, mtpDateLayout);
        // Index 0 is the "請選擇" placeholder with code "X", so only a real document type shows the
        // extra fields.
        if (passportTypeIndex != 0) {
            mtpContainer.setVisibility(View.VISIBLE);
        } else {
            mtpContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 設定證件類別.
     */
    public final void setPassportType(String pmtpType) {
        // Null and "X" both mean no document type and blank the label; a code missing from the
        // list leaves passportTypeIndex unchanged, so the label shows whatever entry it last
        // pointed to.
        if (pmtpType != null && (!pmtpType.equals("X"))) {
            for (int i = 0; i < passportTypeList.size(); ++i) {
                if (Objects.equals(passportTypeList.get(i).getCode(), pmtpType)) {
                    passportTypeIndex = i;
                }
            }
            ListDialogModel temp = passportTypeList.get(passportTypeIndex);
            passportTypeText.setText(temp.getName());
        } else {
            passportTypeText.setText("");
        }
        mtpType = pmtpType;
    }

    public void fillDateFields(String date, LinearLayout dateLayout) {
        EditText year = (EditText) dateLayout.getChildAt(0);
        EditText month = (EditText) dateLayout.getChildAt(2);
        EditText day = (EditText) dateLayout.getChildAt(4);
        // Expects at least eight characters as yyyyMMdd, e.g. "20251231" fills 2025 / 12 / 31;
        // anything shorter or null clears all three fields, and characters past the eighth are
        // ignored.
        if (date != null && date.length() >= 8) {
            year.setText(date.substring(0, 4));
            month.setText(date.substring(4, 6));
            day.setText(date.substring(6, 8));
        } else {
            year.setText("");
            month.setText("");
            day.setText("");
        }
    }

    /**
     * Fills only the EditTexts at child indexes 2 and 4 and leaves index 0 alone; a null field
     * throws when it is trimmed.
     */
    public void fillTwoFields(LinearLayout layout, String field1, String field2) {
        EditText editField1 = (EditText) layout.getChildAt(2);
        EditText editField2 = (EditText) layout.getChildAt(4);
        editField1.setText(field1.trim());
        editField2.setText(field2.trim());
    }

    public void putNameFields(HashMap paramMap) {
        String surName = validateEnglishName("enFamilyName", englishNameLayout);
        String foreName = validateEnglishName("enGivenName", englishNameLayout);
        paramMap.put("surname", surName);
        paramMap.put("forename", foreName);
    }

    public void putPassportFields(HashMap paramMap) {
        // Only when both the number and the expiry date are blank are the fields sent as empty
        // strings; if either one is filled, both go through formatting and date validation.
        if (passportNo.getText().toString().equals("") && isLayoutEmpty(passportDateLayout)) {
            paramMap.put("passportNo", "");
            paramMap.put("endPassDate", "");
        } else {
            paramMap.put("passportNo", validatePassportNumber(passportNo.getText().toString().trim()));
            paramMap.put("endPassDate", validateBirthday(passportDateLayout, getString(R.string.passport_date)));
        }
    }

    public void putMtpFields(HashMap paramMap) {
        // "X" is the unselected placeholder code and is sent as empty strings rather than as "X";
        // a null mtpType falls into the first branch.
        if (!"X".equals(mtpType)) {
            paramMap.put("mtpType", mtpType);
            paramMap.put("mtpNo", validateIdNumber(mtpNo.getText().toString().trim()));
            paramMap.put("endMtpDate", validateBirthday(mtpDateLayout, getString(R.string.cardExpirationTime)));
        } else {
            paramMap.put("mtpType", "");
            paramMap.put("mtpNo", "");
            paramMap.put("endMtpDate", "");
        }
    }

    public void onMenuClear() {
    }
}
