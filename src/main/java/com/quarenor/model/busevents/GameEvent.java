/*
 * Carries one game Action. The one-argument constructor sets request id 0, and the other passes
 * the caller's id through.
 */
package com.quarenor.model.busevents;

public class GameEvent extends BusEvent {
	public final Action action;
	public static enum Action {PICK_ME, NEW_GAME, GAME_YES, GAME_NO , GAME_MAYBE}
    
	public GameEvent (Action act) {
		super(0);
		this.action = act;
	}
	
	public GameEvent (Action act, int requestid) {
		super(requestid);
		this.action = act;
	}
	
	@Override
	public String toString() { 
		return "[" + this.getClass().getSimpleName() + ", action " + this.action +", requestid " + this.requestId +"]"; 
	}

}
