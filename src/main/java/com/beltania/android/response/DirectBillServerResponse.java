package com.beltania.android.response;

/**
 * Adds one flag to the shared response fields telling whether the billing request was accepted.
 */
public class DirectBillServerResponse extends ServerResponse {

    /**
     * A primitive boolean, so it reads false until the setter is called.
     */
    private boolean billingRequestAccepted;

    /**
     * Method isBillingRequestAccepted.
     * @return boolean
     */
    public boolean isBillingRequestAccepted() {
        return billingRequestAccepted;
    }

    /**
     * Method setBillingRequestAccepted.
     * @param billingRequestAccepted boolean
     */
    public void setBillingRequestAccepted(boolean billingRequestAccepted) {
        this.billingRequestAccepted = billingRequestAccepted;
    }
}
