package com.quarenor.models;

import com.google.gson.annotations.Expose;

/**
 * The "deepLinking" launch prop of the main React screen: the opened url, where it came from
 * ("push" or "other") and, for pushes, the event type.
 */
public class DeepLinkingModel {

    @Expose
    private String url;

    @Expose
    private String deepLinkingType;

    @Expose
    private String eventType;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDeepLinkingType() {
        return deepLinkingType;
    }

    public void setDeepLinkingType(String deepLinkingType) {
        this.deepLinkingType = deepLinkingType;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }
}
