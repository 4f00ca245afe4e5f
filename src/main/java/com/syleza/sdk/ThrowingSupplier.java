package com.syleza.sdk;

import java.io.IOException;

import org.json.JSONException;

/**
 * Supplier whose get may fail with IOException or JSONException.
 */
public interface ThrowingSupplier<T> {
    T get() throws IOException, JSONException;
}
