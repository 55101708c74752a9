package com.beltania.android.response;

public class AcknowledgeServerResponse extends ServerResponse {

    private String billingToken;

    /**
     * Method getBillingToken.
     * @return String
     */
    public String getBillingToken() {
        return this.billingToken;
    }

    /**
     * Method setBillingToken.
     * @param billingToken String
     */
    public void setBillingToken(String billingToken) {
        this.billingToken = billingToken;
    }
}
