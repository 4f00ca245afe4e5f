package com.valnelor.hotelfrn.model;

import java.io.Serializable;

/**
 * Every field is text and starts null; numeric-looking values such as count must be parsed by the
 * caller.
 */
public class HTFSearchPlaceModel implements Serializable {

    //JSON監看字串
    public String city;
    public String cname;
    public String gid;
    public String viewcd;
    public String popular;
    public String prod;
    public String count;
    public String country;
}
