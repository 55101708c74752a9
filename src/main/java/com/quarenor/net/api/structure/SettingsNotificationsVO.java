package com.quarenor.net.api.structure;

import java.io.Serializable;

public class SettingsNotificationsVO implements Serializable {

    private SettingsNotificationVO[] notifications;

    public SettingsNotificationVO[] getNotifications() {
        return notifications;
    }

    public void setNotifications(SettingsNotificationVO[] notifications) {
        this.notifications = notifications;
    }
}
