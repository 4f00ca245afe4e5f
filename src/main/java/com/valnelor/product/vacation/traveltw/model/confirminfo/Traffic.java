package com.valnelor.product.vacation.traveltw.model.confirminfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A traffic choice made of sub-options, with defaultIndex naming the preselected one.
 */
public class Traffic implements Parcelable {

    private final String FIELD_SUB_OPTIONS = "subOptions";

    @SerializedName(FIELD_SUB_OPTIONS)
    private List<SubOption> mSubOptions;

    private final String FIELD_DEFAULT_INDEX = "defaultIndex";

    @SerializedName(FIELD_DEFAULT_INDEX)
    private int mDefaultIndex;

    public Traffic() { }

    /*
     *  public const returns
     */
    public List<SubOption> getSubOptions() {
        return mSubOptions;
    }

    /**
     * Returned as stored, with no bounds check against getSubOptions(); a missing JSON value gives
     * 0.
     */
    public int getDefaultIndex() {
        return mDefaultIndex;
    }

    /*
     *  for Parcelable
     */
    public Traffic(Parcel in) {
        // The list is created first so that readTypedList has a target; after unparcelling it is
        // never null.
        mSubOptions = new ArrayList<>();
        in.readTypedList(mSubOptions, SubOption.CREATOR);
        mDefaultIndex = in.readInt();
    }

    public static final Creator<Traffic> CREATOR = new Creator<Traffic>() {
        @Override
        public Traffic createFromParcel(Parcel in) {
            return new Traffic(in);
        }

        @Override
        public Traffic[] newArray(int size) {
            return new Traffic[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list is written before the int, matching the constructor's read order.
        dest.writeTypedList(mSubOptions);
        dest.writeInt(mDefaultIndex);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
