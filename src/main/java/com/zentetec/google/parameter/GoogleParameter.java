/*
 * Extends PayParameters with what one in-app purchase carries: server, pending and Play order ids,
 * a signature, the Billing library's SkuDetails and Purchase, gold, money and price data, the
 * chosen Commodity and a set of mode flags. It only stores what its setters and public fields
 * receive, and it validates, copies and derives nothing. Several values, such as gpSign,
 * gpOrderId, transactionID and the pending order id, can be set but have no getter in this class.
 */
package com.zentetec.google.parameter;

import androidx.annotation.Keep;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.zentetec.basepaylibrary.pay.base.PayParameters;
import com.zentetec.basepaylibrary.pay.sku.Commodity;

import app.pay.google.OrderId;

import java.util.List;

@Keep
public class GoogleParameter extends PayParameters {

    private String mPendingOrderID;

    private OrderId orderId;
    private String plVCode;

    /**
     * Billing library objects kept by reference; getSkuDetails and getPurchase return the same
     * instances that were passed to the setters.
     */
    private SkuDetails skuDetails;

    private Purchase purchase;

    /**
     * Strings set by setmGold and setmMoney; they are independent of the money and coins fields,
     * so setting one never updates the other.
     */
    private String mGold;
    private String mMoney;
    private String packageName;

    private String currencyCode;
    private String pendingSkuID;
    private String priceMicros;
    private String mMoneyDesc;
    /**
     * Untyped, so whoever reads getInAppSkuDetail must know the stored type and cast to it.
     */
    private Object inAppSkuDetail;

    /**
     * Untyped values, distinct from mMoney and mGold; getMoney and getCoins return Object and need
     * a cast.
     */
    private Object money;
    private Object coins;
    private Commodity commodity;

    private String gpSign;
    private String gpOrderId;
    private String server_order_id;//服务器返回的订单id

    /**
     * setCommodityLsit keeps the caller's list, so later changes to that list show through
     * getCommodityLsit.
     */
    private List<Object> commodityLsit;

    private String transactionID;
    private String SDKTransID;
    private String currentUserId;//当前充值玩家id
    private String serverStransID;

    /**
     * Public and writable directly, so it can change without any setter; isCreateRepairConsumeMode
     * and mIsSilenceRepairConsumeMode below are public in the same way.
     */
    public boolean isCreatePay;//是否是创建充值信息
    private boolean isStopPayment;//是否是终止充值
    public boolean isCreateRepairConsumeMode;//是否是创建消耗模式订单
    private boolean isRepairConsumeMode;//是否属于主动订单消耗模式
    public boolean mIsSilenceRepairConsumeMode;//是否是历史订单修复模式的静默消耗

    private boolean isVip;



    public Object getCoins() {
        return coins;
    }

    public Commodity getCommodity() {
        return commodity;
    }

    public List<Object> getCommodityLsit() {
        return commodityLsit;
    }

    /**
     * Overrides PayParameters, so code holding the base type reads and writes this class's
     * currentUserId field.
     */
    @Override
    public String getCurrentUserId() {
        return currentUserId;
    }

    public Object getInAppSkuDetail() {
        return inAppSkuDetail;
    }

    public boolean getIsVip() {
        return isVip;
    }

    public Object getMoney() {
        return money;
    }

    public String getPendingSkuID() {
        return pendingSkuID;
    }

    public Purchase getPurchase() {
        return purchase;
    }

    public String getServer_order_id() {
        return server_order_id;
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public String getmGold() {
        return mGold;
    }

    public String getmMoney() {
        return mMoney;
    }

    public String getmMoneyDesc() {
        return mMoneyDesc;
    }

    public void setCoins(Object coins) {
        this.coins = coins;
    }

    public void setCommodity(Commodity commodity) {
        this.commodity = commodity;
    }

    public void setCommodityLsit(List<Object> commodityLsit) {
        this.commodityLsit = commodityLsit;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    @Override
    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    public void setGpOrderId(String gpOrderId) {
        this.gpOrderId = gpOrderId;
    }

    public void setGpSign(String gpSign) {
        this.gpSign = gpSign;
    }

    public void setInAppSkuDetail(Object inAppSkuDetail) {
        this.inAppSkuDetail = inAppSkuDetail;
    }

    /**
     * Sets the same public isCreateRepairConsumeMode field that callers can also assign directly.
     */
    public void setIsCreateRepairConsumeMode(boolean isCreateRepairConsumeMode) {
        this.isCreateRepairConsumeMode = isCreateRepairConsumeMode;
    }

    /**
     * Writes the private isRepairConsumeMode, which is separate from the public
     * isCreateRepairConsumeMode and mIsSilenceRepairConsumeMode flags.
     */
    public void setIsRepairConsumeMode(boolean isRepairConsumeMode) {
        this.isRepairConsumeMode = isRepairConsumeMode;
    }

    public void setIsStopPayment(boolean isStopPayment) {
        this.isStopPayment = isStopPayment;
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    public void setMoney(Object money) {
        this.money = money;
    }

    public void setOrderId(OrderId orderId) {
        this.orderId = orderId;
    }

    /**
     * setPackName stores its argument in packageName, so the method name differs from the field it
     * writes.
     */
    public void setPackName(String packageName) {
        this.packageName = packageName;
    }

    public void setPendingOrderID(String mPendingOrderID) {
        this.mPendingOrderID = mPendingOrderID;
    }

    public void setPendingSkuID(String pendingSkuID) {
        this.pendingSkuID = pendingSkuID;
    }

    public void setPlVCode(String plVCode) {
        this.plVCode = plVCode;
    }

    public void setPriceMicros(String priceMicros) {
        this.priceMicros = priceMicros;
    }

    public void setPurchase(Purchase purchase) {
        this.purchase = purchase;
    }

    public void setSDKTransID(String SDKTransID) {
        this.SDKTransID = SDKTransID;
    }

    public void setServerStransID(String serverStransID) {
        this.serverStransID = serverStransID;
    }

    public void setServer_order_id(String server_order_id) {
        this.server_order_id = server_order_id;
    }

    public void setSkuDetails(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public void setmGold(String mGold) {
        this.mGold = mGold;
    }

    public void setmMoney(String mMoney) {
        this.mMoney = mMoney;
    }


    public void setmMoneyDesc(String mMoneyDesc) {
        this.mMoneyDesc = mMoneyDesc;
    }
}
