/*
 * Read-only holder with getters and no setters; success is a primitive that reads false unless
 * assigned, so callers check isSuccess before using session, sessionSign or email.
 */
package com.valnelor.member.model;

/**
 * Answer to a verification-code check: on success the new session pair and the account's email.
 */
public class MBRValidateAuthCodeModel {
    private boolean success;
    private String message;
    private String session;
    private String sessionSign;
    private String email;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getSession() {
        return session;
    }

    public String getSessionSign() {
        return sessionSign;
    }

    public String getEmail() {
        return email;
    }
}
