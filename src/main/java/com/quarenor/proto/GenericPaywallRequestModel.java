package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A request from JS to open a paywall.
 */
public class GenericPaywallRequestModel implements Serializable {
    @Expose
    private GenericPaywallRequestTypeEnum type;

    public GenericPaywallRequestTypeEnum getType() {
        return type;
    }
}
