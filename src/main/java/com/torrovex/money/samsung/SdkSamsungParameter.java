/*
 * Mutable holder for one purchase's data, shared between the caller and the pay server. Money,
 * coins and currency feed the reporter; the item id keys every report; the repair flags choose
 * report steps and labels; the payment result receives settled gold amounts.
 */
package com.torrovex.money.samsung;

import androidx.annotation.Keep;

@Keep
public class SdkSamsungParameter {
    private String money;
    private String coins;
    private String currency;
    private String itemId;


    public int unConsumeSize;
    /**
     * Forwarded to the UI completion callback and added to settlement error messages.
     */
    public boolean isCreateRepairConsumeMode;
    /**
     * When true, settlement is logged as step 98 instead of 7, and the flag is copied into every
     * report.
     */
    public boolean isRepairConsumeMode;
    public boolean isStopPayment;
    public boolean isManualRepair;
    /**
     * Parsed with Long.parseLong when the server forces consumption, so it must hold a decimal
     * long by then.
     */
    private String purchaseTime;
    /**
     * Cleared at the start of each settlement and set to the gold totals when a settlement
     * succeeds.
     */
    private Object paymentResult;

    public String getCoins() {
        return coins;
    }

    public String getCurrency() {
        return currency;
    }

    public String getItemId() {
        return itemId;
    }

    public String getMoney() {
        return money;
    }

    public Object getPaymentResult() {
        return paymentResult;
    }

    public void setPaymentResult(Object paymentResult) {
        this.paymentResult = paymentResult;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setPurchaseTime(String purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public String getPurchaseTime() {
        return purchaseTime;
    }
}
