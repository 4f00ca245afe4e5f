/*
 * Plain serializable holder with only getters and setters: each setter stores the value as given
 * and each getter returns it, with no checks or defaults beyond null. Because the class is
 * Serializable, its fields must be serializable too; String and ArrayList are, and SecItem
 * implements Serializable with its untyped image field marked transient.
 */
package com.valnelor.common.ad.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One ad section of an ad page, as parsed by ItemJsonParser: its title, style code, "more" link and
 * the products (secItems) it shows.
 */
public class Item implements Serializable {
    private String secTitle;
    private String secStyle;
    private String secMore;
    private String more;
    private String indexTitle;
    private String secShowOn;
    private String minSupportedVersion;
    /**
     * Stored by reference: setSecItems keeps the caller's list and getSecItems returns that same
     * list, so changes made through either are seen by the item. The field is null until it is
     * set.
     */
    private ArrayList<SecItem> secItems;

    public String getSecTitle() {
        return secTitle;
    }

    public void setSecTitle(String secTitle) {
        this.secTitle = secTitle;
    }

    public String getSecStyle() {
        return secStyle;
    }

    public void setSecStyle(String secStyle) {
        this.secStyle = secStyle;
    }

    public String getSecMore() {
        return secMore;
    }

    public void setSecMore(String secMore) {
        this.secMore = secMore;
    }

    public String getMore() {
        return more;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public String getIndexTitle() {
        return indexTitle;
    }

    public void setIndexTitle(String indexTitle) {
        this.indexTitle = indexTitle;
    }

    public String getSecShowOn() {
        return secShowOn;
    }

    public void setSecShowOn(String secShowOn) {
        this.secShowOn = secShowOn;
    }

    public String getMinSupportedVersion() {
        return minSupportedVersion;
    }

    public void setMinSupportedVersion(String minSupportedVersion) {
        this.minSupportedVersion = minSupportedVersion;
    }

    public ArrayList<SecItem> getSecItems() {
        return secItems;
    }

    public void setSecItems(ArrayList<SecItem> secItems) {
        this.secItems = secItems;
    }
}
