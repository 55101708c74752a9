package com.quarenor.payment;

import java.io.Serializable;

/**
 * Where a paywall is shown: the web page of the offer and the page of its perks.
 */
public class PaywallData implements Serializable {
    private String url;
    private String perksUrl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPerksUrl() {
        return perksUrl;
    }

    public void setPerksUrl(String perksUrl) {
        this.perksUrl = perksUrl;
    }
}
