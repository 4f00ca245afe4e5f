/*
 * Tests one Condition against an event's parameters by comparing the parameter named by its key
 * with its value through its operator. Numbers and numeric strings compare as doubles, and
 * everything else as text through String.valueOf. Unknown operators, missing or JSON-null
 * parameters, and ordering tests where either side isn't numeric all give false.
 */
package condition;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tests a Condition against the parameters of a tracked event. A missing parameter never matches.
 */
public class ConditionMatcher {

    public boolean matches(Condition condition, JSONObject params) {
        // isNull is true both for a missing key and for JSONObject.NULL, so a null parameter
        // counts as missing.
        if (params == null || condition.key.isEmpty() || !params.has(condition.key) || params.isNull(condition.key)) {
            return false;
        }
        Object actual = params.opt(condition.key);
        Object expected = condition.value;
        switch (condition.operator) {
            case "==":
                return same(actual, expected);
            case "!=":
                // same() is false when the expected value is null, so != with no value matches
                // every present parameter.
                return !same(actual, expected);
            case ">":
            case "<":
            case ">=":
            case "<=": {
                int c = compare(actual, expected);
                // Double.compare returns only -1, 0 or 1, so MIN_VALUE can only be compare's
                // signal that a side isn't a number.
                if (c == Integer.MIN_VALUE) {
                    return false;
                }
                return ">".equals(condition.operator) ? c > 0
                        : "<".equals(condition.operator) ? c < 0
                        : ">=".equals(condition.operator) ? c >= 0 : c <= 0;
            }
            case "contains":
                // Text containment on both sides' string forms; for example, actual 12345 contains
                // expected 234.
                return expected != null && String.valueOf(actual).contains(String.valueOf(expected));
            case "in":
                // Each option is tested with same(), so "5" in [5, 6] matches; an expected value
                // that isn't an array never matches.
                if (expected instanceof JSONArray) {
                    JSONArray options = (JSONArray) expected;
                    for (int i = 0; i < options.length(); i++) {
                        if (same(actual, options.opt(i))) {
                            return true;
                        }
                    }
                }
                return false;
            default:
                return false;
        }
    }

    private static boolean same(Object actual, Object expected) {
        if (expected == null) {
            return false;
        }
        Double a = number(actual);
        Double b = number(expected);
        if (a != null && b != null) {
            // Numeric equality ignores type and format, so "5", 5 and 5.0 are all equal.
            return a.doubleValue() == b.doubleValue();
        }
        // Otherwise exact, case-sensitive string equality; for example, "Yes" is not "yes".
        return String.valueOf(actual).equals(String.valueOf(expected));
    }

    /** Integer.MIN_VALUE when either side is not a number. */
    private static int compare(Object actual, Object expected) {
        Double a = number(actual);
        Double b = number(expected);
        if (a == null || b == null) {
            return Integer.MIN_VALUE;
        }
        return Double.compare(a, b);
    }

    private static Double number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                // Accepts whatever parseDouble does, including surrounding spaces such as " 3.5 "
                // and exponents such as "1e3".
                return Double.parseDouble((String) value);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }
}
