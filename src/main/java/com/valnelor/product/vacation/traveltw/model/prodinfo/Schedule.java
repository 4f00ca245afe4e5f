package com.valnelor.product.vacation.traveltw.model.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One itinerary day: the hotel text, meals, a preview of group parts, content blocks, title and
 * day label.
 */
public class Schedule implements Parcelable {
    @SerializedName("htlDesc")
    private String mHtlDesc;
    @SerializedName("meals")
    private List<String> mMeals;
    @SerializedName("timeView")
    private boolean mTimeView;
    @SerializedName("groupPartsPreview")
    private GroupPartsPreview mGroupPartsPreview;
    @SerializedName("contents")
    private List<Content> mContents;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("day")
    private String mDay;

    private final String FIELD_HTL_DESC = "htlDesc";
    private final String FIELD_MEALS = "meals";
    private final String FIELD_TIME_VIEW = "timeView";
    private final String FIELD_GROUP_PARTS_PREVIEW = "groupPartsPreview";
    private final String FIELD_CONTENTS = "contents";
    private final String FIELD_TITLE = "title";
    private final String FIELD_DAY = "day";

    public Schedule() {
    }

    public List<Content> getContents() {
        return mContents;
    }

    public String getDay() {
        return mDay;
    }

    public GroupPartsPreview getGroupPartsPreview() {
        return mGroupPartsPreview;
    }

    public String getHtlDesc() {
        return mHtlDesc;
    }

    public List<String> getMeals() {
        return mMeals;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isTimeView() {
        return mTimeView;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mHtlDesc);
        // writeList tags each element with its type. This pairs with readArrayList in the
        // constructor, not with a typed-list read.
        dest.writeList(mMeals);
        // The boolean is stored as 1 or 0, and the read treats only 1 as true.
        dest.writeInt(mTimeView?1:0);
        // The preview may be null; writeParcelable marks that, and readParcelable returns null for
        // it.
        dest.writeParcelable(mGroupPartsPreview, flags);
        dest.writeTypedList(mContents);
        dest.writeString(mTitle);
        dest.writeString(mDay);
    }

    public static final Creator<Schedule> CREATOR = new Creator<Schedule>() {
        @Override
        public Schedule createFromParcel(Parcel in) {
            return new Schedule(in);
        }

        @Override
        public Schedule[] newArray(int size) {
            return new Schedule[size];
        }
    };

    public Schedule(Parcel in) {
        mHtlDesc = in.readString();
        // A null meals list written out comes back as null here, unlike the typed lists, which
        // come back empty.
        mMeals = in.readArrayList(String.class.getClassLoader());
        mTimeView = in.readInt()==1;
        mGroupPartsPreview = in.readParcelable(GroupPartsPreview.class.getClassLoader());
        // Contents are read into a new list, so a null list written out comes back empty. The read
        // order must stay in step with writeToParcel.
        mContents = new ArrayList<>();
        in.readTypedList(mContents, Content.CREATOR);
        mTitle = in.readString();
        mDay = in.readString();
    }
}
