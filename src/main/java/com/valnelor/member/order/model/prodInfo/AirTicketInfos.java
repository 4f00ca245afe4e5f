package com.valnelor.member.order.model.prodInfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A ticket reference with its flight segments and two rule lists; the lists hold AirItems and
 * RemarkRules, which must themselves stay Parcelable.
 */
public class AirTicketInfos implements Parcelable {
	@SerializedName(FIELD_REF)
	private String mRef;
	@SerializedName(FIELD_REF_TYPE)
	private String mRefType;

	@SerializedName(FIELD_ITEMS)
	private ArrayList<AirItems> mItems;

	@SerializedName(FIELD_BUY_RULES)
	private ArrayList<RemarkRules> mBuyRules;
	@SerializedName(FIELD_FARE_RULES)
	private ArrayList<RemarkRules> mFareRules;
	@SerializedName(FIELD_RULE_TITLE)
	private String mRuleTitle;
	@SerializedName(FIELD_IS_LCC)
	private boolean mIsLcc;

	
	private static final String FIELD_REF = "ref";
	private static final String FIELD_REF_TYPE = "refType";
	private static final String FIELD_ITEMS = "items";
	private static final String FIELD_BUY_RULES = "buyRules";
	private static final String FIELD_FARE_RULES = "fareRules";
	private static final String FIELD_RULE_TITLE = "ruleTitle";
	private static final String FIELD_IS_LCC = "isLcc";


	/**
	 * Each list is created empty before readTypedList fills it, so after unparcelling the lists
	 * are never null even if they were null when written.
	 */
	public AirTicketInfos(Parcel in) {
		this.mRef = in.readString();
		this.mRefType = in.readString();
		this.mItems = new ArrayList<AirItems>();
		in.readTypedList(mItems, AirItems.CREATOR);

		this.mBuyRules = new ArrayList<RemarkRules>();
		in.readTypedList(mBuyRules, RemarkRules.CREATOR);

		this.mFareRules = new ArrayList<RemarkRules>();
		in.readTypedList(mFareRules, RemarkRules.CREATOR);
		this.mRuleTitle = in.readString();
		this.mIsLcc = in.readInt() != 0;
	}

	public String getRuleTitle() {
		return mRuleTitle;
	}

	public boolean getIsLcc() {
		return mIsLcc;
	}

	public String getRef() {
		return mRef;
	}

	public void setRef(String mRef) {
		this.mRef = mRef;
	}

	public String getRefType() {
		return mRefType;
	}

	/**
	 * Sets refType, serialised under the "refType" key.
	 */
	public void setRefType(String mRef_type) {
		this.mRefType = mRef_type;
	}

	public ArrayList<AirItems> getItems() {
		return mItems;
	}

	public void setItems(ArrayList<AirItems> mItems) {
		this.mItems = mItems;
	}

	public ArrayList<RemarkRules> getBuyRules() {
		return mBuyRules;
	}

	/**
	 * Despite the parameter name, this replaces the buy rules, not the fare rules.
	 */
	public void setBuyRules(ArrayList<RemarkRules> mFareRules) {
		this.mBuyRules = mFareRules;
	}

	public ArrayList<RemarkRules> getFareRules() {
		return mFareRules;
	}

	public void setFareRules(ArrayList<RemarkRules> mFareRules) {
		this.mFareRules = mFareRules;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Order here (ref, refType, items, buyRules, fareRules, ruleTitle, isLcc) must match the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.mRef);
		dest.writeString(this.mRefType);
		dest.writeTypedList(this.mItems);
		dest.writeTypedList(this.mBuyRules);
		dest.writeTypedList(this.mFareRules);
		dest.writeString(this.mRuleTitle);
		dest.writeInt(this.mIsLcc ? 1 : 0);
	}

	public static final Parcelable.Creator<AirTicketInfos> CREATOR = new Creator<AirTicketInfos>() {

		@Override
		public AirTicketInfos createFromParcel(Parcel source) {
			return new AirTicketInfos(source);
		}

		@Override
		public AirTicketInfos[] newArray(int size) {
			return new AirTicketInfos[size];
		}
	};
}
