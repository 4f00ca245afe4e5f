package com.valnelor.ucar.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether the customer holds a driving licence, plus the high-speed-rail products tied to them.
 * Both fields come from the JSON keys in the annotations.
 */
public class OrderCustomer implements Parcelable{

    @SerializedName("haveDriveLicense")
    private boolean mHaveDriveLicense;

    @SerializedName("hsrProducts")
    private List<HsrProduct> mHsrProducts;

    private final String FIELD_HAVE_DRIVE_LICENSE = "haveDriveLicense";
    private final String FIELD_HSR_PRODUCTS = "hsrProducts";



    public OrderCustomer(){

    }

    public boolean isHaveDriveLicense() {
        return mHaveDriveLicense;
    }

    public void setHaveDriveLicense(boolean haveDriveLicense) {
        mHaveDriveLicense = haveDriveLicense;
    }

    public List<HsrProduct> getHsrProducts() {
        return mHsrProducts;
    }

    public void setHsrProducts(List<HsrProduct> hsrProducts) {
        mHsrProducts = hsrProducts;
    }

    // Parcelling part
    public OrderCustomer(Parcel in){
        // The flag is carried as an int: 1 means true and 0 means false. Any other value read back
        // becomes false.
        mHaveDriveLicense = in.readInt() == 1;
        // A new list is created first because readTypedList fills an existing list rather than
        // returning one. HsrProduct.CREATOR must match the type that writeToParcel writes.
        mHsrProducts = new ArrayList<HsrProduct>();
        in.readTypedList(mHsrProducts, HsrProduct.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes first and the list second; the constructor depends on this order.
        dest.writeInt(mHaveDriveLicense ? 1 : 0);
        dest.writeTypedList(mHsrProducts);
    }

    public static final Creator<OrderCustomer> CREATOR = new Creator<OrderCustomer>(){
        @Override
        public OrderCustomer createFromParcel(Parcel source) {
            return new OrderCustomer(source);
        }

        @Override
        public OrderCustomer[] newArray(int size) {
            return new OrderCustomer[size];
        }
    };

    @Override
    public String toString() {
        return FIELD_HAVE_DRIVE_LICENSE +" = "+ mHaveDriveLicense +", "+ FIELD_HSR_PRODUCTS +" = "+ mHsrProducts;
    }

}
