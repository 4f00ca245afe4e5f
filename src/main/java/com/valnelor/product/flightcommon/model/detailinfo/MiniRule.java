package com.valnelor.product.flightcommon.model.detailinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Fare rule texts plus two Detail lists. Gson leaves absent lists null, while a parcelled copy
 * always has empty lists.
 */
public class MiniRule implements Parcelable, Serializable {
    @SerializedName("key")
    private String mKey;
    @SerializedName("ticketValidityText")
    private String mTicketValidityText;
    @SerializedName("ticketChangeText")
    private String mTicketChangeText;
    @SerializedName("ticketRefundText")
    private String mTicketRefundText;
    @SerializedName("details")
    private List<Detail> mDetails;
    @SerializedName("ticketBagInfo")
    private List<Detail> mTicketBagInfo;
    /**
     * Key constants kept alongside the annotations; nothing in this class reads them.
     */
    private final String FIELD_KEY = "key";
    private final String FIELD_TICKET_VALIDITY_TEXT = "ticketValidityText";
    private final String FIELD_TICKET_CHANGE_TEXT = "ticketChangeText";
    private final String FIELD_TICKET_REFUND_TEXT = "ticketRefundText";
    private final String FIELD_DETAILS = "details";
    private final String FIELD_TICKET_BAG_INFO = "ticketBagInfo";
    public List<Detail> getDetails() {
        return mDetails;
    }
    public String getKey() {
        return mKey;
    }
    public List<Detail> getTicketBagInfo() {
        return mTicketBagInfo;
    }

    public String getTicketChangeText() {
        return mTicketChangeText;
    }

    public String getTicketRefundText() {
        return mTicketRefundText;
    }

    public String getTicketValidityText() {
        return mTicketValidityText;
    }
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mKey);
        dest.writeString(mTicketValidityText);
        dest.writeString(mTicketChangeText);
        dest.writeString(mTicketRefundText);
        dest.writeTypedList(mDetails);
        dest.writeTypedList(mTicketBagInfo);
    }

    /**
     * Both lists start empty and are filled from the Parcel, so a copy made from a Parcel never
     * holds null lists.
     */
    public MiniRule(Parcel in) {
        mKey = in.readString();
        mTicketValidityText = in.readString();
        mTicketChangeText = in.readString();
        mTicketRefundText = in.readString();
        mDetails = new ArrayList<>();
        in.readTypedList(mDetails, Detail.CREATOR);
        mTicketBagInfo = new ArrayList<>();
        in.readTypedList(mTicketBagInfo, Detail.CREATOR);
    }

    public MiniRule() {

    }

    public static final Parcelable.Creator<MiniRule> CREATOR = new Parcelable.Creator<MiniRule>() {

        @Override
        public MiniRule createFromParcel(Parcel in) {
            return new MiniRule(in);
        }

        @Override
        public MiniRule[] newArray(int size) {
            return new MiniRule[size];
        }
    };
}
