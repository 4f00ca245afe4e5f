package com.valnelor.product.vacation.traveltw.model.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Instalment terms. The installments and webBanks keys are strings, while price, bankCount and
 * rate are ints that default to 0 when absent from the JSON.
 */
public class Installment implements Parcelable {
    @SerializedName("installments")
    private String mInstallment;
    @SerializedName("price")
    private int mPrice;
    @SerializedName("bankCount")
    private int mBankCount;
    @SerializedName("rate")
    private int mRate;
    @SerializedName("webBanks")
    private String mWebBank;

    private final String FIELD_INSTALLMENTS = "installments";
    private final String FIELD_PRICE = "price";
    private final String FIELD_BANK_COUNT = "bankCount";
    private final String FIELD_RATE = "rate";
    private final String FIELD_WEB_BANKS = "webBanks";

    public Installment() {
    }

    public int getBankCount() {
        return mBankCount;
    }

    public String getInstallment() {
        return mInstallment;
    }

    public int getPrice() {
        return mPrice;
    }

    public int getRate() {
        return mRate;
    }

    public String getWebBank() {
        return mWebBank;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The mix of strings and ints must be read back in this exact sequence. A mismatched type
        // or order corrupts every field after it.
        dest.writeString(mInstallment);
        dest.writeInt(mPrice);
        dest.writeInt(mBankCount);
        dest.writeInt(mRate);
        dest.writeString(mWebBank);
    }

    public static final Creator<Installment> CREATOR = new Creator<Installment>() {
        @Override
        public Installment createFromParcel(Parcel in) {
            return new Installment(in);
        }

        @Override
        public Installment[] newArray(int size) {
            return new Installment[size];
        }
    };

    public Installment(Parcel in) {
        mInstallment = in.readString();
        mPrice = in.readInt();
        mBankCount = in.readInt();
        mRate = in.readInt();
        mWebBank = in.readString();
    }
}
