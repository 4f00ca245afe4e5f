package com.valnelor.vacation.frn.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valnelor.vacation.frn.prodinfo.Installment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Price data for a product. departDates maps keys to JSON arrays of sale-date objects.
 */
public class FRNProdModelPrice implements Parcelable {
    public int minPrice;
    public int ezPrice;
    public String festivalName;
    public String festivalType;
    public List<Installment> installments;
    public JSONObject departDates;
    public Boolean hasVendNo = false;
    public int discount;

    public FRNProdModelPrice() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(minPrice);
        dest.writeInt(ezPrice);
        dest.writeString(festivalName);
        dest.writeString(festivalType);
        dest.writeTypedList(installments);
        // The JSONObject is not parcelable, so it is sent as a string, and null is written
        // explicitly when it is absent.
        if (departDates != null) {
            dest.writeString(departDates.toString());
        } else {
            dest.writeString(null);
        }
        // The Boolean is packed into a byte, with 1 for true. A null hasVendNo would throw on
        // unboxing here.
        dest.writeByte((byte) (hasVendNo ? 1 : 0));
        dest.writeInt(discount);
    }

    /**
     * The field order mirrors writeToParcel and must stay in sync with it.
     */
    public FRNProdModelPrice(Parcel in) {
        minPrice = in.readInt();
        ezPrice = in.readInt();
        festivalName = in.readString();
        festivalType = in.readString();
        installments = new ArrayList<>();
        in.readTypedList(installments, Installment.CREATOR);
        try {
            // If the string is null or cannot be parsed, departDates stays null.
            // getFirstBookingDate would then fail on keys().
            String departDatesJson = in.readString();
            if (departDatesJson != null) {
                departDates = new JSONObject(departDatesJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        hasVendNo = in.readByte() != 0;
        discount = in.readInt();

    }

    public static final Creator<FRNProdModelPrice> CREATOR = new Creator<FRNProdModelPrice>() {
        @Override
        public FRNProdModelPrice createFromParcel(Parcel in) {
            return new FRNProdModelPrice(in);
        }

        @Override
        public FRNProdModelPrice[] newArray(int size) {
            return new FRNProdModelPrice[size];
        }
    };

    /*
        取得第一個有得訂房的時間
         */
    public String getFirstBookingDate() {
        // The method returns "" when no date has fullStatus "NONE" or when parsing fails.
        String firstDate = "";
        try {
            Iterator<String> keys = departDates.keys();
            ArrayList<String> keyList = new ArrayList<>();
            String[] keyAry = new String[departDates.length()];
            while (keys.hasNext()) {
                String key = keys.next();
                keyList.add(key);
            }
            for (int i = 0; i < keyList.size(); i++) {
                keyAry[i] = keyList.get(i);
            }
            // The sort is lexicographic on the string keys, so it is chronological only when keys
            // are zero-padded, for example "2019-03" sorts before "2019-10".
            Arrays.sort(keyAry); // 小 -> 大排序

            for (int i = 0; i < keyAry.length; i++) {  //時間月份照小->大排
                JSONArray tempArray = departDates.getJSONArray(keyAry[i]);
                for (int j = 0; j < tempArray.length(); j++) { //找出要第一個可接受的時間
                    JSONObject tempObject = tempArray.getJSONObject(j);
                    if (tempObject.getString("fullStatus").equals("NONE")) {
                        firstDate = tempObject.getString("saleDt");
                        break;
                    }
                }
                // Stops at the earliest key that has an available date.
                if (!firstDate.equals("")) {
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return firstDate;
    }


}
