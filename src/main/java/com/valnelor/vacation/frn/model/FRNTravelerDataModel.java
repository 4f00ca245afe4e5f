package com.valnelor.vacation.frn.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds a traveller's room, ticket and visa option groups. All three lists start empty.
 */
public class FRNTravelerDataModel implements Serializable{
    private String bedType;
    private ArrayList<ObjectModel> oths; //住房
    private ArrayList<ObjectModel> tkts; //機票
    private ArrayList<ObjectModel> vsas; //簽證

    public FRNTravelerDataModel(String bedType){
        oths = new ArrayList<>();
        tkts = new ArrayList<>();
        vsas = new ArrayList<>();
        this.bedType = bedType;
    }

    public String getBedType() {
        return bedType;
    }

    public ArrayList<ObjectModel> getOths() {
        return oths;
    }

    /**
     * Throws IndexOutOfBoundsException when pos is outside the list. getTkt and getVsa behave the
     * same way.
     */
    public ObjectModel getOth(int pos) {
        return oths.get(pos);
    }

    public ArrayList<ObjectModel> getTkts() {
        return tkts;
    }

    public ObjectModel getTkt(int pos) {
        return tkts.get(pos);
    }

    public ArrayList<ObjectModel> getVsas() {
        return vsas;
    }

    public ObjectModel getVsa(int pos) {
        return vsas.get(pos);
    }

    /**
     * Inner class whose fields have no setters and are filled reflectively. Serializing it also
     * serializes the outer model.
     */
    public class ObjectModel implements Serializable {
        private String type; //類別
        private String title; //Item Title
        private ArrayList<ItemModel> items;

        public String getTitle() {
            return title;
        }

        public String getType(){ return type; }

        public ArrayList<ItemModel> getItems() {
            return items;
        }

        public ItemModel getItem(int pos) {
            return items.get(pos);
        }

        public ObjectModel(){
            items = new ArrayList<>();
        }
    }

    public class ItemModel implements Serializable{
        private String partNo; //產品代碼
        private String choiceType;
        private String partNm; //產品名稱
        private String cond1Type; //類別
        private String price; //價格

        public String getPartNo() {
            return partNo;
        }

        public String getChoiceType(){
            return choiceType;
        }

        public String getPartNm() {
            return partNm;
        }

        public String getCond1Type() {
            return cond1Type;
        }

        public String getPrice() {
            return price;
        }
    }

}
