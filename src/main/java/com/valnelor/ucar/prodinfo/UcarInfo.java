package com.valnelor.ucar.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level product information that nests the other models; the whole tree is parcelled through
 * this object.
 */
public class UcarInfo implements Parcelable{
	
	private final String FIELD_U_CAR_PRODUCTS = "uCarProducts";
	private final String FIELD_UCAR = "ucar";
	private final String FIELD_TICKET_PRODUCTS = "ticketProducts";
	private final String FIELD_PROD_NM = "prodNm";
	private final String FIELD_SELF_PROVIDED_LIST = "selfProvidedList";
	private final String FIELD_HSR = "hsr";
	private final String FIELD_ORDER_CUSTOMERS = "orderCustomers";
	
	@SerializedName(FIELD_U_CAR_PRODUCTS)
	private List<UCarProduct> mUCarProducts;
	
	@SerializedName(FIELD_UCAR)
	private Ucar mUcar;
	
	@SerializedName(FIELD_TICKET_PRODUCTS)
	private List<TicketProduct> mTicketProducts;
	
	@SerializedName(FIELD_PROD_NM)
	private String mProdNm;
	
	@SerializedName(FIELD_SELF_PROVIDED_LIST)
	private List<SelfProvidedList> mSelfProvidedLists;
	
	@SerializedName(FIELD_HSR)
	private Hsr mHsr;
	
	@SerializedName(FIELD_ORDER_CUSTOMERS)
	private List<OrderCustomer> mOrderCustomers;

	public UcarInfo(){}
	
	/**
	 * Each step must match writeToParcel in order: three typed lists and one string interleaved
	 * with two nested parcelables.
	 */
	public UcarInfo(Parcel in){
		// Lists are created before readTypedList because that call fills an existing list;
		// unparcelled lists are therefore never null.
		mUCarProducts = new ArrayList<UCarProduct>();
		in.readTypedList(mUCarProducts, UCarProduct.CREATOR);
		// readParcelable needs a class loader that can find Ucar; the nested object's class name
		// is stored in the parcel and may come back null.
		mUcar = in.readParcelable(Ucar.class.getClassLoader());
		mTicketProducts = new ArrayList<TicketProduct>();
		in.readTypedList(mTicketProducts, TicketProduct.CREATOR);
		mProdNm = in.readString();
		mSelfProvidedLists = new ArrayList<SelfProvidedList>();
		in.readTypedList(mSelfProvidedLists, SelfProvidedList.CREATOR);
		// Same pattern as mUcar; a null Hsr written by writeParcelable reads back as null.
		mHsr = in.readParcelable(Hsr.class.getClassLoader());
		mOrderCustomers = new ArrayList<OrderCustomer>();
		in.readTypedList(mOrderCustomers, OrderCustomer.CREATOR);
	}

	public List<UCarProduct> getUCarProducts() {
		return mUCarProducts;
	}

	public void setUCarProducts(List<UCarProduct> uCarProducts) {
		this.mUCarProducts = uCarProducts;
	}

	public Ucar getUcar() {
		return mUcar;
	}

	public void setUcar(Ucar ucar) {
		this.mUcar = ucar;
	}

	public List<TicketProduct> getTicketProducts() {
		return mTicketProducts;
	}

	public void setTicketProducts(List<TicketProduct> ticketProducts) {
		this.mTicketProducts = ticketProducts;
	}
	
	public String getProdNm() {
		return mProdNm;
	}

	public void setProdNm(String prodNm) {
		this.mProdNm = prodNm;
	}

	public List<SelfProvidedList> getSelfProvidedLists() {
		return mSelfProvidedLists;
	}

	public void setSelfProvidedLists(List<SelfProvidedList> selfProvidedLists) {
		this.mSelfProvidedLists = selfProvidedLists;
	}

	public Hsr getHsr() {
		return mHsr;
	}

	public void setHsr(Hsr hsr) {
		this.mHsr = hsr;
	}

	public List<OrderCustomer> getOrderCustomers() {
		return mOrderCustomers;
	}

	public void setOrderCustomers(List<OrderCustomer> orderCustomers) {
		this.mOrderCustomers = orderCustomers;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Must stay in step with UcarInfo(Parcel); each nested type's own writeToParcel then
		// writes its fields inside this stream.
		dest.writeTypedList(mUCarProducts);
		// writeParcelable records the class name before the data, which is why the reader supplies
		// a class loader instead of a CREATOR.
		dest.writeParcelable(mUcar, flags);
		dest.writeTypedList(mTicketProducts);
		dest.writeString(mProdNm);
		dest.writeTypedList(mSelfProvidedLists);
		dest.writeParcelable(mHsr, flags);
		dest.writeTypedList(mOrderCustomers);
	}
	
	@Override
	public String toString() {
		return "uCarProducts = " + mUCarProducts
				+ ", ucar = " + mUcar
				+ ", ticketProducts = " + mTicketProducts
				+ ", prodNm = " + mProdNm
				+ ", selfProvidedLists = " + mSelfProvidedLists
				+ ", hsr = " + mHsr
				+ ", orderCustomers = " + mOrderCustomers;
	}
	
	public static final Parcelable.Creator<UcarInfo> CREATOR
    = new Parcelable.Creator<UcarInfo>() {
		public UcarInfo createFromParcel(Parcel in) {
		    return new UcarInfo(in);
		}
			
		public UcarInfo[] newArray(int size) {
	        return new UcarInfo[size];
	    }
	};
}
