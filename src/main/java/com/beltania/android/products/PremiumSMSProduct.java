/*
 * Abstract base for products billed by premium SMS, which adds a short code, a keyword and three
 * boolean flags to Product; MTBillingProduct builds on it. The accessors only store and return
 * values and apply no checks, so fields stay null or false until their setters run.
 */
package com.beltania.android.products;

public abstract class PremiumSMSProduct extends Product {
    /**
     * shortCode and keyWord are independent nullable strings, and nothing here joins them into a
     * message body.
     */
    private String shortCode;
    private String keyWord;
    /**
     * All three flags read false until a setter turns them on.
     */
    private boolean useNoSpecialCharsInMoBody;
    private boolean launchMsgClientBillableMo;
    private boolean launchMsgClientDoubleOptinMo;

    public String getShortCode() {
        return this.shortCode;
    }

    public void setShortCode(String str) {
        this.shortCode = str;
    }

    public String getKeyWord() {
        return this.keyWord;
    }

    public void setKeyWord(String str) {
        this.keyWord = str;
    }

    public boolean isUseNoSpecialCharsInMoBody() {
        return this.useNoSpecialCharsInMoBody;
    }

    public void setUseNoSpecialCharsInMoBody(boolean z) {
        this.useNoSpecialCharsInMoBody = z;
    }

    public boolean isLaunchMsgClientBillableMo() {
        return this.launchMsgClientBillableMo;
    }

    public void setLaunchMsgClientBillableMo(boolean z) {
        this.launchMsgClientBillableMo = z;
    }

    public boolean isLaunchMsgClientDoubleOptinMo() {
        return this.launchMsgClientDoubleOptinMo;
    }

    public void setLaunchMsgClientDoubleOptinMo(boolean z) {
        this.launchMsgClientDoubleOptinMo = z;
    }
}
