package com.quarenor.net.api.structure;

import java.io.Serializable;
import java.util.Map;

public class VerifiedVO implements Serializable {

    private PhotoVO photo;
    private String date;
    private Map<String, Boolean> services;
    private boolean verified;
    private boolean pending;

    public PhotoVO getPhoto() {
        return photo;
    }

    public void setPhoto(PhotoVO photo) {
        this.photo = photo;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Map<String, Boolean> getServices() {
        return services;
    }

    public void setServices(Map<String, Boolean> services) {
        this.services = services;
    }

    public boolean isverified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean ispending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }
}
