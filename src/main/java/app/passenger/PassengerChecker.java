package app.passenger;

import android.content.Context;
import android.widget.EditText;

import com.valnelor.R;
import com.valnelor.product.IdValidator;
import com.valnelor.tool.others.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 檢查旅客及聯絡人資料，累積錯誤訊息.
 * <p>
 * validate 方式 (空值或格式錯誤 -> 記錄錯誤並 return "")
 * 否則回傳整理後的值.
 */

public class PassengerChecker {
    /**
     * Errors add up across calls: hasError stays true and errorMessage keeps growing until the
     * setters clear them.
     */
    public Context context;

    public CheckListener listener;

    public boolean hasError = false;
    public IdValidator validator = new IdValidator();
    public String errorMessage = "";

    public PassengerChecker() {
    }

    /**
     * 如果有"重複性" 則 將  重複的訊息 顯示
     */
    public void checkDuplicatePersonId(ArrayList<HashMap> traveler, String[] keys) {

        checkDuplicates(traveler, keys, "旅客身分證重複", "personId");
    }

    /**
     * 如果有"重複性" 則 將  重複的訊息 顯示
     */
    public void checkDuplicateChName(ArrayList<HashMap> traveler, String[] keys) {

        checkDuplicates(traveler, keys, "旅客中文姓名重複", "chName");

    }

    /**
     * 如果有"重複性" 則 將  重複的訊息 顯示
     *
     * @param traveler 旅客的arrayList
     * @param keys     想要比對的鍵值 (例:["Firstname","Lastname"])
     * @param message  想顯示的錯誤訊息(例: 旅客中文姓名重複 )
     * @param key      想顯示的金鑰(例:"chName")
     */
    public boolean checkDuplicates(ArrayList<HashMap> traveler, String[] keys, String message, String key) {
        HashSet hasSet = new HashSet();
        ArrayList<String> duplicateValues = new ArrayList<>();
        String value;
        for (int i = 0; i < traveler.size(); i++) {
            value = "";
            for (String keyName : keys) {
                // Values are joined with no separator, so {"AB","C"} and {"A","BC"} both become
                // "ABC" and count as duplicates; a missing key adds the text "null".
                value += traveler.get(i).get(keyName);
            }
            // Each repeat after the first is recorded, so three equal values put that value into
            // duplicateValues twice.
            if (hasSet.contains(value))
                duplicateValues.add(value);
            else {
                hasSet.add(value);
            }
        }
        // A size mismatch means at least one value repeated; an empty traveler list gives 0 == 0
        // and no error.
        if (hasSet.size() != traveler.size()) {
            hasError = true;
            errorMessage += message + "\n";
            if (listener != null) {
                listener.onDuplicate(duplicateValues, key);
            } else {
                Log.e("CheckPassenger.OnCheckListener", "if you need to use callback of repeatFail please set the context and implements CheckPassenger.OnCheckListener ");
            }

            return true;
        }
        return false;

    }

    /**
     * Rooms are looked up by the keys "room1" to "roomN", where N is rooms.size(); a gap or a
     * different key name makes get return null and the unboxing throw.
     */
    public void checkRoomContacts(HashMap<String, HashMap<String, Object>> rooms) {
        for (int i = 1; i < rooms.size() + 1; i++) {
            // A null isRoomContact value also throws when it is unboxed at the negation below.
            Boolean isRoomContact = (Boolean) rooms.get("room" + i).get("isRoomContact");
            if (!isRoomContact) {
                hasError = true;
                errorMessage += "請選擇 客房" + i + " 住宿代表人\n";

            }
        }
    }

    /**
     * Returns the trimmed e-mail, or "" after recording an error when it is empty or invalid.
     */
    public String validateEmail(EditText mEditEmail) {
        String s = mEditEmail.getText().toString().trim();
        if (s.equals("")) {
            hasError = true;
            errorMessage += "請填寫 e-mail\n";
            return "";
        } else if (!validator.isValidEmail(s)) {
            hasError = true;
            errorMessage += "請確認 e-mail\n";
            return "";
        }

        return s;
    }

    public String validateRequiredContactName(EditText mEditContactName) {
        // Inner spaces are removed too, so "王 小明" is returned as "王小明".
        String s = mEditContactName.getText().toString().trim().replace(" ", "");
        if (s.equals("")) {
            hasError = true;
            errorMessage += "請填寫 聯絡人\n";
            return "";
        }
        return s;
    }

    public String validateContactPhone(EditText mEditContactPhone) {
        String s = mEditContactPhone.getText().toString().trim().replace(" ", "");
        if (s.equals("")) {
            hasError = true;
            errorMessage += "請填寫 聯絡電話\n";
            return "";
        }
        // A phone number must pass isValidPhone and also have at least 10 characters after spaces
        // are removed.
        if (validator.isValidPhone(s) && s.length() >= 10) {
        } else {
            hasError = true;
            errorMessage += "請確認 聯絡電話\n";
            return "";
        }

        return s;
    }

    public String getErrorMessage() {
        return errorMessage;
    }


    public String validatePersonId(String s, String country, String sex) {
        // IDs are compared in uppercase, so a lowercase first letter is accepted.
        s = s.trim().replace(" ", "").toUpperCase().toUpperCase();
        if (s.equals("")) {
            hasError = true;
            errorMessage += "請填寫 身分證號\n";
            return "";
        }
        if ("TW".equals(country)) {

            if (!validator.isValidTaiwanId(s)) {
                hasError = true;
                errorMessage += "請確認 國籍和身分證號\n";
                return "";
            } else {
                // 身分證號第二碼: 1 為男性, 2 為女性
                if (sex.equals(context.getString(R.string.male)) && s.charAt(1) != '1' || sex.equals(context.getString(R.string.female)) && s.charAt(1) != '2') {
                    hasError = true;
                    errorMessage += "請確認 性別\n";
                    return "";
                }
            }

        } else {
            if (!validator.isValidPersonId(s)) {
                hasError = true;
                errorMessage += "請確認 身分證號\n";
                return "";
            }
        }
        return s;
    }

    /**
     * 例如 :已填的長度已經超過  最大的限制長度
     */
    public void checkMaxLength(String s, int maxLength, Context context) {
        // A null string is skipped and does not count as an error.
        if (s != null && s.length() > maxLength) {
            hasError = true;
            errorMessage += context.getString(R.string.input_too_much) + "\n";
        }
    }

    public String validateRequired(String s, String message) {
        // s must not be null; trim() would throw.
        s = s.trim().replace(" ", "");
        if ("".equals(s)) {
            hasError = true;
            errorMessage += message + "\n";
            return "";
        } else {
            return s;
        }

    }

    public String validateContactNameFormat(EditText mEditContactName) {
        String s = mEditContactName.getText().toString().trim().replace(" ", "");
        if (s.equals("")) {
            hasError = true;
            errorMessage += "請填寫 聯絡人\n";
            return "";
        } else if (!validator.isValidContactName(s)) {
            hasError = true;
            errorMessage += "請確認 聯絡人，只接受中文文字、英文字母\n";
            return "";
        }

        return s;
    }

    public boolean hasError() {
        return hasError;
    }

    public interface CheckListener {
        /**
         * 有重複的值時通知
         *
         * @param duplicatePersonId 將重複的值 List 回傳
         * @param key               重複的欄位
         */
        void onDuplicate(ArrayList<String> duplicatePersonId, String key);
    }

    public void setListener(Context context) {
        // The context passed in must implement CheckListener, otherwise the cast throws
        // ClassCastException.
        this.listener = (CheckListener) context;

    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }
}
