/*
 * Carries five text fields of a promoted product between Android components as a Parcel, in one
 * fixed order shared by writeToParcel and the reading constructor.
 */
package com.valnelor.product.vacation.frt.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Another product promoted on a flight+hotel product page: name, date text, price text, image,
 * and the link that opens it.
 */
public class PromoProduct implements Parcelable {
    private String prodNm;
    private String dateDesc;
    /**
     * Kept as text, so it is shown as given and never summed or compared.
     */
    private String price;
    private String imgUrl;
    private String prodUrl;

    /**
     * Leaves every field null; no setters exist, so code here fills fields only through the Parcel
     * constructor.
     */
    public PromoProduct() {
    }

    public String getProdNm() {
        return prodNm;
    }

    public String getDateDesc() {
        return dateDesc;
    }

    public String getPrice() {
        return price;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getProdUrl() {
        return prodUrl;
    }

    /**
     * Reads prodNm, dateDesc, price, imgUrl, prodUrl in the order writeToParcel writes them; a new
     * field must go in at the same position in both.
     */
    protected PromoProduct(Parcel in) {
        prodNm = in.readString();
        dateDesc = in.readString();
        price = in.readString();
        imgUrl = in.readString();
        prodUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(prodNm);
        dest.writeString(dateDesc);
        dest.writeString(price);
        dest.writeString(imgUrl);
        dest.writeString(prodUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static CREATOR to rebuild instances; newArray only allocates an empty
     * array.
     */
    public static final Creator<PromoProduct> CREATOR = new Creator<PromoProduct>() {
        @Override
        public PromoProduct createFromParcel(Parcel in) {
            return new PromoProduct(in);
        }

        @Override
        public PromoProduct[] newArray(int size) {
            return new PromoProduct[size];
        }
    };
}
