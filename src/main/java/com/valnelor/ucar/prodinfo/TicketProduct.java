package com.valnelor.ucar.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Pairs a ticket with a quantity; Gson fills it via the "qty" and "ticket" keys.
 */
public class TicketProduct implements Parcelable {

	private final String FIELD_QTY = "qty";
	private final String FIELD_TICKET = "ticket";

	@SerializedName(FIELD_QTY)
	private int mQty;

	@SerializedName(FIELD_TICKET)
	private String mTicket;

	public TicketProduct() {}

	/**
	 * Must read qty before ticket, mirroring writeToParcel; a mismatch would read the string slot
	 * as an int.
	 */
	public TicketProduct(Parcel in) {
		mQty = in.readInt();
		mTicket = in.readString();
	}

	public int getQty() {
		return mQty;
	}

	public void setQty(int qty) {
		this.mQty = qty;
	}

	public String getTicket() {
		return mTicket;
	}

	public void setTicket(String ticket) {
		this.mTicket = ticket;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mQty);
		dest.writeString(mTicket);
	}

	@Override
	public String toString() {
		return "qty = " + mQty + ", ticket = " + mTicket;
	}

	public static final Parcelable.Creator<TicketProduct> CREATOR = new Parcelable.Creator<TicketProduct>() {
		public TicketProduct createFromParcel(Parcel in) {
			return new TicketProduct(in);
		}

		public TicketProduct[] newArray(int size) {
			return new TicketProduct[size];
		}
	};

}
