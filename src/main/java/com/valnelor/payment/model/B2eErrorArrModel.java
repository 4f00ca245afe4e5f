/*
 * Holds one rejected field of an application as three strings: the name, the value sent and the
 * error message, all filled from JSON.
 */
package com.valnelor.payment.model;

import java.io.Serializable;

/**
 * One wrong field of a subsidy application: the traveller's name, the value sent and the message.
 */
public class B2eErrorArrModel implements Serializable {
    private String name;
    private String data;
    private String msg;

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
