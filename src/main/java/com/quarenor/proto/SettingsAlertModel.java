package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SettingsAlertModel implements Serializable {

    @Expose
    private String name;
    @Expose
    private boolean enabled;
    @Expose
    private SettingsAlertDataModel data;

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

    public SettingsAlertDataModel getData() {
        return data;
    }

    public void setData(SettingsAlertDataModel data) {
        this.data = data;
    }
}
