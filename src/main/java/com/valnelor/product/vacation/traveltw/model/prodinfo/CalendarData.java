package com.valnelor.product.vacation.traveltw.model.prodinfo;

/**
 * Holds one calendar entry. Only date, display and qty have setters; prodNo, placeholder, vendNo
 * and remark stay null unless filled by reflection, for example through Gson.
 */
public class CalendarData {

    private String date;
    private String display;
    private int qty;
    private String prodNo;
    private String placeholder;
    private String vendNo;
    private String remark;

    public String getDate() {
        return date;
    }

    public String getDisplay() {
        return display;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public String getProdNo() {
        return prodNo;
    }

    public int getQty() {
        return qty;
    }

    public String getRemark() {
        return remark;
    }

    public String getVendNo() {
        return vendNo;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }
}
