/*
 * Plain mutable pair with no logic: name starts null and pos starts at 0 until the setters are
 * called.
 */
package com.valnelor.common.ad.model;

/**
 * A hot-key entry of the ad list: the section's index title and the position of its section.
 */
public class NextIndexBean {
    private String name;
    private int pos;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
