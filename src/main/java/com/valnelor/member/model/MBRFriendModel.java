/*
 * Adds only the seqno field to what MBRDataModel already holds.
 */
package com.valnelor.member.model;

/**
 * A traveller saved in the member's friend list; seqno is the server's key for edit and delete.
 */
public class MBRFriendModel extends MBRDataModel {
    public String seqno;
}
