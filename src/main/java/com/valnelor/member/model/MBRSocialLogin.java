/*
 * Plain public fields with no logic; which ones are filled depends on status, so callers check
 * status before reading the session pair or the bind fields.
 */
package com.valnelor.member.model;

/**
 * Answer to an account or social login. status "SUCCESS" carries the session pair and the member
 * keys; a social account not yet bound carries bindToken, bindEmail and pubKey for the bind step.
 */
public class MBRSocialLogin {
    public String status;
    public String message;
    public String session;
    public String sessionSign;
    public String custNo;
    public String cUserId;
    public String role;
    public String encodeRole;
    public String socialPic;
    public String bindToken;
    public String bindEmail;
    public String pubKey;
}
