/*
 * Result of a dialog: the dialog class, whether the positive, negative or neutral choice was made,
 * and optional selected data. Both constructors take a request id, and only the second sets
 * selectedData.
 */
package com.quarenor.model.busevents;

public class DialogEvent extends BusEvent {
	public final Object selectedData;
	public final Action action;
	public final Class dialogclass;
	public static enum Action {POSITIVE, NEGATIVE, NEUTRAL }

	public DialogEvent (Class dialogclass, Action act,int requestid) {
		super(requestid);
		this.dialogclass = dialogclass;
		this.action = act;
		this.selectedData = null;
	}

	public DialogEvent (Class dialogclass, Action act,int requestid, Object data) {
		super(requestid);
		this.dialogclass = dialogclass;
		this.action = act;
		this.selectedData = data;
	}

	@Override
	public String toString() { 
		return "[DialogEvent, (" + this.dialogclass.getSimpleName() + "), action " + this.action + "]"; 
	}

}
