package com.valnelor.ucar.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One product entry read by Gson. Each field maps to the JSON key in its annotation, so renaming a
 * Java field is harmless, but changing an annotation changes which key is read. The object is also
 * sent through Android Parcels, so the constructor and writeToParcel must stay in step.
 */
public class HsrProduct implements Parcelable{

    @SerializedName("prodNo")
    private String mProdNo;

    @SerializedName("carClassName")
    private String mCarClassName;

    @SerializedName("fullPrice")
    private int mFullPrice;

    @SerializedName("groupNo")
    private String mGroupNo;

    @SerializedName("carClass")
    private String mCarClass;

    @SerializedName("to")
    private String mTo;

    @SerializedName("finalPrice")
    private int mFinalPrice;

    @SerializedName("ticketType")
    private String mTicketType;

    @SerializedName("daySeq")
    private int mDaySeq;

    @SerializedName("packagePrice")
    private int mPackagePrice;

    @SerializedName("from")
    private String mFrom;

    @SerializedName("partNo")
    private String mPartNo;

    /**
     * This is a boxed Long, so Gson leaves it null when the key is absent. The int fields get 0 in
     * that case instead.
     */
    @SerializedName("date")
    private Long mDate;

    @SerializedName("scheduleNo")
    private String mScheduleNo;

    private final String FIELD_PROD_NO = "prodNo";
    private final String FIELD_CAR_CLASS_NAME = "carClassName";
    private final String FIELD_FULL_PRICE = "fullPrice";
    private final String FIELD_GROUP_NO = "groupNo";
    private final String FIELD_CAR_CLASS = "carClass";
    private final String FIELD_TO = "to";
    private final String FIELD_FINAL_PRICE = "finalPrice";
    private final String FIELD_TICKET_TYPE = "ticketType";
    private final String FIELD_DAY_SEQ = "daySeq";
    private final String FIELD_PACKAGE_PRICE = "packagePrice";
    private final String FIELD_FROM = "from";
    private final String FIELD_PART_NO = "partNo";
    private final String FIELD_DATE = "date";
    private final String FIELD_SCHEDULE_NO = "scheduleNo";


    public HsrProduct(){

    }

    public String getProdNo() {
        return mProdNo;
    }

    public void setProdNo(String prodNo) {
        mProdNo = prodNo;
    }

    public String getCarClassName() {
        return mCarClassName;
    }

    public void setCarClassName(String carClassName) {
        mCarClassName = carClassName;
    }

    public int getFullPrice() {
        return mFullPrice;
    }

    public void setFullPrice(int fullPrice) {
        mFullPrice = fullPrice;
    }

    public String getGroupNo() {
        return mGroupNo;
    }

    public void setGroupNo(String groupNo) {
        mGroupNo = groupNo;
    }

    public String getCarClass() {
        return mCarClass;
    }

    public void setCarClass(String carClass) {
        mCarClass = carClass;
    }

    public String getTo() {
        return mTo;
    }

    public void setTo(String to) {
        mTo = to;
    }

    public int getFinalPrice() {
        return mFinalPrice;
    }

    public void setFinalPrice(int finalPrice) {
        mFinalPrice = finalPrice;
    }

    public String getTicketType() {
        return mTicketType;
    }

    public void setTicketType(String ticketType) {
        mTicketType = ticketType;
    }

    public int getDaySeq() {
        return mDaySeq;
    }

    public void setDaySeq(int daySeq) {
        mDaySeq = daySeq;
    }

    public int getPackagePrice() {
        return mPackagePrice;
    }

    public void setPackagePrice(int packagePrice) {
        mPackagePrice = packagePrice;
    }

    public String getFrom() {
        return mFrom;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    public String getPartNo() {
        return mPartNo;
    }

    public void setPartNo(String partNo) {
        mPartNo = partNo;
    }

    public Long getDate() {
        return mDate;
    }

    public void setDate(Long date) {
        mDate = date;
    }

    public String getScheduleNo() {
        return mScheduleNo;
    }

    public void setScheduleNo(String scheduleNo) {
        mScheduleNo = scheduleNo;
    }

    // Parcelling part
    public HsrProduct(Parcel in){
        // The fourteen reads use the same order and types as writeToParcel: string, string, int,
        // string, string, string, int, string, int, int, string, string, value (Long), string. A new field
        // must go in at the same position in both methods. Otherwise every later value is read
        // from the wrong offset, usually without any error.
        mProdNo = in.readString();
        mCarClassName = in.readString();
        mFullPrice = in.readInt();
        mGroupNo = in.readString();
        mCarClass = in.readString();
        mTo = in.readString();
        mFinalPrice = in.readInt();
        mTicketType = in.readString();
        mDaySeq = in.readInt();
        mPackagePrice = in.readInt();
        mFrom = in.readString();
        mPartNo = in.readString();
        // readValue returns the boxed Long as written, so an absent date stays null after a parcel
        // round trip.
        mDate = (Long) in.readValue(Long.class.getClassLoader());
        mScheduleNo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel layout that the Parcel constructor reads back
        // field by field.
        dest.writeString(this.mProdNo);
        dest.writeString(this.mCarClassName);
        dest.writeInt(this.mFullPrice);
        dest.writeString(this.mGroupNo);
        dest.writeString(this.mCarClass);
        dest.writeString(this.mTo);
        dest.writeInt(this.mFinalPrice);
        dest.writeString(this.mTicketType);
        dest.writeInt(this.mDaySeq);
        dest.writeInt(this.mPackagePrice);
        dest.writeString(this.mFrom);
        dest.writeString(this.mPartNo);
        dest.writeValue(this.mDate);
        dest.writeString(this.mScheduleNo);
    }

    public static final Creator<HsrProduct> CREATOR = new Creator<HsrProduct>(){
        @Override
        public HsrProduct createFromParcel(Parcel source) {
            return new HsrProduct(source);
        }

        @Override
        public HsrProduct[] newArray(int size) {
            return new HsrProduct[size];
        }
    };

    @Override
    public String toString() {
        // This debug string lists all fourteen fields in declaration order. An absent date prints
        // as "null".
        return FIELD_PROD_NO +" = "+ mProdNo +", "+ FIELD_CAR_CLASS_NAME +" = "+ mCarClassName +", "
                + FIELD_FULL_PRICE +" = "+ mFullPrice +", "
                + FIELD_GROUP_NO +" = "+ mGroupNo +", "
                + FIELD_CAR_CLASS +" = "+ mCarClass +", "
                + FIELD_TO +" = "+ mTo +", "
                + FIELD_FINAL_PRICE +" = "+ mFinalPrice +", "
                + FIELD_TICKET_TYPE +" = "+ mTicketType +", "
                + FIELD_DAY_SEQ +" = "+ mDaySeq +", "
                + FIELD_PACKAGE_PRICE +" = "+ mPackagePrice +", "
                + FIELD_FROM +" = "+ mFrom +", "
                + FIELD_PART_NO +" = "+ mPartNo +", "
                + FIELD_DATE +" = "+ mDate +", "
                + FIELD_SCHEDULE_NO +" = "+ mScheduleNo;
    }
}
