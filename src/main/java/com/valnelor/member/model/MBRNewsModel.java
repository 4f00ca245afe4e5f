/*
 * Wraps the notification list, which stays null unless assigned.
 */
package com.valnelor.member.model;

import java.util.ArrayList;

/**
 * The member's latest news answer.
 */
public class MBRNewsModel {
    public ArrayList<MBRNotifications> notifications;
}
