/*
 * Describes one search-place entry as Gson decodes it from a JSON reply and as Android passes it
 * in a Parcel. Almost every value is kept as a String, the boolean htf is the only primitive,
 * airportControl is a string list, and destination and hotKeyword stay raw JsonElement trees whose
 * shape the class never checks. writeToParcel and the Parcel constructor walk all twenty-eight
 * fields in one fixed order. On the way out they turn the two JSON trees into text, and on the way
 * in they parse that text back through readJson.
 */
package com.valnelor.common.searchPlace.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Item implements Parcelable {

    @SerializedName("name")
    public String name;
    @SerializedName("code")
    public String code;
    @SerializedName("city")
    public String city;
    @SerializedName("citycode")
    public String cityCode;
    @SerializedName("country")
    public String country;
    @SerializedName("viewcd")
    public String viewCode;
    @SerializedName("hotelcd")
    public String hotelCode;
    @SerializedName("count")
    public String count;
    @SerializedName("type")
    public String type;
    @SerializedName("queryStr")
    public String queryStr;
    @SerializedName("depDateFrom")
    public String depDateFrom;
    @SerializedName("depDateTo")
    public String depDateTo;
    @SerializedName("display")
    public String display;
    /**
     * A primitive, so a reply without the "htf" key leaves it false rather than null, and it
     * travels through the Parcel as a single byte.
     */
    @SerializedName("htf")
    public boolean htf;
    @SerializedName("showTitle")
    public String showTitle;
    @SerializedName("shortName")
    public String shortName;
    /**
     * Declared as ArrayList, which is the concrete type that createStringArrayList returns when
     * the Parcel is read back.
     */
    @SerializedName("airportControl")
    public ArrayList<String> airportControl;
    @SerializedName("value")
    public String value;
    @SerializedName("keywords")
    public String keywords;
    @SerializedName("searchDestination")
    public String searchDestination;
    @SerializedName("prod")
    public String prod;
    @SerializedName("recordDisplay")
    public String recordDisplay;
    @SerializedName("lineType")
    public String lineType;
    /**
     * Kept as an untyped JSON tree so the key may hold an object, an array or a plain value, and
     * readers have to check which kind they got.
     */
    @SerializedName("destination")
    public JsonElement destination;
    @SerializedName("hotKeyword")
    public JsonElement hotKeyword;
    @SerializedName("localeName")
    public String localeName;
    @SerializedName("lon")
    public String lon;
    @SerializedName("lat")
    public String lat;


    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCode() {
        return code;
    }

    public String getCountry() {
        return country;
    }

    public JsonElement getDestination() {
        return destination;
    }

    public String getDisplay() {
        return display;
    }

    public JsonElement getHotKeyword() {
        return hotKeyword;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getLocaleName() {
        return localeName;
    }

    public String getName() {
        return name;
    }

    public String getQueryStr()   { return queryStr; }

    public String getRecordDisplay() {
        return recordDisplay;
    }

    public String getType() {
        return type;
    }

    public String getViewCode() {
        return viewCode;
    }

    public String getDepDateFrom() { return depDateFrom; }

    public String getDepDateTo() { return depDateTo; }

    public void setCode(String code) {
        this.code = code;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQueryStr(String queryStr) {  this.queryStr = queryStr;     }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeString(this.city);
        dest.writeString(this.cityCode);
        dest.writeString(this.country);
        dest.writeString(this.viewCode);
        dest.writeString(this.hotelCode);
        dest.writeString(this.count);
        dest.writeString(this.type);
        dest.writeString(this.queryStr);
        dest.writeString(this.depDateFrom);
        dest.writeString(this.depDateTo);
        dest.writeString(this.display);
        // The boolean is written as 1 or 0, and the constructor treats any nonzero byte as true.
        dest.writeByte(this.htf ? (byte) 1 : (byte) 0);
        dest.writeString(this.showTitle);
        dest.writeString(this.shortName);
        dest.writeStringList(this.airportControl);
        dest.writeString(this.value);
        dest.writeString(this.keywords);
        dest.writeString(this.searchDestination);
        dest.writeString(this.prod);
        dest.writeString(this.recordDisplay);
        dest.writeString(this.lineType);
        // JsonElement is not Parcelable, so the tree is written as its JSON text, and null is kept
        // as a null string so readJson can restore null.
        dest.writeString(this.destination == null ? null : this.destination.toString());
        dest.writeString(this.hotKeyword == null ? null : this.hotKeyword.toString());
        dest.writeString(this.localeName);
        dest.writeString(this.lon);
        dest.writeString(this.lat);
    }

    public Item() {
    }

    /**
     * Turns text written by writeToParcel back into a tree; for example, the text ["A","B"]
     * becomes a JsonArray of two strings, and null input returns null without calling the parser.
     */
    private static JsonElement readJson(String json) {
        return json == null ? null : new JsonParser().parse(json);
    }

    public Item(Parcel in) {
        this.name = in.readString();
        this.code = in.readString();
        this.city = in.readString();
        this.cityCode = in.readString();
        this.country = in.readString();
        this.viewCode = in.readString();
        this.hotelCode = in.readString();
        this.count = in.readString();
        this.type = in.readString();
        this.queryStr = in.readString();
        this.depDateFrom = in.readString();
        this.depDateTo = in.readString();
        this.display = in.readString();
        this.htf = in.readByte() != 0;
        this.showTitle = in.readString();
        this.shortName = in.readString();
        this.airportControl = in.createStringArrayList();
        this.value = in.readString();
        this.keywords = in.readString();
        this.searchDestination = in.readString();
        this.prod = in.readString();
        this.recordDisplay = in.readString();
        this.lineType = in.readString();
        // Both JSON trees are rebuilt through readJson in the order destination and then
        // hotKeyword, matching the write side.
        this.destination = readJson(in.readString());
        this.hotKeyword = readJson(in.readString());
        this.localeName = in.readString();
        this.lon = in.readString();
        this.lat = in.readString();
    }

    /**
     * Used by Parcel.readTypedList in Hot to rebuild each entry, and by Android for any Item read
     * from a Parcel.
     */
    public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel source) {
            return new Item(source);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
}
