/*
 * Carries a billing token string and a string-to-string attribute map on top of the shared
 * response fields; both start null until their setters are called.
 */
package com.beltania.android.response;

import java.util.Map;

public class BillingTokenServerResponse extends ServerResponse {

    private String billingToken;
    /**
     * The map is kept and returned as the same reference the setter received.
     */
    private Map<String, String> responseAttributes;

    public void setResponseAttributes(Map<String, String> responseAttributes) {
        this.responseAttributes = responseAttributes;
    }

    public Map<String, String> getResponseAttributes() {
        return responseAttributes;
    }

    public void setBillingToken(String billingToken) {
        this.billingToken = billingToken;
    }

    public String getBillingToken() {
        return billingToken;
    }

}
