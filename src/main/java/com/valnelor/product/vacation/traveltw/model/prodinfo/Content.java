package com.valnelor.product.vacation.traveltw.model.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Content implements Parcelable {
    @SerializedName("procContext")
    private String mProcContext;
    @SerializedName("groupParts")
    private GroupPart mGroupPart;
    @SerializedName("endTime")
    private String mEndTime;
    @SerializedName("startTime")
    private String mStartTime;

    private final String FIELD_PROC_CONTEXT = "procContext";
    private final String FIELD_GROUP_PARTS = "groupParts";
    private final String FIELD_END_TIME = "endTime";
    private final String FIELD_START_TIME = "startTime";

    public Content() {
    }

    public String getEndTime() {
        return mEndTime;
    }

    public GroupPart getGroupPart() {
        return mGroupPart;
    }

    public String getProcContext() {
        return mProcContext;
    }

    public String getStartTime() {
        return mStartTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor from Parcel reads fields back in exactly this order, so any change here
        // must be mirrored there.
        dest.writeString(mProcContext);
        // writeParcelable records the class name, so a null group part survives the round trip and
        // is read back as null.
        dest.writeParcelable(mGroupPart, flags);
        dest.writeString(mEndTime);
        dest.writeString(mStartTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Content> CREATOR = new Creator<Content>() {
        @Override
        public Content createFromParcel(Parcel in) {
            return new Content(in);
        }

        @Override
        public Content[] newArray(int size) {
            return new Content[size];
        }
    };

    public Content(Parcel in) {
        mProcContext = in.readString();
        // The GroupPart class loader is passed so the nested Parcelable can be rebuilt outside the
        // boot class loader.
        mGroupPart = in.readParcelable(GroupPart.class.getClassLoader());
        mEndTime = in.readString();
        mStartTime = in.readString();
    }
}
