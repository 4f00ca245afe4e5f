package com.valnelor.product.flightcommon.model.detailinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 航段
 */
public class Segment implements Parcelable, Serializable {

    /** 行李備註 **/
    @SerializedName("bagDesc")
    private String mBagDesc;
    /**
     * Matches the SerializedName key and is used only as a label in toString.
     */
    private final String FIELD_BAG_DESC = "bagDesc";
    /** 出發機場 **/
    @SerializedName("depAirport")
    private String mDepAirport;
    private final String FIELD_DEP_AIRPORT = "depAirport";
    /** 抵達機場 **/
    @SerializedName("arrAirport")
    private String mArrAirport;
    private final String FIELD_ARR_AIRPORT = "arrAirport";
    /** 航班號碼 **/
    @SerializedName("flightNo")
    private int mFlightNo;
    private final String FIELD_FLIGHT_NO = "flightNo";
    /** 序列號碼 **/
    @SerializedName("seqNo")
    private int mSeqNo;
    private final String FIELD_SEQ_NO = "seqNo";
    /** 實際航空公司 **/
    @SerializedName("opAirline")
    private String mOpAirline;
    private final String FIELD_OP_AIRLINE = "opAirline";
    /** 到達日後時間 **/
    @SerializedName("arrDate")
    private String mArrDate;
    private final String FIELD_ARR_DATE = "arrDate";
    /** 航空公司 **/
    @SerializedName("airline")
    private String mAirline;
    private final String FIELD_AIRLINE = "airline";
    /** 飛行時間 **/
    @SerializedName("flyDuration")
    private int mFlyDuration;
    private final String FIELD_FLY_DURATION = "flyDuration";
    /** 出発日後時間 **/
    @SerializedName("depDate")
    private String mDepDate;
    private final String FIELD_DEP_DATE = "depDate";
    /** 艙等 **/
    @SerializedName("rbd")
    private String mRbd;
    private final String FIELD_RBD = "rbd";
    /** 停留站 **/
    @SerializedName("stopPorts")
    private List<StopPort> mStopPorts;
    private final String FIELD_STOP_PORTS = "stopPorts";

    public String getAirline() {
        return mAirline;
    }

    public String getArrAirport() {
        return mArrAirport;
    }

    public String getArrDate() {
        return mArrDate;
    }

    public String getBagDesc() {
        return mBagDesc;
    }

    public String getDepAirport() {
        return mDepAirport;
    }

    public String getDepDate() {
        return mDepDate;
    }

    public int getFlightNo() {
        return mFlightNo;
    }

    public int getFlyDuration() {
        return mFlyDuration;
    }

    public String getOpAirline() {
        return mOpAirline;
    }

    public String getRbd() {
        return mRbd;
    }

    public int getSeqNo() {
        return mSeqNo;
    }

    public List<StopPort> getStopPorts() {
        return mStopPorts;
    }

    public void setAirline(String airline) {
        mAirline = airline;
    }

    public void setArrAirport(String arrAirport) {
        mArrAirport = arrAirport;
    }

    public void setArrDate(String arrDate) {
        mArrDate = arrDate;
    }

    public void setBagDesc(String bagDesc) {
        mBagDesc = bagDesc;
    }

    public void setDepAirport(String depAirport) {
        mDepAirport = depAirport;
    }

    public void setDepDate(String depDate) {
        mDepDate = depDate;
    }

    public void setFlightNo(int flightNo) {
        mFlightNo = flightNo;
    }

    public void setFlyDuration(int flyDuration) {
        mFlyDuration = flyDuration;
    }

    public void setOpAirline(String opAirline) {
        mOpAirline = opAirline;
    }

    public void setRbd(String rbd) {
        mRbd = rbd;
    }

    public void setSeqNo(int seqNo) {
        mSeqNo = seqNo;
    }

    public void setStopPorts(List<StopPort> stopPorts) {
        mStopPorts = stopPorts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mBagDesc);
        dest.writeString(mDepAirport);
        dest.writeString(mArrAirport);
        dest.writeInt(mFlightNo);
        dest.writeInt(mSeqNo);
        dest.writeString(mOpAirline);
        dest.writeString(mArrDate);
        dest.writeString(mAirline);
        dest.writeInt(mFlyDuration);
        dest.writeString(mDepDate);
        dest.writeString(mRbd);
        // A null mStopPorts is written as a null list marker; on the read side it comes back as an
        // empty list rather than null.
        dest.writeTypedList(mStopPorts);
    }

    /**
     * Used by the Parcelable framework to rebuild Segment instances, including each element when a
     * Segment list is read with this creator.
     */
    public static final Creator<Segment> CREATOR = new Creator<Segment>() {
        @Override
        public Segment createFromParcel(Parcel in) {
            return new Segment(in);
        }

        @Override
        public Segment[] newArray(int size) {
            return new Segment[size];
        }
    };

    /**
     * Needed by Gson-style reflection and by callers building a segment field by field; all fields
     * start as null or zero.
     */
    public Segment() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any change to one side must be
     * mirrored in the other, or every later value is read from the wrong slot.
     */
    public Segment(Parcel in) {
        mBagDesc = in.readString();
        mDepAirport = in.readString();
        mArrAirport = in.readString();
        mFlightNo = in.readInt();
        mSeqNo = in.readInt();
        mOpAirline = in.readString();
        mArrDate = in.readString();
        mAirline = in.readString();
        mFlyDuration = in.readInt();
        mDepDate = in.readString();
        mRbd = in.readString();
        // The field is always null in a fresh instance, so this always creates an empty list;
        // readTypedList needs a non-null target and fills it, so stop ports written as null come
        // back as an empty list.
        if (mStopPorts == null) {
            mStopPorts = new ArrayList<>();
        }
        in.readTypedList(mStopPorts, StopPort.CREATOR);
    }

    @Override
    public String toString() {

        // The null initial value is always replaced on the next line, so the result is never null.
        String toString = null;

        toString = FIELD_BAG_DESC + " = " + mBagDesc + ", ";
        toString += FIELD_DEP_AIRPORT + " = " + mDepAirport + ", ";
        toString += FIELD_ARR_AIRPORT + " = " + mArrAirport + ", ";
        toString += FIELD_FLIGHT_NO + " = " + mFlightNo + ", ";
        toString += FIELD_SEQ_NO + " = " + mSeqNo + ", ";
        toString += FIELD_OP_AIRLINE + " = " + mOpAirline + ", ";
        toString += FIELD_ARR_DATE + " = " + mArrDate + ", ";
        toString += FIELD_AIRLINE + " = " + mAirline + ", ";
        toString += FIELD_FLY_DURATION + " = " + mFlyDuration + ", ";
        toString += FIELD_DEP_DATE + " = " + mDepDate + ", ";
        toString += FIELD_RBD + " = " + mRbd;

        return toString;
    }
}
