package com.beltania.android.response;

public class CancelSubscriptionServerResponse extends ServerResponse {

    private String subscriptionId;
    private String subscriptionMsisdn;
    private String currentSubscriptionStatus;
    private String subscriptionTicket;

    /**
     * Method setSubscriptionMsisdn.
     * @param subscriptionMsisdn String
     */
    public void setSubscriptionMsisdn(String subscriptionMsisdn) {
        this.subscriptionMsisdn = subscriptionMsisdn;
    }

    /**
     * Method setSubscriptionId.
     * @param subscriptionId String
     */
    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    /**
     * Method getSubscriptionId.
     * @return String
     */
    public String getSubscriptionId() {
        return this.subscriptionId;
    }

    /**
     * Method getCurrentSubscriptionStatus.
     * @return String
     */
    public String getCurrentSubscriptionStatus() {
        return currentSubscriptionStatus;
    }

    /**
     * Method getSubscriptionMsisdn.
     * @return String
     */
    public String getSubscriptionMsisdn() {
        return subscriptionMsisdn;
    }

    /**
     * Method setResult.
     * @param result String
     */
    public void setResult(String result) {
        this.currentSubscriptionStatus = result;
    }

    /**
     * Method getSubscriptionTicket.
     * @return String
     */
    public String getSubscriptionTicket() {
        return subscriptionTicket;
    }

    /**
     * Method setSubscriptionTicket.
     * @param subscriptionTicket String
     */
    public void setSubscriptionTicket(String subscriptionTicket) {
        this.subscriptionTicket = subscriptionTicket;
    }

}
