/*
 * A Serializable holder of four receipt fields, each starting as an empty string, so readers never
 * see null unless a caller assigns it.
 */
package com.valnelor.hoteltw;

import java.io.Serializable;

/**
 * 發票(收據)抬頭: the company title, its tax id, and the mailing zip code and address, as the
 * receipt screen returns them to the order contact screens.
 */
public class ReceiptModel implements Serializable {

    //JSON監看字串
    public String titleName = "";
    public String titleId = "";
    public String titleZipCode = "";
    public String titleAddr = "";
}
