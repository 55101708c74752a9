/*
 * Maps a system sender id to its title string and icon; "1" and three fixed ids have their own
 * resources, and any other id gets the generic title or default icon.
 */
package com.cmcm.letter.Presenter.util;

import com.cmcm.chatcommon.R;

public class MessageConst {
	/**
	 * Unlike getIconRes, a null sid throws NullPointerException from the String switch.
	 */
	public static int getTitleRes(String sid) {
		switch (sid) {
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

	public static int getIconRes(String sid) {
		if (sid == null) {
			return R.drawable.default_icon;
		}
		switch (sid) {
			case "1":
				return R.drawable.live_inbox_system_ico;
			case "790643910363185152":
				return R.drawable.live_inbox_calvatra_ico;
			case "790648249609879552":
				return R.drawable.live_inbox_event_ico;
			case "790647015033274368":
				return R.drawable.live_inbox_store_ico;
			default:
				return R.drawable.default_icon;
		}
	}

}
