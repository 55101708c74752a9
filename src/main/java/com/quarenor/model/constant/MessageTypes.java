/*
 * Names the three kinds of inbox item as string-backed constants and holds the integer codes that
 * identify notification subtypes. getType parses a server string case-insensitively with MESSAGE
 * as its fallback, while the isXType checks compare exactly.
 */
package com.quarenor.model.constant;

public enum MessageTypes {

	MESSAGE("MESSAGE"), GIFT("GIFT"), NOTIFICATION("NOTIFICATION");

	// Notification types
	public static final int TYPE_UNLOCK = 1;
	public static final int TYPE_UNLOCK_GRANTED = 2;
	public static final int TYPE_ASK_PICTURE = 3;
	public static final int TYPE_PHOTO_COMMENT = 4;
	public static final int TYPE_NEW_MATCH = 5;
	public static final int TYPE_IGNORED_ASK_PICTURE = 11;
	public static final int TYPE_ASK_PROFILE = 12;
	public static final int TYPE_WARNING_ABUSE = 13;
	public static final int TYPE_MOVED_PHOTO = 14;
	public static final int TYPE_REVEAL_ANONYMOUS = 15;
	/**
	 * Codes are listed out of numeric order (27 sits between 15 and 17, 58 between 33 and 35), so
	 * scan the whole list before adding a code to avoid reusing a value.
	 */
	public static final int TYPE_ACCEPT_REVEAL_ANONYMOUS = 27;
	public static final int TYPE_SEND_GIFT = 17;
	public static final int TYPE_REQUEST_MATCHSCORE = 19;
	public static final int TYPE_WELCOME_MESSAGE = 20;
	public static final int TYPE_USER_UPLOADED_PICTURE = 21;
	public static final int TYPE_MATCHMAKER_READY = 22;
	public static final int TYPE_GIFT_YOUTUBE = 25;
	public static final int TYPE_GIFT_PICTURE = 26;
	public static final int TYPE_HELPDESK_CHAT_WITH_PEOPLE = 31;
	public static final int TYPE_COMMUNITY_MATCH_YES_VOTE = 32;
	public static final int TYPE_IGNORE_CHAT = 34;
	public static final int TYPE_SEND_LOCATION = 33;
	public static final int TYPE_STICKER = 58;
	public static final int TYPE_ASK_ANONYMOUS = 35;
	public static final int TYPE_PUSHTOCHAT = 36;
	public static final int TYPE_QA_QUESTION = 37;
	public static final int TYPE_QA_ANSWER = 38;
	public static final int TYPE_PHOTO_LIKE = 39;
	public static final int TYPE_LIKES_OTHER = 40;
	public static final int TYPE_MIAB = 41;
	public static final int TYPE_MIAB_REPLY = 42;
	public static final int TYPE_BIRTHDAY_NOTIFICATION = 43;
	public static final int TYPE_CLIP = 60;
	public static final int TYPE_QA_CHAT_TRIGGER = 55;

	/**
	 * Wire string for the type; for all three constants it equals the constant's name.
	 */
	private String value = null;

	private MessageTypes(String s) {
		value = s;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Case-insensitive lookup: "gift" and "Gift" both give GIFT, and any unmatched string yields
	 * MESSAGE rather than null. s must be non-null because s.toLowerCase() is called on it.
	 */
	public static MessageTypes getType(String s) {
		for (MessageTypes mt : MessageTypes.values()) {
			if (mt.getValue().toLowerCase().equals(s.toLowerCase())) {
				return mt;
			}
		}
		return MESSAGE;
	}

	/**
	 * Exact, case-sensitive comparison, unlike getType: "NOTIFICATION" matches but "notification"
	 * does not; a null s returns false.
	 */
	public static boolean isNotificationType(String s) {
		return NOTIFICATION.getValue().equals(s);
	}

	public static boolean isGiftType(String s) {
		return GIFT.getValue().equals(s);
	}

	public static boolean isMessageType(String s) {
		return MESSAGE.getValue().equals(s);
	}

}
