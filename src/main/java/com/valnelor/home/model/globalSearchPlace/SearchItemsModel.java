package com.valnelor.home.model.globalSearchPlace;

import java.io.Serializable;

/**
 * One hit of the global search: its name, the app link it opens, and whether it is only valid for
 * a time (such hits are not kept in the search history).
 */
public class SearchItemsModel implements Serializable {
    public String name;
    public String prodURL;
    public boolean timeSensitive;
}
