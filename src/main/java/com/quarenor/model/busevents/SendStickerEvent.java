/*
 * Carries one Sticker with request id 0. toString reads sticker.getId(), so the sticker must not
 * be null when the event is printed.
 */
package com.quarenor.model.busevents;

import com.quarenor.model.data.Sticker;

public class SendStickerEvent extends BusEvent {
	
	public final Sticker sticker;
	
	public SendStickerEvent (Sticker sticker) {
		super(0);
		this.sticker = sticker;
	}

	@Override
	public String toString() { 
		return "[" + this.getClass().getSimpleName() + "Send Sticker (" + this.sticker.getId() +"), " + this.requestId +"]"; 
	}

}
