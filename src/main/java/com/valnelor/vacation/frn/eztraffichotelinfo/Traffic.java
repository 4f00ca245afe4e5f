package com.valnelor.vacation.frn.eztraffichotelinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Transport option with ticket count, price and outbound and return legs; mapped from JSON by Gson
 * and passed as a Parcelable.
 */
public class Traffic implements Parcelable {

	@SerializedName("qty")
	private int mQty;
	@SerializedName("price")
	private int mPrice;
	@SerializedName("ptkGroupNo")
	private String mPtkGroupNo;
	/**
	 * Both leg lists hold Segment, not GoSegment or ReturnSegment, so the direction follows from
	 * the list a leg sits in.
	 */
	@SerializedName("goSegments")
	private List<Segment> mGoSegments;
	@SerializedName("returnSegments")
	private List<Segment> mReturnSegments;
	private final String FIELD_QTY = "qty";
	private final String FIELD_PRICE = "price";
	private final String FIELD_PTK_GROUP_NO = "ptkGroupNo";
	private final String FIELD_GO_SEGMENTS = "goSegments";
	private final String FIELD_RETURN_SEGMENTS = "returnSegments";

	public Traffic() {
	}

	/**
	 * Order is two ints, one string, then two typed Segment lists, mirroring writeToParcel.
	 */
	public Traffic(Parcel in) {
		mQty = in.readInt();
		mPrice = in.readInt();
		mPtkGroupNo = in.readString();
		// readTypedList fills the list passed in, so each list is allocated just before it is
		// read.
		mGoSegments = new ArrayList<Segment>();
		in.readTypedList(mGoSegments, Segment.CREATOR);
		mReturnSegments = new ArrayList<Segment>();
		in.readTypedList(mReturnSegments, Segment.CREATOR);
	}

	/**
	 * @return The qty
	 */
	public int getQty() {
		return mQty;
	}

	/**
	 * @param qty
	 *            The qty
	 */
	public void setQty(int qty) {
		this.mQty = qty;
	}

	/**
	 * @return The price
	 */
	public int getPrice() {
		return mPrice;
	}

	/**
	 * @param price
	 *            The price
	 */
	public void setPrice(int price) {
		this.mPrice = price;
	}

	/**
	 * @return The ptkGroupNo
	 */
	public String getPtkGroupNo() {
		return mPtkGroupNo;
	}

	/**
	 * @param ptkGroupNo
	 *            The ptkGroupNo
	 */
	public void setPtkGroupNo(String ptkGroupNo) {
		this.mPtkGroupNo = ptkGroupNo;
	}

	/**
	 * @return The goSegments
	 */
	public List<Segment> getGoSegments() {
		return mGoSegments;
	}

	/**
	 * @param goSegments
	 *            The goSegments
	 */
	public void setGoSegments(List<Segment> goSegments) {
		this.mGoSegments = goSegments;
	}

	/**
	 * @return The returnSegments
	 */
	public List<Segment> getReturnSegments() {
		return mReturnSegments;
	}

	/**
	 * @param returnSegments
	 *            The returnSegments
	 */
	public void setReturnSegments(List<Segment> returnSegments) {
		this.mReturnSegments = returnSegments;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mQty);
		dest.writeInt(mPrice);
		dest.writeString(mPtkGroupNo);
		// Outbound legs are written before return legs; the reader relies on the same order to
		// tell them apart.
		dest.writeTypedList(mGoSegments);
		dest.writeTypedList(mReturnSegments);
	}

	public static final Parcelable.Creator<Traffic> CREATOR = new Parcelable.Creator<Traffic>() {
		@Override
		public Traffic createFromParcel(Parcel in) {
			return new Traffic(in);
		}

		@Override
		public Traffic[] newArray(int size) {
			return new Traffic[size];
		}
	};

	/**
	 * 將類別中所有屬性轉換為文字字串回傳方法
	 */
	@Override
	public String toString() {
		return "qty = " + this.mQty + ", price = " + this.mPrice + ", ptkGroupNo = " + this.mPtkGroupNo + ", goSegments = "
				+ this.mGoSegments + ", returnSegments = " + this.mReturnSegments;
	}
}
