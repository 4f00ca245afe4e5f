/*
 * The fields have getters only. status is text, so callers compare it with "200" or "2" as
 * strings, not as numbers.
 */
package com.valnelor.member.model;

/**
 * Answer to the account check before sign-up: status "200" means the account can be used,
 * "2" asks to confirm; statusValue is the text to show.
 */
public class MBRCheckLoginModel {
    private String status;
    private String statusValue;

    public String getStatus() {
        return status;
    }

    public String getStatusValue() {
        return statusValue;
    }
}
