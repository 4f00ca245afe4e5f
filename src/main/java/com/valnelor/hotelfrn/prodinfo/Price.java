package com.valnelor.hotelfrn.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 旅遊商品價格資料類別
 */
public class Price implements Parcelable {

    @SerializedName("currencyVendor")
    private String mCurrencyVendor;
    private final String FIELD_CURRENCY_VENDOR = "currencyVendor";

    @SerializedName("costcurrency")
    private String mCostcurrency;
    private final String FIELD_COSTCURRENCY = "costcurrency";

    /**
     * Amounts are doubles so the JSON can carry fractional averages. Fields ending in NTD are read
     * under separate keys from the plain and Vendor variants, and the code never converts between
     * them.
     */
    @SerializedName("costAvgNTD")
    private double mCostAvgNTD;
    private final String FIELD_COST_AVG_NTD = "costAvgNTD";

    @SerializedName("costcurrencyVendor")
    private String mCostcurrencyVendor;
    private final String FIELD_COSTCURRENCY_VENDOR = "costcurrencyVendor";

    @SerializedName("salepriceAvgNTD")
    private double mSalepriceAvgNTD;
    private final String FIELD_SALEPRICE_AVG_NTD = "salepriceAvgNTD";

    @SerializedName("priceAvgNTD")
    private double mPriceAvgNTD;
    private final String FIELD_PRICE_AVG_NTD = "priceAvgNTD";

    @SerializedName("costAvg")
    private double mCostAvg;
    private final String FIELD_COST_AVG = "costAvg";

    @SerializedName("currency")
    private String mCurrency;
    private final String FIELD_CURRENCY = "currency";

    @SerializedName("priceAvgVendor")
    private double mPriceAvgVendor;
    private final String FIELD_PRICE_AVG_VENDOR = "priceAvgVendor";

    @SerializedName("costAvgVendor")
    private double mCostAvgVendor;
    private final String FIELD_COST_AVG_VENDOR = "costAvgVendor";

    @SerializedName("priceAvg")
    private double mPriceAvg;
    private final String FIELD_PRICE_AVG = "priceAvg";

    public Price() {

    }

    /**
     * Strings and doubles are interleaved, and must be read in the same sequence writeToParcel
     * uses. Reading a double where a string was written shifts every later field.
     */
    public Price(Parcel parcel) {
        mCurrencyVendor = parcel.readString();
        mCostcurrency = parcel.readString();
        mCostAvgNTD = parcel.readDouble();
        mCostcurrencyVendor = parcel.readString();
        mSalepriceAvgNTD = parcel.readDouble();
        mPriceAvgNTD = parcel.readDouble();
        mCostAvg = parcel.readDouble();
        mCurrency = parcel.readString();
        mPriceAvgVendor = parcel.readDouble();
        mCostAvgVendor = parcel.readDouble();
        mPriceAvg = parcel.readDouble();
    }

    public String getCurrencyVendor() {
        return mCurrencyVendor;
    }

    public void setCurrencyVendor(String currencyVendor) {
        mCurrencyVendor = currencyVendor;
    }

    public String getCostcurrency() {
        return mCostcurrency;
    }

    public void setCostcurrency(String costcurrency) {
        mCostcurrency = costcurrency;
    }

    public double getCostAvgNTD() {
        return mCostAvgNTD;
    }

    /**
     * The setter takes an int, which is widened to double. Values set here are always whole
     * numbers, while Gson or the parcel can store fractions. The same applies to every numeric
     * setter in this class.
     */
    public void setCostAvgNTD(int costAvgNTD) {
        mCostAvgNTD = costAvgNTD;
    }

    public String getCostcurrencyVendor() {
        return mCostcurrencyVendor;
    }

    public void setCostcurrencyVendor(String costcurrencyVendor) {
        mCostcurrencyVendor = costcurrencyVendor;
    }

    public double getSalepriceAvgNTD() {
        return mSalepriceAvgNTD;
    }

    public void setSalepriceAvgNTD(int salepriceAvgNTD) {
        mSalepriceAvgNTD = salepriceAvgNTD;
    }

    public double getPriceAvgNTD() {
        return mPriceAvgNTD;
    }

    public void setPriceAvgNTD(int priceAvgNTD) {
        mPriceAvgNTD = priceAvgNTD;
    }

    public double getCostAvg() {
        return mCostAvg;
    }

    public void setCostAvg(int costAvg) {
        mCostAvg = costAvg;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public void setCurrency(String currency) {
        mCurrency = currency;
    }

    public double getPriceAvgVendor() {
        return mPriceAvgVendor;
    }

    public void setPriceAvgVendor(int priceAvgVendor) {
        mPriceAvgVendor = priceAvgVendor;
    }

    public double getCostAvgVendor() {
        return mCostAvgVendor;
    }

    public void setCostAvgVendor(int costAvgVendor) {
        mCostAvgVendor = costAvgVendor;
    }

    public double getPriceAvg() {
        return mPriceAvg;
    }

    public void setPriceAvg(int priceAvg) {
        mPriceAvg = priceAvg;
    }

    /**
     * No file descriptors are written, so the contents flag is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order defines the parcel layout shared with the Parcel constructor. There are
     * eleven values in total, and doubles are written raw, so NaN and infinities pass through
     * unchanged.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCurrencyVendor);
        dest.writeString(mCostcurrency);
        dest.writeDouble(mCostAvgNTD);
        dest.writeString(mCostcurrencyVendor);
        dest.writeDouble(mSalepriceAvgNTD);
        dest.writeDouble(mPriceAvgNTD);
        dest.writeDouble(mCostAvg);
        dest.writeString(mCurrency);
        dest.writeDouble(mPriceAvgVendor);
        dest.writeDouble(mCostAvgVendor);
        dest.writeDouble(mPriceAvg);
    }

    @Override
    public String toString() {
        // A single-line key = value dump for logging, labelled with the JSON keys in declaration
        // order.
        return FIELD_CURRENCY_VENDOR + " = " + mCurrencyVendor + ", "
                + FIELD_COSTCURRENCY + " = " + mCostcurrency + ", "
                + FIELD_COST_AVG_NTD + " = " + mCostAvgNTD + ", "
                + FIELD_COSTCURRENCY_VENDOR + " = " + mCostcurrencyVendor + ", "
                + FIELD_SALEPRICE_AVG_NTD + " = " + mSalepriceAvgNTD + ", "
                + FIELD_PRICE_AVG_NTD + " = " + mPriceAvgNTD + ", "
                + FIELD_COST_AVG + " = " + mCostAvg + ", "
                + FIELD_CURRENCY + " = " + mCurrency + ", "
                + FIELD_PRICE_AVG_VENDOR + " = " + mPriceAvgVendor + ", "
                + FIELD_COST_AVG_VENDOR + " = " + mCostAvgVendor + ", "
                + FIELD_PRICE_AVG + " = " + mPriceAvg;
    }

    /**
     * Android requires this static CREATOR field to rebuild Price from a Parcel. newArray only
     * sizes the array and leaves its slots null.
     */
    public static final Parcelable.Creator<Price> CREATOR = new Parcelable.Creator<Price>() {
        @Override
        public Price createFromParcel(Parcel parcel) {
            return new Price(parcel);
        }

        @Override
        public Price[] newArray(int size) {
            return new Price[size];
        }
    };
}
