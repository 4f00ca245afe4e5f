package com.valnelor.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.common.apiclient.ApiCallback;
import com.valnelor.common.apiclient.MemberUrlBuilder;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.member.friend.MBRFriendListActivity;
import com.valnelor.member.model.MBRDataModel;
import com.valnelor.member.model.MBRFriendModel;
import com.valnelor.member.model.MBRMemberModel;
import com.valnelor.product.vacation.fxh.model.LuggageModel;
import com.valnelor.tool.others.EzFragment;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.passenger.PassengerChecker;
import app.util2.DateUtil;
import util.ResourceHelper;
import app.util2.SearchDateUtil;

/**
 * 旅客表單
 */
public class PassengerFormFragment extends EzFragment implements ApiCallback {

    public TextView valueLabel;
    public ImageView selectedIcon,defaultIcon;
    public TextView nameLabel;
    public LinearLayout tagLayout,selfLayout,friendLayout;

    public String productType = "";
    public boolean hasError = false;
    public boolean nameError = false;
    public String errorMessage = "";

    public View selectedView = null;
    //跳轉到好友清單
    public ActivityResultLauncher<Intent> friendLauncher;

    /**
     * The launcher is registered in the constructor because the Activity Result API only accepts
     * registration before the fragment reaches STARTED; registering later from a click handler
     * would throw.
     */
    public PassengerFormFragment() {

        // Register a callback for the result of the child activity.
        // The callback will be called when the child activity returns,
        // delivering the result of the activity.
        friendLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    handleFriendResult(result);  // Handle the result data
                }
        );

    }

    private void handleFriendResult(ActivityResult result) {
        Intent data = result.getData();
        updateUIAfterFriendSelection(data);

    }
    public boolean friendSelected = false;
    //載入好友資料
    private void updateUIAfterFriendSelection(Intent data) {
        if (data != null) {
            friendSelected = true;
            setLayoutTag("F");
            setSelectedStyle(selectedIcon,valueLabel);
            setUnselectedStyle(defaultIcon,nameLabel);
            MBRFriendModel friendData = (MBRFriendModel) data.getExtras().getSerializable("friend_detail");
            fillFromDataModel(friendData,data);
        }
    }


    /**
     * 驗證欄位小數點一位
     *
     * @return
     */
    public String validateDecimal(String filedItem, String value) {
        // Every validator here appends to errorMessage and sets hasError instead of throwing, so
        // one pass can collect all messages; callers must reset both fields before validating a
        // fresh form.
        String filterValue = value.replace(" ", "");
        if (filterValue.length() == 0) {
            hasError = true;
            errorMessage += "請填寫 " + filedItem + "\n";
            return "";
        } else if (!filterValue.matches("^[0-9]+(\\.[0-9])?$")) {
            hasError = true;
            errorMessage += "請確認 " + filedItem + "格式，最多輸入至小數點第一位" + "\n";
            return "";
        } else {
            // The original value is returned with its spaces kept, even though validation used the
            // space-stripped copy.
            return value;
        }
    }


    /**
     * 判斷是否在多少個月已前
     *
     * @param addmonths
     * @param accountDate
     * @param beginDate
     * @return
     */
    public boolean isBeforeAddedMonths(int addmonths, String accountDate, String beginDate) {
        // A new SimpleDateFormat is built per call because the class is not thread-safe and
        // keeping one in a field could let calls corrupt each other.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date dateAccount = sdf.parse(accountDate);
            Date startDate = sdf.parse(beginDate);
            Calendar addedDate = Calendar.getInstance();
            addedDate.setTime(startDate);
            // Calendar.add clamps to the end of the month, so 2024-08-31 plus 6 months gives
            // 2025-02-28 rather than rolling into March.
            addedDate.add(Calendar.MONTH, addmonths);

            return dateAccount.before(addedDate.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }
    public String dateFormat = "yyyy-MM-dd";


    /**
     * 護照效期，需大於回程日期加6個月
     *
     * @param dateContainer 日期Layout
     * @param returnDate    回程日期
     * @param customDate    若不為null則取代回程日期
     * @return
     */
    public String readPassportValidity(LinearLayout dateContainer, String returnDate, String customDate) {
        // A non-null custom date always wins over the return date, even if it is an empty string,
        // in which case the month arithmetic below fails to parse and the check is skipped.
        if (customDate != null)
            returnDate = customDate;

        String _passportExpiry;
        try {
            // Children 0, 2 and 4 are the year, month and day fields; the odd indexes are assumed
            // to be separators, so the layout must keep that order. Any empty or non-numeric part
            // throws and is reported as "not filled".
            _passportExpiry = String.format("%04d", Integer.parseInt(((EditText) dateContainer.getChildAt(0)).getText().toString().trim()))+"-";
            _passportExpiry += (String.format("%02d", Integer.parseInt(((EditText) dateContainer.getChildAt(2)).getText().toString().trim()))+"-");
            _passportExpiry += String.format("%02d", Integer.parseInt(((EditText) dateContainer.getChildAt(4)).getText().toString().trim()));
        } catch (Exception e) {
            hasError = true;
            errorMessage += "請填寫 護照效期" + "\n";
            return "";
        }

        if (!validator.isValidDate(_passportExpiry, dateFormat)) {
            hasError = true;
            errorMessage += "請確認 護照效期" + "\n";
            return "";
        } else if (!validator.isValidYear(_passportExpiry, 2000)) {
            hasError = true;
            errorMessage += "請確認 護照效期" + "\n";
            return "";
        } else if (isBeforeAddedMonths(6, _passportExpiry, returnDate)) {
            hasError = true;
            errorMessage += "護照有效期限需大於回程日期加6個月" + "\n";
            return "";
        } else {
            return dateHelper.StringToTWTime(_passportExpiry, dateFormat);
        }
    }


    /**
     * Returns -1 when no luggage is chosen, so callers must check hasError or the sentinel rather
     * than send -1 as a sequence number.
     */
    public int getLuggageSeqNo(LuggageModel luggageModel, final String CONSTANT_BACK) {
        int seqNo = -1;
        if (luggageModel == null) {
            hasError = true;
            // Any tag other than "luggageBack", including null, is reported as the outbound leg.
            if ("luggageBack".equals(CONSTANT_BACK))
                errorMessage += "請選擇 回程自費行李" + "\n";
            else
                errorMessage += "請選擇 去程自費行李" + "\n";
        } else {
            seqNo = luggageModel.seqNo;
        }
        return seqNo;
    }

    /**
     * 出生日期
     *
     * @param dateContainer 日期Layout
     * @param filedItem
     * @param outType       回傳型態 dash會回傳帶-的型態，若null則回傳無-的型態
     * @return
     */
    public String readBirthDate(LinearLayout dateContainer, String filedItem, String outType) {
        String _outDate;
        String inDate;
        try {
            String year = String.format("%04d", Integer.parseInt(((EditText) dateContainer.getChildAt(0)).getText().toString().trim()));
            String month = String.format("%02d", Integer.parseInt(((EditText) dateContainer.getChildAt(2)).getText().toString().trim()));
            String day = String.format("%02d", Integer.parseInt(((EditText) dateContainer.getChildAt(4)).getText().toString().trim()));

            // Two forms are built from the same parts: the compact one (e.g. 20240305) for the
            // length check and the dashed one (2024-03-05) for the date-format check and dash
            // output.
            _outDate = year + month + day;
            inDate = year + "-" + month + "-" + day;
        } catch (Exception e) {
            hasError = true;
            // A null field name falls back to the generic birth-date message, matching
            // appendBirthDateError.
            if (filedItem != null) {
                errorMessage += "請填寫 " + filedItem + "\n";
            } else {
                errorMessage += "請填寫 出生日期" + "\n";
            }
            return "";
        }

        if (!validator.isValidDate(inDate, dateFormat)) {
            appendBirthDateError(filedItem);
            return "";
        }

        if (!validator.isValidLength(_outDate, 8)) {
            appendBirthDateError(filedItem);
            return "";
        }

        if ("dash".equals(outType)) {
            return inDate;
        } else {
            return _outDate;
        }
    }

    /**
     * 航空票種驗證年齡。
     *
     * @param dateContainer 日期Layout
     * @param passengerType 旅客類別
     * @param fillType      比較基準日期
     * @param prodType      產品類別
     * @return
     */
    public String validatePassengerAge(LinearLayout dateContainer, String passengerType, String fillType, String prodType) {
        String _outDate = "";
        // An empty result means readBirthDate already recorded an error, so the method stops
        // without adding a second message.
        _outDate = readBirthDate(dateContainer, null, "dash");
        if (_outDate.equals(""))
            return _outDate;

        try {
            // For this product the first check bounds the age to 0-100 years against fillType, and
            // the message shows the matching calendar-year range, e.g. in 2024 it reads 1924 ~
            // 2024; the passenger-type checks below are then skipped.
            if ("flightFRN".equals(prodType) &&
                    (validator.getYearSpan(_outDate, fillType, dateFormat) > 100 || validator.getYearSpan(_outDate, fillType, dateFormat) < 0)) {
                Calendar take = Calendar.getInstance();
                int ad_year = take.get(Calendar.YEAR);
                hasError = true;
                errorMessage += "請確認 出生日期，需為西元年" + (ad_year - 100) + " ~ " + ad_year + "\n";
            } else if (passengerType.equals("ADULT")) {
                if (validator.getAge(_outDate, fillType, dateFormat) < 12) {
                    hasError = true;
                    errorMessage += "年齡非成人，成人年齡應為：12歲(含)以上《以出發日為基準》" + "\n";
                }
            } else if (passengerType.equals("CHILD") || passengerType.equals("CHILD_NOBED")) {
                // Children must be at least 2 and under 12 on the reference date, so a birthday
                // exactly 12 years before departure is rejected.
                if (validator.getAge(_outDate, fillType, dateFormat) >= 12 || validator.getAge(_outDate, fillType, dateFormat) < 2) {
                    hasError = true;
                    if (!"flightFRN".equals(prodType)) {
                        errorMessage += "年齡非孩童，孩童年齡應為：2歲(含)～12歲(不含)《以出發日為基準》" + "\n";
                    } else {
                        errorMessage += "限滿2歲且未滿12歲者才可訂購兒童票《本票價以第一段出發日為準》" + "\n";
                    }
                }
            } else if (passengerType.equals("INFANT")) {
                if (validator.getAge(_outDate, fillType, dateFormat) >= 2) {
                    hasError = true;
                    errorMessage += "年齡非嬰兒，嬰兒年齡應為：2歲(不含)以下《以最後一個出發日為基準》" + "\n";
                }
            }
        } catch (Exception e) {
            appendBirthDateError(null);
            return "";
        }

        // Only this variant passes the result through dateHelper.d; the sibling age checks return
        // the dashed date as read.
        return dateHelper.StringToTWTime(_outDate, dateFormat);
    }

    /**
     * 依旅客類別代碼驗證年齡。
     *
     * @param dateContainer    日期Layout
     * @param passengerType    旅客類別
     * @param passengerSubType 旅客子類別
     * @param fillType         比較基準日期
     * @return
     */
    public String validateAgeByCode(LinearLayout dateContainer, int passengerType, int passengerSubType, String fillType) {
        String _outDate = "";
        _outDate = readBirthDate(dateContainer, null, "dash");
        if (_outDate.equals(""))
            return _outDate;

        try {
            // Numeric codes mirror the string variant below: 1 adult, 17 senior, 3 child and 4
            // infant, with the infant subtype choosing between the bed and no-bed rules.
            if (passengerType == 1) {
                if (validator.getAge(_outDate, fillType, dateFormat) < 12) {
                    hasError = true;
                    errorMessage += "年齡非成人，成人年齡應為：12歲(含)以上《以出發日為基準》" + "\n";
                }
            } else if (passengerType == 17) {
                if (validator.getAge(_outDate, fillType, dateFormat) < 65) {
                    hasError = true;
                    errorMessage += "年齡非資深公民，資深公民年齡應為：65歲(含)以上《以出發日為基準》" + "\n";
                }
            } else if (passengerType == 3) {
                if (validator.getAge(_outDate, fillType, dateFormat) >= 12 || validator.getAge(_outDate, fillType, dateFormat) < 2) {
                    hasError = true;
                    errorMessage += "年齡非孩童，孩童年齡應為：2歲(含)～12歲(不含)《以出發日為基準》" + "\n";
                }
            } else if (passengerType == 4 && passengerSubType == 1) {
                // Infants with a bed must be at least 6 months and under 2 years, so both the
                // month check and the year check must pass.
                if (!validator.isAtLeastAge(_outDate, fillType, dateFormat, 0, 6) ||
                        validator.getAge(_outDate, fillType, dateFormat) >= 2) {
                    hasError = true;
                    errorMessage += "年齡非嬰兒佔床，嬰兒年齡應為：6個月(含)~兩歲(不含)以下《以最後一個出發日為基準》" + "\n";
                }
            } else if (passengerType == 4 && passengerSubType == 2) {
                if (validator.getAge(_outDate, fillType, dateFormat) >= 2) {
                    hasError = true;
                    errorMessage += "年齡非嬰兒不佔床，嬰兒年齡應為：2歲(不含)以下《以最後一個出發日為基準》" + "\n";
                }
            }
            // Age failures still return the date, so callers must rely on hasError rather than an
            // empty string to detect them.
            return _outDate;
        } catch (Exception e) {
            appendBirthDateError(null);
            return "";
        }
    }


    public String validateAgeByType(LinearLayout dateContainer, String passengerType,
                                       String passengerSubType,  String fillType) {
        String _outDate = "";
        _outDate = readBirthDate(dateContainer, null, "dash");
        if (_outDate.equals(""))
            return _outDate;


        try {
            if ("1".equals(passengerType)) {
                if (validator.getAge(_outDate, fillType, dateFormat) < 12) {
                    hasError = true;
                    errorMessage += "年齡非成人，成人年齡應為：12歲(含)以上《以出發日為基準》" + "\n";
                }
            } else if ("17".equals(passengerType)) {
                if (validator.getAge(_outDate, fillType, dateFormat) < 65) {
                    hasError = true;
                    errorMessage += "年齡非資深公民，資深公民年齡應為：65歲(含)以上《以出發日為基準》" + "\n";
                }
            } else if ("3".equals(passengerType) && !"2".equals(passengerSubType)) {
                if (validator.getAge(_outDate, fillType, dateFormat) >= 12 || validator.getAge(_outDate, fillType, dateFormat) < 2) {
                    hasError = true;
                    errorMessage += "年齡非孩童，孩童年齡應為：2歲(含)～12歲(不含)《以出發日為基準》" + "\n";
                }
            } else if ("3".equals(passengerType) && "2".equals(passengerSubType)) {
                if (validator.getAge(_outDate, fillType, dateFormat) >= 6 || validator.getAge(_outDate, fillType, dateFormat) < 2) {
                    hasError = true;
                    errorMessage += "年齡非孩童不佔床，孩童年齡應為：2歲(含)～6歲(不含)《以出發日為基準》" + "\n";
                }
            } else if ("4".equals(passengerType)) {
                if (validator.getAge(_outDate, fillType, dateFormat) >= 2) {
                    hasError = true;
                    errorMessage += "年齡非嬰兒，嬰兒年齡應為：2歲(不含)以下《以出發日為基準》" + "\n";
                }
            }
            return _outDate;
        } catch (Exception e) {
            appendBirthDateError(null);
            return "";
        }
    }

    //驗證車票年齡
    public String validateTicketAge(LinearLayout dateContainer, String childAgeType, String orderAgeType,
                                       String fillType) {
        String _outDate = "";
        _outDate = readBirthDate(dateContainer, null, "dash");
        if (_outDate.equals(""))
            return _outDate;


        try {
            if ("2".equals(childAgeType)) {
                if (validator.getAge(_outDate, fillType, dateFormat) >= 12) {
                    hasError = true;
                    errorMessage += "未滿12歲才能購買孩童票《以乘車日為基準》" + "\n";
                }
            } else if ("4".equals(childAgeType)) {
                // The senior ticket alone is measured against orderAgeType, not fillType, so the
                // two reference dates must both be supplied.
                if (validator.getAge(_outDate, orderAgeType, dateFormat) < 65) {
                    hasError = true;
                    errorMessage += "65歲以上才能購買敬老票《以乘車日為基準》" + "\n";
                }
            } else if ("0".equals(childAgeType)) {
                // For type "0" only an upper bound applies: any child under 6, including a
                // newborn, passes.
                if (validator.getAge(_outDate, fillType, dateFormat) >= 6) {
                    hasError = true;
                    errorMessage += "滿6歲孩童需購票《以乘車日為基準》" + "\n";
                }
            }
            return _outDate;
        } catch (Exception e) {
            appendBirthDateError(null);
            return "";
        }
    }

    //巴士票種驗證年齡
    public String validateAgeByTicket(LinearLayout dateContainer, String ticketCode, String fillType) {
        String _outDate = "";
        _outDate = readBirthDate(dateContainer, null, "dash");
        if (_outDate.equals(""))
            return _outDate;


        try {
            if ("1".equals(ticketCode)) {
                if (validator.getAge(_outDate, fillType, dateFormat) < 12) {
                    hasError = true;
                    errorMessage += "年齡非成人，成人年齡應為：12歲(含)以上《以出發日為基準》" + "\n";
                }
            } else if ("17".equals(ticketCode)) {
                if (validator.getAge(_outDate, fillType, dateFormat) < 65) {
                    hasError = true;
                    errorMessage += "年齡非資深公民，資深公民年齡應為：65歲(含)以上《以出發日為基準》" + "\n";
                }
            } else if ("4".equals(ticketCode)) {
                if (validator.getAge(_outDate, fillType, dateFormat) >= 2) {
                    hasError = true;
                    errorMessage += "年齡非嬰兒，嬰兒年齡應為：2歲(不含)以下《以出發日為基準》" + "\n";
                }
            } else if ("3".equals(ticketCode)) {
                if (validator.getAge(_outDate, fillType, dateFormat) >= 12 || validator.getAge(_outDate, fillType, dateFormat) < 2) {
                    hasError = true;
                    errorMessage += "年齡非孩童，孩童年齡應為：2歲(含)～12歲(不含)《以出發日為基準》" + "\n";
                }
            }
            return _outDate;
        } catch (Exception e) {
            appendBirthDateError(null);
            return "";
        }
    }


    /**
     * 讀取文字
     *
     * @param editText
     * @return
     */

    public String readTrimmedText(EditText editText) {
        // A null country means no uppercasing, so this keeps the typed case and only strips
        // spaces.
        return readUpperText(editText, null);
    }

    public String readUpperText(EditText editText, String country) {
        String _outText = "";
        if (editText != null)
            _outText = editText.getText().toString().trim().replace(" ", "");

        // Uppercasing is skipped for these four regions, where names may be in Chinese, so their
        // text is kept as typed.
        if (country != null && !"TW".equals(country) && !"CN".equals(country) &&
                !"HK".equals(country) && !"MO".equals(country))
            _outText = _outText.toUpperCase();

        return _outText;
    }

    /**
     * 英文姓名
     *
     * @return
     */

    public String readEnglishName(EditText editText) {
        String _outName = "";
        // Unlike readEnglishNameStrict, this tolerates a null Editable, though a null EditText
        // itself still throws.
        if (editText.getText() != null)
            _outName = editText.getText().toString().replace(" ", "").toUpperCase();

        // Once any name has failed, nameError suppresses further name checks and messages, so one
        // form reports only its first bad name; the flag is never cleared here.
        if (!nameError) {
            if (_outName.equals("")) {
                hasError = true;
                nameError = true;
                errorMessage += "請填寫 旅客英文姓名" + "\n";
                return "";
            } else if (!validator.isValidEnglishName(_outName)) {
                hasError = true;
                nameError = true;
                errorMessage += "請確認 旅客英文姓名" + "\n";
                return "";
            } else {
                return _outName;
            }
        } else
            return _outName;
    }

    /**
     * 英文姓名
     *
     * @param editText
     * @param requireDbl 是否不能再出現英文單個字
     * @return
     */
    public String readEnglishNameStrict(EditText editText, boolean requireDbl) {
        String _outName = "";
        _outName = editText.getText().toString().replace(" ", "").toUpperCase();

        if (!nameError) {
            if (_outName.equals("")) {
                hasError = true;
                nameError = true;
                errorMessage += "請填寫 旅客英文姓名" + "\n";
                return "";
            } else if (requireDbl && _outName.length() == 1) {
                hasError = true;
                nameError = true;
                errorMessage += "若英文姓只有一個字母，例如姓O，則請填OO" + "\n";
                return "";
            } else if (!validator.isValidEnglishName(_outName)) {
                hasError = true;
                nameError = true;
                errorMessage += "請確認 旅客英文姓名" + "\n";
                return "";
            } else {
                return _outName;
            }
        } else
            return _outName;
    }


    /**
     * 讀取身份證字號，若空值或錯誤，則停止執行
     *
     * @param idLayout
     * @return
     */
    public String readIdNumber(LinearLayout idLayout) {
        // The message title already ends with a newline, so no extra "\n" is appended below.
        String title = (productType.equals("tw") ? "身分證\n" : "身分證號\n");
        String _outID = ((EditText) idLayout.getChildAt(1)).getText().toString()
                .trim().replace(" ", "").toUpperCase();
        if (_outID.equals("")) {
            hasError = true;
            errorMessage += "請填寫 " + title;
            return "";
        } else if (!validator.isValidTaiwanId(_outID)) {
            hasError = true;
            errorMessage += "請確認 " + title;
            return "";
        } else {
            return _outID;
        }
    }

    /**
     * 行程中聯絡人
     *
     * @param contactLayout
     * @return
     */

    public String readContactPhone(LinearLayout contactLayout) {
        String _outPhone = ((EditText) contactLayout.getChildAt(1)).getText().toString().trim().replace(" ", "");

        if (_outPhone.equals("")) {
            hasError = true;
            errorMessage += "請填寫 行程中聯絡人電話" + "\n";
            return "";
        } else if (!_outPhone.equals("") && !validator.isValidPhone(_outPhone)) {
            hasError = true;
            errorMessage += "請確認 行程中聯絡人電話" + "\n";
            return "";
        } else {
            return _outPhone;
        }
    }


    /**
     * 性別
     *
     * @param gender
     * @return
     */
    public String requireGender(String gender) {
        if (gender.equals("")) {
            hasError = true;
            errorMessage += "請選擇 性別" + "\n";
            return "";
        } else {
            return gender;
        }
    }


    /**
     * 性別，需搭配身分證號
     *
     * @param displayGender 顯示到畫面上的參數 ex:MALE/FEMALE
     * @param idNumber      身分證號
     * @param isMustMatch   為N時須與身分證號第二碼相符
     * @return              傳到後端的值 ex M/F
     */
    public String readGender(String displayGender, String idNumber, String isMustMatch) {
        String _tmpID = "";
        // The gender digit is the second character; IDs of two characters or fewer leave it empty,
        // which fails the match check whenever the ID is not empty.
        if(idNumber.length() > 2)
            _tmpID = idNumber.substring(1, 2);

        String _outGender = requireGender(displayGender);
        if ("MALE".equals(_outGender)) {
            // An ID digit of "1" is taken as male and "2" as female; an empty ID skips the
            // cross-check.
            if("N".equals(isMustMatch) && idNumber.length() > 0 && !"1".equals(_tmpID)) {
                hasError = true;
                errorMessage += "請確認 性別" + "\n";
            }
            // Any display value other than MALE or FEMALE is returned unchanged, including the
            // empty string after requireGender has already flagged it.
            _outGender = "M";
        } else if ("FEMALE".equals(_outGender)) {
            if("N".equals(isMustMatch) && idNumber.length() > 0 && !"2".equals(_tmpID)) {
                hasError = true;
                errorMessage += "請確認 性別" + "\n";
            }
            _outGender = "F";
        }
        return _outGender;
    }


    /**
     * 行程中聯絡人電話，身分證號為台灣格式時須為手機號碼
     *
     * @param passportLayout
     * @param idNumber
     * @return
     */
    public String readPassportNo(LinearLayout passportLayout, String idNumber) {
        String _outPassport = ((EditText) passportLayout.getChildAt(1)).getText().toString().replace(" ", "");
        if (_outPassport.equals("")) {
            hasError = true;
            errorMessage += "請填寫 行程中聯絡人電話" + "\n";
        } else if (idNumber.matches("^[A-Za-z][0-9]{9}$") && !_outPassport.matches("^[0][9][0-9]{8}")) {
            hasError = true;
            errorMessage += "請確認 行程中聯絡人電話" + "\n";
        }
        return _outPassport;
    }


    /**
     * 護照號碼
     *
     * @param passportLayout
     * @return
     */
    public String readPassportNumber(LinearLayout passportLayout) {
        String _passportNo = ((EditText) passportLayout.getChildAt(1)).getText().toString().trim();
        if (_passportNo.equals("")) {
            hasError = true;
            errorMessage += "請填寫 護照號碼" + "\n";
        } else if (!_passportNo.matches("^[A-Za-z0-9]{0,30}$")) {
            hasError = true;
            errorMessage += "請確認 護照號碼" + "\n";
        } else if (_passportNo.length() > 15) {
            hasError = true;
            errorMessage += "護照號碼不可超過15個字" + "\n";
        }
        return _passportNo;
    }


    /**
     * 證照有效期
     *
     * @param dateContainer 日期Layout
     * @param beginDate     與之比較的日期
     * @param fieldName     若不為null則取代beginDate
     * @return
     */
    public String readPassportExpiry(LinearLayout dateContainer, String beginDate, String fieldName) {
        String _passportExpiry = "";
        try {
            _passportExpiry = String.format("%04d", Integer.parseInt(((EditText) dateContainer.getChildAt(0)).getText().toString().trim()))+"-";
            _passportExpiry += (String.format("%02d", Integer.parseInt(((EditText) dateContainer.getChildAt(2)).getText().toString().trim()))+"-");
            _passportExpiry += String.format("%02d", Integer.parseInt(((EditText) dateContainer.getChildAt(4)).getText().toString().trim()));
        } catch (Exception e) {
            hasError = true;

            // The string is still empty only when the year failed to parse; a bad month or day
            // means the year was filled, so the message asks to check the value instead of fill
            // it.
            if ("".equals(_passportExpiry))
                errorMessage += "請填寫 有效期" + "\n";
            else
                errorMessage += "請確認 有效期" + "\n";

            return "";
        }

        if (!validator.isValidDate(_passportExpiry, dateFormat)) {
            hasError = true;
            errorMessage += "請確認 有效期" + "\n";
            return "";
        } else if (!validator.isValidYear(_passportExpiry, 2000)) {
            hasError = true;
            errorMessage += "請確認 有效期" + "\n";
            return "";
        } else {
            // Despite the name, a non-null fieldName replaces beginDate as the reference for the
            // expiry check.
            if (fieldName != null)
                beginDate = fieldName;
            //檢查過期
            Calendar calOrder = Calendar.getInstance();
            calOrder.setTime(dateHelper.parseDate(beginDate, dateFormat));
            if (SearchDateUtil.isDayAfter(calOrder, dateHelper.parseDate(_passportExpiry, dateFormat))) {
                hasError = true;
                errorMessage += "證照效期不足，請更正或重辦後再請客服代入" + "\n";
                return "";
            } else {
                return dateHelper.StringToTWTime(_passportExpiry, dateFormat);
            }
        }
    }


    /**
     * 證照號
     *
     * @param layout 證照號Layout
     * @return
     */
    public String readCertNo(LinearLayout layout) {
        String _certNo = ((EditText) layout.getChildAt(1)).getText().toString().trim();
        if ("".equals(_certNo)) {
            hasError = true;
            errorMessage += "請填寫 證照號" + "\n";
        } else if (!_certNo.matches("^[A-Za-z0-9]{0,20}$")) {
            hasError = true;
            errorMessage += "請確認 證照號" + "\n";
        } else if (_certNo.length() > 15) {
            hasError = true;
            errorMessage += "證照號不可超過15個字" + "\n";
        }

        return _certNo;
    }


    public String codeForIndex(int index) {
        final String[] _liveCode = {"TAIWAN", "HOME_RETURN", "NON_HK_MA"};
        // Index -1 is treated as "no selection" and gives an empty code; any other index outside
        // 0-2 throws.
        return (index != -1 ? _liveCode[index] : "");
    }


    /**
     * 讀取餐食
     *
     * @param _txtFood
     * @param spnId
     * @return
     */
    public String readFoodRestriction(TextView _txtFood, int spnId) {
        final String[] FOOD_CODE = {"0", "8", "2", "Z02", "4", "9"};
        if (_txtFood.getText().toString().trim().replace(" ", "").equals("")) {
            hasError = true;
            errorMessage += "請選擇 飲食限制" + "\n";
        }
        // The code is returned even when the field is empty, and spnId must be 0-5 or the array
        // access throws.
        return FOOD_CODE[spnId];
    }


    public String readFoodRestrictionFrom(TextView _txtFood, int spnId, final String[] FOOD_CODE) {
        if (_txtFood.getText().toString().trim().replace(" ", "").equals("")) {
            hasError = true;
            errorMessage += "請選擇 飲食限制" + "\n";
        }
        return FOOD_CODE[spnId];
    }


    public int parseRoomIndex(String _findRoom) {
        int _resultRoom = 0;
        if (_findRoom.contains("room")) {
            String _sep[] = _findRoom.split("room");
            // The number after "room" is the room index, e.g. "room2" gives 2; a name with nothing
            // numeric after it throws.
            _resultRoom = Integer.parseInt(_sep[1]);
        } else {
            hasError = true;
            errorMessage += "請選擇 入住房型" + "\n";
        }
        return _resultRoom;
    }


    /**
     * @param _txtNation
     * @param productTYPE
     * @return
     */
    public String validateNationality(String _txtNation, String productTYPE) {
        if(_txtNation == null || _txtNation.length() == 0) {
            hasError = true;
            errorMessage += "請選擇 國籍" + "\n";
        } else {
            // "Y" here blocks senior (4) and concession (3) tickets, which are limited to local
            // nationals per the messages.
            if ("Y".equals(_txtNation) && ("3".equals(productTYPE) ||
                    "4".equals(productTYPE))) {
                hasError = true;
                if ("4".equals(productTYPE))
                    errorMessage += "敬老票只限本國籍旅客購買" + "\n";
                else if ("3".equals(productTYPE))
                    errorMessage += "愛心票只限本國籍旅客購買" + "\n";
            }
        }
        return _txtNation;

    }

    public String readIdNumberByType(LinearLayout idLayout, String type) {
        String OID = ((EditText) idLayout.getChildAt(1)).getText().toString()
                .trim().replace(" ", "").toUpperCase();
        if (OID.equals("")) {
            hasError = true;
            errorMessage += "請填寫 身分證號" + "\n";
            return "";
        } else if (!validator.isValidPersonId(OID) && "Y".equals(type)) {
            hasError = true;
            errorMessage += "請確認 身分證號" + "\n";
            return "";
        } else if (!validator.isValidTaiwanId(OID) && "N".equals(type)) {
            hasError = true;
            errorMessage += "請確認 身分證號" + "\n";
            return "";
        } else {
            return OID;
        }
    }

    public void setupClickListeners() {
        setSelfClickListener();
        String orderString = "passengerClick";
        setFriendClickListener(orderString);
    }

    public void updateFriendVisibility() {
        // The views may be missing when this layout lacks the self and friend rows, so the method
        // returns without change.
        if(selfLayout == null || friendLayout == null){
            return;
        }

        if (appController.isMember()) {
            selfLayout.setVisibility(View.VISIBLE);
            friendLayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the space of the hidden rows so the layout does not shift when
            // membership changes.
            selfLayout.setVisibility(View.INVISIBLE);
            friendLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onApiResponse(Object data, String tag) throws Exception {
        // A null result shows a toast and resets the self option to unselected, undoing the
        // selected style set on click.
        if (data != null) {
            Gson gson = new Gson();
            MBRMemberModel memberData = gson.fromJson(data.toString(), MBRMemberModel.class);
            fillFromDataModel(memberData,null);
        } else {
            // The application context is used so the toast does not hold the fragment's activity.
            Toast.makeText(getContext().getApplicationContext(), "沒有會員資料", Toast.LENGTH_LONG).show();
            setUnselectedStyle(defaultIcon,nameLabel);
        }
    }

    public final void appendBirthDateError(String customField) {
        hasError = true;
        errorMessage += "請確認" + (customField != null ? customField + "\n" : "出生日期" + "\n");
    }

    public void setFriendClickListener(final String order) {
        friendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked row is stored so the result handler can tell which passenger form
                // opened the friend list.
                selectedView = v;
                Intent intent = new Intent(getActivity(), MBRFriendListActivity.class);
                intent.putExtra("order", order);
                intent.putExtra("setData", true);
                friendLauncher.launch(intent);
            }
        });
    }

    public void setSelfClickListener() {
        selfLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set on click before the profile request returns, so it stays true
                // even if loading fails.
                friendSelected = true;
                MemberUrlBuilder urlBuilder = new MemberUrlBuilder();
                setLayoutTag("M");
                setSelectedStyle(defaultIcon,nameLabel);
                setUnselectedStyle(selectedIcon,valueLabel);
                // The "customer" tag is passed to the callback; results arrive in onApiResponse.
                apiService.sendRequest(apiService.getPostMethod(),
                        apiService.getModeOne(), urlBuilder.getProfileUrl(), apiService.createCallback(PassengerFormFragment.this, "customer"), new HashMap<>());
            }
        });
    }


    public void checkHostAge(LinearLayout dateContainer, String beginDate) {
        try {
            EditText yearText = (EditText) dateContainer.getChildAt(0);
            EditText monthText = (EditText) dateContainer.getChildAt(2);
            EditText dayText = (EditText) dateContainer.getChildAt(4);

            String _outDate = "";
            _outDate += String.format("%04d", Integer.parseInt(yearText.getText().toString().trim()));
            _outDate += String.format("%02d", Integer.parseInt(monthText.getText().toString().trim()));
            _outDate += String.format("%02d", Integer.parseInt(dayText.getText().toString().trim()));

            // A compact yyyyMMdd date is compared here, so beginDate must use the same pattern;
            // any parse failure is only logged and raises no form error.
            if (validator.getAge(_outDate, beginDate, "yyyyMMdd") < 18) {
                hasError = true;
                errorMessage += "請確認 住宿代表人須滿18歲以上" + "\n";
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    public ResourceHelper resourceHelper;


    public void setUnselectedStyle(ImageView imageView, TextView label) {
        imageView.setBackgroundResource(R.drawable.xml_circle_no_select);
        label.setTextColor(resourceHelper.getColor(getContext(), R.color.passenger_form_fragment_color));
    }


    //驗證兩個檔位姓名
    public boolean checkNamesPair(EditText lastName, EditText firstName) {
        return checkNames("", lastName, firstName);
    }


    public void setSelectedStyle(ImageView imageView, TextView label) {
        imageView.setBackgroundResource(R.drawable.xml_circle_select);
        label.setTextColor(resourceHelper.getColor(getContext(), R.color.pmt_new_method_activity_color_00db));
    }

    //確認姓名
    public boolean checkNames(String chineseName, EditText lastName, EditText firstName) {
        String _outFirst = "";
        String _outLast = "";

        if (lastName != null && firstName != null) {
            // Both fields go through the same checks, so swapping them into differently named
            // locals does not change the result.
            _outFirst = readTrimmedText(lastName);
            _outLast = readTrimmedText(firstName);
        }

        // Products other than "fltw" and "ticket" always override the passed label, so chineseName
        // only matters for "ticket".
        if (productType.equals("fltw")) {
            chineseName = "旅客姓名";
        } else if (!productType.equals("ticket")) {
            chineseName = "旅客中文姓名";
        }
        if (TextUtils.isEmpty(_outFirst) || TextUtils.isEmpty(_outLast)) {
            hasError = true;
            errorMessage += "請填寫 " + chineseName + "\n";
            return false;
        } else if ((!validator.isValidChineseName(_outFirst) || !validator.isValidChineseName(_outLast)) &&
                (!validator.isValidEnglishName(_outFirst) || !validator.isValidEnglishName(_outLast))) {
            hasError = true;
            errorMessage += "請確認 " + chineseName + "(只接受1~10中文字或1~30個英文字母)" + "\n";
            return false;
        }

        return true;
    }

    public final void setLayoutTag(String s) {
        if(tagLayout != null) {
            tagLayout.setTag(s);
        }
    }

    //讀取廠區/部門
    public String readDepartment(LinearLayout layout, String fieldTah) {
        String departmentResult = ((EditText) layout.findViewWithTag(fieldTah)).getText().toString().replace(" ", "");
        if (departmentResult.equals("")) {
            hasError = true;
            errorMessage += "請填寫 廠區/部門" + "\n";
        }
        return departmentResult;
    }


    public String readEmployeeNo(LinearLayout layout, String fieldTag) {
        String _otherData = ((EditText) layout.findViewWithTag(fieldTag)).getText().toString().replace(" ", "");
        if (TextUtils.isEmpty(_otherData)) {
            hasError = true;
            errorMessage += "請填寫 員工編號" + "\n";
        } else if (_otherData.length() > 10) {
            hasError = true;
            errorMessage += "員工編號最多10碼" + "\n";
        }
        return _otherData;
    }


    public String requireEmployeeType(String type) {
        if (type == null || type.equals("")) {
            hasError = true;
            errorMessage += "請勾選 員工/眷屬" + "\n";
        }

        return type;
    }


    public IdValidator validator;

    public DateUtil dateHelper;

    public PassengerChecker configHelper;


    public ApplicationController appController = ApplicationController.getInstance();

    public String requireTravelSubsidyChoice(String travelAssist) {
        if (travelAssist == null || travelAssist.equals("")) {
            hasError = true;
            errorMessage += "請勾選 是否使用旅遊補助" + "\n";
        }
        return travelAssist;
    }

    //嬰兒備品
    public String requireInfantSupplies(String supplies) {
        if (supplies == null) {
            hasError = true;
            errorMessage += "請選擇 嬰兒備品" + "\n";
        }
        return supplies;
    }

    public RestApiClient apiService;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        validator = new IdValidator();
        configHelper = new PassengerChecker();
        configHelper.setContext(getContext());
        dateHelper = new DateUtil();
        resourceHelper = new ResourceHelper();
        apiService = RestApiClient.getInstance();
    }


    /**
     * Does nothing here; the friend and member results call it, so subclasses override it to fill
     * their own fields.
     */
    public void fillFromDataModel(MBRDataModel dataModel, Intent data) {

    }


    //驗證必填文字欄位
    public String readRequiredText(String fieldTag, String text) {
        String inputTxt = "";
        String filterTxt = text.replace(" ", "");

        if (filterTxt.length() == 0) {
            hasError = true;
            errorMessage += "請填寫 " + fieldTag + "\n";
        } else{
            // Returns the original text with spaces; only an all-space entry is treated as empty.
            return text;
        }

        return inputTxt;
    }

    /**
     * 讀取select/spinner/combobox選單
     * @param fieldTag 欄位名稱
     * @param selectedName 選取的項目(傳進來的資料)
     * @return 回傳選取的文字
     */
    public String requireSelection(String fieldTag, String selectedName){
        if(selectedName == null || selectedName.replace(" ","").length() == 0){
            hasError = true;
            errorMessage += "請選擇 " + fieldTag + "\n";
        }

        return selectedName;
    }


    /**
     * 讀取2個欄位 (1個數字 以及 1個代碼)
     * @param fieldTag
     * @param number  數字那欄的資料
     * @param code    代碼那欄的資料
     * @return
     */
    public String[] readNumberAndCode(String fieldTag, String number, String code){
        String[] inputTxt = {"",""};

        String filterNumber = number.trim().replace(" ", "");
        String filterCode = code.trim().replace(" ", "").toUpperCase();

        if("".equals(filterNumber) || "".equals(filterCode)) {
            hasError = true;
            errorMessage += "請填寫 " + fieldTag + "\n";
            // Both trimmed values are returned on an empty field so the form can keep what was
            // typed.
            inputTxt[0] = filterNumber;
            inputTxt[1] = filterCode;
        }
        //數字
        else if((!filterNumber.matches("^[0-9]+(\\.[0-9])?$"))) {
            hasError = true;
            errorMessage += "請確認 " + fieldTag + "\n";
            inputTxt[0] = filterNumber;
        }
        //代碼
        else if(filterCode.length() == 0){
            hasError = true;
            errorMessage += "請確認 " + fieldTag + "\n";
            inputTxt[1] = filterCode;
        }
        else{
            inputTxt[0] = filterNumber;
            inputTxt[1] = filterCode;
        }

        return inputTxt;
    }


    /**
     * 日期驗證用，回傳yyyy-MM-dd
     * @param fieldTag  報錯參數
     * @param layout    日期Layout
     * @return
     */
    public String readDateFromFields(String fieldTag, LinearLayout layout) {
        String _outDate = "";

        String inputTxtY = ((EditText) layout.getChildAt(0)).getText().toString().trim();
        String inputTxtM = ((EditText) layout.getChildAt(2)).getText().toString().trim();
        String inputTxtD = ((EditText) layout.getChildAt(4)).getText().toString().trim();

        //都空代表不填
        if (TextUtils.isEmpty(inputTxtY) && TextUtils.isEmpty(inputTxtM) && TextUtils.isEmpty(inputTxtD)) {
            hasError = true;
            errorMessage += "請填寫 " + fieldTag + "\n";
            return "";
        }

        try {
            // Parts are zero-padded before validation, so "2024", "3", "5" becomes "2024-03-05"; a
            // negative or over-long number keeps its sign or extra digits and is left for the
            // format check to reject.
            _outDate += String.format("%04d", Integer.parseInt(inputTxtY)) + "-";
            _outDate += String.format("%02d", Integer.parseInt(inputTxtM)) + "-";
            _outDate += String.format("%02d", Integer.parseInt(inputTxtD));

        } catch (Exception e) {
            hasError = true;
            errorMessage += "請確認 " + fieldTag + "\n";
            return "";
        }

        if (!validator.isValidDate(_outDate, dateFormat)) {
            hasError = true;
            errorMessage += "請確認 " + fieldTag + "\n";
            return "";
        }

        return _outDate;
    }


    /**
     * 讀取身份證字號，若空值或錯誤，則停止執行
     *
     * @param fieldText 報錯訊息參數
     * @param inputText 輸入值
     * @return
     */

    public String readIdentityNo(String fieldText, String inputText) {
        String _outID = inputText.trim().replace(" ", "").toUpperCase();
        if (_outID.equals("")) {
            hasError = true;
            errorMessage += "請填寫 " + fieldText + "\n";
            return "";
        } else if (!_outID.equals("") && !validator.isValidTaiwanId(_outID)) {
            hasError = true;
            errorMessage += "請確認 " + fieldText + "\n";
            return "";
        } else {
            return _outID;
        }
    }

    /**
     * 此方法只驗證英文單字名
     *
     * @param fieldText 報錯訊息參數
     * @param texter    輸入值
     * @return
     */
    public String readEnglishSurname(String fieldText, EditText texter) {
        String _outName = "";
        if (texter.getText() != null)
            _outName = texter.getText().toString().replace(" ", "").toUpperCase();

        if (_outName.equals("")) {
            hasError = true;
            nameError = true;
            errorMessage += "請填寫 " + fieldText + "\n";
            return "";
        } else if (!validator.isValidEnglishName(_outName)) {
            hasError = true;
            nameError = true;
            errorMessage += "請確認 " + fieldText + "\n";
            return "";
        } else {
            return _outName;
        }
    }

    /**
     * 設定時間(HH:mm)
     *
     * @param fieldText   報錯訊息參數
     * @param timeLayout  時間的layout元件(第0個子元件為時，第2個為分)
     * @return
     */

    public String readTimeHHmm(String fieldText, LinearLayout timeLayout) {
        String _outDate = "";

        String tmpHour = ((EditText) timeLayout.getChildAt(0)).getText().toString().trim();
        String tmpMin = ((EditText) timeLayout.getChildAt(2)).getText().toString().trim();
        //都空代表不填
        if (TextUtils.isEmpty(tmpHour) && TextUtils.isEmpty(tmpMin)) {
            hasError = true;
            errorMessage += "請填寫 " + fieldText + "\n";
            return "";
        }

        try {
            // Integer.parseInt accepts signs, so "-1" would format as "-1" and later fail the time
            // pattern rather than the parse; an empty hour with a filled minute throws here and is
            // reported as a format error, not a missing field.
            _outDate += (String.format("%02d", Integer.parseInt(tmpHour)) + ":");
            _outDate += String.format("%02d", Integer.parseInt(tmpMin));

        } catch (Exception e) {
            hasError = true;
            errorMessage += "請確認 " + fieldText + "\n";
            return "";
        }

        // The hour is already zero-padded to two digits, so the optional leading digit in the
        // pattern only matters for the 20-23 range; e.g. "7" and "5" become "07:05" and pass,
        // while "24" and "00" become "24:00" and fail.
        final String CONSTANT_TIME_PATTERN = "^([01]?[0-9]|2[0-3]):[0-5][0-9]$";
        Pattern pattern = Pattern.compile(CONSTANT_TIME_PATTERN);

        Matcher matcher = pattern.matcher(_outDate);
        if (!matcher.find()) {
            hasError = true;
            errorMessage += "請確認 " + fieldText + "\n";
            return "";
        }
        return _outDate;
    }


    /**
     * 台灣手機號碼驗證
     *
     * @param fieldText 報錯訊息參數
     * @param inputText 輸入值
     * @return
     */

    public String readTaiwanMobile(String fieldText, String inputText) {
        String _outText = inputText.replace(" ", "");
        if (_outText.length() == 0) {
            hasError = true;
            errorMessage += "請填寫 " + fieldText + "(台灣手機號碼)" + "\n";
            return "";
        } else if (!_outText.matches("^(886|0)[9][0-9]{8}$")) {
            hasError = true;
            errorMessage += "請確認 " + fieldText + "(台灣手機號碼)" + "\n";
            return "";
        } else {
            return inputText;
        }
    }


    /**
     * 國籍
     *
     * @return
     */
    public String requireNationality(String nationality) {
        // nationality must not be null, unlike validateNationality, which accepts null.
        if ("".equals(nationality.trim())) {
            hasError = true;
            errorMessage += "請選擇 國籍" + "\n";
        }

        return nationality;
    }
}
