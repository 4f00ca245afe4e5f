package com.valnelor.ticket.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Product detail model; the four text getters below never return null and strip newlines, while
 * the plain fields may be null.
 */
public class TicketProdModel implements Serializable {

    private String prod_no;
    private String prod_name;
    private String prod_desc;
    private String prod_spec;
    private String prod_promo;
    private String prod_remark;
    private int min_mkt_price;
    private int min_ez_price;
    private TicketProvider tkt_provider = new TicketProvider();
    private ArrayList<TicketPart> tkt_parts;
    private ArrayList<String> imgs = new ArrayList<>();
    private String ribbon;
    private boolean promo;

    public String getProd_no() {
        return prod_no;
    }

    public String getProd_name() {
        return prod_name;
    }

    public String getProd_desc() {
        // Only "\n" is removed; a "\r" from "\r\n" text stays in.
        return prod_desc == null ? "" : prod_desc.replace("\n", "");
    }

    public String getProd_spec() {
        return prod_spec == null ? "" : prod_spec.replace("\n", "");
    }

    public String getProd_promo() {
        return prod_promo == null ? "" : prod_promo.replace("\n", "");
    }

    public String getProd_remark() {
        return prod_remark == null ? "" : prod_remark.replace("\n", "");
    }

    public int getMin_mkt_price() {
        return min_mkt_price;
    }

    public int getMin_ez_price() {
        return min_ez_price;
    }

    public ArrayList<TicketPart> getTkt_parts() {
        return tkt_parts;
    }

    public TicketPart getTkt_parts(int pos) {
        return tkt_parts.get(pos);
    }

    public ArrayList<String> getImgs() {
        return imgs;
    }

    public TicketProvider getTkt_provider() {
        return tkt_provider;
    }

    public String getRibbon() {
        return ribbon;
    }

    public boolean getPromo() {
        return promo;
    }

    /**
     * Resets to a blank product; the prices become -1 rather than 0, so callers can tell an unset
     * price from a free one.
     */
    public void clean() {
        prod_no = "";
        prod_name = "";
        prod_desc = "";
        prod_spec = "";
        prod_promo = "";
        prod_remark = "";
        min_mkt_price = -1;
        min_ez_price = -1;
        tkt_parts = new ArrayList<>();
        imgs = new ArrayList<>();
        tkt_provider = new TicketProvider();
        ribbon = "";
        promo = false;
    }

    public static class TicketProvider implements Serializable {
        private String addr = "";
        private String tel = "";
        private String fax = "";
        private String homepage = "";
        private String opentime = "";

        public TicketProvider() {

        }

        /**
         * Copies field by field, so the source must not be null.
         */
        public TicketProvider(TicketProvider provider) {
            addr = provider.getAddr();
            tel = provider.getTel();
            fax = provider.getFax();
            homepage = provider.getHomepage();
            opentime = provider.getOpentime();
        }

        public String getAddr() {
            return addr;
        }

        public String getTel() {
            return tel;
        }

        public String getFax() {
            return fax;
        }

        public String getHomepage() {
            return homepage;
        }

        public String getOpentime() {
            return opentime;
        }
    }

    public static class TicketPart implements Serializable, Parcelable {
        private String tkt_type;
        private String tkt_type_title;
        private int mkt_price;
        private int ez_price;
        private int min_buy_qty;
        private int max_buy_qty;
        private String cond1_type;
        /**
         * These three defaults apply only to objects built without a Parcel, because the Parcel
         * constructor overwrites them with whatever it reads, null included.
         */
        private String cond2_Type = "";
        private String cond3_Type = "";
        private String days_Type = "";

        /**
         * Reads fields in exactly the order writeToParcel writes them; adding or moving a field
         * means changing both together or values shift into the wrong fields.
         */
        public TicketPart(Parcel in) {
            tkt_type = in.readString();
            tkt_type_title = in.readString();
            mkt_price = in.readInt();
            ez_price = in.readInt();
            min_buy_qty = in.readInt();
            max_buy_qty = in.readInt();
            cond1_type = in.readString();
            cond2_Type = in.readString();
            cond3_Type = in.readString();
            days_Type = in.readString();
        }

        public String getTkt_type() {
            return tkt_type;
        }

        public String getTkt_type_title() {
            return tkt_type_title;
        }

        public int getMkt_price() {
            return mkt_price;
        }

        public int getEz_price() {
            return ez_price;
        }

        public int getMin_buy_qty() {
            return min_buy_qty;
        }

        public int getMax_buy_qty() {
            return max_buy_qty;
        }

        public String getCond1_Type() {
            return cond1_type;
        }

        public String getCond2_Type() {
            return cond2_Type;
        }

        public String getCond3_Type() {
            return cond3_Type;
        }

        public String getDays_Type() {
            return days_Type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(tkt_type);
            dest.writeString(tkt_type_title);
            dest.writeInt(mkt_price);
            dest.writeInt(ez_price);
            dest.writeInt(min_buy_qty);
            dest.writeInt(max_buy_qty);
            dest.writeString(cond1_type);
            dest.writeString(cond2_Type);
            dest.writeString(cond3_Type);
            dest.writeString(days_Type);
        }

        public static final Creator<TicketPart> CREATOR = new Creator<TicketPart>() {
            @Override
            public TicketPart createFromParcel(Parcel in) {
                return new TicketPart(in);
            }

            @Override
            public TicketPart[] newArray(int size) {
                return new TicketPart[size];
            }
        };
    }
}
