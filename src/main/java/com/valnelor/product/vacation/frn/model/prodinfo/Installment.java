package com.valnelor.product.vacation.frn.model.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Instalment offer: bank count, web and phone bank text, price, number of instalments and rate,
 * all as given in the JSON.
 */
public class Installment implements Parcelable
{
    @SerializedName("bankCount")
    private int mBankCount;

    /**
     * The JSON keys are plural (webBanks, telBanks, installments) while the fields are singular;
     * the annotation sets the mapping, so renaming a field is safe but renaming a key is not.
     */
    @SerializedName("webBanks")
    private String mWebBank;

    @SerializedName("telBanks")
    private String mTelBank;

    @SerializedName("price")
    private int mPrice;

    @SerializedName("installments")
    private int mInstallment;

    @SerializedName("rate")
    private int mRate;

    private final String FIELD_BANK_COUNT = "bankCount";
    private final String FIELD_WEB_BANKS = "webBanks";
    private final String FIELD_TEL_BANKS = "telBanks";
    private final String FIELD_PRICE = "price";
    private final String FIELD_INSTALLMENTS = "installments";
    private final String FIELD_RATE = "rate";

    public int getBankCount()
    {
        return mBankCount;
    }

    public int getInstallment()
    {
        return mInstallment;
    }

    public int getPrice()
    {
        return mPrice;
    }

    public int getRate()
    {
        return mRate;
    }

    public String getTelBank()
    {
        return mTelBank;
    }

    public String getWebBank()
    {
        return mWebBank;
    }

    public void setBankCount(int bankCount)
    {
        mBankCount = bankCount;
    }

    public void setInstallment(int installment)
    {
        mInstallment = installment;
    }

    public void setPrice(int price)
    {
        mPrice = price;
    }

    public void setRate(int rate)
    {
        mRate = rate;
    }

    public void setTelBank(String telBank)
    {
        mTelBank = telBank;
    }

    public void setWebBank(String webBank)
    {
        mWebBank = webBank;
    }

    @Override
    public String toString()
    {
        return "bankCount = " + mBankCount + ", webBank = " + mWebBank + ", telBank = " + mTelBank + ", price = " +
                mPrice + ", installment = " + mInstallment + ", rate = " + mRate;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Int and string writes alternate in a fixed order; Installment(Parcel) reads with the same
     * types in the same order, or every later value shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(mBankCount);
        dest.writeString(mWebBank);
        dest.writeString(mTelBank);
        dest.writeInt(mPrice);
        dest.writeInt(mInstallment);
        dest.writeInt(mRate);
    }

    public Installment()
    {

    }

    /**
     * Reads back in the write order: bank count, web bank, phone bank, price, instalments, rate.
     */
    public Installment(Parcel in)
    {
        mBankCount = in.readInt();
        mWebBank = in.readString();
        mTelBank = in.readString();
        mPrice = in.readInt();
        mInstallment = in.readInt();
        mRate = in.readInt();
    }

    public static final Creator<Installment> CREATOR = new Creator<Installment>()
    {
        @Override
        public Installment createFromParcel(Parcel source)
        {
            return new Installment(source);
        }

        @Override
        public Installment[] newArray(int size)
        {
            return new Installment[size];
        }
    };
}
