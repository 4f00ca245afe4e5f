package com.valnelor.product.vacation.frn.model;

import java.io.Serializable;

/**
 * Serializable travel location selection, holding region, city and line codes plus level ids and
 * names.
 */
public class FRNTravelOptionModel implements Serializable{
    public String regionCd;
    public String cityCds;
    public String lineCd;

    public String l1Id;
    public String l1Name;
    public String l2Id;
    public String l2Name;
    public String l3Id;
    public String l3Name;
}
