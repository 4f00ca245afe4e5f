/*
 * An immutable title-and-content pair for a dialog entry. It is Serializable, so a list of them
 * can travel in a Bundle.
 */
package com.valnelor.tool.dialog.model;

import java.io.Serializable;

/**
 * One titled entry of an items dialog (e.g. "出發日期" and the date); the content may be HTML.
 */
public class Item implements Serializable {

    private final String title;
    private final String content;

    public Item(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
