/*
 * Holds the details of one payment report: order, SDK transaction and product identifiers, a
 * success flag, state and type codes, four numeric error codes with messages, an opaque payment
 * result, and repair-mode flags with a count of silent repairs. It has plain accessors and no
 * logic. Unset fields keep the language defaults of false, 0 and null.
 */
package com.app.pay.base;

import androidx.annotation.Keep;

@Keep
public class ReportParameter {

    private boolean succ;

    private String pendingorder_id;

    private String serverOrderID;

    private String SDKTransID;

    private String skuID;

    private String productId;

    /**
     * Spelled reprotState in the field and accessors alike; callers must use that spelling.
     */
    private int reprotState;

    private int type;

    /**
     * Typed as Object, so readers must cast it to whatever the producer stored.
     */
    private Object paymentResult;

    /**
     * One of four separate numeric error slots; nothing here ties them to each other or to etype.
     */
    private long ecode1;

    private long ecode2;

    private long ecode3;

    private long ecode4;

    private String emsg;

    private String rmsg;

    /**
     * Written by setEtype, whose parameter is named type but which leaves the type field
     * untouched.
     */
    private int etype;

    //补单标记
    private boolean isRepairConsumeMode;
    //静默补单标记
    private boolean isSilenceRepairConsumeMode;
    /**
     * Defaults to 0 and changes only through its setter; nothing here increments it.
     */
    private int silenceRepairConsumeCount;

    public boolean isSucc() {
        return succ;
    }

    /**
     * Reads the same flag as isSucc.
     */
    public boolean getSucc() {
        return succ;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

    /**
     * The underscored field is exposed through camel-case accessors named PendingorderId.
     */
    public String getPendingorderId() {
        return pendingorder_id;
    }

    public void setPendingorderId(String pendingorderId) {
        this.pendingorder_id = pendingorderId;
    }

    public String getServerOrderID() {
        return serverOrderID;
    }

    public void setServerOrderID(String serverOrderID) {
        this.serverOrderID = serverOrderID;
    }

    public String getSDKTransID() {
        return SDKTransID;
    }

    public void setSDKTransID(String sDKTransID) {
        this.SDKTransID = sDKTransID;
    }

    public String getProductId() {
        return productId;
    }

    public void setSkuId(String skuID) {
        this.skuID = skuID;
    }

    public int getReprotState() {
        return reprotState;
    }

    public void setReprotState(int reprotState) {
        this.reprotState = reprotState;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getPaymentResult() {
        return paymentResult;
    }

    public void setPaymentResult(Object paymentResult) {
        this.paymentResult = paymentResult;
    }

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

    public void setEmsg(String m) {
        this.emsg = m;
    }

    public String getRmsg() {
        return rmsg;
    }

    public void setRmsg(String rmsg) {
        this.rmsg = rmsg;
    }

    public int getEtype() {
        return etype;
    }

    public void setEtype(int type) {
        this.etype = type;
    }

    public boolean isRepairConsumeMode() {
        return isRepairConsumeMode;
    }

    public void setRepairConsumeMode(boolean repairConsumeMode) {
        isRepairConsumeMode = repairConsumeMode;
    }

    /**
     * Each repair flag has two accessor pairs, is/set and getIs/setIs, that read and write the
     * same field, so a value set through one pair is seen through the other.
     */
    public boolean getIsRepairConsumeMode() {
        return isRepairConsumeMode;
    }

    public void setIsRepairConsumeMode(boolean repairConsumeMode) {
        isRepairConsumeMode = repairConsumeMode;
    }

    public boolean isSilenceRepairConsumeMode() {
        return isSilenceRepairConsumeMode;
    }

    public void setSilenceRepairConsumeMode(boolean silenceRepairConsumeMode) {
        isSilenceRepairConsumeMode = silenceRepairConsumeMode;
    }

    /**
     * Shares its field with isSilenceRepairConsumeMode, as the repair flag pairs above do.
     */
    public boolean getIsSilenceRepairConsumeMode() {
        return isSilenceRepairConsumeMode;
    }

    public void setIsSilenceRepairConsumeMode(boolean silenceRepairConsumeMode) {
        isSilenceRepairConsumeMode = silenceRepairConsumeMode;
    }

    public int getSilenceRepairConsumeCount() {
        return silenceRepairConsumeCount;
    }

    public void setSilenceRepairConsumeCount(int silenceRepairConsumeCount) {
        this.silenceRepairConsumeCount = silenceRepairConsumeCount;
    }
}
