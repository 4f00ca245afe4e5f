package com.valnelor.vacation.frn.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valnelor.product.vacation.frn.model.prodinfo.Intro;
import com.valnelor.vacation.frn.prodinfo.OperatingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable wrapper for the intro and operating-info lists.
 */
public class FRNProdModelOutLine implements Parcelable {

    public List<Intro> intros;
    public List<OperatingInfo> operatingInfo;

    public FRNProdModelOutLine() {
    }

    /**
     * The read order must match writeToParcel exactly: intros first, then operatingInfo. Both
     * lists are always non-null after unparceling.
     */
    public FRNProdModelOutLine(Parcel in) {
        intros = new ArrayList<>();
        in.readTypedList(intros, Intro.CREATOR);
        operatingInfo = new ArrayList<>();
        in.readTypedList(operatingInfo, OperatingInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a marker and comes back as an empty list.
        dest.writeTypedList(intros);
        dest.writeTypedList(operatingInfo);
    }

    public static final Creator<FRNProdModelOutLine> CREATOR = new Creator<FRNProdModelOutLine>() {
        @Override
        public FRNProdModelOutLine createFromParcel(Parcel in) {
            return new FRNProdModelOutLine(in);
        }

        @Override
        public FRNProdModelOutLine[] newArray(int size) {
            return new FRNProdModelOutLine[size];
        }
    };
}
