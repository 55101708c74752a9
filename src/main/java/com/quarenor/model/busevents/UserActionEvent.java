/*
 * Ties a user Action, such as a vote or a block, to a User. The two-argument constructor uses
 * request id 0, and the three-argument one uses the caller's id.
 */
package com.quarenor.model.busevents;

import com.quarenor.model.data.User;

public class UserActionEvent extends BusEvent {
	public final User user;
	public final Action action;
	public static enum Action {ASKFORMORE, VOTE_YES, VOTE_NO, BLOCK, UNBLOCK, ADD_TO_FAVORITES, REMOVE_FROM_FAVORITES, ADD_MORE_INFO_FIRST  }

	public UserActionEvent(Action action, User user){
		super(0);
		this.user = user;
		this.action = action;
	}
	
	public UserActionEvent(Action action, User user, int requestid){
		super(requestid);
		this.user = user;
		this.action = action;
	}

	@Override
	public String toString() {
		// Reads user.getUserid(), so toString needs a non-null user.
		return "[" + this.getClass().getSimpleName() + ", action " + this.action +", requestid " + this.requestId + ", userid " + this.user.getUserid() +"]";
	}

}
