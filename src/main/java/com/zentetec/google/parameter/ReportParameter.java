/*
 * Mutable record for one payment report: money, gold and description, four long error codes, error
 * and response messages, order and product ids, error and report types, a success flag and
 * repair-consume mode details. Values come in only through setters, with no constructor logic or
 * derivation. gold, money, moneyDesc, skuId, SDKTransID, reprotState and the two silence-consume
 * values have setters but no getter here.
 */
package com.zentetec.google.parameter;

import androidx.annotation.Keep;

@Keep
public class ReportParameter {
    private String money;
    private String gold;
    private String moneyDesc;
    /**
     * Four independent long codes with no range checks; each stays 0 until its setter runs.
     */
    private long ecode1;
    private long ecode2;
    private long ecode3;
    private long ecode4;
    private String pendingorder_id;
    private String serverOrderID;
    private String emsg;
    private String rmsg;
    private int etype;
    private int type;
    private int reprotState;
    /**
     * Untyped, so readers of getPaymentResult must cast to the stored type.
     */
    private Object paymentResult;
    private String productId;
    private String skuId;
    private String SDKTransID;
    private boolean isSilenceRepairConsumeMode;//是否是历史订单修复模式的静默消耗
    private boolean succ;//报告支付是否成功
    /**
     * Defaults to 0 and changes only through setSilenceRepairConsumeCount; nothing here increments
     * it.
     */
    private int silenceRepairConsumeCount;//静默消耗的次数
    private boolean isRepairConsumeMode;//是否是历史订单修复模式的非静默消耗

    public long getEcode1() {
        return ecode1;
    }

    public long getEcode2() {
        return ecode2;
    }

    public long getEcode3() {
        return ecode3;
    }

    public long getEcode4() {
        return ecode4;
    }

    public String getEmsg() {
        return emsg;
    }

    public int getEtype() {
        return etype;
    }

    /**
     * getIsRepairConsumeMode and isRepairConsumeMode both return this one field, as getSucc and
     * isSucc both do for succ.
     */
    public boolean getIsRepairConsumeMode() {
        return isRepairConsumeMode;
    }

    public Object getPaymentResult() {
        return paymentResult;
    }

    /**
     * Accessor for pendingorder_id, which is kept apart from serverOrderID and productId.
     */
    public String getPendingorderId() {
        return pendingorder_id;
    }

    public String getProductId() {
        return productId;
    }
    public String getRmsg() {
        return rmsg;
    }

    public String getServerOrderID() {
        return serverOrderID;
    }

    public boolean getSucc() {
        return succ;
    }

    /**
     * Report type, kept separate from etype, which getEtype returns.
     */
    public int getType() {
        return type;
    }

    public boolean isRepairConsumeMode() {
        return isRepairConsumeMode;
    }

    public boolean isSucc() {
        return succ;
    }

    public void setEcode1(long ecode1) {
        this.ecode1 = ecode1;
    }

    public void setEcode2(long ecode2) {
        this.ecode2 = ecode2;
    }

    public void setEcode3(long ecode3) {
        this.ecode3 = ecode3;
    }

    public void setEcode4(long ecode4) {
        this.ecode4 = ecode4;
    }

    public void setEmsg(String emsg) {
        this.emsg = emsg;
    }

    public void setEtype(int etype) {
        this.etype = etype;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setIsRepairConsumeMode(boolean isRepairConsumeMode) {
        this.isRepairConsumeMode = isRepairConsumeMode;
    }

    /**
     * Independent of setIsRepairConsumeMode; nothing here prevents both flags from being true at
     * once.
     */
    public void setIsSilenceRepairConsumeMode(boolean isSilenceRepairConsumeMode) {
        this.isSilenceRepairConsumeMode = isSilenceRepairConsumeMode;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setMoneyDesc(String moneyDesc) {
        this.moneyDesc = moneyDesc;
    }

    public void setPaymentResult(Object paymentResult) {
        this.paymentResult = paymentResult;
    }

    public void setPendingorderId(String pendingorder_id) {
        this.pendingorder_id = pendingorder_id;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setReprotState(int reprotState) {
        this.reprotState = reprotState;
    }

    public void setRmsg(String rmsg) {
        this.rmsg = rmsg;
    }

    public void setSDKTransID(String SDKTransID) {
        this.SDKTransID = SDKTransID;
    }

    public void setServerOrderID(String serverOrderID) {
        this.serverOrderID = serverOrderID;
    }

    public void setSilenceRepairConsumeCount(int silenceRepairConsumeCount) {
        this.silenceRepairConsumeCount = silenceRepairConsumeCount;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

    public void setType(int type) {
        this.type = type;
    }



}
