/*
 * Serializable holder of copy texts, colour strings, terms, a type and a list of price points,
 * each with a plain getter and setter and no validation or parsing, so values are returned exactly
 * as stored.
 */
package com.quarenor.model.data;

import java.io.Serializable;
import java.util.List;

public class UpsellAddon implements Serializable {

	private static final long	serialVersionUID	= -8326053718618125574L;

	private String titleCopy;

	/**
	 * setPricepoint stores the caller's list reference and getPricepoint returns it, so changes
	 * made through either side show in this object.
	 */
	private List<ProductPricePoint> pricepoint;

	private String buttonCopy;

	/**
	 * The colour fields are plain strings; no format check or conversion happens here, so any
	 * value a caller sets is passed on unchanged.
	 */
	private String buttonCopyColor;

	private String buttonColor;

	private String bodyColor;

	private String bgColor;

	private String cancelCopy;

	private String bodyCopy;

	/**
	 * Stored and returned as given; nothing here reads or combines it with the other copy fields.
	 */
	private String terms;

	private String type;

	public String getTerms() {
		return terms;
	}

	public void setTerms(final String terms) {
		this.terms = terms;
	}

	public String getBodyCopy() {
		return bodyCopy;
	}

	public void setBodyCopy(final String bodyCopy) {
		this.bodyCopy = bodyCopy;
	}

	public String getCancelCopy() {
		return cancelCopy;
	}

	public void setCancelCopy(final String cancelCopy) {
		this.cancelCopy = cancelCopy;
	}

	public String getTitleCopy() {
		return titleCopy;
	}

	public void setTitleCopy(final String titleCopy) {
		this.titleCopy = titleCopy;
	}

	public String getBgColor() {
		return bgColor;
	}

	public void setBgColor(final String bgColor) {
		this.bgColor = bgColor;
	}

	public String getBodyColor() {
		return bodyColor;
	}

	public void setBodyColor(final String bodyColor) {
		this.bodyColor = bodyColor;
	}

	public String getButtonColor() {
		return buttonColor;
	}

	public void setButtonColor(final String buttonColor) {
		this.buttonColor = buttonColor;
	}

	public String getButtonCopyColor() {
		return buttonCopyColor;
	}

	public void setButtonCopyColor(final String buttonCopyColor) {
		this.buttonCopyColor = buttonCopyColor;
	}

	public String getButtonCopy() {
		return buttonCopy;
	}

	public void setButtonCopy(final String buttonCopy) {
		this.buttonCopy = buttonCopy;
	}

	public String getType() {
		return type;
	}

	public void setType(final String type) {
		this.type = type;
	}

	public List<ProductPricePoint> getPricepoint() {
		return pricepoint;
	}

	public void setPricepoint(List<ProductPricePoint> pricepoint) {
		this.pricepoint = pricepoint;
	}
}
