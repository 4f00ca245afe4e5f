/*
 * Describes one field of a dynamic ticket order form and holds what the user typed into it. A form
 * template is copied with clone_2 for each passenger or plan, and setDefault empties the copy's
 * content. getOrderMap then turns the filled copy into the map the booking request sends. setSeq
 * and setSkuNo tag passenger copies, so their maps carry those keys.
 */
package com.valnelor.product.ticket.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One field of a ticket order form as the server describes it (type, label, format, hints,
 * whether it is required, the choices of a dropdown), with what the user entered in content.
 * Passenger fields also carry the passenger's sequence number and SKU.
 */
public class DynamicUnit implements Serializable {

    private String type;
    private String label;
    private String format;
    private String desc;
    private String placeholder;
    private boolean required;
    private String displayBy;
    private ArrayList<String> combolist;
    private ArrayList<String> content;
    private Integer seq;
    private String skuNo;

    public DynamicUnit() {
    }

    private DynamicUnit(DynamicUnit other) {
        type = other.type;
        label = other.label;
        format = other.format;
        desc = other.desc;
        placeholder = other.placeholder;
        required = other.required;
        displayBy = other.displayBy;
        // New lists are made so that filling the copy leaves the template's lists untouched. The
        // strings inside are shared, which is harmless because Java strings cannot change.
        combolist = other.combolist == null ? null : new ArrayList<>(other.combolist);
        content = other.content == null ? null : new ArrayList<>(other.content);
        seq = other.seq;
        skuNo = other.skuNo;
    }

    /** A copy that shares no list with this unit, so filling it leaves the template unchanged. */
    public DynamicUnit clone_2() {
        return new DynamicUnit(this);
    }

    /** Clears the entered content, as for a form not yet filled in. */
    public void setDefault() {
        // A new empty list rather than null, so getContent can be added to straight away. Any list
        // handed out earlier keeps its old values.
        content = new ArrayList<>();
    }

    /** The field as the booking request sends it under "dfInfo". */
    public HashMap<String, Object> getOrderMap() {
        // The map always carries type, label and content. seq and skuNo appear only when they were
        // set, so order-level fields are sent without them.
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("label", label);
        // A unit that was never filled is sent with an empty list, never with null.
        map.put("content", content == null ? new ArrayList<String>() : content);
        if (seq != null) {
            map.put("seq", seq);
        }
        if (skuNo != null) {
            map.put("skuNo", skuNo);
        }
        return map;
    }

    public String getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public String getFormat() {
        return format;
    }

    public String getDesc() {
        return desc;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public boolean isRequired() {
        return required;
    }

    public String getDisplayBy() {
        return displayBy;
    }

    public ArrayList<String> getCombolist() {
        return combolist;
    }

    public ArrayList<String> getContent() {
        return content;
    }

    /**
     * Stores the given list itself, so later edits by the caller show up in the unit and in
     * getOrderMap.
     */
    public void setContent(ArrayList<String> content) {
        this.content = content;
    }

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        this.seq = seq;
    }

    public void setSkuNo(String skuNo) {
        this.skuNo = skuNo;
    }
}
