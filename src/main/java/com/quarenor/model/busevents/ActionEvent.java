/*
 * Event that carries an Action, an optional ActionError and a Modifier naming the stage it
 * reports, all fixed at construction. The first constructor takes its request id from
 * IntentHelper.generateServiceRequestId(). The other two reuse an id from the caller, so a later
 * event can share an earlier one's id.
 */
package com.quarenor.model.busevents;

import com.quarenor.model.constant.ActionError;
import com.quarenor.system.action.actions.Action;
import com.quarenor.ui.helper.IntentHelper;

public class ActionEvent extends BusEvent {
	public final Action requestedAction;
	public final ActionError error;
	public final Modifier modifier;
	public static enum Modifier {ACTION_COMPLETED, ACTION_ERROR, ACTION_RULE_TRIGGERED,REQUEST_ACTION  }

	public ActionEvent(Modifier modifier, Action action){
		super(IntentHelper.generateServiceRequestId());
		this.requestedAction = action;
		this.modifier = modifier;
		this.error = null;
	}
	
	public ActionEvent(Modifier modifier, Action action, int requestid){
		super(requestid);
		this.requestedAction = action;
		this.modifier = modifier;
		this.error = null;
	}
	/**
	 * This is the only constructor that sets error, and it forces modifier to ACTION_ERROR. The
	 * other two leave error null.
	 */
	public ActionEvent(Action action, ActionError error, int requestid){
		super(requestid);
		this.requestedAction = action;
		this.modifier = ActionEvent.Modifier.ACTION_ERROR;
		this.error = error;
	}
	
	@Override
	public String toString() {
		return "[" + this.getClass().getSimpleName() 
				+ ", modifier " + this.modifier 
				+ ", requested action " + this.requestedAction
				+ ", requestid " + this.requestId +"]"; 
	}

}
