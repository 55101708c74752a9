package com.quarenor.net.api.structure;

import java.io.Serializable;

public class SettingsAlertVO implements Serializable {

    private String name;
    private boolean enabled;
    private SettingsAlertDataVO data;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public SettingsAlertDataVO getData() {
        return data;
    }

    public void setData(SettingsAlertDataVO data) {
        this.data = data;
    }
}
