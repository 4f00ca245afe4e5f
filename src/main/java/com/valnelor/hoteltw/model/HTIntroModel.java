/*
 * Serializable, so the whole object can be carried as an Intent extra. lat and lng are kept as
 * text.
 */
package com.valnelor.hoteltw.model;

import java.io.Serializable;

/**
 * 飯店簡介: the hotel's code, name, address and position, as the product page hands them to the
 * map screen.
 */
public class HTIntroModel implements Serializable {

    //JSON監看字串
    public String cd;
    public String name;
    public String addr;
    public String lat;
    public String lng;
}
