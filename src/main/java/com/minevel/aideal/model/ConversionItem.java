package com.minevel.aideal.model;

/**
 * Fields are public and boxed, so weight and count can be null; the getters do no checks.
 */
public final class ConversionItem {

    public String id;
    public String title;
    public String url;
    public Double weight;
    public Integer count;

    public final String getId() {
        return this.id;
    }

    public final String getTitle() {
        return this.title;
    }

    public final Double getWeight() {
        return this.weight;
    }

    public final Integer getCount() {
        return this.count;
    }

    public final String getUrl() {
        return this.url;
    }
}
