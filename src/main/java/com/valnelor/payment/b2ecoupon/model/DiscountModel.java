/*
 * Four lists of DiscountCodesModel by state plus a hint. It uses the same JSON-in-a-Parcel scheme
 * as the check model, so the lists survive the trip between screens.
 */
package com.valnelor.payment.b2ecoupon.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valnelor.payment.model.JsonParcelCreator;

import java.util.ArrayList;

/**
 * The member's discount codes by state: valid (usable for this order), available (to claim),
 * used and invalid; with a hint when none can be used. It is handed back to the order screens as a
 * Parcelable, written as its JSON text.
 */
public class DiscountModel implements Parcelable {
    private String hint;
    /**
     * Each list is null, not empty, when the reply leaves it out; check before iterating or
     * calling size.
     */
    private ArrayList<DiscountCodesModel> valid;
    private ArrayList<DiscountCodesModel> available;
    private ArrayList<DiscountCodesModel> used;
    private ArrayList<DiscountCodesModel> invalid;

    public String getHint() {
        return hint;
    }

    public ArrayList<DiscountCodesModel> getValid() {
        return valid;
    }

    public ArrayList<DiscountCodesModel> getAvailable() {
        return available;
    }

    public ArrayList<DiscountCodesModel> getUsed() {
        return used;
    }

    public ArrayList<DiscountCodesModel> getInvalid() {
        return invalid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested DiscountCodesModel objects go into the same JSON text, so they need no parcel
        // code of their own.
        JsonParcelCreator.write(dest, this);
    }

    /**
     * Parses with Gson on read, so the rebuilt object holds new list instances.
     */
    public static final Creator<DiscountModel> CREATOR = new JsonParcelCreator<>(DiscountModel.class);
}
