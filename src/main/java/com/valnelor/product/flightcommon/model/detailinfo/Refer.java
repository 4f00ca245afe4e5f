package com.valnelor.product.flightcommon.model.detailinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One routing option made of segments. The layover list holds boxed Integers, so it is parcelled
 * with writeList rather than as a typed list.
 */
public class Refer implements Parcelable, Serializable {
    @SerializedName("elapsedTimeMinute")
    private int mElapsedTimeMinute;
    @SerializedName("beg")
    private String mBeg;
    @SerializedName("seqNo")
    private int mSeqNo;
    @SerializedName("arrLoc")
    private String mArrLoc;
    @SerializedName("depLoc")
    private String mDepLoc;
    @SerializedName("end")
    private String mEnd;
    @SerializedName("selectorSeqNo")
    private int mSelectorSeqNo;
    /**
     * JSON key is singular but holds an array of minute values.
     */
    @SerializedName("layoverTimeMinute")
    private List<Integer> mLayoverTimeMinutes;
    @SerializedName("segments")
    private List<Segment> mSegments;
    @SerializedName("crossDay")
    private int mCrossDay;
    private final String FIELD_ELAPSED_TIME_MINUTE = "elapsedTimeMinute";
    private final String FIELD_BEG = "beg";
    private final String FIELD_SEQ_NO = "seqNo";
    private final String FIELD_ARR_LOC = "arrLoc";
    private final String FIELD_DEP_LOC = "depLoc";
    private final String FIELD_END = "end";
    private final String FIELD_SELECTOR_SEQ_NO = "selectorSeqNo";
    private final String FIELD_LAYOVER_TIME_MINUTE = "layoverTimeMinute";
    private final String FIELD_SEGMENTS = "segments";
    private final String FIELD_CROSS_DAY = "crossDay";


    public String getArrLoc() {
        return mArrLoc;
    }

    public String getBeg() {
        return mBeg;
    }

    public int getCrossDay() {
        return mCrossDay;
    }

    public String getDepLoc() {
        return mDepLoc;
    }

    public int getElapsedTimeMinute() {
        return mElapsedTimeMinute;
    }

    public String getEnd() {
        return mEnd;
    }

    public List<Integer> getLayoverTimeMinutes() {
        return mLayoverTimeMinutes;
    }

    public List<Segment> getSegments() {
        return mSegments;
    }

    public int getSelectorSeqNo() {
        return mSelectorSeqNo;
    }

    public int getSeqNo() {
        return mSeqNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mElapsedTimeMinute);
        dest.writeString(mBeg);
        dest.writeInt(mSeqNo);
        dest.writeString(mArrLoc);
        dest.writeString(mDepLoc);
        dest.writeString(mEnd);
        dest.writeInt(mSelectorSeqNo);
        // writeList tags each element with its type, so the matching readArrayList needs a class
        // loader; a null list is read back as null, not as an empty list.
        dest.writeList(mLayoverTimeMinutes);
        dest.writeTypedList(mSegments);
        dest.writeInt(mCrossDay);
    }

    public Refer(Parcel in) {
        mElapsedTimeMinute = in.readInt();
        mBeg = in.readString();
        mSeqNo = in.readInt();
        mArrLoc = in.readString();
        mDepLoc = in.readString();
        mEnd = in.readString();
        mSelectorSeqNo = in.readInt();
        // Unlike the segment list, this one stays null when null was written, so callers must
        // handle null after unparcelling as well as after Gson.
        mLayoverTimeMinutes = in.readArrayList(Integer.class.getClassLoader());
        mSegments = new ArrayList<>();
        in.readTypedList(mSegments, Segment.CREATOR);
        mCrossDay = in.readInt();
    }

    public Refer() {

    }

    public static final Parcelable.Creator<Refer> CREATOR = new Parcelable.Creator<Refer>() {

        @Override
        public Refer createFromParcel(Parcel in) {
            return new Refer(in);
        }

        @Override
        public Refer[] newArray(int size) {
            return new Refer[size];
        }
    };
}
