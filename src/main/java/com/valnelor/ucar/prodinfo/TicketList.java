package com.valnelor.ucar.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TicketList implements Parcelable{
	
	private final String FIELD_PRICE = "price";
	private final String FIELD_DISCOUNT_PRICE = "discountPrice";
	private final String FIELD_TICKET = "ticket";
	private final String FIELD_LIMIT = "limit";
	private final String FIELD_TICKET_NAME = "ticketName";
	
	@SerializedName(FIELD_PRICE)
	private int mPrice;
	
	@SerializedName(FIELD_DISCOUNT_PRICE)
	private int mDiscountPrice;
	
	@SerializedName(FIELD_TICKET)
	private String mTicket;
	
	@SerializedName(FIELD_LIMIT)
	private int mLimit;
	
	@SerializedName(FIELD_TICKET_NAME)
	private String mTicketName;

	public TicketList(){};
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them; Parcel keeps no field names, so
	 * reordering either side alone shifts every later value.
	 */
	public TicketList(Parcel in){
		mPrice = in.readInt();
		mDiscountPrice = in.readInt();
		mTicket = in.readString();
		mLimit = in.readInt();
		mTicketName = in.readString();
	}

	public int getPrice() {
		return mPrice;
	}

	public void setPrice(int price) {
		this.mPrice = price;
	}

	public int getDiscountPrice() {
		return mDiscountPrice;
	}

	public void setDiscountPrice(int discountPrice) {
		this.mDiscountPrice = discountPrice;
	}

	public String getTicket() {
		return mTicket;
	}

	public void setTicket(String ticket) {
		this.mTicket = ticket;
	}

	public int getLimit() {
		return mLimit;
	}

	public void setLimit(int limit) {
		this.mLimit = limit;
	}

	public String getTicketName() {
		return mTicketName;
	}

	public void setTicketName(String ticketName) {
		this.mTicketName = ticketName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mPrice);
		dest.writeInt(mDiscountPrice);
		// writeString accepts null and readString returns it, so a missing ticket survives the
		// round trip as null.
		dest.writeString(mTicket);
		dest.writeInt(mLimit);
		dest.writeString(mTicketName);
	}
	
	@Override
	public String toString() {
		return "price = " + mPrice 
				+ ", discountPrice = " + mDiscountPrice
				+ ", ticket = " + mTicket
				+ ", limit = " + mLimit
				+ ", ticketName = " + mTicketName;
	}
	
	public static final Parcelable.Creator<TicketList> CREATOR
    = new Parcelable.Creator<TicketList>() {
		public TicketList createFromParcel(Parcel in) {
		    return new TicketList(in);
		}
			
		public TicketList[] newArray(int size) {
	        return new TicketList[size];
	    }
	};
}
