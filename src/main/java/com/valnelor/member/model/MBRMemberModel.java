/*
 * Extends MBRDataModel with contact, address and receipt title fields; it holds data only and
 * checks nothing.
 */
package com.valnelor.member.model;

/**
 * The member profile: personal data plus contact, address and receipt title fields.
 * telContStatus is "Y" once the mobile number is verified; isEditPersonId allows changing the id.
 */
public class MBRMemberModel extends MBRDataModel {
    public String email1;
    public String telMobile;
    public String telContStatus;
    /**
     * A primitive, so it reads false unless assigned, which leaves the id unchangeable.
     */
    public boolean isEditPersonId;
    public String cityCd;
    public String townCd;
    public String zipCdCon;
    public String addrCont;
    public String titleNm;
    public String titleId;
    public String titleName;
    public String titleAddr;
    public String titleZipCode;
}
