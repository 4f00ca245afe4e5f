package com.valnelor.ucar.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Groups the per-category ticket entries for one ticket. Any category can be null when its JSON
 * key ("senior", "children", "adult", "heart") is absent.
 */
public class Ticket implements Parcelable {

    @SerializedName("senior")
    private Senior mSenior;

    /**
     * The JSON key is "children", while the field and accessors use the singular name.
     */
    @SerializedName("children")
    private Child mChild;

    @SerializedName("adult")
    private Adult mAdult;

    @SerializedName("heart")
    private Heart mHeart;

    private final String FIELD_SENIOR = "senior";
    private final String FIELD_CHILDREN = "children";
    private final String FIELD_ADULT = "adult";
    private final String FIELD_HEART = "heart";

    public Ticket(){

    }

    public Senior getSenior() {
        return mSenior;
    }

    public void setSenior(Senior senior) {
        mSenior = senior;
    }

    public Child getChild() {
        return mChild;
    }

    public void setChild(Child child) {
        mChild = child;
    }

    public Adult getAdult() {
        return mAdult;
    }

    public void setAdult(Adult adult) {
        mAdult = adult;
    }

    public Heart getHeart() {
        return mHeart;
    }

    public void setHeart(Heart heart) {
        mHeart = heart;
    }

    // Parcelling part
    public Ticket(Parcel in){
        // readParcelable reads the class name written by writeParcelable and loads it through the
        // given class loader. A null written for an absent category comes back as null. The four
        // reads must stay in the same order as the writes.
        mSenior = in.readParcelable(Senior.class.getClassLoader());
        mChild = in.readParcelable(Child.class.getClassLoader());
        mAdult = in.readParcelable(Adult.class.getClassLoader());
        mHeart = in.readParcelable(Heart.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records each object's class and accepts null, so missing categories
        // survive a round trip. The order senior, child, adult, heart must match the constructor.
        dest.writeParcelable(this.mSenior, flags);
        dest.writeParcelable(this.mChild, flags);
        dest.writeParcelable(this.mAdult, flags);
        dest.writeParcelable(this.mHeart, flags);
    }

    public static final Creator<Ticket> CREATOR = new Creator<Ticket>(){
        @Override
        public Ticket createFromParcel(Parcel source) {
            return new Ticket(source);
        }

        @Override
        public Ticket[] newArray(int size) {
            return new Ticket[size];
        }
    };

    @Override
    public String toString() {
        return FIELD_SENIOR +" = "+ mSenior +", child = "+ mChild +", "+ FIELD_ADULT +" = "+ mAdult +", "+ FIELD_HEART +" = "+ mHeart;
    }

}
