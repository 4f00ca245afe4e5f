/*
 * Plain holder of a product's texts, score, links, tags and image, filled through the setters.
 * setStrDataNull and isEmpty are its only logic: the first clears string fields that hold the text
 * "null", and the second tells whether anything is left to show. setStrDataNull should therefore
 * run first, or a "null" title would count as content.
 */
package com.valnelor.common.ad.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One product of an ad section. prodImg arrives either as a plain URL or as an object of
 * per-density URLs, so it is kept untyped here; ItemJsonParser turns it into a ProdImg and puts the
 * URL chosen for the screen into prodImgStr.
 */
public class SecItem implements Serializable {
    private String title;
    private String subTitle;
    private String price;
    private String text;
    private String time;
    private String author;
    /**
     * A boxed Double, so a missing score stays null instead of becoming 0.0.
     */
    private Double score;
    private String prodURL;
    private String headImg;
    private ArrayList<String> tags;
    /**
     * Marked transient, so it is dropped when the item is serialized: a copy read back has a null
     * prodImg but keeps the chosen URL in prodImgStr.
     */
    private transient Object prodImg;
    private String prodImgStr;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public String getProdURL() {
        return prodURL;
    }

    public void setProdURL(String prodURL) {
        this.prodURL = prodURL;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public Object getProdImg() {
        return prodImg;
    }

    public void setProdImg(Object prodImg) {
        this.prodImg = prodImg;
    }

    public String getProdImgStr() {
        return prodImgStr;
    }

    public void setProdImgStr(String prodImgStr) {
        this.prodImgStr = prodImgStr;
    }

    /**
     * The literal text "null" that the JSON may carry in a string field becomes a real null.
     */
    public void setStrDataNull() {
        // Only the exact lowercase text "null" is cleared; "NULL" or " null" stay as they are.
        // score and tags are not touched.
        title = nullIfNullText(title);
        subTitle = nullIfNullText(subTitle);
        price = nullIfNullText(price);
        text = nullIfNullText(text);
        time = nullIfNullText(time);
        author = nullIfNullText(author);
        prodURL = nullIfNullText(prodURL);
        headImg = nullIfNullText(headImg);
        prodImgStr = nullIfNullText(prodImgStr);
    }

    private static String nullIfNullText(String s) {
        return "null".equals(s) ? null : s;
    }

    /**
     * True when the item has nothing to show: no title, subtitle, text, price or image.
     */
    public boolean isEmpty() {
        // author, time, score, tags, prodURL and headImg are ignored here, so an item with only a
        // link still counts as empty. TextUtils.isEmpty treats null and "" alike.
        return TextUtils.isEmpty(title) && TextUtils.isEmpty(subTitle) && TextUtils.isEmpty(text)
                && TextUtils.isEmpty(price) && TextUtils.isEmpty(prodImgStr);
    }
}
