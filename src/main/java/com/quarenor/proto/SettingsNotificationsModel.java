package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SettingsNotificationsModel implements Serializable {

    @Expose
    private SettingsNotificationModel[] notifications;

    public SettingsNotificationModel[] getNotifications() {
        return notifications;
    }

    public void setNotifications(SettingsNotificationModel[] notifications) {
        this.notifications = notifications;
    }
}
