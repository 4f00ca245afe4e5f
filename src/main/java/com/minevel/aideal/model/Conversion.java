package com.minevel.aideal.model;

import java.util.ArrayList;

/**
 * Plain holder whose fields are public and may be null, including the boxed price and quantity.
 * The getters return the stored lists themselves, so callers share them.
 */
public final class Conversion {

    public ArrayList<String> tags;
    public String description;
    public String id;
    public ArrayList<ConversionItem> items;
    public String name;
    public Double price;
    public Integer quantity;

    public final ArrayList<String> getTags() {
        return this.tags;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getId() {
        return this.id;
    }

    public final ArrayList<ConversionItem> getItems() {
        return this.items;
    }

    public final String getName() {
        return this.name;
    }

    public final Double getPrice() {
        return this.price;
    }

    public final Integer getQuantity() {
        return this.quantity;
    }
}
