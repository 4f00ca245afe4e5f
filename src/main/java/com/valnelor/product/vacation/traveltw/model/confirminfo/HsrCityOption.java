package com.valnelor.product.vacation.traveltw.model.confirminfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * High-speed rail city option mapped by Gson; its four strings travel through a Parcel in a fixed
 * order.
 */
public class HsrCityOption implements Parcelable {

    @SerializedName("name") private String name;
    @SerializedName("cd") private String cd;
    @SerializedName("toName") private String toName;
    @SerializedName("toCd") private String toCd;

    private final String FIELD_NAME = "name";
    private final String FIELD_CD = "cd";
    private final String FIELD_TONAME = "toName";
    private final String FIELD_TOCD = "toCd";

    public HsrCityOption() {
    }

    public String getName() {
        return name;
    }

    public String getCd() {
        return cd;
    }

    public String getToName() {
        return toName;
    }

    public String getToCd() {
        return toCd;
    }

    @Override public int describeContents() { return 0; }

    /**
     * Parcel has no field names, so name, cd, toName, toCd must be read back in this same
     * sequence.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(cd);
        dest.writeString(toName);
        dest.writeString(toCd);
    }

    /**
     * Must mirror writeToParcel exactly; swapping two readString calls would silently swap values,
     * not fail.
     */
    public HsrCityOption(Parcel input) {
        name = input.readString();
        cd = input.readString();
        toName = input.readString();
        toCd = input.readString();
    }


    public static final Creator<HsrCityOption> CREATOR = new Creator<HsrCityOption>() {
        @Override public HsrCityOption createFromParcel(Parcel in) {
            return new HsrCityOption(in);
        }

        @Override public HsrCityOption[] newArray(int size) {
            return new HsrCityOption[size];
        }
    };
}
