/*
 * Stored as a Parcelable so a condition can go into an Intent or Bundle. Use the copy constructor
 * to start a changed condition without touching the one the last page holds. Numbers stay as the
 * strings the server sent; the number getters go through toInt, which never throws. The parcel
 * constructor and writeToParcel handle the seventeen fields in one fixed order.
 */
package com.valnelor.product.vacation.traveltw.model.searchresult;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * The search condition of the domestic-trip result list. The server echoes it in each result
 * page (with the names of the chosen places and the page number), and the screen sends it back
 * changed. Prices and page travel as strings; the *Int getters read them as numbers (0 when empty).
 */
public class Condition implements Parcelable {
    public String depart;
    public String depNm;
    public String arrNm;
    public String kw;
    public String viewList;
    public String projNo;
    public String tourTypeList;
    public String trafficList;
    public String travelDayList;
    public String depDateFrom;
    public String depDateTo;
    public boolean availableOnly;
    public String priceBeg;
    public String priceEnd;
    public String orderBy;
    public String spFilter;
    public String page;

    public Condition() {
    }

    /** A copy, so the copy and the original can change apart. */
    public Condition(Condition other) {
        // A null source leaves every field at its default: null strings and availableOnly false.
        if (other == null) return;
        depart = other.depart;
        depNm = other.depNm;
        arrNm = other.arrNm;
        kw = other.kw;
        viewList = other.viewList;
        projNo = other.projNo;
        tourTypeList = other.tourTypeList;
        trafficList = other.trafficList;
        travelDayList = other.travelDayList;
        depDateFrom = other.depDateFrom;
        depDateTo = other.depDateTo;
        availableOnly = other.availableOnly;
        priceBeg = other.priceBeg;
        priceEnd = other.priceEnd;
        orderBy = other.orderBy;
        spFilter = other.spFilter;
        page = other.page;
    }

    public int getPriceBegInt() {
        return toInt(priceBeg);
    }

    public int getPriceEndInt() {
        return toInt(priceEnd);
    }

    public int getPageInt() {
        return toInt(page);
    }

    /**
     * Turns a number string into an int and falls back to 0 instead of throwing. For example, "
     * 1500 " is trimmed and gives 1500, "abc" gives 0, and "3000000000", which is past the int
     * range, also gives 0. Null gives 0 as well.
     */
    private static int toInt(String value) {
        if (TextUtils.isEmpty(value)) return 0;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Must read in exactly the order writeToParcel writes. A field added to one method but not the
     * other shifts every field after it.
     */
    protected Condition(Parcel in) {
        depart = in.readString();
        depNm = in.readString();
        arrNm = in.readString();
        kw = in.readString();
        viewList = in.readString();
        projNo = in.readString();
        tourTypeList = in.readString();
        trafficList = in.readString();
        travelDayList = in.readString();
        depDateFrom = in.readString();
        depDateTo = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false, matching writeToParcel.
        availableOnly = in.readByte() != 0;
        priceBeg = in.readString();
        priceEnd = in.readString();
        orderBy = in.readString();
        spFilter = in.readString();
        page = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(depart);
        dest.writeString(depNm);
        dest.writeString(arrNm);
        dest.writeString(kw);
        dest.writeString(viewList);
        dest.writeString(projNo);
        dest.writeString(tourTypeList);
        dest.writeString(trafficList);
        dest.writeString(travelDayList);
        dest.writeString(depDateFrom);
        dest.writeString(depDateTo);
        dest.writeByte((byte) (availableOnly ? 1 : 0));
        dest.writeString(priceBeg);
        dest.writeString(priceEnd);
        dest.writeString(orderBy);
        dest.writeString(spFilter);
        dest.writeString(page);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets the framework rebuild conditions from a parcel; newArray only makes the empty array.
     */
    public static final Creator<Condition> CREATOR = new Creator<Condition>() {
        @Override
        public Condition createFromParcel(Parcel in) {
            return new Condition(in);
        }

        @Override
        public Condition[] newArray(int size) {
            return new Condition[size];
        }
    };
}
