package com.linecorp.linesdk.message;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

// Something that can be written out as a JSON object.
public interface Jsonable {
    /**
     * Builds a fresh JSON object; may throw JSONException while filling it.
     */
    @NonNull
    JSONObject toJsonObject() throws JSONException;
}
