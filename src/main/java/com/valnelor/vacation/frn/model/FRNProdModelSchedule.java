package com.valnelor.vacation.frn.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valnelor.vacation.frn.prodinfo.AirInfoGroup;
import com.valnelor.vacation.frn.prodinfo.Gifts;
import com.valnelor.vacation.frn.prodinfo.Scheduled;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parcelable schedule, image and gift data for a product.
 */
public class FRNProdModelSchedule implements Parcelable {

    public String vendNo;
    public String pfProdNo;
    public String prodNm;
    public String tourCitys;
    public String remark;

    /*
    promotionDesc 優惠內容
     */
    public String promotionDesc;

    public List<AirInfoGroup> airInfos;
    public List<Scheduled> scheduleds;
    public JSONObject imgUrls;
    public ArrayList<String> imgUrlList;
    public int discount;

    /*
    行程贈品
     */
    public List<Gifts> gifts = null;

    public FRNProdModelSchedule() {

    }

    /**
     * The read order must match writeToParcel field by field.
     */
    public FRNProdModelSchedule(Parcel in) {
        vendNo = in.readString();
        pfProdNo = in.readString();
        prodNm = in.readString();
        tourCitys = in.readString();
        remark = in.readString();
        promotionDesc = in.readString();
        scheduleds = new ArrayList<>();
        in.readTypedList(scheduleds, Scheduled.CREATOR);
        airInfos = new ArrayList<>();
        in.readTypedList(airInfos, AirInfoGroup.CREATOR);
        try {
            // A null string throws or is logged, leaving imgUrls null.
            imgUrls = new JSONObject(in.readString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        imgUrlList = new ArrayList<>();
        in.readStringList(imgUrlList);
        discount = in.readInt();
        // The gifts written by writeToParcel are read back last; a null list comes back empty.
        gifts = new ArrayList<>();
        in.readTypedList(gifts, Gifts.CREATOR);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(vendNo);
        dest.writeString(pfProdNo);
        dest.writeString(prodNm);
        dest.writeString(tourCitys);
        dest.writeString(remark);
        dest.writeString(promotionDesc);
        dest.writeTypedList(scheduleds);
        dest.writeTypedList(airInfos);
        // Throws if imgUrls is null, so it must be set before parceling.
        dest.writeString(imgUrls.toString());
        dest.writeStringList(imgUrlList);
        dest.writeInt(discount);
        dest.writeTypedList(gifts);
    }

    public static final Creator<FRNProdModelSchedule> CREATOR = new Creator<FRNProdModelSchedule>() {
        @Override
        public FRNProdModelSchedule createFromParcel(Parcel in) {
            return new FRNProdModelSchedule(in);
        }

        @Override
        public FRNProdModelSchedule[] newArray(int size) {
            return new FRNProdModelSchedule[size];
        }
    };
}
