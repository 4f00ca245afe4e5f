/*
 * Lists the claim types and, once when the class loads, collects their names into names in
 * declaration order. A type string can then be checked with names.contains, and an unknown one is
 * simply not found.
 */
package com.valnelor.game.model;

import java.util.ArrayList;
import java.util.List;

/**
 * How a game prize is claimed: SIMPLE sends the prize key back at once; RECEIPT, TAX and
 * TAX_RECEIPT open the receive form, which asks for a receipt, tax data, or both.
 */
public enum LotteryType {
    SIMPLE, RECEIPT, TAX, TAX_RECEIPT;

    /** The names of all types, to check a type string from the API. */
    public static final List<String> names = new ArrayList<>();

    static {
        for (LotteryType type : values()) {
            names.add(type.name());
        }
    }
}
