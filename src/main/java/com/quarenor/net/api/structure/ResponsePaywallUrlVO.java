package com.quarenor.net.api.structure;

import java.io.Serializable;

public class ResponsePaywallUrlVO implements Serializable {

    private String url;
    private String perksUrl;

    public String getUrl() {
        return url;
    }

    public String getPerksUrl() {
        return perksUrl;
    }
}
