/*
 * A Parcelable pair of strings, used as the element type of the tour-type list and of each traffic
 * group in Filter. The parcel constructor reads code and then text, the same order writeToParcel
 * uses.
 */
package com.valnelor.product.vacation.traveltw.model.searchresult;

import android.os.Parcel;
import android.os.Parcelable;

/** One choice of a result filter: the code sent in the condition and the text shown. */
public class Option implements Parcelable {
    public String code;
    public String text;

    public Option() {
    }

    protected Option(Parcel in) {
        code = in.readString();
        text = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(text);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets typed lists of options be rebuilt from a parcel.
     */
    public static final Creator<Option> CREATOR = new Creator<Option>() {
        @Override
        public Option createFromParcel(Parcel in) {
            return new Option(in);
        }

        @Override
        public Option[] newArray(int size) {
            return new Option[size];
        }
    };
}
