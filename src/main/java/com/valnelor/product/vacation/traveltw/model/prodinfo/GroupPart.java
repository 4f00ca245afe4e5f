package com.valnelor.product.vacation.traveltw.model.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Three lists of OptionalSelect parsed from the mustSelect, optionalSelect and giftDesc keys.
 */
public class GroupPart implements Parcelable {
    @SerializedName("mustSelect")
    private List<OptionalSelect> mMustSelects;
    @SerializedName("optionalSelect")
    private List<OptionalSelect> mOptionalSelects;
    @SerializedName("giftDesc")
    private List<OptionalSelect> mGiftDesc;

    private final String FIELD_MUST_SELECT = "mustSelect";
    private final String FIELD_OPTIONAL_SELECT = "optionalSelect";
    private final String FIELD_GIFT_DESC = "giftDesc";

    public GroupPart() {
    }

    public List<OptionalSelect> getGiftDesc() {
        return mGiftDesc;
    }

    public List<OptionalSelect> getMustSelects() {
        return mMustSelects;
    }

    public List<OptionalSelect> getOptionalSelects() {
        return mOptionalSelects;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the size before the elements, and a null list as -1. The three
        // lists must be written in the same order the constructor reads them.
        dest.writeTypedList(mMustSelects);
        dest.writeTypedList(mOptionalSelects);
        dest.writeTypedList(mGiftDesc);
    }

    public static final Creator<GroupPart> CREATOR = new Creator<GroupPart>() {
        @Override
        public GroupPart createFromParcel(Parcel in) {
            return new GroupPart(in);
        }

        @Override
        public GroupPart[] newArray(int size) {
            return new GroupPart[size];
        }
    };

    public GroupPart(Parcel in) {
        // readTypedList needs an existing list, so each field is created first. After a round trip
        // a list that was null comes back empty, not null.
        mMustSelects = new ArrayList<>();
        in.readTypedList(mMustSelects, OptionalSelect.CREATOR);
        mOptionalSelects = new ArrayList<>();
        in.readTypedList(mOptionalSelects, OptionalSelect.CREATOR);
        mGiftDesc = new ArrayList<>();
        in.readTypedList(mGiftDesc, OptionalSelect.CREATOR);
    }
}
