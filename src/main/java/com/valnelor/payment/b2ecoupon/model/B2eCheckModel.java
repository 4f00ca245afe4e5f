/*
 * Fields are filled by a JSON parser. writeToParcel and CREATOR round-trip the whole object,
 * including the nested B2e and B2ePrice, so a field added here moves between screens without extra
 * parcel code. setDiscountList is the one mutator; it lets a screen swap in new code lists before
 * passing the model on.
 */
package com.valnelor.payment.b2ecoupon.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valnelor.payment.model.JsonParcelCreator;

/**
 * The discount check of an order being booked: whether discount codes can be used, the member's
 * codes for it, the promotion text, the business type, and the company (B2E) price when a company
 * pays. It is handed to the discount screens as a Parcelable, written as its JSON text.
 */
public class B2eCheckModel implements Parcelable {
    private boolean canUseDiscount;
    private DiscountModel discountList;
    private String promoDesc;
    private String businessType;
    /**
     * Null when the reply has no b2e object; check it before calling getPrice.
     */
    private B2e b2e;

    public boolean getCanUseDiscount() {
        return canUseDiscount;
    }

    public DiscountModel getDiscountList() {
        return discountList;
    }

    public void setDiscountList(DiscountModel discountList) {
        this.discountList = discountList;
    }

    public String getPromoDesc() {
        return promoDesc;
    }

    /** The kind of business the order is booked as (passed on to the order-contact screen). */
    public String getBusinessType() {
        return businessType;
    }

    public B2e getB2e() {
        return b2e;
    }

    public static class B2e {
        private B2ePrice price;

        public B2ePrice getPrice() {
            return price;
        }
    }

    @Override
    public int describeContents() {
        // Only a string is written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a single string that is read back as JSON, so field order does not matter; flags
        // is ignored.
        JsonParcelCreator.write(dest, this);
    }

    /**
     * Must be public, static and named CREATOR for the platform to rebuild the model from a
     * Parcel.
     */
    public static final Creator<B2eCheckModel> CREATOR = new JsonParcelCreator<>(B2eCheckModel.class);
}
