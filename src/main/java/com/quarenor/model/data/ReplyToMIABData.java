/*
 * An immutable holder for a reply, made of the bottle id, the reply text and the target user id,
 * all set once in the constructor.
 */
package com.quarenor.model.data;

public class ReplyToMIABData {

	public final long bottleId;
	public final String reply;
	public final String toUserId;

	public ReplyToMIABData(long bottleId, String reply, String toUserId) {
		this.bottleId = bottleId;
		this.reply = reply;
		this.toUserId = toUserId;
	}
}
