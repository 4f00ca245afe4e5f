package com.valnelor.product.vacation.frn.model.prodinfodetail;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one hotel price option. It holds two condition type codes with display names, the
 * prices and a B2E flag.
 */
public class HtlInfo implements Parcelable {
    private final String FIELD_COND3_TYPE_NAME = "cond3TypeName";
    private final String FIELD_HTL_NUM = "htlNum";
    private final String FIELD_COND3_TYPE = "cond3Type";
    private final String FIELD_HAS_B2E_PRICE = "hasB2ePrice";
    private final String FIELD_COND2_TYPE_NAME = "cond2TypeName";
    private final String FIELD_HTL_NUM_NAME = "htlNumName";
    private final String FIELD_COND2_TYPE = "cond2Type";
    private final String FIELD_EZ_PRICE = "ezPrice";
    private final String FIELD_DISCOUNT = "discount";
    private final String FIELD_B2E_DIFF_PRICE = "b2eDiffPrice";

    /**
     * Gson fills these fields by reflection through the key names. Renaming a FIELD_ constant
     * changes which JSON key is read.
     */
    @SerializedName(FIELD_COND3_TYPE_NAME)
    private String mCond3TypeName;

    @SerializedName(FIELD_HTL_NUM)
    private String mHtlNum;

    @SerializedName(FIELD_COND3_TYPE)
    private String mCond3Type;

    @SerializedName(FIELD_HAS_B2E_PRICE)
    private boolean mHasB2ePrice;

    @SerializedName(FIELD_COND2_TYPE_NAME)
    private String mCond2TypeName;

    @SerializedName(FIELD_HTL_NUM_NAME)
    private String mHtlNumName;

    @SerializedName(FIELD_COND2_TYPE)
    private String mCond2Type;

    @SerializedName(FIELD_EZ_PRICE)
    private int mEzPrice;

    @SerializedName(FIELD_DISCOUNT)
    private int mDiscount;

    /**
     * This field lacks the m prefix and has no setter, so it is set only by Gson or from a Parcel.
     */
    @SerializedName(FIELD_B2E_DIFF_PRICE)
    private int b2eDiffPrice;

    /* Setter & Getter */
    public int getB2eDiffPrice() {
        return b2eDiffPrice;
    }

    public String getCond2Type() {
        return mCond2Type;
    }

    public String getCond2TypeName() {
        return mCond2TypeName;
    }

    public String getCond3Type() {
        return mCond3Type;
    }

    public String getCond3TypeName() {
        return mCond3TypeName;
    }

    public int getDiscount() {
        return mDiscount;
    }

    public int getEzPrice() {
        return mEzPrice;
    }

    public String getHtlNum() {
        return mHtlNum;
    }

    public String getHtlNumName() {
        return mHtlNumName;
    }

    public boolean isHasB2ePrice() {
        return mHasB2ePrice;
    }

    public void setCond2Type(String cond2Type) {
        mCond2Type = cond2Type;
    }

    public void setCond2TypeName(String cond2TypeName) {
        mCond2TypeName = cond2TypeName;
    }

    public void setCond3Type(String cond3Type) {
        mCond3Type = cond3Type;
    }

    public void setCond3TypeName(String cond3TypeName) {
        mCond3TypeName = cond3TypeName;
    }

    public void setDiscount(int discount) {
        mDiscount = discount;
    }


    public void setEzPrice(int ezPrice) {
        mEzPrice = ezPrice;
    }

    public void setHasB2ePrice(boolean hasB2ePrice) {
        mHasB2ePrice = hasB2ePrice;
    }

    public void setHtlNum(String htlNum) {
        mHtlNum = htlNum;
    }

    public void setHtlNumName(String htlNumName) {
        mHtlNumName = htlNumName;
    }

    /* Setter & Getter End */

    public String toString() {
        return FIELD_COND3_TYPE_NAME + " = " + mCond3TypeName + ", " + FIELD_HTL_NUM + " = " + mHtlNum + ", " + FIELD_COND3_TYPE + " = " + mCond3Type + ", "
                + FIELD_HAS_B2E_PRICE + " = " + mHasB2ePrice + ", " + FIELD_COND2_TYPE_NAME + " = " + mCond2TypeName + ", " + FIELD_HTL_NUM_NAME + " = " + mHtlNumName + ", "
                + FIELD_COND2_TYPE + " = " + mCond2Type + ", " + FIELD_EZ_PRICE + " = " + mEzPrice + ", " + FIELD_DISCOUNT + " = " + mDiscount ;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The positional order ends with the three ints ezPrice, discount and b2eDiffPrice. The
        // Parcel constructor below mirrors it line for line, and adding a field means adding it at
        // the same position in both.
        dest.writeString(mCond3TypeName);
        dest.writeString(mHtlNum);
        dest.writeString(mCond3Type);
        // Parcel has no boolean write here, so the flag goes out as 1 or 0 and is read back as
        // true only when the value equals 1.
        dest.writeInt((mHasB2ePrice)?1:0);
        dest.writeString(mCond2TypeName);
        dest.writeString(mHtlNumName);
        dest.writeString(mCond2Type);
        // Prices are plain ints, and a key missing from the JSON leaves them at 0.
        dest.writeInt(mEzPrice);
        dest.writeInt(mDiscount);
        dest.writeInt(b2eDiffPrice);
    }

    public HtlInfo() {

    }

    public HtlInfo(Parcel in) {
        mCond3TypeName = in.readString();
        mHtlNum = in.readString();
        mCond3Type = in.readString();
        mHasB2ePrice = in.readInt() == 1;
        mCond2TypeName = in.readString();
        mHtlNumName = in.readString();
        mCond2Type = in.readString();
        mEzPrice = in.readInt();
        mDiscount = in.readInt();
        b2eDiffPrice = in.readInt();
    }

    /**
     * Android looks up this static CREATOR by name to rebuild instances from a Parcel.
     */
    public static final Creator<HtlInfo> CREATOR = new Creator<HtlInfo>()
    {
        @Override
        public HtlInfo createFromParcel(Parcel source) {
            return new HtlInfo(source);
        }

        @Override
        public HtlInfo[] newArray(int size) {
            return new HtlInfo[size];
        }
    };//自訂CREATOR

}
