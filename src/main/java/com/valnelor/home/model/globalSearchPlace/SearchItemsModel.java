package com.valnelor.home.model.globalSearchPlace;

import java.io.Serializable;

/**
 * One hit of the global search: its name and description, the app link it opens, whether it is
 * highlighted, and whether it is only valid for a time (such hits are not kept in the search
 * history).
 */
public class SearchItemsModel implements Serializable {
    public String name;
    public String desc;
    public String prodURL;
    public boolean isHighLight;
    public boolean timeSensitive;
}
