/*
 * Holds one order's conversation as read from a reply: the header strings, an ownership check and
 * a list of Message objects that screens walk in order. Message.isFromMember splits the member's
 * lines from service lines by the sender code alone, and the model exposes getters only.
 */
package com.valnelor.member.order.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An order's customer-service conversation: the order header (product, sales contact, date,
 * picture) and its messages, oldest first.
 */
public class MBROrderMessageModel {
    private String orderNo;
    private String prodNm;
    private String orderDt;
    private String pic;
    private String saleMan;
    private String saleTel;
    private String saleExt;
    private CheckOrderOwnerShip checkOrderOwnerShip;
    /**
     * Starts as an empty list, so getMessages returns null only if a deserializer writes null over
     * it.
     */
    private ArrayList<Message> messages = new ArrayList<>();

    public String getOrderNo() { return orderNo; }
    public String getProdNm() { return prodNm; }
    public String getOrderDt() { return orderDt; }
    public String getPic() { return pic; }
    public String getSaleMan() { return saleMan; }
    public String getSaleTel() { return saleTel; }
    public String getSaleExt() { return saleExt; }
    public CheckOrderOwnerShip getCheckOrderOwnerShip() { return checkOrderOwnerShip; }
    public ArrayList<Message> getMessages() { return messages; }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to size-1, so check
     * getMessages().size() first.
     */
    public Message getMessage(int index) {
        return messages.get(index);
    }

    /**
     * One message; sender "ECUSER" is the member, any other value is customer service.
     */
    public static class Message implements Serializable {
        private String body;
        private String time;
        private String sender;

        public Message(String body, String time, String sender) {
            this.body = body;
            this.time = time;
            this.sender = sender;
        }

        public String getBody() { return body; }
        public String getTime() { return time; }
        public String getSender() { return sender; }

        /**
         * Compares with the constant first, so a null sender counts as customer service instead of
         * throwing.
         */
        public boolean isFromMember() {
            return "ECUSER".equals(sender);
        }
    }
}
