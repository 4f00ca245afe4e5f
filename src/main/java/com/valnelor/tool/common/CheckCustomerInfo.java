/*
 * Validates typed form data as plain text. Date strings go through one strict parser shared by the
 * date check, the age count and the age threshold, and each returns a fixed fallback (false or -1)
 * when either date cannot be read. The name, mail and digit checks trim the text and match it
 * against precompiled patterns, so surrounding spaces never cause a rejection. The two number
 * checks first match the shape with a pattern, then compute a weighted digit sum and accept only
 * totals divisible by ten.
 */
package com.valnelor.tool.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Checks of the customer and traveller data typed into the order forms: ages on a date, dates,
 * names, Taiwan ID numbers, company numbers, e-mail addresses and phone numbers.
 */
public class CheckCustomerInfo {

    /**
     * At least one character from U+4E00 to U+9FA5 and nothing else, so a space or a Latin letter
     * inside makes it fail.
     */
    private static final Pattern CHINESE = Pattern.compile("^[\\u4e00-\\u9fa5]+$");
    /**
     * Letter runs joined by single spaces, slashes, dots, hyphens or apostrophes: "Mary-Jane
     * O'Neil" passes, while a doubled space or a trailing dot as in "Jr." fails.
     */
    private static final Pattern ENGLISH = Pattern.compile("^[A-Za-z]+([ /.\\-'][A-Za-z]+)*$");
    /**
     * Looser than the two above: any mix of Chinese, Latin letters and those separators, as long
     * as it starts with a letter, so a trailing dot passes here.
     */
    private static final Pattern CHINESE_OR_ENGLISH = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z][\\u4e00-\\u9fa5A-Za-z ./\\-']*$");
    private static final Pattern MAIL = Pattern.compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$");
    private static final Pattern NUMBER = Pattern.compile("^[0-9]+$");
    private static final Pattern ID_NO = Pattern.compile("^[A-Z][12][0-9]{8}$");
    private static final Pattern COMPANY_ID = Pattern.compile("^[0-9]{8}$");

    /** The code values of the ID numbers' first letter (A=10 ... Z=33, in the official order). */
    private static final String ID_LETTERS = "ABCDEFGHJKLMNPQRSTUVXYWZIO";

    /**
     * Null or empty text and any text the pattern rejects both give null, which every caller
     * treats as unreadable.
     */
    private static Date parse(String date, String format) {
        if (date == null || date.length() == 0) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.TAIWAN);
        // Non-lenient, so an out-of-range field such as 2023/02/30 fails instead of rolling over
        // into March.
        sdf.setLenient(false);
        try {
            return sdf.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /** True when the text is a real date in the pattern. */
    public boolean isValidDate(String date, String format) {
        return parse(date, format) != null;
    }

    /** Full years between the birthday and the date (both in the pattern); -1 when either can't be read. */
    public int getAge(String birthday, String onDate, String format) {
        Date birth = parse(birthday, format);
        Date day = parse(onDate, format);
        if (birth == null || day == null) {
            return -1;
        }
        Calendar b = Calendar.getInstance();
        b.setTime(birth);
        Calendar d = Calendar.getInstance();
        d.setTime(day);
        // Example: born 2000-05-20 and counted on 2024-05-19, the year difference is 24, and the
        // earlier day in the same month lowers it to 23. On 2024-05-20 it stays 24.
        int age = d.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        if (d.get(Calendar.MONTH) < b.get(Calendar.MONTH)
                || (d.get(Calendar.MONTH) == b.get(Calendar.MONTH)
                && d.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * True when on the date the person is at least the given years and months old (e.g. 0 years
     * and 6 months for an infant); false when either date can't be read.
     */
    public boolean getAgeBigBoolean(String birthday, String onDate, String format, int years, int months) {
        Date birth = parse(birthday, format);
        Date day = parse(onDate, format);
        if (birth == null || day == null) {
            return false;
        }
        // The birthday is moved forward by the years, then by the months. Calendar clamps the day,
        // so a 31 January birthday plus one month lands on the last day of February.
        Calendar limit = Calendar.getInstance();
        limit.setTime(birth);
        limit.add(Calendar.YEAR, years);
        limit.add(Calendar.MONTH, months);
        // The limit day itself counts: born 2024-01-15 with 0 years and 6 months, the limit is
        // 2024-07-15, and that very day already gives true.
        return !day.before(limit.getTime());
    }

    public boolean isChinese(String text) {
        return text != null && CHINESE.matcher(text.trim()).matches();
    }

    public boolean isEng(String text) {
        return text != null && ENGLISH.matcher(text.trim()).matches();
    }

    public boolean isChineseOrEng(String text) {
        return text != null && CHINESE_OR_ENGLISH.matcher(text.trim()).matches();
    }

    public boolean isMail(String text) {
        return text != null && MAIL.matcher(text.trim()).matches();
    }

    public boolean isNumber(String text) {
        return text != null && NUMBER.matcher(text.trim()).matches();
    }

    /** A Taiwan national ID number: letter, 1 or 2, eight digits, with a valid check digit. */
    public boolean isIdNo(String id) {
        if (id == null) {
            return false;
        }
        // Upper-casing lets a lower-case first letter pass the pattern.
        String s = id.trim().toUpperCase(Locale.ROOT);
        if (!ID_NO.matcher(s).matches()) {
            return false;
        }
        // The pattern guarantees a letter from A to Z and the table holds all 26, so the code is
        // always between 10 and 35.
        int code = ID_LETTERS.indexOf(s.charAt(0)) + 10;
        // The code's tens digit gets weight 1 and its ones digit weight 9. The digits at positions
        // 1 to 8 then get weights 8 down to 1, and the check digit weight 1. Example A123456789: 1
        // + 120 + 9 = 130, which divides by ten, so it passes.
        int sum = code / 10 + (code % 10) * 9;
        for (int i = 1; i < 9; i++) {
            sum += (s.charAt(i) - '0') * (9 - i);
        }
        sum += s.charAt(9) - '0';
        return sum % 10 == 0;
    }

    /** A Taiwan unified business number: eight digits with a valid checksum. */
    public boolean isCompanyId(String id) {
        if (id == null || !COMPANY_ID.matcher(id.trim()).matches()) {
            return false;
        }
        String s = id.trim();
        int[] weights = {1, 2, 1, 2, 1, 2, 4, 1};
        int sum = 0;
        for (int i = 0; i < 8; i++) {
            int p = (s.charAt(i) - '0') * weights[i];
            // A product is at most 36, so adding its two digits is enough. Example 04595257: the
            // products 0, 8, 5, 18, 5, 4, 20 and 7 give 0+8+5+9+5+4+2+7 = 40, which is valid.
            sum += p / 10 + p % 10;
        }
        // A 7 in the seventh place gives 28, whose digits add to 10. In that case the second test
        // also accepts the total counted one higher.
        return sum % 10 == 0 || (s.charAt(6) == '7' && (sum + 1) % 10 == 0);
    }
}
