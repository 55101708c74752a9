/*
 * Serializable, Gson-mapped pair of a URL and an event type string, both null until set or read,
 * each with a plain getter and setter.
 */
package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ApplicationPushNotificationModel implements Serializable {

    @Expose
    private String url;


    @Expose
    private String eventType;

    //region Getters and Setters
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }
    //endregion
}
