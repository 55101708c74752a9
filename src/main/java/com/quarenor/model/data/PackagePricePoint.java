/*
 * Describes one purchasable package price on top of the PricePoint base, overriding its pricepoint
 * id accessors, promo check and internal promo id. It holds ids, a description, a period, a
 * numeric price with a currency code, a display price string, a promo code and texts for the
 * success step.
 */
package com.quarenor.model.data;

import java.io.Serializable;

public class PackagePricePoint extends PricePoint implements Serializable{

	private static final long serialVersionUID = -2680475856668123187L;
	private int packageid;
	private String pricepointId;
	/**
	 * Primitive int, so an unset id reads 0 and cannot be told apart from an id that was set to 0.
	 */
	private int internalPromoId;
	private String packageDescription;
	private int packagePeriod;
	/**
	 * price and priceString are set separately, so nothing here keeps the display string in step
	 * with the numeric price or the currency code.
	 */
	private double price;
	private String currencyCode;
	private String serviceid;
	private String priceString;
	private String promoCode;
	private String successCopy;
	private String successType;

	@Override
	public String getPricepointId() {
		return pricepointId;
	}

	@Override
	public void setPricepointId(String pricepointId) {
		this.pricepointId = pricepointId;
	}

	/**
	 * Counts as a promotion whenever promoCode is non-null, whatever its content. internalPromoId
	 * plays no part in this check.
	 */
	@Override
	public boolean hasPromo(){
		return promoCode != null;
	}

	@Override
	public int getInternalPromoId() {
		return internalPromoId;
	}

	public void setInternalPromoId(int internalPromoId) {
		this.internalPromoId = internalPromoId;
	}
	public int getPackageid() {
		return packageid;
	}
	public void setPackageid(int packageid) {
		this.packageid = packageid;
	}
	public String getPackageDescription() {
		return packageDescription;
	}
	public void setPackageDescription(String packageDescription) {
		this.packageDescription = packageDescription;
	}
	public int getPackagePeriod() {
		return packagePeriod;
	}
	public void setPackagePeriod(int packagePeriod) {
		this.packagePeriod = packagePeriod;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public String getCurrencyCode() {
		return currencyCode;
	}
	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}
	public String getServiceid() {
		return serviceid;
	}
	public void setServiceid(String serviceid) {
		this.serviceid = serviceid;
	}
	public String getPriceString() {
		return priceString;
	}
	public void setPriceString(String priceString) {
		this.priceString = priceString;
	}
	public String getPromoCode() {
		return promoCode;
	}
	public void setPromoCode(String promoCode) {
		this.promoCode = promoCode;
	}
	public String getSuccessCopy() {
		return successCopy;
	}
	public void setSuccessCopy(String successCopy) {
		this.successCopy = successCopy;
	}
	public String getSuccessType() {
		return successType;
	}
	public void setSuccessType(String successType) {
		this.successType = successType;
	}
}
