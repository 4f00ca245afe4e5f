package com.valnelor.member.order.model.prodInfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.valnelor.tool.common.HtmlEntityDecode;
import com.google.gson.annotations.SerializedName;

/**
 * A title and description pair used for remarks and ticket rules; text is HTML-entity decoded when
 * read.
 */
public class RemarkRules implements Parcelable {
	@SerializedName(FIELD_TITLE)
	private String mTitle;

	@SerializedName(FIELD_DESC)
	private String mDesc;

	private final String FIELD_TITLE = "title";
	private final String FIELD_DESC = "desc";

	/**
	 * Not written to the parcel; checkHtmlEntityDecode recreates it when an object comes from Gson
	 * or a Parcel without it.
	 */
	private HtmlEntityDecode htmlEntityDecode = new HtmlEntityDecode();

	public RemarkRules(Parcel in) {
		this.mTitle = in.readString();
		this.mDesc = in.readString();
	}

	/**
	 * Decodes and stores the result back, so repeated calls decode already decoded text again.
	 */
	public String getTitle() {
		mTitle = checkHtmlEntityDecode(mTitle);
		return mTitle;
	}

	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getDesc() {
		mDesc = checkHtmlEntityDecode(mDesc);
		return mDesc;
	}

	public void setDesc(String mDesc) {
		this.mDesc = mDesc;
	}

	private String checkHtmlEntityDecode(String text) {
		if (htmlEntityDecode == null)
			htmlEntityDecode = new HtmlEntityDecode();
		return htmlEntityDecode.htmlToString(text);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Title then description, matching the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.mTitle);
		dest.writeString(this.mDesc);

	}

	public static final Parcelable.Creator<RemarkRules> CREATOR = new Creator<RemarkRules>() {

		@Override
		public RemarkRules createFromParcel(Parcel source) {
			return new RemarkRules(source);
		}

		@Override
		public RemarkRules[] newArray(int size) {
			return new RemarkRules[size];
		}
	};

}
