/*
 * Converts JSON text to model objects and objects back to JSON through one shared Gson, which the
 * static methods use from any thread.
 */
package com.valnelor.common;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON to model and back, with one shared Gson.
 */
public final class JsonUtils {

    /**
     * A Gson instance is thread-safe, so a single instance serves every caller.
     */
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /**
     * Used for generic types, such as a list of a model, which a Class cannot describe.
     */
    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}
