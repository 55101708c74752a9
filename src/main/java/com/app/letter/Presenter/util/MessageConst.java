/*
 * Holds fixed uids for special inbox entries and maps four known system sender uids to their
 * avatar and title resources, with defaults for any other uid.
 */
package com.app.letter.Presenter.util;

import com.app.chatcommon.R;

public class MessageConst {
	public static final String UID_NO_FOL_USER_ENTRY = "00000000";
	public static final String UID_MY_FAM_ENTRY = "-2";
	public static final String UID_SYS_MSG_ENTRY = "-3";
	public static final String UID_MOMENT_ENTRY = "-1";

	/**
	 * A null or unknown uid gets the default icon.
	 */
	public static int getSysAvatarResId(String uid) {
		if (uid == null) {
			return R.drawable.default_icon;
		}

		switch (uid) {
			case "1":
				return R.drawable.live_inbox_system_ico;
			case "790643910363185152":
				return R.drawable.live_inbox_live_ico;
			case "790648249609879552":
				return R.drawable.live_inbox_event_ico;
			case "790647015033274368":
				return R.drawable.live_inbox_store_ico;
			default:
				return R.drawable.default_icon;
		}
	}

	/**
	 * Unlike the avatar lookup, this has no null check, so uid must be non-null: a switch on a
	 * null String throws NullPointerException. An unknown uid gets the system message title.
	 */
	public static int getSysTitleResId(String uid) {
		switch (uid) {
			case "1":
				return R.string.system_message;
			case "790643910363185152":
				return R.string.live_me;
			case "790648249609879552":
				return R.string.event_me;
			case "790647015033274368":
				return R.string.store_me;
			default:
				return R.string.system_message;
		}
	}
}
