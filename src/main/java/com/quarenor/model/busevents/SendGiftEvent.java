/*
 * Carries a Gift and a message with request id 0. toString reads gift.getGiftId(), so gift must be
 * non-null when the event is printed.
 */
package com.quarenor.model.busevents;

import com.quarenor.model.data.Gift;

public class SendGiftEvent extends BusEvent {

	public final String message;
	public final Gift gift;
	
	public SendGiftEvent (Gift gift, String message) {
		super(0);
		this.message = message;
		this.gift= gift;
	}

	@Override
	public String toString() { 
		return "[" + this.getClass().getSimpleName() + "Send Gift (" + this.gift.getGiftId() + ") : " + this.message + ", " + this.requestId +"]"; 
	}

}
