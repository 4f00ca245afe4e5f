/*
 * Wraps one Gson with default settings. The Class overload suits plain models, and the Type
 * overload suits generic lists. Malformed text throws Gson's JsonSyntaxException to the caller.
 */
package com.valnelor.product;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson helpers for the API replies: JSON text to a model class or a generic type, and back.
 */
public final class JsonUtils {
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return GSON.fromJson(json, classOfT);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return GSON.fromJson(json, typeOfT);
    }

    public static String toJson(Object src) {
        return GSON.toJson(src);
    }
}
