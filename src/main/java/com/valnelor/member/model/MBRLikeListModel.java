/*
 * Carries one page of liked products: the caller shows data and uses pagination.next to decide
 * whether to request another page.
 */
package com.valnelor.member.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One page of the member's collection (liked products). pagination.next is the next page
 * number, or 0 when this is the last page.
 */
public class MBRLikeListModel {
    public ArrayList<LikeData> data;
    public Pagination pagination;

    public static class Pagination {
        /**
         * A primitive int, so an unset value reads 0, the same as the last page.
         */
        public int next;
    }

    /**
     * A liked product; imageUrl maps "_1x", "_2x", "_3x" to image links. An expired product may
     * offer another link in prodUrlBtn.
     */
    public static class LikeData {
        public String collectionId;
        public String prodName;
        public String description;
        public String prodUrl;
        public String prodUrlBtn;
        public boolean isExpire;
        public String expireDescription;
        /**
         * No map is created here; imageUrl stays null unless assigned.
         */
        public HashMap<String, String> imageUrl;
    }
}
