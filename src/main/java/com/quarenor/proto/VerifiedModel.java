package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Map;

public class VerifiedModel implements Serializable {

    @Expose
    private PhotoModel photo;
    @Expose
    private String date;
    @Expose
    private Map<String, Boolean> services;
    @Expose
    private boolean verified;
    @Expose
    private boolean pending;

    public PhotoModel getPhoto() {
        return photo;
    }

    public void setPhoto(PhotoModel photo) {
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
