package com.valnelor.hotelfrn.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One day's price entry, filled by Gson and carried as a Parcelable.
 */
public class DayPrice implements Parcelable {

	// NTD每天折扣後價錢
	@SerializedName("salepriceNTD")
	private int mSalepriceNTD;
	
	// 每天折扣後價錢
	@SerializedName("price")
	private double mPrice;
	
	// NTD每天價錢
	@SerializedName("priceNTD")
	private int mPriceNTD;
	
	// 日期
	@SerializedName("date")
	private String mDate;
	
	@SerializedName("cost")
	private double mCost;
	
	
	/* Field Name */
	private final String FIELD_SALEPRICE_NTD = "salepriceNTD";
	private final String FIELD_PRICE = "price";
	private final String FIELD_PRICE_NTD = "priceNTD";
	private final String FIELD_DATE = "date";
	private final String FIELD_COST = "cost";
	
	
	public DayPrice() {
	}
	
	/**
	 * Order must match writeToParcel: int, double, int, String, double. A mismatch reads the wrong
	 * bytes as the wrong type.
	 */
	public DayPrice(Parcel src) {
		setSalepriceNTD(src.readInt());
		setPrice(src.readDouble());
		setPriceNTD(src.readInt());
		setDate(src.readString());
		setCost(src.readDouble());
	}

	public int getSalepriceNTD() {
		return mSalepriceNTD;
	}

	public void setSalepriceNTD(int mSalepriceNTD) {
		this.mSalepriceNTD = mSalepriceNTD;
	}

	public double getPrice() {
		return mPrice;
	}

	public void setPrice(double mPrice) {
		this.mPrice = mPrice;
	}

	public int getPriceNTD() {
		return mPriceNTD;
	}

	public void setPriceNTD(int mPriceNTD) {
		this.mPriceNTD = mPriceNTD;
	}

	public String getDate() {
		return mDate;
	}

	public void setDate(String mDate) {
		this.mDate = mDate;
	}

	public double getCost() {
		return mCost;
	}

	public void setCost(double mCost) {
		this.mCost = mCost;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is the Parcel contract with the Parcel constructor; change both together.
		dest.writeInt(this.getSalepriceNTD());
		dest.writeDouble(this.getPrice());
		dest.writeInt(this.getPriceNTD());
		dest.writeString(this.getDate());
		dest.writeDouble(this.getCost());
	}
	
	public static final Creator<DayPrice> CREATOR = new Creator<DayPrice>() {
        @Override
        public DayPrice createFromParcel(Parcel in) {
            return new DayPrice(in);
        }

        @Override
        public DayPrice[] newArray(int size) {
            return new DayPrice[size];
        }
    };
	
	@Override
	public String toString() {
		
		return FIELD_SALEPRICE_NTD + " = " + mSalepriceNTD + ", " +
				FIELD_PRICE + " = " + mPrice + ", " +
				FIELD_PRICE_NTD + " = " + mPriceNTD + ", " +
				FIELD_DATE + " = " + mDate + ", " +
				FIELD_COST + " = " + mCost;
	}
	
}
