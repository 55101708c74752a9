package com.quarenor.models;

import com.google.gson.annotations.Expose;
import com.quarenor.proto.ApplicationPushNotificationModel;

/**
 * The "deepLinking" launch prop of the main React screen: the opened url and, for pushes, the
 * event type (from the push model), plus where the link came from ("push" or "other").
 */
public class DeepLinkingModel extends ApplicationPushNotificationModel {

    @Expose
    private String deepLinkingType;

    public String getDeepLinkingType() {
        return deepLinkingType;
    }

    public void setDeepLinkingType(String deepLinkingType) {
        this.deepLinkingType = deepLinkingType;
    }
}
