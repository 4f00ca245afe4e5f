/*
 * Carries one ODT product's chosen counts between screens as a Parcelable. priceInfo and
 * peopleCount are parallel lists: the count at index i belongs to the price entry at index i, so
 * code that adds or removes an entry in one list must do the same in the other. The getters hand
 * out the model's own lists rather than copies, so a caller that changes a returned list changes
 * the model.
 */
package com.valnelor.product.vacation.traveltw.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valnelor.product.vacation.traveltw.model.confirminfo.PriceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The chosen counts of an ODT (free-trip) product: its type, its price entries and, in step with
 * them, how many people (or vehicles) were chosen for each entry.
 */
public class TWODTPriceInfoModel implements Parcelable {
    private String type;
    private ArrayList<PriceInfo> priceInfo = new ArrayList<>();
    /**
     * Integers are boxed so the list can go through Parcel.writeList and readList; entry i pairs
     * with priceInfo entry i.
     */
    private ArrayList<Integer> peopleCount = new ArrayList<>();

    public TWODTPriceInfoModel() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<PriceInfo> getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(ArrayList<PriceInfo> priceInfo) {
        this.priceInfo = priceInfo;
    }

    public List<Integer> getPeopleCount() {
        return peopleCount;
    }

    public void setPeopleCount(ArrayList<Integer> peopleCount) {
        this.peopleCount = peopleCount;
    }

    /**
     * Reads the fields in the order writeToParcel writes them (type, price list, counts); changing
     * one order without the other misreads the parcel.
     */
    protected TWODTPriceInfoModel(Parcel in) {
        type = in.readString();
        priceInfo = in.createTypedArrayList(PriceInfo.CREATOR);
        // readList fills a list that already exists, so a fresh list is made first.
        peopleCount = new ArrayList<>();
        in.readList(peopleCount, Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeTypedList(priceInfo);
        dest.writeList(peopleCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TWODTPriceInfoModel> CREATOR = new Creator<TWODTPriceInfoModel>() {
        @Override
        public TWODTPriceInfoModel createFromParcel(Parcel in) {
            return new TWODTPriceInfoModel(in);
        }

        @Override
        public TWODTPriceInfoModel[] newArray(int size) {
            return new TWODTPriceInfoModel[size];
        }
    };
}
