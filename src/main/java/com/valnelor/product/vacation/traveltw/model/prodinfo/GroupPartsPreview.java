package com.valnelor.product.vacation.traveltw.model.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Same layout and parcel format as GroupPart but a separate type, used by Schedule under the
 * groupPartsPreview key. A change to one class is not carried to the other.
 */
public class GroupPartsPreview implements Parcelable {
    @SerializedName("mustSelect")
    private List<OptionalSelect> mMustSelects;
    @SerializedName("optionalSelect")
    private List<OptionalSelect> mOptionalSelects;
    @SerializedName("giftDesc")
    private List<OptionalSelect> mGiftDesc;

    private final String FIELD_MUST_SELECT = "mustSelect";
    private final String FIELD_OPTIONAL_SELECT = "optionalSelect";
    private final String FIELD_GIFT_DESC = "giftDesc";

    public GroupPartsPreview() {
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
        // The order of the three lists must match the reads in the Parcel constructor, or the
        // lists end up in the wrong fields.
        dest.writeTypedList(mMustSelects);
        dest.writeTypedList(mOptionalSelects);
        dest.writeTypedList(mGiftDesc);
    }

    public static final Creator<GroupPartsPreview> CREATOR = new Creator<GroupPartsPreview>() {
        @Override
        public GroupPartsPreview createFromParcel(Parcel in) {
            return new GroupPartsPreview(in);
        }

        @Override
        public GroupPartsPreview[] newArray(int size) {
            return new GroupPartsPreview[size];
        }
    };

    public GroupPartsPreview(Parcel in) {
        // The lists are created before readTypedList fills them. A null list written out therefore
        // becomes an empty list here.
        mMustSelects = new ArrayList<>();
        in.readTypedList(mMustSelects, OptionalSelect.CREATOR);
        mOptionalSelects = new ArrayList<>();
        in.readTypedList(mOptionalSelects, OptionalSelect.CREATOR);
        mGiftDesc = new ArrayList<>();
        in.readTypedList(mGiftDesc, OptionalSelect.CREATOR);
    }
}
