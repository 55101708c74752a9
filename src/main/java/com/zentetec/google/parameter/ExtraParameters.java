/*
 * Mutable bag of extra purchase details: a success flag, type, skuId, repair-consume flag,
 * recharge mode and pay state. Only issuccess, skuId and type have getters; the other values show
 * up only through toString.
 */
package com.zentetec.google.parameter;

import androidx.annotation.Keep;

@Keep
public class ExtraParameters {
    private boolean isRepairConsumeMode;
    private boolean issuccess;
    private String type;
    private String skuId;
    private int payState;
    private int rechargeMode;

    public boolean getIssuccess() {
        return issuccess;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getType() {
        return type;
    }

    public void setIsRepairConsumeMode(boolean isRepairConsumeMode) {
        this.isRepairConsumeMode = isRepairConsumeMode;
    }

    public void setIssuccess(boolean issuccess) {
        this.issuccess = issuccess;
    }

    public void setRechargeMode(int rechargeMode) {
        this.rechargeMode = rechargeMode;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Prints all six fields as comma-separated key=value pairs in braces and quotes only the two
     * strings, type and skuId, giving a one-line summary for logs.
     */
    @Override
    public String toString() {
        return "{" +
                "isRepairConsumeMode=" + isRepairConsumeMode +
                ", issuccess=" + issuccess +
                ", type='" + type + '\'' +
                ", skuId='" + skuId + '\'' +
                ", payState=" + payState +
                ", rechargeMode=" + rechargeMode +
                '}';
    }
}
