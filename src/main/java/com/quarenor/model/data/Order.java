/*
 * Records the outcome of a purchase: a success flag, an order id and the price point bought, with
 * one field for each kind of price point.
 */
package com.quarenor.model.data;

import java.io.Serializable;

public class Order implements Serializable {

	private static final long serialVersionUID = -4582325038129684278L;
	private boolean success;
	private String orderId;
	private PackagePricePoint packagePricePoint;
	private DiamondPricePoint diamondPricePoint;
	/**
	 * Named mCreditPricePoint, but reached through getCreditPricePoint and setCreditPricePoint.
	 */
	private CreditPricePoint mCreditPricePoint;
	private ProductPricePoint productPricePoint;

	public Order (){
		
	}

	public ProductPricePoint getProductPricePoint() {
		return productPricePoint;
	}

	public void setProductPricePoint(ProductPricePoint productPricePoint) {
		this.productPricePoint = productPricePoint;
	}


	/**
	 * Each payment check tests only its own field for null, so none, one or several can be true at
	 * once. productPricePoint has no such check and must be read through getProductPricePoint.
	 */
	public boolean isCreditPayment(){
		return getCreditPricePoint() != null;
	}

	public boolean isDiamondPayment(){
		return getDiamondPricePoint() != null;
	}

	public boolean isPackagePayment(){
		return getPackagePricePoint() != null;
	}

	public DiamondPricePoint getDiamondPricePoint() {
		return diamondPricePoint;
	}

	public void setDiamondPricePoint(DiamondPricePoint diamondPricePoint) {
		this.diamondPricePoint = diamondPricePoint;
	}

	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public CreditPricePoint getCreditPricePoint() {
		return mCreditPricePoint;
	}
	public void setCreditPricePoint(CreditPricePoint creditPricePoint) {
		this.mCreditPricePoint = creditPricePoint;
	}
	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}

	public PackagePricePoint getPackagePricePoint() {
		return packagePricePoint;
	}

	public void setPackagePricePoint(PackagePricePoint packagePricePoint) {
		this.packagePricePoint = packagePricePoint;
	}
}
