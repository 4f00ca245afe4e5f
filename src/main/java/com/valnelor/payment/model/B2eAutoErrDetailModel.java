/*
 * Holds one traveller name, filled from JSON; it has only a getter.
 */
package com.valnelor.payment.model;

import java.io.Serializable;

/**
 * One line of a failed subsidy check: the traveller's name.
 */
public class B2eAutoErrDetailModel implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
