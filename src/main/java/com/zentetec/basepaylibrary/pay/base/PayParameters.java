/*
 * Plain data holder for one purchase: product and SKU ids, currency, store purchase data and
 * signature, server order id, payload, user id and an untyped data slot. Each getter and setter
 * stores or returns its field unchanged, with no checks.
 */
package com.zentetec.basepaylibrary.pay.base;

import androidx.annotation.Keep;

/**
 * Has only the implicit public no-argument constructor, which ResponseConverter relies on when it
 * creates instances with newInstance.
 */
@SuppressWarnings("unused")
@Keep
public class PayParameters {

    private String productId;

    private String currency;

    private String inAppPurchaseData;

    private String inAppPurchaseSignature;

    private String serverOrderID;

    private String payLoad;

    private String skuID;

    /**
     * Public as well as having accessors, so callers may set it directly.
     */
    public Object data;

    private String currentUserId;


    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getInAppPurchaseData() {
        return inAppPurchaseData;
    }

    public void setInAppPurchaseData(String inAppPurchaseData) {
        this.inAppPurchaseData = inAppPurchaseData;
    }

    public String getInAppPurchaseSignature() {
        return inAppPurchaseSignature;
    }

    public void setInAppPurchaseSignature(String inAppPurchaseSignature) {
        this.inAppPurchaseSignature = inAppPurchaseSignature;
    }

    public String getServerOrderID() {
        return serverOrderID;
    }

    public void setServerOrderID(String serverOrderID) {
        this.serverOrderID = serverOrderID;
    }

    public String getPayLoad() {
        return payLoad;
    }

    public void setPayLoad(String payLoad) {
        this.payLoad = payLoad;
    }

    public String getSkuID() {
        return skuID;
    }

    public void setSkuID(String skuID) {
        this.skuID = skuID;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
