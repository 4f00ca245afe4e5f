package com.valnelor.product.flightcommon.model.detailinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable only, not Serializable, unlike its parts. It nests Fare, MiniRule, Refer and Detail
 * lists, each carried by its own CREATOR.
 */
public class FlightDetail implements Parcelable {
    @SerializedName("totalFare")
    private int mTotalFare;
    @SerializedName("mpProdName")
    private String mMpProdName;
    @SerializedName("seqNo")
    private int mSeqNo;
    @SerializedName("fares")
    private List<Fare> mFares;
    @SerializedName("miniRule")
    private MiniRule mMiniRule;
    @SerializedName("airline")
    private String mAirline;
    @SerializedName("totalTax")
    private int mTotalTax;
    @SerializedName("arrivalsCn")
    private boolean mArrivalsCn;
    @SerializedName("arrCnCustRemark")
    private String mArrCnCustRemark;
    @SerializedName("refer")
    private List<Refer> mRefers;
    @SerializedName("bagCheckinRule")
    private List<Detail> mBagCheckinRule;
    @SerializedName("isLcc")
    private boolean mIsLcc;
    private final String FIELD_TOTAL_FARE = "totalFare";
    private final String FIELD_MP_PROD_NAME = "mpProdName";
    private final String FIELD_SEQ_NO = "seqNo";
    private final String FIELD_FARES = "fares";
    private final String FIELD_MINI_RULE = "miniRule";
    private final String FIELD_AIRLINE = "airline";
    private final String FIELD_TOTAL_TAX = "totalTax";
    private final String FIELD_ARRIVALS_CN = "arrivalsCn";
    private final String FIELD_ARR_CN_CUST_REMARK = "arrCnCustRemark";
    private final String FIELD_REFER = "refer";
    private final String FIELD_BAG_CHECK_IN_RULE = "bagCheckinRule";
    private final String FIELD_IS_LCC = "isLcc";

    public String getAirline() {
        return mAirline;
    }

    public String getArrCnCustRemark() {
        return mArrCnCustRemark;
    }

    public List<Detail> getBagCheckinRule() {
        return mBagCheckinRule;
    }

    public List<Fare> getFares() {
        return mFares;
    }

    public MiniRule getMiniRule() {
        return mMiniRule;
    }

    public String getMpProdName() {
        return mMpProdName;
    }

    public List<Refer> getRefers() {
        return mRefers;
    }

    public int getSeqNo() {
        return mSeqNo;
    }

    public int getTotalFare() {
        return mTotalFare;
    }

    public int getTotalTax() {
        return mTotalTax;
    }

    public boolean isArrivalsCn() {
        return mArrivalsCn;
    }

    public boolean isLcc() {
        return mIsLcc;
    }

    public void setAirline(String airline) {
        mAirline = airline;
    }

    public void setArrivalsCn(boolean arrivalsCn) {
        mArrivalsCn = arrivalsCn;
    }

    public void setFares(List<Fare> fares) {
        mFares = fares;
    }

    public void setMiniRule(MiniRule miniRule) {
        mMiniRule = miniRule;
    }

    public void setMpProdName(String mpProdName) {
        mMpProdName = mpProdName;
    }

    public void setSeqNo(int seqNo) {
        mSeqNo = seqNo;
    }

    public void setTotalFare(int totalFare) {
        mTotalFare = totalFare;
    }

    public void setTotalTax(int totalTax) {
        mTotalTax = totalTax;
    }

    public void setmArrCnCustRemark(String arrCnCustRemark) {
        mArrCnCustRemark = arrCnCustRemark;
    }

    public void setmBagCheckinRule(List<Detail> bagCheckinRule) {
        mBagCheckinRule = bagCheckinRule;
    }

    public void setmIsLcc(boolean isLcc) {
        mIsLcc = isLcc;
    }

    public void setmRefers(List<Refer> refers) {
        mRefers = refers;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mTotalFare);
        dest.writeString(mMpProdName);
        dest.writeInt(mSeqNo);
        dest.writeTypedList(mFares);
        // A null MiniRule is written as a null marker and read back as null.
        dest.writeParcelable(mMiniRule, flags);
        dest.writeString(mAirline);
        dest.writeInt(mTotalTax);
        // Encodes true as 1 and false as 0; the reader tests for == 1, so any other int would read
        // as false.
        dest.writeInt(mArrivalsCn? 1 : 0);
        dest.writeString(mArrCnCustRemark);
        dest.writeTypedList(mRefers);
        dest.writeTypedList(mBagCheckinRule);
        dest.writeInt(mIsLcc? 1 : 0);
    }

    /**
     * Lists are created empty before readTypedList fills them, so after unparcelling they are
     * never null, even when they were null on the sending side.
     */
    public FlightDetail(Parcel in) {
        mTotalFare = in.readInt();
        mMpProdName = in.readString();
        mSeqNo = in.readInt();
        mFares = new ArrayList<>();
        in.readTypedList(mFares, Fare.CREATOR);
        // The class loader lets the Parcel find MiniRule by the class name written with it.
        mMiniRule = in.readParcelable(MiniRule.class.getClassLoader());
        mAirline = in.readString();
        mTotalTax = in.readInt();
        mArrivalsCn = in.readInt() == 1;
        mArrCnCustRemark = in.readString();
        mRefers = new ArrayList<>();
        in.readTypedList(mRefers, Refer.CREATOR);
        mBagCheckinRule = new ArrayList<>();
        in.readTypedList(mBagCheckinRule, Detail.CREATOR);
        mIsLcc = in.readInt() == 1;
    }

    public FlightDetail() {
    }

    public static final Parcelable.Creator<FlightDetail> CREATOR = new Parcelable.Creator<FlightDetail>() {

        @Override
        public FlightDetail createFromParcel(Parcel in) {
            return new FlightDetail(in);
        }

        @Override
        public FlightDetail[] newArray(int size) {
            return new FlightDetail[size];
        }
    };
}
