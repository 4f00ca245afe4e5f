/*
 * Describes one group of request choices: a title, a unique flag and a list of items, each a
 * display name paired with a code.
 */
package com.valnelor.product.vacation.fxh.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group of special requests offered for a G9 package order (e.g. bed type or smoking): its
 * title, its choices, and whether only one choice of the group may be picked.
 */
public class Remark implements Serializable {
    private String title;
    /**
     * When true the group allows a single pick; nothing in this class enforces it.
     */
    private boolean unique;
    /**
     * Starts empty, so a Remark built with new returns a non-null list.
     */
    private ArrayList<Item> items = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public boolean isUnique() {
        return unique;
    }

    public ArrayList<Item> getItems() {
        return items;
    }

    /** One choice: shown by name, sent by code. */
    public static class Item implements Serializable {
        private String name;
        private String code;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }
}
