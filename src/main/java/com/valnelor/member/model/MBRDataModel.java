/*
 * Serializable, so a profile or traveller can be passed whole between screens. Every field is
 * text, dates included, so a birthday such as 19900101 must be parsed before use as a date.
 */
package com.valnelor.member.model;

import java.io.Serializable;

/**
 * Personal data shared by the member profile and the saved travellers (Gson fields, read
 * directly): names in Chinese and English, birthday (yyyyMMdd), sex, id and travel documents.
 */
public class MBRDataModel implements Serializable {
    public String nameChnFirst;
    public String nameChnLast;
    public String surname;
    public String forename;
    public String birthday;
    public String sex;
    public String personId;
    public String nationality;
    public String passportNo;
    public String endPassDate;
    public String mtpType;
    public String mtpNo;
    public String endMtpDate;
}
