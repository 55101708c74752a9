package com.quarenor.model.data;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A user's verification: whether the user is verified or has a verification pending, the date it
 * was given (Unix seconds), the photo sent for it, and which services (by id) confirmed the user.
 */
public class Verified implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean verified;
    private boolean pending;
    private String date;
    private Photo photo;
    private HashMap<String, Boolean> services = new HashMap<String, Boolean>();

    public boolean isVerified() {
        return verified;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public String getDate() {
        return date;
    }

    public Photo getPhoto() {
        return photo;
    }

    public HashMap<String, Boolean> getServices() {
        return services;
    }
}
