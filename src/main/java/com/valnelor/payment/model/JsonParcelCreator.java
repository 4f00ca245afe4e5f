/*
 * Generic creator that rebuilds a model from the single JSON string its write method puts in a
 * Parcel, which keeps each model's writeToParcel and CREATOR in step.
 */
package com.valnelor.payment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.lang.reflect.Array;

/**
 * Parcelable creator of a model (payment, flight+hotel) that travels between screens as its JSON text
 * (written by {@link #write}, read back through Gson).
 */
public final class JsonParcelCreator<T> implements Parcelable.Creator<T> {
    private final Class<T> type;

    public JsonParcelCreator(Class<T> type) {
        this.type = type;
    }

    /** Writes the model as its JSON text. */
    public static void write(Parcel dest, Object model) {
        // Writes one string per model; writing anything before or after it would shift what
        // createFromParcel reads.
        dest.writeString(new Gson().toJson(model));
    }

    @Override
    public T createFromParcel(Parcel in) {
        // A null string gives null, so a model written as JSON null comes back as null.
        return new Gson().fromJson(in.readString(), type);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T[] newArray(int size) {
        // Uses reflection because a generic T[] cannot be created directly.
        return (T[]) Array.newInstance(type, size);
    }
}
