package com.valnelor.member.order.model.prodInfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.valnelor.tool.common.HtmlEntityDecode;
import com.google.gson.annotations.SerializedName;

/**
 * One traveller on an order; getters decode HTML entities and substitute placeholders, writing the
 * result back into the field.
 */
public class CustInfos implements Parcelable {
	@SerializedName("nameChn")
	private String mNameChn;
	@SerializedName("nameEng")
	private String mNameEng;
	@SerializedName("dealCdChn")
	private String mDealCdChn;
	@SerializedName("ticketNo")
	private String mTicketNo;
	@SerializedName("fareBasis")
	private String mFareBasis;

	
	private final String FIELD_NAME_CHN = "nameChn";
	private final String FIELD_NAME_ENG = "nameEng";
	private final String FIELD_DEAL_CD_CHN = "dealCdChn";
	private final String FIELD_TICKET_NO = "ticketNo";
	private final String FIELD_FARE_BASIS = "fareBasis";
	
	public HtmlEntityDecode htmlEntityDecode = new HtmlEntityDecode();

	/**
	 * English name is read before the Chinese name, matching writeToParcel; the order differs from
	 * the field declarations and must stay in sync with the writer.
	 */
	public CustInfos(Parcel in) {
		this.mNameEng = in.readString();
		this.mNameChn = in.readString();
		this.mDealCdChn = in.readString();
		this.mTicketNo = in.readString();
		this.mFareBasis = in.readString();
	}

	/**
	 * Decodes entities and turns an empty result into "- -" for display; since the field is
	 * overwritten, a later parcel carries the decoded text.
	 */
	public String getNameChn() {
		mNameChn = checkHtmlEntityDecode(mNameChn);
		if ("".equals(mNameChn))
			mNameChn = "- -";
		return mNameChn;
	}

	public void setNameChn(String mNameChn) {
		this.mNameChn = mNameChn;
	}

	public String getNameEng() {
		mNameEng = checkHtmlEntityDecode(mNameEng);
		if ("".equals(mNameEng))
			mNameEng = "- -";
		return mNameEng;
	}

	public void setNameEng(String mNameEng) {
		this.mNameEng = mNameEng;
	}

	/**
	 * Returns null when the field is null or the text "null"; otherwise decodes it and shows "- -"
	 * for an empty value.
	 */
	public String getDealCdChn() {
		if(null !=mDealCdChn && !"null".equals(mDealCdChn)){
			mDealCdChn = checkHtmlEntityDecode(mDealCdChn);
			if("".equals(mDealCdChn))
				mDealCdChn = "- -";
			
			return mDealCdChn;
		}
		return null;
	}

	public void setDealCdChn(String mDealCdChn) {
		this.mDealCdChn = mDealCdChn;
	}

	/**
	 * After decoding, "" and "null" become a real null that is stored back.
	 */
	public String getTicketNo() {
		mTicketNo = checkHtmlEntityDecode(mTicketNo);
		if ("".equals(mTicketNo) || "null".equals(mTicketNo))
			mTicketNo = null;
		return mTicketNo;
	}

	public void setTicketNo(String mTicketNo) {
		this.mTicketNo = mTicketNo;
	}

	public String getFareBasis() {
		mFareBasis = checkHtmlEntityDecode(mFareBasis);
		if ("".equals(mFareBasis) || "null".equals(mFareBasis))
			mFareBasis = null;
		return mFareBasis;
	}

	public void setFareBasis(String mFareBasis) {
		this.mFareBasis = mFareBasis;
	}

	/**
	 * Gson and the Parcel constructor skip field initialisers, so the decoder may be null here and
	 * is created on first use.
	 */
	private String checkHtmlEntityDecode(String text) {
		if (htmlEntityDecode == null)
			htmlEntityDecode = new HtmlEntityDecode();
		return htmlEntityDecode.htmlToString(text);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.mNameEng);
		dest.writeString(this.mNameChn);
		dest.writeString(this.mDealCdChn);
		dest.writeString(this.mTicketNo);
		dest.writeString(this.mFareBasis);
	}

	public static final Parcelable.Creator<CustInfos> CREATOR = new Creator<CustInfos>() {

		@Override
		public CustInfos createFromParcel(Parcel source) {
			return new CustInfos(source);
		}

		@Override
		public CustInfos[] newArray(int size) {
			return new CustInfos[size];
		}
	};

}
