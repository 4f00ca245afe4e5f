package com.valnelor.common.apiclient;

/**
 * Notification paths under /5.
 */
public class NotificationUrlBuilder {
    public String basePath = "/5";

    /**
     * The device token is inserted into the query without encoding.
     */
    public String getCheckNotificationUrl(String deviceToken) {
        return this.basePath + "/member/notification/check?deviceToken=" + deviceToken;
    }

    public String getAddNotificationUrl() {
        return this.basePath + "/member/notification/add";
    }

    public String getRemoveNotificationUrl() {
        return this.basePath + "/member/notification/remove";
    }

    public String getNotificationStatusUrl() {
        return this.basePath + "/member/notification/status";
    }

    public String getUnreadListUrl() {
        return this.basePath + "/member/notification/unreadList";
    }

    public String getMarkAsReadUrl() {
        return this.basePath + "/member/notification/markAsRead";
    }

    public String getDotClearUrl() {
        return this.basePath + "/member/notification/dotClear";
    }
}
