/*
 * Extends SuccessResponse with the outcome of a message send: a message-limit flag, a Message,
 * DelayedMessageData, an int ptsirTimeLeft and a long itemid. Each field is stored and returned as
 * given, and the objects stay null and the numbers 0 until set.
 */
package com.quarenor.model.data;

public class SendMessageResponse extends SuccessResponse {

	private boolean messageLimitReached;

	private Message message;
	
	private DelayedMessageData delayedMessageData;

	private int ptsirTimeLeft;
	
	private long itemid;

	public DelayedMessageData getDelayedMessageData() {
		return delayedMessageData;
	}

	public void setDelayedMessageData(DelayedMessageData delayedMessageData) {
		this.delayedMessageData = delayedMessageData;
	}

	public boolean isMessageLimitReached() {
		return messageLimitReached;
	}

	public void setMessageLimitReached(boolean messageLimitReached) {
		this.messageLimitReached = messageLimitReached;
	}

	public Message getMessage() {
		return message;
	}

	public void setMessage(Message message) {
		this.message = message;
	}

	public int getPtsirTimeLeft() {
		return ptsirTimeLeft;
	}

	public void setPtsirTimeLeft(int ptsirTimeLeft) {
		this.ptsirTimeLeft = ptsirTimeLeft;
	}

	public long getItemid() {
		return itemid;
	}

	public void setItemid(long itemid) {
		this.itemid = itemid;
	}

}
