/*
 * Carries message text and a priority flag, always with request id 0. toString prints the message
 * text but not the priority flag.
 */
package com.quarenor.model.busevents;

public class SendMessageEvent extends BusEvent {
	
	public final String message;
	public final boolean isPrio;
	
	public SendMessageEvent (String message, boolean isPrio) {
		super(0);
		this.message = message;
		this.isPrio = isPrio;
	}

	@Override
	public String toString() { 
		return "[" + this.getClass().getSimpleName() + "Send " + this.message +", " + this.requestId +"]"; 
	}

}
