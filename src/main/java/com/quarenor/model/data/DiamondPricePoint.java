/*
 * Serializable PricePoint subtype that carries one diamond package offer: price, currency,
 * discount price, package id, description and period, service id, pricepoint id and two promo ids.
 * Callers typed as PricePoint reach the pricepoint id, the internal promo id and the promo check
 * through the overridden methods. hasPromo is derived from promoId alone, so promoId is the only
 * promo state that check reads.
 */
package com.quarenor.model.data;

import java.io.Serializable;

public class DiamondPricePoint extends PricePoint implements Serializable {
    /**
     * This is the fixed stream version. Changing it makes previously serialized instances fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 4708058944603255545L;

    private double price;
    private String currencyCode;
    private int packageid;
    private float discountPrice;
    private String packageDescription;
    private int packagePeriod;
    private String packagePeriodname;
    private String pricepointId;
    private String serviceid;

    /**
     * A positive value marks an active promotion, and zero or a negative value means none, as
     * hasPromo reads it.
     */
    private int promoId;
    private int internalPromoId;

    @Override
    public int getInternalPromoId() {
        return internalPromoId;
    }

    public void setInternalPromoId(int pInternalPromoId) {
        internalPromoId = pInternalPromoId;
    }

    @Override
    public boolean hasPromo() {
        return promoId > 0;
    }

    public int getPromoId() {
        return promoId;
    }

    public void setPromoId(int pPromoId) {
        promoId = pPromoId;
    }

    public float getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(float pDiscountPrice) {
        discountPrice = pDiscountPrice;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String pCurrencyCode) {
        currencyCode = pCurrencyCode;
    }

    public String getPackageDescription() {
        return packageDescription;
    }

    public void setPackageDescription(String pPackageDescription) {
        packageDescription = pPackageDescription;
    }

    public int getPackageid() {
        return packageid;
    }

    public void setPackageid(int pPackageid) {
        packageid = pPackageid;
    }

    public int getPackagePeriod() {
        return packagePeriod;
    }

    public void setPackagePeriod(int pPackagePeriod) {
        packagePeriod = pPackagePeriod;
    }

    public String getPackagePeriodname() {
        return packagePeriodname;
    }

    public void setPackagePeriodname(String pPackagePeriodname) {
        packagePeriodname = pPackagePeriodname;
    }

    public double getPrice() {
        return price;
    }

    /**
     * The float argument is widened into the double field, and getPrice returns that widened
     * value.
     */
    public void setPrice(float pPrice) {
        price = pPrice;
    }

    public String getServiceid() {
        return serviceid;
    }

    public void setServiceid(String pServiceid) {
        serviceid = pServiceid;
    }

    @Override
    public String getPricepointId() {
        return pricepointId;
    }

    @Override
    public void setPricepointId(String pPricepointId) {
        pricepointId = pPricepointId;

    }
}
