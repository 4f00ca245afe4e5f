package com.valnelor.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 網路類別
 *
 */
public class NetworkUtil {
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE_PAY = 2;
    public static final int TYPE_NOT_CONNECTED = 0;

    /**
     * These mirror TelephonyManager's values for iDEN, LTE and HSPA+ and also serve as the 2G, 4G
     * and 3G class codes returned here.
     */
    public static final int NETWORK_TYPE_IDEN = 11;
    public static final int NETWORK_TYPE_LTE = 13;
    public static final int NETWORK_TYPE_HSPAP = 15;

    //網路狀態碼
    public static int netWorkStatusCode;
    //網路狀態碼對應網路訊息字串
    public static String netWorkStatusString;


    /**
     * 取得網路狀態
     *
     * @param context 為getApplicationContext
     * @return TYPE_WIFI, TYPE_MOBILE_PAY 或 TYPE_NOT_CONNECTED
     */
    public static int getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if (null != activeNetwork) {
            // Only a connected WiFi or mobile network counts; other types such as Ethernet report
            // not connected.
            if (activeNetwork.isConnected() && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                return TYPE_WIFI;

            if (activeNetwork.isConnected() && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
                return TYPE_MOBILE_PAY;
        }
        return TYPE_NOT_CONNECTED;
    }

    /***
     * 呼叫此方法會自動將值設定給static變數 之後執行在網路有變化時
     * @param context 為getApplicationContext
     *
     */
    public static void getConnectivityStatusCode(Context context) {
        int conn = NetworkUtil.getConnectivityStatus(context);
        String status = null;
        if (conn == NetworkUtil.TYPE_WIFI) {
            status = "連接wify";
        } else if (conn == NetworkUtil.TYPE_MOBILE_PAY) {
            status = "付費上網";
        } else if (conn == NetworkUtil.TYPE_NOT_CONNECTED) {
            status = "無網路服務";
        }
        // These statics are shared by every caller and are only as fresh as the last call.
        netWorkStatusCode = conn;
        netWorkStatusString = status;
    }


    /**
     * 2G 回傳 NETWORK_TYPE_IDEN, 3G 回傳 NETWORK_TYPE_HSPAP, 4G 回傳 NETWORK_TYPE_LTE, 其他為0
     */
    public static int getNetworkClass(Context context) {
        TelephonyManager mTelephonyManager = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = mTelephonyManager.getNetworkType();
        int a = 0;
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                a = NETWORK_TYPE_IDEN;
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                a = NETWORK_TYPE_IDEN;
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                a = NETWORK_TYPE_IDEN;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                a = NETWORK_TYPE_HSPAP;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                a = NETWORK_TYPE_HSPAP;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                a = NETWORK_TYPE_HSPAP;
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                a = NETWORK_TYPE_HSPAP;
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                a = NETWORK_TYPE_HSPAP;
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                a = NETWORK_TYPE_HSPAP;
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                a = NETWORK_TYPE_HSPAP;
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                a = NETWORK_TYPE_HSPAP;
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                a = NETWORK_TYPE_IDEN;
                break;

            // Matches the raw TelephonyManager values 13, 11 and 15, since the local constants
            // share those numbers.
            case NETWORK_TYPE_LTE:
                a = NETWORK_TYPE_LTE;
                break;
            case NETWORK_TYPE_IDEN:
                a = NETWORK_TYPE_IDEN;
                break;
            case NETWORK_TYPE_HSPAP:
                a = NETWORK_TYPE_HSPAP;
                break;

            default:
                a = 0;
                break;
        }


        return a;
    }


}
