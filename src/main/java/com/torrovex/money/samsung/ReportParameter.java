/*
 * Holds the values of one payment report as a plain mutable bean, with no logic or validation
 * beyond storing and returning fields. @Keep protects the class and its members from removal or
 * renaming during code shrinking. Fields that are never set keep Java defaults: false for the
 * flags, 0 for the counters and codes, and null for the strings and paymentResult.
 */
package com.torrovex.money.samsung;

import androidx.annotation.Keep;

@Keep
public class ReportParameter {
    private int type;
    private String productId;
    private boolean succ;
    private int etype;
    private String emsg;
    private long ecode1;
    private long ecode2;
    private long ecode3;
    private long ecode4;
    private int reprotState;
    private boolean isRepairConsumeMode;
    private boolean isSilenceRepairConsumeMode;
    /**
     * Stored as given with no range check, so a negative count is accepted.
     */
    private int silenceRepairConsumeCount;
    /**
     * Typed as Object, so a reader must cast it to whatever type the writer stored.
     */
    private Object paymentResult;
    private String pendingorder_id;
    private String rmsg;
    private String serverOrderID;
    private String SDKTransID;


    /**
     * The four ecode values are independent longs with no checks, and each reads 0 until set.
     */
    public long getEcode1() {
        return ecode1;
    }

    public void setEcode1(long ecode1) {
        this.ecode1 = ecode1;
    }

    public long getEcode2() {
        return ecode2;
    }

    public void setEcode2(long ecode2) {
        this.ecode2 = ecode2;
    }

    public long getEcode3() {
        return ecode3;
    }

    public void setEcode3(long ecode3) {
        this.ecode3 = ecode3;
    }

    public long getEcode4() {
        return ecode4;
    }

    public void setEcode4(long ecode4) {
        this.ecode4 = ecode4;
    }

    public String getEmsg() {
        return emsg;
    }

    public void setEmsg(String emsg) {
        this.emsg = emsg;
    }

    public int getEtype() {
        return etype;
    }

    public void setEtype(int etype) {
        this.etype = etype;
    }

    public Object getPaymentResult() {
        return paymentResult;
    }

    public void setPaymentResult(Object paymentResult) {
        this.paymentResult = paymentResult;
    }

    /**
     * getSucc and isSucc both read the same succ field, so either accessor name works.
     */
    public boolean getSucc() {
        return succ;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

    public String getPendingorderId() {
        return pendingorder_id;
    }

    public void setPendingorderId(String pendingorder_id) {
        this.pendingorder_id = pendingorder_id;
    }

    public String getRmsg() {
        return rmsg;
    }

    public void setRmsg(String rmsg) {
        this.rmsg = rmsg;
    }

    public String getServerOrderID() {
        return serverOrderID;
    }

    public String getSDKTransID() {
        return SDKTransID;
    }


    public void setServerOrderID(String serverOrderID) {
        this.serverOrderID = serverOrderID;
    }

    public void setSDKTransID(String SDKTransID) {
        this.SDKTransID = SDKTransID;
    }

    public String getProductId() {
        return productId;
    }

    public boolean getIsRepairConsumeMode() {
        return isRepairConsumeMode;
    }

    /**
     * setIsRepairConsumeMode and setRepairConsumeMode both write the same field, and
     * getIsRepairConsumeMode and isRepairConsumeMode both read it. A value set through either
     * setter is therefore seen through either getter.
     */
    public void setIsRepairConsumeMode(boolean isRepairConsumeMode) {
        this.isRepairConsumeMode = isRepairConsumeMode;
    }

    public void setRepairConsumeMode(boolean isRepairConsumeMode) {
        this.isRepairConsumeMode = isRepairConsumeMode;
    }

    public boolean getIsSilenceRepairConsumeMode() {
        return isSilenceRepairConsumeMode;
    }

    /**
     * The silence flag has the same paired setters and getters, all bound to the one
     * isSilenceRepairConsumeMode field.
     */
    public void setIsSilenceRepairConsumeMode(boolean isSilenceRepairConsumeMode) {
        this.isSilenceRepairConsumeMode = isSilenceRepairConsumeMode;
    }

    public void setSilenceRepairConsumeMode(boolean isSilenceRepairConsumeMode) {
        this.isSilenceRepairConsumeMode = isSilenceRepairConsumeMode;
    }

    public int getSilenceRepairConsumeCount() {
        return silenceRepairConsumeCount;
    }

    public void setSilenceRepairConsumeCount(int silenceRepairConsumeCount) {
        this.silenceRepairConsumeCount = silenceRepairConsumeCount;
    }

    public int getReprotState() {
        return reprotState;
    }

    public void setReprotState(int reprotState) {
        this.reprotState = reprotState;
    }

    public boolean isRepairConsumeMode() {
        return isRepairConsumeMode;
    }

    public boolean isSilenceRepairConsumeMode() {
        return isSilenceRepairConsumeMode;
    }

    public boolean isSucc() {
        return succ;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
