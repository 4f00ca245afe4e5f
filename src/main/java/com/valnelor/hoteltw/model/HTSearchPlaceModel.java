/*
 * Serializable, so a picked place can be passed between screens. Which of hotelId and regionId is
 * set tells a hotel, a region or a bare city apart.
 */
package com.valnelor.hoteltw.model;

import java.io.Serializable;

/**
 * 國內訂房目的地: a city, or a region or hotel within it (hotelId and regionId are null when the
 * place is not one).
 */
public class HTSearchPlaceModel implements Serializable {

    //JSON監看字串
    public String name;
    public String cityCd;
    public String regionId;
    public String hotelId;
}
