/*
 * Parses JSON strings into instances of a given class through one static Gson reused by every
 * call.
 */
package com.valnelor.product.vacation.common;

import com.google.gson.Gson;

/**
 * JSON to model, with one shared Gson.
 */
public final class JsonUtils {

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
