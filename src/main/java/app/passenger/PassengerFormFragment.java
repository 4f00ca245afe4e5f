package app.passenger;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.valnelor.R;
import com.valnelor.product.IdValidator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PassengerFormFragment extends Fragment {
    /**
     * No method here clears hasError or errorMessage. Each failing check sets hasError and appends
     * one line, so a caller resets both before a new pass.
     */
    public String errorMessage = "";
    public boolean hasError = false;
    public IdValidator checker;
    public PassengerChecker repository;
    public String dateFormat = "yyyy-MM-dd";
    public int chineseNameErrors = 0;
    public int englishNameErrors = 0;

    /**
     * True if any one character is in the class or is a newline, carriage return or tab. The class
     * includes a space, but the name callers strip spaces first, so spaces never trigger it there.
     */
    public static boolean containsSpecialChar(String text) {
        String specialChar = "[ _`~!@#$%^&*()+=|{}':;,\\[\\].<>/?\uff01\u300e\u300f\uff3b\uff3d\uff06\uff05\uff0a\uff3e\uff04\uff03\uffe5\u2026\uff08\uff09\uff0b\uff3f\uff0d\uff1d\u00d7\u00f7\u22ef\u3000\u00b7\uff0f\uff3c\uff5e\u2014\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f]|\n|\r|\t";
        Pattern p = Pattern.compile(specialChar);
        Matcher m = p.matcher(text);
        return m.find();
    }

    public String validateIdNumber(String issue_id) {
        // The ID is normalised and returned even when it fails. For example, " ab 12 " becomes
        // "AB12". The empty case is caught first, so the pattern in effect allows 1 to 30 letters
        // or digits.
        String idString = issue_id.trim().replace(" ", "").toUpperCase();
        if("".equals(idString)) {
            hasError = true;
            errorMessage = errorMessage + "請填寫 證照號碼 \n";
        } else if(!idString.matches("^[A-Za-z0-9]{0,30}$")) {
            hasError = true;
            errorMessage = errorMessage + "請確認 證照號碼 \n";
        }
        return idString;
    }

    public String validatePassportNumber(String passport_id) {
        String idString = passport_id.trim().replace(" ", "").toUpperCase();
        if("".equals(idString)) {
            hasError = true;
            errorMessage = errorMessage + "請填寫 護照號碼 \n";
        } else if(!idString.matches("^[A-Za-z0-9]{0,30}$")) {
            hasError = true;
            errorMessage = errorMessage + "請確認 護照號碼 \n";
        }
        return idString;
    }

    /**
     * Only children 2 and 4 are read, for the two types named. Any other type compares "". Returns
     * true when name is null or empty, or differs from the spaceless field.
     */
    public boolean isChangedName(String type, LinearLayout nameLayout, String name) {
        String newName = "";
        if(type.equals("chtFamilyName"))
            newName = ((EditText) nameLayout.getChildAt(2)).getText().toString().replace(" ", "");
        if(type.equals("chtGivenName"))
            newName = ((EditText) nameLayout.getChildAt(4)).getText().toString().replace(" ", "");
        return !(name != null && name.length() > 0 && newName.equals(name));
    }

    public boolean isLayoutEmpty(LinearLayout nameLayout) {
        String enFamilyName = ((EditText) nameLayout.getChildAt(0)).getText().toString();
        String chtFamilyName = ((EditText) nameLayout.getChildAt(2)).getText().toString();
        String chtGivenName = ((EditText) nameLayout.getChildAt(4)).getText().toString();
        return enFamilyName.length() == 0 && chtFamilyName.length() == 0 && chtGivenName.length() == 0;
    }

    /**
     * An empty company ID passes, so only a non-empty one is checked.
     */
    public String validateCompanyId(EditText text) {
        String companyId = text.getText().toString().trim();
        if(companyId.length() > 0) {
            if(!new IdValidator().isValid(companyId)) {
                hasError = true;
                errorMessage = errorMessage + "請確認 公司統編 \n";
            }
        }
        return companyId;
    }

    /**
     * hasError keeps an earlier failure and adds the repository's flag, while the message is appended. The repository
     * is then cleared so its next call starts empty.
     */
    public String applyPassengerInput(String tagId, String nameValue, String passportId) {
        String personId = repository.validatePersonId(tagId, nameValue, passportId);
        this.hasError = this.hasError || this.repository.hasError();
        this.errorMessage += this.repository.getErrorMessage();
        this.repository.setHasError(false);
        this.repository.setErrorMessage("");
        return personId;
    }

    public String validateBirthday(LinearLayout layout, String dateType) {
        String result = "";
        String check = "";
        // Any parse failure, such as empty text or non-digits, leaves result "" and reports the
        // first message. For inputs 2023, 1 and 5, result is "20230105" and check is "2023-01-05",
        // matching dateFormat.
        try {
            String year = String.format("%04d", Integer.parseInt(((EditText) layout.getChildAt(0)).getText().toString().trim()));
            String month = String.format("%02d", Integer.parseInt(((EditText) layout.getChildAt(2)).getText().toString().trim()));
            String date = String.format("%02d", Integer.parseInt(((EditText) layout.getChildAt(4)).getText().toString().trim()));
            result = year + month + date;
            check = year + "-" + month + "-" + date;
        } catch (Exception ignored){}
        // Checks run in order, and only the first failure adds a line.
        if("".equals(result)) {
            hasError = true;
            errorMessage = errorMessage + "請填寫 " + dateType + "\n";
        } else if (!checker.isValidDate(check, dateFormat)) {
            hasError = true;
            errorMessage = errorMessage + "請確認 " + dateType + "\n";
        } else if (getString(R.string.issueDate).equals(dateType) && !checker.isValidLength(result, 8)) {
            hasError = true;
            errorMessage = errorMessage + "請確認 " + dateType + "\n";
        } else if ((getString(R.string.issueDate_new).equals(dateType) || getString(R.string.expirationDate_new).equals(dateType)) && !checker.isValidYear(result, 2000)) {
            hasError = true;
            errorMessage = errorMessage + "請確認 " + dateType + "\n";
        }
        return result;
    }

    public String validateEnglishName(String type, LinearLayout nameLayout) {
        String newName = "";
        // Once one English name error is counted, later calls skip all checks and return "", so
        // the pass reports it once. Any type other than "enFamilyName" reads the given name.
        if(englishNameErrors == 0) {
            String engFamilyName = ((EditText) nameLayout.getChildAt(2)).getText().toString().replace(" ", "").toUpperCase();
            String engGivenName = ((EditText) nameLayout.getChildAt(4)).getText().toString().replace(" ", "").toUpperCase();
            if(type.equals("enFamilyName"))
                newName = engFamilyName;
            else
                newName = engGivenName;

            if(!newName.equals("")) {
                if(!checker.isValidEnglishName(newName)) {
                    hasError = true;
                    englishNameErrors ++;
                    errorMessage = errorMessage + "請確認 英文姓名\n";
                    return "";
                }
            }

            // Both parts must be filled or both empty. This check fails even when newName itself
            // passed.
            if(engFamilyName.equals("") != engGivenName.equals("")) {
                hasError = true;
                englishNameErrors ++;
                errorMessage = errorMessage + "請確認 英文姓名\n";
                return "";
            }
        }
        return newName;
    }

    public String validateChineseName(String type, LinearLayout nameLayout) {
        String newName = "";
        if(type.equals("chtFamilyName"))
            newName = ((EditText) nameLayout.getChildAt(2)).getText().toString().replace(" ", "");
        if(type.equals("chtGivenName"))
            newName = ((EditText) nameLayout.getChildAt(4)).getText().toString().replace(" ", "");

        // The special-character check runs before the empty check. A type other than the two named
        // leaves newName "" and reports the given-name message.
        if(containsSpecialChar(newName)) {
            hasError = true;
            if(type.equals("chtFamilyName"))
                errorMessage = errorMessage + "請確認 好友中文姓\n";
            else
                errorMessage = errorMessage + "請確認 好友中文名\n";
            return "";
        }
        if(newName.equals("")) {
            hasError = true;
            if(type.equals("chtFamilyName"))
                errorMessage = errorMessage + "請填寫 好友中文姓\n";
            else
                errorMessage = errorMessage + "請填寫 好友中文名\n";
            return "";
        } else {
            if (checker.checkChineseName(newName) != 1) {
                if(type.equals("chtFamilyName")) {
                    hasError = true;
                    errorMessage = errorMessage + "請確認 好友中文姓\n";
                    return "";
                } else if(type.equals("chtGivenName")) {
                    hasError = true;
                    errorMessage = errorMessage + "請確認 好友中文名\n";
                    return "";
                }
            }
        }
        return newName;
    }

    public String validateChineseNameLimited(String type, LinearLayout nameLayout) {
        String newName = "";
        // Same single-report gate as the English name. Here the empty check runs before the
        // special-character check, and both name parts share one message.
        if(this.chineseNameErrors == 0) {
            if (type.equals("chtFamilyName"))
                newName = ((EditText) nameLayout.getChildAt(2)).getText().toString().replace(" ", "");
            if (type.equals("chtGivenName"))
                newName = ((EditText) nameLayout.getChildAt(4)).getText().toString().replace(" ", "");

            if (newName.equals("")) {
                this.hasError = true;
                this.chineseNameErrors ++;
                this.errorMessage += "請填寫 中文姓名\n";
                return "";
            } else if (containsSpecialChar(newName)) {
                this.hasError = true;
                this.chineseNameErrors ++;
                this.errorMessage += "請確認 中文姓名\n";
                return "";
            } else if (checker.checkChineseName(newName) != 1) {
                this.hasError = true;
                this.chineseNameErrors ++;
                this.errorMessage += "請確認 中文姓名\n";
                return "";
            }
        }
        return newName;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Methods that use checker or repository need this to have run first. validateCompanyId
        // builds its own validator.
        checker = new IdValidator();
        repository = new PassengerChecker();
        repository.setContext(getContext());
    }
}
