package com.valnelor.vacation.frn.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one installment option. Counts, price, number of installments and rate are ints,
 * so a missing JSON key reads as 0.
 */
public class Installment implements Parcelable {

	private final String FIELD_BANK_COUNT = "bankCount";
	private final String FIELD_WEB_BANKS = "webBanks";
	private final String FIELD_TEL_BANKS = "telBanks";
	private final String FIELD_PRICE = "price";
	private final String FIELD_INSTALLMENTS = "installments";
	private final String FIELD_RATE = "rate";
	
	@SerializedName(FIELD_BANK_COUNT)
	private int mBankCount;
	/**
	 * The JSON key is "webBanks" but the value is held as a single string, not a list.
	 */
	@SerializedName(FIELD_WEB_BANKS)
	private String mWebBank;
	@SerializedName(FIELD_TEL_BANKS)
	private String mTelBank;
	@SerializedName(FIELD_PRICE)
	private int mPrice;
	@SerializedName(FIELD_INSTALLMENTS)
	private int mInstallment;
	@SerializedName(FIELD_RATE)
	private int mRate;
	
	public Installment() {		
	}
	
	/**
	 * Reads the four ints and two strings in the exact order writeToParcel writes them; any change
	 * to one side must be made on the other.
	 */
	public Installment(Parcel in) {
		mBankCount = in.readInt();
		mWebBank = in.readString();
		mTelBank = in.readString();
		mPrice = in.readInt();
		mInstallment = in.readInt();
		mRate = in.readInt();
	}	
	
	public int getBankCount() {
		return mBankCount;
	}

	public void setBankCount(int mBankCount) {
		this.mBankCount = mBankCount;
	}

	public String getWebBank() {
		return mWebBank;
	}

	public void setWebBank(String mWebBank) {
		this.mWebBank = mWebBank;
	}

	public String getTelBank() {
		return mTelBank;
	}

	public void setTelBank(String mTelBank) {
		this.mTelBank = mTelBank;
	}

	public int getPrice() {
		return mPrice;
	}

	public void setPrice(int mPrice) {
		this.mPrice = mPrice;
	}

	public int getInstallment() {
		return mInstallment;
	}

	public void setInstallment(int mInstallment) {
		this.mInstallment = mInstallment;
	}

	public int getRate() {
		return mRate;
	}

	public void setRate(int mRate) {
		this.mRate = mRate;
	}

	public static final Creator<Installment> CREATOR = new Creator<Installment>() {

		@Override
		public Installment createFromParcel(Parcel source) {
			return new Installment(source);
		}

		@Override
		public Installment[] newArray(int size) {
			return new Installment[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The order is bank count, web bank, tel bank, price, installments, rate, matching the Parcel
	 * constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mBankCount);
		dest.writeString(mWebBank);
		dest.writeString(mTelBank);
		dest.writeInt(mPrice);
		dest.writeInt(mInstallment);
		dest.writeInt(mRate);
	}
	
	/**
	 * The webBank, telBank and installment labels are written as literals, so they differ from the
	 * JSON keys "webBanks", "telBanks" and "installments".
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(FIELD_BANK_COUNT + " = ");
		builder.append(mBankCount);
		builder.append(", ");
		builder.append("webBank = ");
		builder.append(mWebBank);
		builder.append(", ");
		builder.append("telBank = ");
		builder.append(mTelBank);
		builder.append(", ");
		builder.append(FIELD_PRICE + " = ");
		builder.append(mPrice);
		builder.append(", ");
		builder.append("installment = ");
		builder.append(mInstallment);
		builder.append(", ");
		builder.append(FIELD_RATE + " = ");
		builder.append(mRate);
		return builder.toString();
	}

}
