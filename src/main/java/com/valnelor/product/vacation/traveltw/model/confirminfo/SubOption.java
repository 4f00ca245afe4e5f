package com.valnelor.product.vacation.traveltw.model.confirminfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the list under the JSON key "option"; the constant must stay a compile-time constant to be
 * usable in the annotation.
 */
public class SubOption implements Parcelable {

    private final String FIELD_OPTION = "option";
    @SerializedName(FIELD_OPTION)
    private List<Option> mOptions;

    public SubOption() {
    }

    public List<Option> getOptions() {
        return mOptions;
    }

    @Override public int describeContents() { return 0; }

    /**
     * Only the list is written; a null list is written as a null marker by writeTypedList.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mOptions);
    }

    /**
     * Always returns a non-null list after unparcelling.
     */
    public SubOption(Parcel source) {
        mOptions = new ArrayList<>();
        source.readTypedList(mOptions, Option.CREATOR);
    }

    public static final Creator<SubOption> CREATOR = new Creator<SubOption>() {
        @Override public SubOption createFromParcel(Parcel source) {
            return new SubOption(source);
        }

        @Override public SubOption[] newArray(int size) {
            return new SubOption[size];
        }
    };
}
