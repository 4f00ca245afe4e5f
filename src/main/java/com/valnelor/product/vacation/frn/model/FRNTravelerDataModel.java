/*
 * Describes what a traveler may add as three lists of option groups, each group holding items with
 * text codes and prices. Only tkts has a setter, so the other groups change only through the lists
 * their getters return. All three start empty.
 */
package com.valnelor.product.vacation.frn.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The options a traveler can add to a tour (one entry of the expense answer, read with Gson):
 * own-pay items (oths), tickets (tkts) and visas (vsas), each a list of option groups.
 */
public class FRNTravelerDataModel implements Serializable {
    private String bedType;
    /**
     * Starting empty keeps each getter from returning null when the answer leaves a group out.
     */
    private ArrayList<ObjectModel> oths = new ArrayList<>(); //自費
    private ArrayList<ObjectModel> tkts = new ArrayList<>(); //票券
    private ArrayList<ObjectModel> vsas = new ArrayList<>(); //簽證

    public String getBedType() {
        return bedType;
    }

    public ArrayList<ObjectModel> getOths() {
        return oths;
    }

    public ArrayList<ObjectModel> getTkts() {
        return tkts;
    }

    /**
     * Replaces the ticket list itself; passing null makes getTkts return null.
     */
    public void setTkts(ArrayList<ObjectModel> tkts) {
        this.tkts = tkts;
    }

    public ArrayList<ObjectModel> getVsas() {
        return vsas;
    }

    /**
     * An option group. Its type says how it is offered: "0" always included, "1" pick any,
     * "2" a gift (one of the items), "4" pick one.
     */
    public static class ObjectModel implements Serializable {
        private String type;  //類別
        private String title; //Item Title
        private ArrayList<ItemModel> items = new ArrayList<>();

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public ArrayList<ItemModel> getItems() {
            return items;
        }

        /**
         * There is no bounds check, so a position outside 0 to items.size() - 1 throws
         * IndexOutOfBoundsException.
         */
        public ItemModel getItem(int pos) {
            return items.get(pos);
        }
    }

    /**
     * One option: its product code, name, price and the codes the order sends with it.
     */
    public static class ItemModel implements Serializable {
        private String partNo;     //產品代碼
        private String partNm;     //產品名稱
        private String choiceType;
        private String cond1Type;  //類別
        /**
         * The price is kept as text, so the caller must convert it before summing.
         */
        private String price;      //價格
        private String showType;
        private String partType;
        private String priceType;

        public String getPartNo() {
            return partNo;
        }

        public String getPartNm() {
            return partNm;
        }

        public String getChoiceType() {
            return choiceType;
        }

        public String getCond1Type() {
            return cond1Type;
        }

        public String getPrice() {
            return price;
        }

        public String getShowType() {
            return showType;
        }

        public String getPartType() {
            return partType;
        }

        public String getPriceType() {
            return priceType;
        }
    }
}
