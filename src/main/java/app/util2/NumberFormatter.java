/*
 * Parses the value's text as a BigDecimal after stripping commas and re-formats it with grouping
 * and up to two decimals.
 */
package app.util2;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Formats amounts with thousands separators, e.g. 12345 as "12,345".
 */
public class NumberFormatter {

    /**
     * Formats a number, or a string holding one; a string that is not a number comes back as it
     * is, and null as "".
     */
    public String formatNumber(Object value) {
        if (value == null) {
            return "";
        }
        BigDecimal number;
        try {
            // Stripping commas lets "12,345" be read again; "1234.567" gives "1,234.57".
            number = new BigDecimal(value.toString().trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return value.toString();
        }
        return new DecimalFormat("#,##0.##").format(number);
    }
}
