/*
 * lat and lng are text and must be parsed to numbers before use on a map. Unlike HTIntroModel, the
 * class is not Serializable.
 */
package com.valnelor.hoteltw.model;

/**
 * 周邊飯店: one hotel of the by-radius answer, with its position as text.
 */
public class HTHotelLatLngModel {

    //JSON監看字串
    public String cd;
    public String name;
    public String addr;
    public String score;
    public String lat;
    public String lng;
}
