/*
 * Parses one campaign condition from JSON with defaults. A missing key gives an empty key, which
 * ConditionMatcher never matches, and a missing operator gives "==". The value is kept as the raw
 * JSON value, or null when absent.
 */
package condition;

import org.json.JSONObject;

/**
 * One test on an event parameter of an in-app campaign: {"key", "operator", "value"}. Operators:
 * ==, !=, >, <, >=, <= (numbers, or text for == and !=), contains (text), in (value is an array).
 */
public class Condition {
    public final String key;
    public final String operator;
    public final Object value;

    public Condition(JSONObject json) {
        this.key = json.optString("key", "");
        this.operator = json.optString("operator", "==");
        this.value = json.opt("value");
    }
}
