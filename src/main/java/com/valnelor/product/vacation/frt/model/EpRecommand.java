/*
 * Carries four text fields of a recommended item between Android components as a Parcel, written
 * and read back as strings in one fixed order.
 */
package com.valnelor.product.vacation.frt.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A recommended item (e.g. a sight or extra) shown on a flight+hotel product page: its id, name,
 * description (may hold HTML entities) and image.
 */
public class EpRecommand implements Parcelable {
    private String pUid;
    private String pNm;
    private String pDesc;
    private String imgUrl;

    /**
     * Leaves every field null; no setters exist, so code here fills fields only through the Parcel
     * constructor.
     */
    public EpRecommand() {
    }

    public String getpUid() {
        return pUid;
    }

    public String getpNm() {
        return pNm;
    }

    public String getpDesc() {
        return pDesc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * Must read in the order writeToParcel writes, pUid, pNm, pDesc, imgUrl; a field read out of
     * order would land in the wrong member.
     */
    protected EpRecommand(Parcel in) {
        pUid = in.readString();
        pNm = in.readString();
        pDesc = in.readString();
        imgUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pUid);
        dest.writeString(pNm);
        dest.writeString(pDesc);
        dest.writeString(imgUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static CREATOR to rebuild instances; newArray only allocates an empty
     * array of the given size.
     */
    public static final Creator<EpRecommand> CREATOR = new Creator<EpRecommand>() {
        @Override
        public EpRecommand createFromParcel(Parcel in) {
            return new EpRecommand(in);
        }

        @Override
        public EpRecommand[] newArray(int size) {
            return new EpRecommand[size];
        }
    };
}
