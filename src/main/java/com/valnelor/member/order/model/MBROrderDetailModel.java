/*
 * Gson fills this answer by reflection, matching each private field to the JSON key of the same
 * name; with no setters, values come only from deserialization. Keys missing from the answer leave
 * objects and lists null, numbers zero and flags false, so callers check before use. The nested
 * static classes model repeated blocks and implement Serializable so they can travel in Bundle or
 * Intent extras, while the outer class does not.
 */
package com.valnelor.member.order.model;

import com.valnelor.member.model.Alert;
import com.valnelor.member.order.model.prodInfo.AirTicketInfos;
import com.valnelor.member.order.model.prodInfo.CustInfos;
import com.valnelor.member.order.model.prodInfo.HotelInfos;
import com.valnelor.member.order.model.prodInfo.TrafficInfos;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The order detail answer (Gson). Blocks the screen passes on as raw JSON (activityInfo,
 * hsrcsInfos, mail) stay JSON objects; the lists handed to fragments are ArrayLists of
 * Parcelable or Serializable items.
 */
public class MBROrderDetailModel {
    /**
     * Both order numbers are kept side by side, and neither is derived from the other here.
     */
    private String orderNo;
    private String aesOrderNo;
    private String orderDt;
    private String title;
    private String titleStatus;
    private String saleManNm;
    private String saleTel;
    private String saleExtNo;
    private String saleFax;
    private int amt;
    private int haveAmt;
    /**
     * btnStatus stays raw text; the screen decides from it which buttons to show.
     */
    private String btnStatus;
    private boolean haveReceipt;
    /**
     * flightSeat is read through canFlightSeat, not the usual is prefix.
     */
    private boolean flightSeat;
    private String lccBookingInfo;
    private String snapPicUrl;
    private Alert alert;
    private Announcement announcement;
    /**
     * One Announcement shape serves four blocks: notice, snapshot, contract and share button. Each
     * block is null when its key is absent.
     */
    private Announcement snapshot;
    private Announcement frnContract;
    private Announcement shareButton;
    private Nps nps;
    private CheckOrderOwnerShip checkOrderOwnerShip;
    /**
     * Kept as Gson JsonObject trees, these blocks pass through whatever shape they have, with no
     * matching class.
     */
    private JsonObject activityInfo;
    private JsonObject hsrcsInfos;
    private JsonObject mail;
    /**
     * An absent list key yields null rather than an empty list, so a loop over any of these lists
     * needs a null check first.
     */
    private ArrayList<OrderProd> orderProds;
    private ArrayList<ThsrcInfos> thsrcInfos;
    private ArrayList<TrafficInfos> trafficInfos;
    private ArrayList<HotelInfos> hotelInfos;
    private ArrayList<AirTicketInfos> airTicketInfos;
    private ArrayList<CustInfos> custInfos;
    /**
     * visaRequires holds plain strings with no further structure.
     */
    private ArrayList<String> visaRequires;
    /**
     * downloads and downloadsCancel share the Item shape and differ only in the key that filled
     * them.
     */
    private ArrayList<Item> downloads;
    private ArrayList<Item> downloadsCancel;

    public String getOrderNo() { return orderNo; }
    public String getAesOrderNo() { return aesOrderNo; }
    public String getOrderDt() { return orderDt; }
    public String getTitle() { return title; }
    public String getTitleStatus() { return titleStatus; }
    public String getSaleManNm() { return saleManNm; }
    public String getSaleTel() { return saleTel; }
    public String getSaleExtNo() { return saleExtNo; }
    public String getSaleFax() { return saleFax; }
    public int getAmt() { return amt; }
    public int getHaveAmt() { return haveAmt; }
    public String getBtnStatus() { return btnStatus; }
    public boolean isHaveReceipt() { return haveReceipt; }
    public boolean canFlightSeat() { return flightSeat; }
    public String getLccBookingInfo() { return lccBookingInfo; }
    public String getSnapPicUrl() { return snapPicUrl; }
    public Alert getAlert() { return alert; }
    public Announcement getAnnouncement() { return announcement; }
    public Announcement getSnapshot() { return snapshot; }
    public Announcement getFrnContract() { return frnContract; }
    public Announcement getShareButton() { return shareButton; }
    public Nps getNps() { return nps; }
    public CheckOrderOwnerShip getCheckOrderOwnerShip() { return checkOrderOwnerShip; }
    public JsonObject getActivityInfo() { return activityInfo; }
    public JsonObject getHsrcsInfos() { return hsrcsInfos; }
    public JsonObject getMail() { return mail; }
    /**
     * Getters hand out the stored lists themselves, so a caller that changes one changes this
     * model.
     */
    public ArrayList<OrderProd> getOrderProds() { return orderProds; }
    public ArrayList<ThsrcInfos> getThsrcInfos() { return thsrcInfos; }
    public ArrayList<TrafficInfos> getTrafficInfos() { return trafficInfos; }
    public ArrayList<HotelInfos> getHotelInfos() { return hotelInfos; }
    public ArrayList<AirTicketInfos> getAirTicketInfos() { return airTicketInfos; }
    public ArrayList<CustInfos> getCustInfos() { return custInfos; }
    public ArrayList<String> getVisaRequires() { return visaRequires; }
    public ArrayList<Item> getDownloads() { return downloads; }
    public ArrayList<Item> getDownloadsCancel() { return downloadsCancel; }

