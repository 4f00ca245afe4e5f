package com.valnelor.vacation.frn.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.valnelor.product.vacation.frn.model.prodinfo.Intro;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of one product's details, also carried across Android components as a Parcelable.
 */
public class FRNInfo implements Parcelable {	
	
	private final String FIELD_VEND_NO = "vendNo";
	private final String FIELD_SALE_DT = "saleDt";
	private final String FIELD_MIN_PRICE = "minPrice";
	private final String FIELD_PROD_NM = "prodNm";
	private final String FIELD_TOUR_CITYS = "tourCitys";
	private final String FIELD_INSTALLMENTS = "installments";
	private final String FIELD_AIR_INFO_GROUPS = "airInfoGroups";
	private final String FIELD_PF_PROD_NO = "pfProdNo";
	private final String FIELD_FULL_STATUS = "fullStatus";
	private final String FIELD_REMARK = "remark";
	private final String FIELD_EZ_PRICE = "ezPrice";
	private final String FIELD_OPERATING_INFO = "operatingInfo";
	private final String FIELD_INTROS = "intros";
	private final String FIELD_SCHEDULEDS = "scheduleds";
	private final String FIELD_DISCOUNT = "discount";
	private final String FIELD_GIFTS = "gifts";
	private final String PROMOTION_DESC = "promotionDesc";
	
	@SerializedName(FIELD_VEND_NO)
	private String mVendNo;
	@SerializedName(FIELD_SALE_DT)
	private String mSaleDt;
	@SerializedName(FIELD_MIN_PRICE)
	private int mMinPrice;
	@SerializedName(FIELD_PROD_NM)
	private String mProdNm;
	@SerializedName(FIELD_TOUR_CITYS)
	private String mTourCitys;
	@SerializedName(FIELD_INSTALLMENTS)
	private List<Installment> mInstallments;	
	@SerializedName(FIELD_AIR_INFO_GROUPS)
	private List<AirInfoGroup> mAirInfoGroups;
	@SerializedName(FIELD_PF_PROD_NO)
	private String mPfProdNo;
	@SerializedName(FIELD_REMARK)
	private String mRemark;
	@SerializedName(FIELD_FULL_STATUS)	
	private String mFullStatus;	
	@SerializedName(FIELD_EZ_PRICE)
	private int mEzPrice;	
	@SerializedName(FIELD_OPERATING_INFO)
	private List<OperatingInfo> mOperatingInfos;	
	@SerializedName(FIELD_INTROS)
	private List<Intro> mIntros;	
	@SerializedName(FIELD_SCHEDULEDS)
	private List<Scheduled> mScheduleds;
	@SerializedName(FIELD_DISCOUNT)
	private int mdiscount;
	@SerializedName(FIELD_GIFTS)
	private List<Gifts> mgifts;
	@SerializedName(PROMOTION_DESC)
	private String mPromotionDesc;
	
	public FRNInfo() {		
	}
	
	/**
	 * Field order here must match writeToParcel exactly, since a Parcel has no field names:
	 * strings, ints and typed lists are read back by position. Adding a field means inserting it
	 * at the same spot in both methods.
	 */
	public FRNInfo(Parcel in) {
		mVendNo = in.readString();
		mSaleDt = in.readString();
		mMinPrice = in.readInt();
		mProdNm = in.readString();
		mTourCitys = in.readString();
		// Each typed list is made empty first so that a list written as null comes back as an
		// empty list, not null.
		mInstallments = new ArrayList<>();
		in.readTypedList(mInstallments, Installment.CREATOR);
		mAirInfoGroups = new ArrayList<>();
		in.readTypedList(mAirInfoGroups, AirInfoGroup.CREATOR);
		mPfProdNo = in.readString();
		mRemark = in.readString();
		mFullStatus = in.readString();
		// Int fields default to 0 under Gson when the key is absent, and that 0 is carried as is
		// through the parcel.
		mEzPrice = in.readInt();
		mOperatingInfos = new ArrayList<>();
		in.readTypedList(mOperatingInfos, OperatingInfo.CREATOR);
		mIntros = new ArrayList<>();
		in.readTypedList(mIntros, Intro.CREATOR);
		mScheduleds = new ArrayList<>();
		in.readTypedList(mScheduleds, Scheduled.CREATOR);
		mdiscount = in.readInt();
		mgifts = new ArrayList<>();
		in.readTypedList(mgifts, Gifts.CREATOR);
		mPromotionDesc = in.readString();
	}
	
	public String getVendNo() {
		return mVendNo;
	}

	public void setVendNo(String mVendNo) {
		this.mVendNo = mVendNo;
	}

	public String getSaleDt() {
		return mSaleDt;
	}

	public void setSaleDt(String mSaleDt) {
		this.mSaleDt = mSaleDt;
	}

	public int getMinPrice() {
		return mMinPrice;
	}

	public void setMinPrice(int mMinPrice) {
		this.mMinPrice = mMinPrice;
	}

	public String getProdNm() {
		return mProdNm;
	}

	public void setProdNm(String mProdNm) {
		this.mProdNm = mProdNm;
	}

	public String getTourCitys() {
		return mTourCitys;
	}

	public void setTourCitys(String mTourCitys) {
		this.mTourCitys = mTourCitys;
	}

	public List<Installment> getInstallments() {
		return mInstallments;
	}

	public void setInstallments(List<Installment> mInstallments) {
		this.mInstallments = mInstallments;
	}

