/*
 * Reply listing the pay options for an order. Three lists of Installment group the options, each
 * with a payChoice code and a price. sslPaymentProducts stays as raw maps to be passed on
 * unchanged, and error is set instead of data when the call fails.
 */
package com.valnelor.payment.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The ways an order can be paid: lump-sum methods, the domestic-travel subsidy methods and the
 * credit-card instalment plans, with the totals and the products to send to the pay step.
 */
public class PaymentBankInstallments implements Serializable {
    private PaymentError error;
    private ArrayList<Installment> lumpSum;
    private ArrayList<Installment> twTour;
    private ArrayList<Installment> installments;
    /**
     * Raw HashMap elements, so each product keeps its JSON keys and values as Gson parsed them,
     * with numbers as Double.
     */
    private ArrayList<HashMap> sslPaymentProducts;
    /**
     * Primitive ints, so an absent total reads as 0.
     */
    private int totalAmount;
    private int totalAmountTC1;
    private boolean emoneyUsable;
    private String infoUrl;

    public PaymentError getError() {
        return error;
    }

    public ArrayList<Installment> getLumpSum() {
        return lumpSum;
    }

    public ArrayList<Installment> getTwTour() {
        return twTour;
    }

    public ArrayList<Installment> getInstallments() {
        return installments;
    }

    public ArrayList<HashMap> getSslPaymentProducts() {
        return sslPaymentProducts;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    /** The total when paid with choice TC1; 0 when that choice has no own total. */
    public int getTotalAmountTC1() {
        return totalAmountTC1;
    }

    public boolean isEmoneyUsable() {
        return emoneyUsable;
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    /** One way to pay: its pay choice code, texts, price and the banks that offer it. */
    public static class Installment implements Serializable {
        private String title;
        private String hint;
        private String payChoice;
        /**
         * Integer rather than int, so a missing price is null, not 0; unboxing it without a check
         * throws NullPointerException.
         */
        private Integer price;
        /**
         * Kept as text; parse it before doing arithmetic.
         */
        private String noi;
        private String banks;
        private String bankKeyword;
        private String notices;
        /**
         * Primitive booleans, so they read false when the reply leaves them out.
         */
        private boolean disable;
        private boolean canUseEsun;
        private String esunCardLinkPayChoice;

        public String getTitle() {
            return title;
        }

        public String getHint() {
            return hint;
        }

        public String getPayChoice() {
            return payChoice;
        }

        public Integer getPrice() {
            return price;
        }

        /** Number of instalments. */
        public String getNoi() {
            return noi;
        }

        public String getBanks() {
            return banks;
        }

        public String getBankKeyword() {
            return bankKeyword;
        }

        public String getNotices() {
            return notices;
        }

        public boolean isDisable() {
            return disable;
        }

        /**
         * Named without the is prefix, unlike the other boolean getters; it returns the canUseEsun
         * field.
         */
        public boolean canUseEsun() {
            return canUseEsun;
        }

        public String getEsunCardLinkPayChoice() {
            return esunCardLinkPayChoice;
        }
    }
}
