/*
 * Serializable, so a list of choices can be passed whole between screens. Both fields stay null
 * until set.
 */
package com.valnelor.hoteltw.model;

import java.io.Serializable;

/**
 * A choice in a search condition list (a city, a ticket type, a departure point): its display
 * name and its code.
 */
public class NameCodeModel implements Serializable {
    public String name;
    public String cd;
}
