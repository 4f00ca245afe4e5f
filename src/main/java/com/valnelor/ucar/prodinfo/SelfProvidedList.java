package com.valnelor.ucar.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One self-provided package: key, name, ticket lists, notes, a minimum price and a total limit.
 * Fields map to the JSON keys in their annotations.
 */
public class SelfProvidedList implements Parcelable{

    @SerializedName("packageInfoKey")
    private String mPackageInfoKey;

    @SerializedName("packageName")
    private String mPackageName;

    @SerializedName("ticketList")
    private List<TicketList> mTicketLists;

    @SerializedName("notes")
    private List<Note> mNotes;

    @SerializedName("minPrice")
    private int mMinPrice;

    @SerializedName("totalLimit")
    private int mTotalLimit;

    private final String FIELD_PACKAGE_INFO_KEY = "packageInfoKey";
    private final String FIELD_PACKAGE_NAME = "packageName";
    private final String FIELD_TICKET_LIST = "ticketList";
    private final String FIELD_NOTE = "notes";
    private final String FIELD_MIN_PRICE = "minPrice";
    private final String FIELD_TOTAL_LIMIT = "totalLimit";

    public SelfProvidedList(){

    }

    public String getPackageInfoKey() {
        return mPackageInfoKey;
    }

    public void setPackageInfoKey(String packageInfoKey) {
        mPackageInfoKey = packageInfoKey;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public List<TicketList> getTicketLists() {
        return mTicketLists;
    }

    public void setTicketLists(List<TicketList> ticketLists) {
        mTicketLists = ticketLists;
    }

    public List<Note> getNotes() {
        return mNotes;
    }

    public void setNotes(List<Note> notes) {
        mNotes = notes;
    }

    public int getMinPrice() {
        return mMinPrice;
    }

    public void setMinPrice(int minPrice) {
        mMinPrice = minPrice;
    }

    public int getTotalLimit() {
        return mTotalLimit;
    }

    public void setTotalLimit(int totalLimit) {
        mTotalLimit = totalLimit;
    }

    // Parcelling part
    public SelfProvidedList(Parcel in){
        // Reads mirror writeToParcel: two strings, the ticket list, the notes list, then two ints.
        // The lists are read with TicketList.CREATOR and Note.CREATOR, so each list's element type
        // must match what was written, or later fields shift.
        mPackageInfoKey = in.readString();
        mPackageName = in.readString();
        // readTypedList fills a list it is given, so each list is created just before its read.
        mTicketLists = new ArrayList<TicketList>();
        in.readTypedList(mTicketLists, TicketList.CREATOR);
        mNotes = new ArrayList<Note>();
        in.readTypedList(mNotes, Note.CREATOR);
        mMinPrice = in.readInt();
        mTotalLimit = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order sets the parcel layout. A new field must be added at the same position in the
        // Parcel constructor.
        dest.writeString(this.mPackageInfoKey);
        dest.writeString(this.mPackageName);
        dest.writeTypedList(mTicketLists);
        dest.writeTypedList(mNotes);
        dest.writeInt(this.mMinPrice);
        dest.writeInt(this.mTotalLimit);
    }

    public static final Creator<SelfProvidedList> CREATOR = new Creator<SelfProvidedList>(){
        @Override
        public SelfProvidedList createFromParcel(Parcel source) {
            return new SelfProvidedList(source);
        }

        @Override
        public SelfProvidedList[] newArray(int size) {
            return new SelfProvidedList[size];
        }
    };

    @Override
    public String toString() {
        // The string includes the ticket lists under the literal label "ticketLists" but leaves
        // out the notes.
        return FIELD_PACKAGE_INFO_KEY +" = "+ mPackageInfoKey +", "
                + FIELD_PACKAGE_NAME +" = "+ mPackageName +", "
                + "ticketLists = "+ mTicketLists +", "
                + FIELD_MIN_PRICE +" = "+ mMinPrice +", "
                + FIELD_TOTAL_LIMIT +" = "+ mTotalLimit;
    }

}
