/*
 * Holds a payment state result as four independent values: a product number and success, pending
 * and checkAddon flags. Unset values default to 0 or false.
 */
package com.quarenor.model.data;

public class PaymentStateResponse {

	private int product;
	private boolean success;
	private boolean pending;
	private boolean checkAddon;

	public boolean isCheckAddon() {
		return checkAddon;
	}
	public void setCheckAddon(boolean checkAddon) {
		this.checkAddon = checkAddon;
	}
	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean sucess) {
		this.success = sucess;
	}
	public boolean isPending() {
		return pending;
	}
	public void setPending(boolean pending) {
		this.pending = pending;
	}
	public int getProduct() {
		return product;
	}
	public void setProduct(int product) {
		this.product = product;
	}	
}
