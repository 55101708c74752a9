/*
 * Describes a UI interaction: which component class raised it, which nested Action happened, and
 * optional selected data. The first two constructors give request id 0, and the first also leaves
 * selectedData null. Only the third constructor takes an explicit id.
 */
package com.quarenor.model.busevents;

public class ComponentEvent extends BusEvent {
	public final Class componentClass;
	/**
	 * This is the nested enum below, not com.quarenor.system.action.actions.Action.
	 */
	public final Action action;
	public static enum Action {SINGLE_SELECT, MULTI_SELECT, UPDATE,TOGGLE_PROFILE, TOGGLE_ANON, GOTOPHOTO, OPENCHAT,OPEN_CONVERSATION, OPEN_GROUP, ADD_PHOTOMETADATA, VOTE_ON_PHOTO, COMMENT_ON_PHOTO, CLICK, UPLOAD,SELECT_IMPORTTOOL, TAPPED_STICKER, THROW_MESSAGE_IN_A_BOTTLE,RETHROW_MESSAGE_IN_A_BOTTLE, BUY_UNLIMITED,QA_MINE,QA_MINE_ANSWER,QA_OTHER, ASK_QUESTION, FINISH, NEGATIVE, POSITIVE,  MORE, RESET, CANCEL, CONTINUE, OPEN_VISITORS, OPEN_INBOX, DELETE, GOTOPROFILE, REACTIVATE, SHOW_EMPTY_PAGE, HIDE_EMPTY_PAGE, TOGGLE_OTHERPROFILE, TOGGLE_MYPROFILE, OPEN_OPTIONS  }
	/**
	 * Left null by the two-argument constructor. Its runtime type depends on the caller, so
	 * receivers have to cast it themselves.
	 */
	public final Object selectedData;

	public ComponentEvent (Class componentclass, Action action) {
		super(0);
		this.componentClass = componentclass;
		this.selectedData = null;
		this.action = action;

	}

	public ComponentEvent (Class componentclass, Action action, Object data) {
		super(0);
		this.componentClass = componentclass;
		this.selectedData = data;
		this.action = action;

	}

	public ComponentEvent (Class componentclass, Action action, Object data, int requestid) {
		super(requestid);
		this.componentClass = componentclass;
		this.selectedData = data;
		this.action = action;

	}

	@Override
	public String toString() { 
		// Calls getSimpleName on componentClass, so toString needs a non-null class argument.
		return "[ComponentEvent, (" + this.componentClass.getSimpleName() + "), action " + this.action + ", requestid " + this.requestId +"]"; 
	}



}
