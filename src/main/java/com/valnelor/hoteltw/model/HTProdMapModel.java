/*
 * All six values are text. The two positions must be parsed before use, and time and distance stay
 * as received until they are shown.
 */
package com.valnelor.hoteltw.model;

import java.io.Serializable;

/**
 * 地圖導航資料: the user's position, the place's position, and the travel time and distance
 * between them (English units such as "1 hour 5 mins" and "3.2 km", which the navigation panel
 * puts into Chinese).
 */
public class HTProdMapModel implements Serializable {

    //JSON監看字串
    public String localLat;
    public String localLng;
    public String lat;
    public String lng;
    public String time;
    public String distance;
}
