/*
 * None of these methods touch state, so one instance can serve a whole form. Regexes fix the shape
 * of each value first. The Taiwan ID, resident certificate, tax id and card checks then add a
 * weighted digit sum that must end in 0. The date methods share parse, a strict SimpleDateFormat
 * in the caller's pattern, and toCalendar on top of it. Null or unreadable input gives false, or
 * -1 from the age counts, except in checkChineseName, which gives 0.
 */
package com.valnelor.product;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Checks of the values a booking, payment or prize form asks for: Taiwan ID and resident
 * certificate numbers, company tax ids, card numbers, names, phones, e-mails and dates, and the
 * age of a traveller on a given day.
 */
public class IdValidator {
    /**
     * Only an upper-case first letter passes, so lower-case input fails unless the caller
     * upper-cases it first.
     */
    private static final Pattern TAIWAN_ID = Pattern.compile("^[A-Z][12][0-9]{8}$");
    /** Resident certificate: new style (letter, 8 or 9, 8 digits) or old style (2 letters, 8 digits). */
    private static final Pattern RESIDENT_ID = Pattern.compile("^[A-Z][89][0-9]{8}$|^[A-Z][A-D][0-9]{8}$");
    private static final Pattern ENGLISH_NAME = Pattern.compile("^[A-Za-z]{1,30}$");
    /**
     * Covers the range U+4E00 to U+9FA5 only, so a name with a middle dot or a space fails.
     */
    private static final Pattern CHINESE_NAME = Pattern.compile("^[\\u4e00-\\u9fa5]{1,10}$");
    private static final Pattern CHINESE_OR_ENGLISH = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z ]+$");
    /**
     * Spaces, dashes and brackets are not allowed, only digits after one optional plus sign.
     */
    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9]{8,15}$");
    /**
     * The domain must contain a dot and end in at least two letters.
     */
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$");
    /** Letter values of the Taiwan ID check: A=10, B=11, ... as the ID rules assign them. */
    private static final String ID_LETTERS = "ABCDEFGHJKLMNPQRSTUVXYWZIO";

    /**
     * Every letter A to Z appears once in ID_LETTERS. Input that passed the regex therefore gets a
     * value from 10 to 35.
     */
    private static int letterValue(char c) {
        return ID_LETTERS.indexOf(c) + 10;
    }

    /** Taiwan national ID: a letter, 1 or 2 for the sex, 8 digits, with its check digit. */
    public boolean isValidTaiwanId(String id) {
        if (id == null || !TAIWAN_ID.matcher(id).matches()) {
            return false;
        }
        int letter = letterValue(id.charAt(0));
        // The letter's tens digit counts once and its units digit nine times. A is 10, so it adds
        // 1 + 0 × 9 = 1.
        int sum = letter / 10 + (letter % 10) * 9;
        // The digits at positions 1 to 8 weigh 8 down to 1, and the check digit adds itself. The
        // total must be a multiple of 10.
        for (int i = 1; i < 9; i++) {
            sum += (id.charAt(i) - '0') * (9 - i);
        }
        sum += id.charAt(9) - '0';
        return sum % 10 == 0;
    }

    /** Resident certificate number of a foreigner living in Taiwan, with its check digit. */
    public boolean isValidPersonId(String id) {
        if (id == null || !RESIDENT_ID.matcher(id).matches()) {
            return false;
        }
        int letter = letterValue(id.charAt(0));
        // The old style codes its second letter by the last digit of its letter value.
        int second = Character.isLetter(id.charAt(1)) ? letterValue(id.charAt(1)) % 10 : id.charAt(1) - '0';
        // The second character weighs 8. Old-style B gives 11 % 10 = 1, adding 8; new-style 9 adds
        // 72.
        int sum = letter / 10 + (letter % 10) * 9 + second * 8;
        // Positions 2 to 8 weigh 7 down to 1, as in the national ID.
        for (int i = 2; i < 9; i++) {
            sum += (id.charAt(i) - '0') * (9 - i);
        }
        sum += id.charAt(9) - '0';
        return sum % 10 == 0;
    }

    /** A Taiwan ID or a resident certificate number. */
    public boolean isValidIdNumber(String id) {
        return isValidTaiwanId(id) || isValidPersonId(id);
    }

    /** Company tax id (統一編號): 8 digits with its weighted check. */
    public boolean isValid(String companyId) {
        // String.matches compiles the pattern again on each call.
        if (companyId == null || !companyId.matches("^[0-9]{8}$")) {
            return false;
        }
        int[] weights = {1, 2, 1, 2, 1, 2, 4, 1};
        int sum = 0;
        for (int i = 0; i < 8; i++) {
            int product = (companyId.charAt(i) - '0') * weights[i];
            // The two digits of each product are added. 9 × 2 = 18 adds 1 + 8 = 9, and the largest
            // product, 9 × 4 = 36, still has only two digits.
            sum += product / 10 + product % 10;
        }
        // When the 7th digit is 7, its product 28 may count as 10 or as 1.
        return sum % 10 == 0 || (companyId.charAt(6) == '7' && (sum + 1) % 10 == 0);
    }

    /** Card number: 13 to 19 digits passing the Luhn check. */
    public boolean isValidCardNumber(String number) {
        if (number == null || !number.matches("^[0-9]{13,19}$")) {
            return false;
        }
        int sum = 0;
        // Starts false so that the rightmost digit, the check digit, is added as it is.
        boolean doubled = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                // Doubling 8 gives 16, and minus 9 gives 7, the same as 1 + 6.
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    /** 1 to 30 English letters. */
    public boolean isValidEnglishName(String name) {
        return name != null && ENGLISH_NAME.matcher(name).matches();
    }

    /** 1 to 10 Chinese characters. */
    public boolean isValidChineseName(String name) {
        return name != null && CHINESE_NAME.matcher(name).matches();
    }

    /** 1 for a name of 1 to 10 Chinese characters, 0 for an empty one, -1 for anything else. */
    public int checkChineseName(String name) {
        // TextUtils.isEmpty treats null and "" alike. A name of only spaces is not empty and gets
        // -1.
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        return isValidChineseName(name) ? 1 : -1;
    }

    /** Only Chinese characters and English letters (and spaces). */
    public boolean isChineseOrEnglish(String text) {
        return text != null && CHINESE_OR_ENGLISH.matcher(text).matches();
    }

    /** A contact name: Chinese characters or English letters only. */
    public boolean isValidContactName(String name) {
        // Spaces pass too. Null and "" fail, because the pattern needs at least one character.
        return isChineseOrEnglish(name);
    }

    /** 8 to 15 digits, optionally after a +. */
    public boolean isValidPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /** True when the text is a real date in the given pattern (no lenient roll-over). */
    public boolean isValidDate(String date, String format) {
        return parse(date, format) != null;
    }

    public boolean isValidLength(String text, int length) {
        // Counts UTF-16 chars, so the length must match exactly.
        return text != null && text.length() == length;
    }

    /** The year of a yyyyMMdd (or yyyy...) date is minYear or later. */
    public boolean isValidYear(String date, int minYear) {
        if (date == null || date.length() < 4) {
            return false;
        }
        try {
            // "20240101" with minYear 2000 reads 2024 and passes. "abcd" throws
            // NumberFormatException and gives false.
            return Integer.parseInt(date.substring(0, 4)) >= minYear;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Full years of age on the reference day of someone born on birthDate; both dates in the given
     * pattern. -1 when a date can't be read.
     */
    public int getAge(String birthDate, String refDate, String format) {
        Calendar birth = toCalendar(birthDate, format);
        Calendar ref = toCalendar(refDate, format);
        if (birth == null || ref == null) {
            return -1;
        }
        // Born 20000315, on 20100314 this is 10. The check below then lowers it to 9.
        int age = ref.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // One less while the birthday of the reference year is still ahead.
        if (ref.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (ref.get(Calendar.MONTH) == birth.get(Calendar.MONTH) && ref.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            // Born 20000229, on 20010228 the months match and 28 < 29, so the age is 0. It becomes
            // 1 on 20010301.
            age--;
        }
        return age;
    }

    /** Calendar years from the birth year to the reference year; -1 when a date can't be read. */
    public int getYearSpan(String birthDate, String refDate, String format) {
        Calendar birth = toCalendar(birthDate, format);
        Calendar ref = toCalendar(refDate, format);
        if (birth == null || ref == null) {
            return -1;
        }
        // Ignores months and days, so 20001231 to 20010101 is 1.
        return ref.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
    }

    /** True when someone born on birthDate is at least years + months old on the reference day. */
    public boolean isAtLeastAge(String birthDate, String refDate, String format, int years, int months) {
        Calendar birth = toCalendar(birthDate, format);
        Calendar ref = toCalendar(refDate, format);
        if (birth == null || ref == null) {
            return false;
        }
        // Calendar.add clamps an invalid day. Born 20000229 plus 18 years falls on 20180228.
        birth.add(Calendar.YEAR, years);
        birth.add(Calendar.MONTH, months);
        // Reaching the exact day counts, since only a later date fails.
        return !birth.after(ref);
    }

    private static Date parse(String date, String format) {
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(format)) {
            return null;
        }
        // Locale.US keeps month names and digits independent of the device locale. A new formatter
        // per call means none is shared between threads.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
        // Strict parsing rejects 20230230 instead of rolling it over to 2 March.
        dateFormat.setLenient(false);
        try {
            return dateFormat.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    private static Calendar toCalendar(String date, String format) {
        Date parsed = parse(date, format);
        if (parsed == null) {
            return null;
        }
        // Both dates use the default time zone, so their fields compare consistently.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsed);
        return calendar;
    }
}
