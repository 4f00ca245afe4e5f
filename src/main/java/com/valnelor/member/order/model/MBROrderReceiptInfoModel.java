/*
 * Groups what an order's receipts page reads: the shareOrder flag, the ownership check, the
 * receipt list and the invoice list. Each Recs carries its charge number, url and the Items paid
 * under it. Each Sheets describes one invoice with its title name, id and address. The nested
 * classes have getters only and are not Serializable.
 */
package com.valnelor.member.order.model;

import java.util.ArrayList;

/**
 * An order's payment receipts (orderRecs, each with its paid items) and invoices (orderSheets).
 * A shared order hides the download links.
 */
public class MBROrderReceiptInfoModel {
    private boolean shareOrder;
    private CheckOrderOwnerShip checkOrderOwnerShip;
    /**
     * Unlike the message list of the order message model, these lists have no initial value, so
     * they are null when the reply leaves them out; check before iterating.
     */
    private ArrayList<Recs> orderRecs;
    private ArrayList<Sheets> orderSheets;

    public boolean isShareOrder() { return shareOrder; }
    public CheckOrderOwnerShip getCheckOrderOwnerShip() { return checkOrderOwnerShip; }
    public ArrayList<Recs> getOrderRecs() { return orderRecs; }
    public ArrayList<Sheets> getOrderSheets() { return orderSheets; }

    /** A payment receipt with its number, download url and items. */
    public static class Recs {
        private String chargeNo;
        private String url;
        private ArrayList<Items> items;

        public String getChargeNo() { return chargeNo; }
        public String getUrl() { return url; }
        public ArrayList<Items> getItems() { return items; }

        /** One paid amount: traveller, payment kind, amount and date (yyyyMMdd). */
        public static class Items {
            private String custName;
            private String codeName;
            /**
             * Primitive int, so a missing amount reads as 0 rather than null.
             */
            private int amt;
            private String chargeDt;

            public String getCustName() { return custName; }
            public String getCodeName() { return codeName; }
            public int getAmt() { return amt; }
            public String getChargeDt() { return chargeDt; }
        }
    }

    /** An invoice; electronic invoices may carry a download url, paper ones a print date. */
    public static class Sheets {
        private String transNo;
        private String printDt;
        /**
         * Primitive boolean, so an invoice without the flag is treated as not electronic.
         */
        private boolean electronic;
        private String url;
        private String titleNm;
        private String titleId;
        private String titleAddr;

        public String getTransNo() { return transNo; }
        public String getPrintDt() { return printDt; }
        public boolean isElectronic() { return electronic; }
        public String getUrl() { return url; }
        public String getTitleNm() { return titleNm; }
        public String getTitleId() { return titleId; }
        public String getTitleAddr() { return titleAddr; }
    }
}
