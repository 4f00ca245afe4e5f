/*
 * Subsidy data for the pay flow, filled from JSON and moved between screens as one JSON string
 * through JsonParcelCreator. All values are read-only strings or objects, and none is checked or
 * converted here, so text flags such as isCanAutoCheck stay text and each caller compares the
 * value itself.
 */
package com.valnelor.payment.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The company-subsidy (B2E) part of a payment: its type and flow, the data the form must ask for,
 * the travellers it covers, and the status, hint and warning the pay page shows. It travels
 * between screens as a Parcelable, written as its JSON text.
 */
public class PMTB2eModel implements Parcelable {
    private String status;
    private String hint;
    private String paywarnmsg;
    /** "01" employee subsidy, "02" flow-based. */
    private String b2eType;
    private String b2eFlowType;
    private String b2eFlowDesc;
    private String b2ePayLimitMsg;
    private String readTipUrl;
    private String dealerNo;
    /**
     * A String, not a boolean, so it holds whatever flag text the server sends.
     */
    private String isCanAutoCheck;
    private PMTB2eDataRequire dataRequire;
    /**
     * Null when the reply lists no travellers. Customer is neither Parcelable nor Serializable; it
     * survives the trip between screens because the whole model is written as JSON.
     */
    private ArrayList<Customer> customers;

    public String getStatus() {
        return status;
    }

    public String getHint() {
        return hint;
    }

    public String getPaywarnmsg() {
        return paywarnmsg;
    }

    public String getB2eType() {
        return b2eType;
    }

    public String getB2eFlowType() {
        return b2eFlowType;
    }

    public String getB2eFlowDesc() {
        return b2eFlowDesc;
    }

    public String getB2ePayLimitMsg() {
        return b2ePayLimitMsg;
    }

    public String getReadTipUrl() {
        return readTipUrl;
    }

    public String getDealerNo() {
        return dealerNo;
    }

    public String getIsCanAutoCheck() {
        return isCanAutoCheck;
    }

    public PMTB2eDataRequire getDataRequire() {
        return dataRequire;
    }

    public ArrayList<Customer> getCustomers() {
        return customers;
    }

    /** A traveller of the order that the subsidy can cover. */
    public static class Customer {
        private String seqno;
        private String name;

        public String getSeqno() {
            return seqno;
        }

        public String getName() {
            return name;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the full object as one JSON string, including the nested dataRequire and
        // customers.
        JsonParcelCreator.write(dest, this);
    }

    public static final Creator<PMTB2eModel> CREATOR = new JsonParcelCreator<>(PMTB2eModel.class);
}
