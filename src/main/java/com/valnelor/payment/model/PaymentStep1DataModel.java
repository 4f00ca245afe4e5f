/*
 * Holds the reply to the first payment step. The outer model carries the order, its list of
 * products and the screen flags; the pay page reads them through getters, since these classes have
 * no setters. ProcessStatus sits inside PaymentOrderModel but is not one of its fields.
 * BookingResultModel uses it, so a booking reply and the payment step share one status shape. The
 * order, product, status and result classes are Serializable, so each can go into an Intent or
 * Bundle on its own. The outer model, Content and GooglePay are not Serializable.
 */
package com.valnelor.payment.model;

import com.valnelor.member.order.model.prodInfo.AirTicketInfos;
import com.valnelor.member.order.model.prodInfo.CustInfos;
import com.valnelor.member.order.model.prodInfo.HotelInfos;
import com.valnelor.tool.event.ECommerceModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The first step of paying an order: the order and its products to pay, whether part payment and
 * going back are allowed, the company (B2E) subsidy state, the result-page info, and an error or
 * alert to show instead.
 */
public class PaymentStep1DataModel {
    private PaymentError error;
    private PaymentAlert alert;
    private PaymentOrderModel order;
    private PMTB2eModel b2e;
    private PayResultInfo payResultInfo;
    private Content content;
    private GooglePay googlePay;
    /**
     * A primitive boolean with no value set reads false, so part payment and going back are off
     * unless the reply turns them on.
     */
    private boolean isAllowPart;
    private boolean isCanBack;
    /**
     * Kept as text. Nothing here parses it into a date or an amount.
     */
    private String payLimit;
    private String specialDesc;

    public PaymentError getError() {
        return error;
    }

    public PaymentAlert getAlert() {
        return alert;
    }

    public PaymentOrderModel getOrder() {
        return order;
    }

    public PMTB2eModel getB2e() {
        return b2e;
    }

    public PayResultInfo getPayResultInfo() {
        return payResultInfo;
    }

    public Content getContent() {
        return content;
    }

    public GooglePay getGooglePay() {
        return googlePay;
    }

    public boolean getIsAllowPart() {
        return isAllowPart;
    }

    public boolean getIsCanBack() {
        return isCanBack;
    }

    public String getPayLimit() {
        return payLimit;
    }

    public String getSpecialDesc() {
        return specialDesc;
    }

    /** The order being paid. */
    public static class PaymentOrderModel implements Serializable {
        private String orderNo;
        private String aesOrderNo;
        private String ltype;
        /**
         * The boxed Integer reads null when the reply leaves it out, which is different from a
         * real 0.
         */
        private Integer inNeedAmt;
        private boolean isInsOrder;
        private boolean needPayAll;
        private String payLaterMsg;
        private ECommerceModel ecommerce;
        /**
         * Not initialised, so it is null, not an empty list, when no products were given.
         */
        private ArrayList<OrderProd> orderProds;

        public String getOrderNo() {
            return orderNo;
        }

        public String getAesOrderNo() {
            return aesOrderNo;
        }

        public String getLtype() {
            return ltype;
        }

        public Integer getInNeedAmt() {
            return inNeedAmt;
        }

        public boolean getIsInsOrder() {
            return isInsOrder;
        }

        public boolean getNeedPayAll() {
            return needPayAll;
        }

        public String getPayLaterMsg() {
            return payLaterMsg;
        }

        public ECommerceModel getEcommerce() {
            return ecommerce;
        }

        public ArrayList<OrderProd> getOrderProds() {
            return orderProds;
        }

        /** One product (traveller's share) of the order. Amounts are in NT$. */
        public static class OrderProd implements Serializable {
            private String prodSeqno;
            private String prodDesc;
            private String custName;
            private String fromDt;
            /**
             * salesAmt and amt are primitive ints, so a missing value reads 0. The boxed amounts
             * below read null instead.
             */
            private int salesAmt;
            private int amt;
            private Integer inNeedAmt;
            /**
             * Null when no part payment applies, as opposed to an amount of 0.
             */
            private Integer partPaymentAmt;
            private boolean isMustPay;
            private String payStatus;
            private boolean hasCashBack;

            public String getProdSeqno() {
                return prodSeqno;
            }

            public String getProdDesc() {
                return prodDesc;
            }

            public String getCustName() {
                return custName;
            }

            /** Travel date, yyyyMMdd. */
            public String getFromDt() {
                return fromDt;
            }

            public int getSalesAmt() {
                return salesAmt;
            }

            public int getAmt() {
                return amt;
            }

            public Integer getInNeedAmt() {
                return inNeedAmt;
            }

            public Integer getPartPaymentAmt() {
                return partPaymentAmt;
            }

            /**
             * Reads false when absent, the same as a product that may be skipped.
             */
            public boolean getIsMustPay() {
                return isMustPay;
            }

            public String getPayStatus() {
                return payStatus;
            }

            public boolean getHasCashBack() {
                return hasCashBack;
            }
        }

        /** The state of a booking being processed (e.g. WAITING), with the text to show. */
        public static class ProcessStatus implements Serializable {
            private String status;
            private String title;
            private String message;

            public String getStatus() {
                return status;
            }

            public String getTitle() {
                return title;
            }

            public String getMessage() {
                return message;
            }
        }
    }

    /** What the result page shows about the order. */
    public static class PayResultInfo implements Serializable {
        public String title;
        public String orderTitle;
        public String payAmt;
        public String payLimitStr;
        public String startDt;
        public String endDt;
        /**
         * The boxed Boolean has three states: null when absent, true or false otherwise. Callers
         * must check for null before unboxing.
         */
        public Boolean chkNewOrderProd;
    }

    /** The order's flights, travellers and hotels, for the "more info" part of the pay page. */
    public static class Content {
        /**
         * The three lists have no initialiser and may each be null.
         */
        public ArrayList<AirTicketInfos> airTicketInfos;
        public ArrayList<CustInfos> custInfos;
        public ArrayList<HotelInfos> hotelInfos;
    }

    public static class GooglePay {
        /**
         * The key comes in with the step's reply. It is read only through getPublicKey.
         */
        private String publicKey;

        public String getPublicKey() {
            return publicKey;
        }
    }
}
