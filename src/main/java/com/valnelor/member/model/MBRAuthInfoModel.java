/*
 * The fields have getters only. Every value, status and remaining included, is text, so callers
 * compare status as a string and parse remaining before counting down.
 */
package com.valnelor.member.model;

/**
 * Answer to a verification-code request. status "000" means the code was sent and message holds
 * the auth key; "002"/"003" mean wait, with remaining in seconds or minutes. maskAuthInfo is the
 * masked phone or mail the code went to.
 */
public class MBRAuthInfoModel {
    private String status;
    private String message;
    private String remaining;
    private String maskAuthInfo;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getRemaining() {
        return remaining;
    }

    public String getMaskAuthInfo() {
        return maskAuthInfo;
    }
}
