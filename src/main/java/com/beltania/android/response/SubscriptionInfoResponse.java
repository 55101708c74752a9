package com.beltania.android.response;

import com.beltania.android.SubscriptionInfo;

/**
 * Wraps a single SubscriptionInfo object alongside the shared response fields.
 */
public class SubscriptionInfoResponse extends ServerResponse {

    /**
     * Null until setSubscriptionInfo is called; the getter returns the stored reference unchanged.
     */
    private SubscriptionInfo subscriptionInfo;

    /**
     * Method setSubscriptionInfo.
     * @param subscriptionInfo SubscriptionInfo
     */
    public void setSubscriptionInfo(SubscriptionInfo subscriptionInfo) {
        this.subscriptionInfo = subscriptionInfo;
    }

    /**
     * Method getSubscriptionInfo.
     * @return SubscriptionInfo
     */
    public SubscriptionInfo getSubscriptionInfo() {
        return this.subscriptionInfo;
    }
}
