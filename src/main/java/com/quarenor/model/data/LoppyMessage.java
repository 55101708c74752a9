/*
 * Message with a sequence id, a type of chat or event, and a content map keyed by that type.
 * getBodyFromType returns the map entry for the given type.
 */
package com.quarenor.model.data;

import java.util.HashMap;

public class LoppyMessage {

	private String mSequenceId;

	public Object getBodyFromType(LoppyMessageTypes type) {
		// Returns null both when the type is absent and when it maps to null. setContent must run
		// first, because containsKey is called on the map.
		if (content.containsKey(type)) {
			return content.get(type);
		} else {
			return null;
		}
	}

	public enum LoppyMessageTypes {
		chat, event
	};

	/**
	 * Because the value type is a wildcard, getBodyFromType yields Object and callers must cast
	 * the result.
	 */
	private HashMap<LoppyMessageTypes, ?> content;

	private LoppyMessageTypes messageType;

	public LoppyMessageTypes getMessageType() {
		return messageType;
	}

	public void setContent(HashMap<LoppyMessageTypes, ?> content) {
		this.content = content;
	}

	public void setMessageType(LoppyMessageTypes messageType) {
		this.messageType = messageType;
	}

	public String getSequenceId() {
		return mSequenceId;
	}

	public void setSequenceId(String sequenceId) {
		mSequenceId = sequenceId;
	}

}