    /** A link row: announcement text, snapshot, contract or share button. */
    public static class Announcement implements Serializable {
        private String title;
        private String text;
        private String url;

        public String getTitle() { return title; }
        public String getText() { return text; }
        public String getUrl() { return url; }
    }

    /** Satisfaction survey offer; read as fields by the detail screen. */
    public static class Nps implements Serializable {
        /**
         * Public fields, so screens read them directly; canReply is false when the key is absent.
         */
        public boolean canReply;
        public String title;
    }

    /** A downloadable document; check asks the server first, alert asks the user first. */
    public static class Item implements Serializable {
        private String title;
        private String url;
        private boolean check;
        private Alert alert;

        public String getTitle() { return title; }
        public String getUrl() { return url; }
        public boolean isCheck() { return check; }
        public Alert getAlert() { return alert; }
    }

    /** One high-speed-rail ticket. */
    public static class ThsrcInfos implements Serializable {
        private String name;
        private String date;
        private String time;
        private String room;
        /**
         * Price and count stay strings, shown as sent, with no arithmetic done here.
         */
        private String price;
        private String count;
        private String status;
        private String note;

        public String getName() { return name; }
        public String getDate() { return date; }
        public String getTime() { return time; }
        public String getRoom() { return room; }
        public String getPrice() { return price; }
        public String getCount() { return count; }
        public String getStatus() { return status; }
        public String getNote() { return note; }
    }

    /** One product of the order with its travellers and an optional voucher. */
    public static class OrderProd implements Serializable {
        private String prodDesc;
        private String append;
        /**
         * Travellers are grouped under their product, so an order's customers are spread across
         * its OrderProd entries.
         */
        private ArrayList<Customer> customers;
        private Ticket ticket;

        public String getProdDesc() { return prodDesc; }
        public String getAppend() { return append; }
        public ArrayList<Customer> getCustomers() { return customers; }
        public Ticket getTicket() { return ticket; }

        public static class Customer implements Serializable {
            private String custName;
            private String fromDt;
            /**
             * Each customer has its own amt beside the order-wide amt of the outer model.
             */
            private int amt;
            private String payStatus;
            /**
             * The pay deadline comes as separate date and time strings plus a ready-made
             * description, and nothing here combines them.
             */
            private String payLimitDt;
            private String payLimitTime;
            private String payLimitDtDesc;

            public String getCustName() { return custName; }
            public String getFromDt() { return fromDt; }
            public int getAmt() { return amt; }
            public String getPayStatus() { return payStatus; }
            public String getPayLimitDt() { return payLimitDt; }
            public String getPayLimitTime() { return payLimitTime; }
            public String getPayLimitDtDesc() { return payLimitDtDesc; }
        }

        public static class Ticket implements Serializable {
            private String desc;
            private String deliverTimeRange;
            /**
             * usable is an int rather than a flag, and its value is passed on as the server sends
             * it.
             */
            private int usable;
            /**
             * orderSeq is text and stays separate from the order numbers at the top level.
             */
            private String orderSeq;

            public String getDesc() { return desc; }
            public String getDeliverTimeRange() { return deliverTimeRange; }
            public int getUsable() { return usable; }
            public String getOrderSeq() { return orderSeq; }
        }
    }
}
