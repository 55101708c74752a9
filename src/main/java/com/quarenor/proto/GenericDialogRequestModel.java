/*
 * Describes a generic dialog that Gson reads and writes through its @Expose fields. Nested model
 * types carry the dialog's visual parts and actions, plain fields hold its dismiss and timing
 * settings, and an untyped slot carries a callback. Getters and setters hand values through
 * unchanged.
 */
package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class GenericDialogRequestModel implements Serializable {

	@Expose
	private GenericDialogRequestTypeEnum type;
	@Expose
	private GenericDialogRequestIconModel icon;
	@Expose
	private GenericDialogRequestIconModel subIcon;
	@Expose
	private GenericDialogRequestTextModel title;
	@Expose
	private GenericDialogRequestTextModel message;
	/**
	 * The array reference is stored and returned as is, so a caller's later changes to the array's
	 * elements show up through this model.
	 */
	@Expose
	private GenericDialogRequestButtonModel[] buttons;
	@Expose
	private GenericDialogRequestDealModel deal;
	@Expose
	private GenericDialogRequestInputModel input;
	/**
	 * Stays false when it is never set or is missing from the JSON.
	 */
	@Expose
	private boolean cancelable;
	/**
	 * A primitive int, so it stays 0 when missing from the JSON.
	 */
	@Expose
	private int timeout;
	/**
	 * Declared as Object, so Gson fills it with generic values (maps, lists, strings or numbers)
	 * rather than a typed model.
	 */
	@Expose
	private Object callback;

	public GenericDialogRequestTypeEnum getType() {
		return type;
	}

	public void setType(GenericDialogRequestTypeEnum type) {
		this.type = type;
	}

	public GenericDialogRequestIconModel getIcon() {
		return icon;
	}

	public void setIcon(GenericDialogRequestIconModel icon) {
		this.icon = icon;
	}

	public GenericDialogRequestIconModel getSubIcon() {
		return subIcon;
	}

	public void setSubIcon(GenericDialogRequestIconModel subIcon) {
		this.subIcon = subIcon;
	}

	public GenericDialogRequestTextModel getTitle() {
		return title;
	}

	public void setTitle(GenericDialogRequestTextModel title) {
		this.title = title;
	}

	public GenericDialogRequestTextModel getMessage() {
		return message;
	}

	public void setMessage(GenericDialogRequestTextModel message) {
		this.message = message;
	}

	public GenericDialogRequestButtonModel[] getButtons() {
		return buttons;
	}

	public void setButtons(GenericDialogRequestButtonModel[] buttons) {
		this.buttons = buttons;
	}

	public GenericDialogRequestDealModel getDeal() {
		return deal;
	}

	public void setDeal(GenericDialogRequestDealModel deal) {
		this.deal = deal;
	}

	public GenericDialogRequestInputModel getInput() {
		return input;
	}

	public void setInput(GenericDialogRequestInputModel input) {
		this.input = input;
	}

	public boolean isCancelable() {
		return cancelable;
	}

	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public Object getCallback() {
		return callback;
	}

	public void setCallback(Object callback) {
		this.callback = callback;
	}

}
