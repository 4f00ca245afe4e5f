/*
 * The fields have getters only, so nothing outside can change them once filled. An unset cd reads
 * as 0 and an unset nm as null.
 */
package com.valnelor.hoteltw.prodInfo;

import java.io.Serializable;

/**
 * 飯店設施: a facility of a Taiwan hotel, by its code (which picks its icon) and its name.
 */
public class HotelEquip implements Serializable {

    //JSON監看字串
    private int cd;
    private String nm;

    public int getCd() {
        return cd;
    }

    public String getNm() {
        return nm;
    }
}
