package com.valnelor.ticket.model;

import com.valnelor.hoteltw.model.NameCodeModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Home page data for tickets; the list getters and the by-index getters throw if the list was
 * never filled.
 */
public class TicketMainModel implements Serializable {

    private ArrayList<AdType> topAd;
    private AdType largeAd;
    private ArrayList<AdType> middleAd;
    private AdType smallAd;
    private String searchHint;
    private ArrayList<NameCodeModel> city;
    private ArrayList<NameCodeModel> tktType;

    public ArrayList<AdType> getTopAd() {
        return topAd;
    }

    public AdType getTopAd(int pos) {
        return topAd.get(pos);
    }

    public AdType getLargeAd() {
        return largeAd;
    }

    public ArrayList<AdType> getMiddleAd() {
        return middleAd;
    }

    public AdType getMiddleAd(int pos) {
        return middleAd.get(pos);
    }

    public AdType getSmallAd() {
        return smallAd;
    }

    public String getSearchHint() {
        return searchHint;
    }

    public ArrayList<NameCodeModel> getCity() {
        return city;
    }

    public ArrayList<NameCodeModel> getTktType() {
        return tktType;
    }

    public class AdType implements Serializable {
        private String title;
        private String icon;
        private ArrayList<ListItem> adList;

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public ArrayList<ListItem> getAdList() {
            return adList;
        }

        public ListItem getAdList(int pos) {
            return adList.get(pos);
        }
    }

    public class ListItem implements Serializable {
        private String type;
        private String price;
        private String image;
        private String prodName;
        private PressData data;

        public String getType() {
            return type;
        }

        public PressData getdata() {
            return data;
        }

        public String getProdName() {
            return prodName;
        }

        public String getImage() {
            return image;
        }

        /**
         * Prices arrive as strings and are parsed on every call; a null or non-numeric price
         * throws NumberFormatException.
         */
        public int getPrice() {
            return Integer.parseInt(price);
        }
    }

    public class PressData implements Serializable {
        private String prodNo;
        private String url;
        private String keywords;
        private String city;
        private int ticket;
        private String tags;

        public String getProdNo() {
            return prodNo;
        }

        public String getUrl() {
            return url;
        }

        public String getKeywords() {
            return keywords;
        }

        /**
         * Returns the tags field despite the singular name.
         */
        public String getTag() {
            return tags;
        }

        public String getCity() {
            return city;
        }

        public int getTicket() {
            return ticket;
        }
    }
}
