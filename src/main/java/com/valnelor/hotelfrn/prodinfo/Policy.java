package com.valnelor.hotelfrn.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 飯店政策資料類別
 */
public class Policy implements Parcelable {

    @SerializedName("checkInOut")
    private CheckInOut mCheckInOut;
    private final String FIELD_CHECK_IN_OUT = "checkInOut";

    @SerializedName("childPolicy")
    private List<String> mChildPolicies;
    private final String FIELD_CHILD_POLICY = "childPolicy";

    @SerializedName("notifyPolicy")
    private List<String> mNotifyPolicies;
    private final String FIELD_NOTIFY_POLICY = "notifyPolicy";

    @SerializedName("extraDescription")
    private List<String> mExtraDescriptions;
    private final String FIELD_EXTRA_DESCRIPTION = "extraDescription";

    @SerializedName("leisureDescription")
    private List<String> mLeisureDescriptions;
    private final String FIELD_LEISURE_DESCRIPTION = "leisureDescription";

    @SerializedName("infoPolicy")
    private List<String> mInfoPolicies;
    private final String FIELD_INFO_POLICY = "infoPolicy";

    @SerializedName("limitDescription")
    private List<String> mLimitDescriptions;
    private final String FIELD_LIMIT_DESCRIPTION = "limitDescription";

    public Policy() {

    }

    /**
     * Reads in the same order as writeToParcel: the check-in/out object first, then six string
     * lists in declaration order. Changing either side alone breaks unparceling.
     */
    public Policy(Parcel parcel) {
        mCheckInOut = parcel.readParcelable(CheckInOut.class.getClassLoader());
        mChildPolicies = parcel.readArrayList(String.class.getClassLoader());
        mNotifyPolicies = parcel.readArrayList(String.class.getClassLoader());
        mExtraDescriptions = parcel.readArrayList(String.class.getClassLoader());
        mLeisureDescriptions = parcel.readArrayList(String.class.getClassLoader());
        mInfoPolicies = parcel.readArrayList(String.class.getClassLoader());
        mLimitDescriptions = parcel.readArrayList(String.class.getClassLoader());
    }

    public CheckInOut getCheckInOut() {
        return mCheckInOut;
    }

    public void setCheckInOut(CheckInOut checkInOut) {
        mCheckInOut = checkInOut;
    }

    public List<String> getChildPolicies() {
        return mChildPolicies;
    }

    public void setChildPolicies(List<String> childPolicies) {
        mChildPolicies = childPolicies;
    }

    public List<String> getNotifyPolicies() {
        return mNotifyPolicies;
    }

    public void setNotifyPolicies(List<String> notifyPolicies) {
        mNotifyPolicies = notifyPolicies;
    }

    public List<String> getExtraDescriptions() {
        return mExtraDescriptions;
    }

    public void setExtraDescriptions(List<String> extraDescriptions) {
        mExtraDescriptions = extraDescriptions;
    }

    public List<String> getLeisureDescriptions() {
        return mLeisureDescriptions;
    }

    public void setLeisureDescriptions(List<String> leisureDescriptions) {
        mLeisureDescriptions = leisureDescriptions;
    }

    public List<String> getInfoPolicies() {
        return mInfoPolicies;
    }

    public void setInfoPolicies(List<String> infoPolicies) {
        mInfoPolicies = infoPolicies;
    }

    public List<String> getLimitDescriptions() {
        // The cleanup below rewrites the stored list in place on every call, so the list must be
        // mutable. An unmodifiable list would throw UnsupportedOperationException, and a null
        // element would throw NullPointerException.
        if (mLimitDescriptions != null) {
            for (int i = 0; i < mLimitDescriptions.size(); i++) {
                String notes = mLimitDescriptions.get(i);
                // 移除字面上的"\\r\\n"字串
                notes = notes.replace("\\r\\n", "");
                mLimitDescriptions.set(i, notes);
            }
        }

        // The returned list is the same object that is stored and parceled, so later writes also
        // carry the cleaned text.
        return mLimitDescriptions;
    }

    public void setLimitDescriptions(List<String> limitDescriptions) {
        mLimitDescriptions = limitDescriptions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list passed to writeList is read back as null by readArrayList, so null sections
        // stay null across the parcel.
        dest.writeParcelable(mCheckInOut, flags);
        dest.writeList(mChildPolicies);
        dest.writeList(mNotifyPolicies);
        dest.writeList(mExtraDescriptions);
        dest.writeList(mLeisureDescriptions);
        dest.writeList(mInfoPolicies);
        dest.writeList(mLimitDescriptions);
    }

    @Override
    public String toString() {
        // Only the check-in/out label uses its FIELD_ constant; the other labels are the plural
        // field names, not the JSON keys.
        return FIELD_CHECK_IN_OUT + " = " + mCheckInOut + ", "
                + "childPolicies = " + mChildPolicies + ", "
                + "notifyPolicies = " + mNotifyPolicies + ", "
                + "extraDescriptions = " + mExtraDescriptions + ", "
                + "leisureDescriptions = " + mLeisureDescriptions + ", "
                + "infoPolicies = " + mInfoPolicies + ", "
                + "limitDescriptions = " + mLimitDescriptions;
    }

    /**
     * Android requires this static CREATOR field for unparceling, under this exact name.
     */
    public static final Parcelable.Creator<Policy> CREATOR = new Parcelable.Creator<Policy>() {
        @Override
        public Policy createFromParcel(Parcel parcel) {
            return new Policy(parcel);
        }

        @Override
        public Policy[] newArray(int size) {
            return new Policy[size];
        }
    };
}
