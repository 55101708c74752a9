/*
 * Extends the premium-SMS product with MT data: a short code for the initial MT, one for recurring
 * MTs, and a count of billable MT messages, all stored and returned unchanged.
 */
package com.beltania.android.products;

public class MTBillingProduct extends PremiumSMSProduct {
    /**
     * Spelled intial in the field and both accessors, so a rename has to change all three
     * together.
     */
    private String intialMTShortCode;
    private String recurringMTShortCode;
    /**
     * Zero until set, and negative counts are not rejected.
     */
    private int billableMTMessageCount;

    public void setIntialMTShortCode(String str) {
        this.intialMTShortCode = str;
    }

    public String getIntialMTShortCode() {
        return this.intialMTShortCode;
    }

    public String getRecurringMTShortCode() {
        return this.recurringMTShortCode;
    }

    public void setRecurringMTShortCode(String str) {
        this.recurringMTShortCode = str;
    }

    public void setBillableMTMessageCount(int i) {
        this.billableMTMessageCount = i;
    }

    public int getBillableMTMessageCount() {
        return this.billableMTMessageCount;
    }
}
