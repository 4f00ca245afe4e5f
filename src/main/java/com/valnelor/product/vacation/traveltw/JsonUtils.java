/*
 * Turns JSON text into an object of a given type through one static Gson, and allows no instances.
 */
package com.valnelor.product.vacation.traveltw;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON to model, with one shared Gson; the type may be generic (a TypeToken's type).
 */
public final class JsonUtils {

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    /**
     * Returns Object, so callers cast to the type they asked for; a wrong cast fails at the
     * caller.
     */
    public static Object fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