	public List<AirInfoGroup> getAirInfoGroups() {
		return mAirInfoGroups;
	}

	public void setAirInfoGroups(List<AirInfoGroup> mAirInfoGroups) {
		this.mAirInfoGroups = mAirInfoGroups;
	}

	public String getPfProdNo() {
		return mPfProdNo;
	}

	public void setPfProdNo(String mPfProdNo) {
		this.mPfProdNo = mPfProdNo;
	}

	public String getRemark() {
		return mRemark;
	}

	public void setRemark(String mRemark) {
		this.mRemark = mRemark;
	}

	public String getFullStatus() {
		return mFullStatus;
	}

	public void setFullStatus(String mFullStatus) {
		this.mFullStatus = mFullStatus;
	}

	public int getEzPrice() {
		return mEzPrice;
	}

	public void setEzPrice(int mEzPrice) {
		this.mEzPrice = mEzPrice;
	}	

	public List<OperatingInfo> getOperatingInfos() {
		return mOperatingInfos;
	}

	public void setOperatingInfos(List<OperatingInfo> mOperatingInfos) {
		this.mOperatingInfos = mOperatingInfos;
	}

	public List<Intro> getIntros() {
		return mIntros;
	}

	public void setIntros(List<Intro> mIntros) {
		this.mIntros = mIntros;
	}

	public int getDiscount() {
		return mdiscount;
	}

	public void setDiscount(int mdiscount) {
		this.mdiscount = mdiscount;
	}

	public List<Gifts> getGifts() {
		return mgifts;
	}

	public void setGifts(List<Gifts> mgifts) {
		this.mgifts = mgifts;
	}

	public List<Scheduled> getScheduleds() {
		return mScheduleds;
	}

	public void setScheduleds(List<Scheduled> mScheduleds) {
		this.mScheduleds = mScheduleds;
	}
	
	public String getPromotionDesc() {
		return mPromotionDesc;
	}

	public void setPromotionDesc(String mPromotionDesc) {
		this.mPromotionDesc = mPromotionDesc;
	}

	public static final Creator<FRNInfo> CREATOR = new Creator<FRNInfo>() {

		@Override
		public FRNInfo createFromParcel(Parcel source) {
			return new FRNInfo(source);
		}

		@Override
		public FRNInfo[] newArray(int size) {
			return new FRNInfo[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Mirrors the read order of the Parcel constructor one for one; any reordering here without
	 * the same change there shifts every later field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mVendNo);
		dest.writeString(mSaleDt);
		dest.writeInt(mMinPrice);
		dest.writeString(mProdNm);
		dest.writeString(mTourCitys);
		dest.writeTypedList(mInstallments);
		dest.writeTypedList(mAirInfoGroups);
		dest.writeString(mPfProdNo);
		dest.writeString(mRemark);
		dest.writeString(mFullStatus);
		dest.writeInt(mEzPrice);
		dest.writeTypedList(mOperatingInfos);
		dest.writeTypedList(mIntros);
		dest.writeTypedList(mScheduleds);
		dest.writeInt(mdiscount);
		dest.writeTypedList(mgifts);
		dest.writeString(mPromotionDesc);
	}
	
	/**
	 * Debug text only. The imgUrl and departDate entries are fixed text with no field behind them
	 * in this class, and the last entry uses "," with no space, unlike the rest.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(FIELD_VEND_NO + " = ");
		builder.append(mVendNo);
		builder.append(", ");
		builder.append(FIELD_SALE_DT + " = ");
		builder.append(mSaleDt);
		builder.append(", ");
		builder.append(FIELD_MIN_PRICE + " = ");
		builder.append(mMinPrice);
		builder.append(", ");
		builder.append(FIELD_PROD_NM + " = ");
		builder.append(mProdNm);
		builder.append(", ");
		builder.append(FIELD_TOUR_CITYS + " = ");
		builder.append(mTourCitys);
		builder.append(", ");
		builder.append(FIELD_INSTALLMENTS + " = ");
		builder.append(mInstallments);
		builder.append(", ");
		builder.append(FIELD_AIR_INFO_GROUPS + " = ");
		builder.append(mAirInfoGroups);
		builder.append(", ");
		builder.append(FIELD_PF_PROD_NO + " = ");
		builder.append(mPfProdNo);
		builder.append(", ");
		builder.append(FIELD_REMARK + " = ");
		builder.append(mRemark);
		builder.append(", ");
		builder.append(FIELD_FULL_STATUS + " = ");
		builder.append(mFullStatus);	
		builder.append(", ");
		builder.append("imgUrl = mImgUrl");
		builder.append(", ");
		builder.append(FIELD_EZ_PRICE + " = ");
		builder.append(mEzPrice);	
		builder.append(", ");
		builder.append("operatingInfos" + " = ");
		builder.append(mOperatingInfos);	
		builder.append(", ");
		builder.append(FIELD_INTROS + " = ");
		builder.append(mIntros);
		builder.append(", ");
		builder.append(FIELD_SCHEDULEDS + " = ");
		builder.append(mScheduleds);
		builder.append(", ");
		builder.append("departDate" + " = mDepartDate");
		builder.append(", ");
		builder.append(FIELD_GIFTS + " = ");
		builder.append(mgifts);
		builder.append(",");
		builder.append("mPromotionDesc=");
		builder.append(mPromotionDesc);
		return builder.toString();
	}

}
