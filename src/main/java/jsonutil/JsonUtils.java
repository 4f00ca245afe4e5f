/*
 * Helpers that add a key only for a non-null value, so an absent Java value never becomes JSON
 * null and an existing key in json stays untouched.
 */
package jsonutil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.linecorp.linesdk.message.Jsonable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Puts optional values into a request body: a null value leaves the key out.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static void putString(@NonNull JSONObject json, @NonNull String key, @Nullable String value)
            throws JSONException {
        if (value != null) {
            json.put(key, value);
        }
    }

    /**
     * Items that can write themselves as JSON (Jsonable) are written as their JSON objects, any other
     * item as it is.
     */
    public static <T> void putList(@NonNull JSONObject json, @NonNull String key, @Nullable List<T> values)
            throws JSONException {
        if (values == null) {
            return;
        }
        JSONArray array = new JSONArray();
        for (T value : values) {
            // An empty list still writes an empty array; a JSONException from toJsonObject stops
            // the loop and leaves key unset.
            array.put(value instanceof Jsonable ? ((Jsonable) value).toJsonObject() : value);
        }
        json.put(key, array);
    }
}
