/*
 * Read-only holder: the fields are private and have no setters or constructor, so values arrive
 * only through reflection, such as a JSON parser.
 */
package com.valnelor.member.model;

/**
 * One news item of the member's notification list.
 */
public class MBRNotifications {
    private String title;
    private String message;
    private String time;
    private String image;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public String getImage() {
        return image;
    }
}
