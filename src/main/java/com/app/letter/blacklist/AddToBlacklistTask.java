package com.app.letter.blacklist;

import app.db.MuteManager;

import com.app.letter.message.AddToBlacklistMessage;
import com.app.user.account.AccountManager;

/**
 * Local side of a confirmed blacklisting: records the blacklisted user as muted (level 2) for the
 * current user, as the live room's AddToBlacklistRequest does.
 */
public class AddToBlacklistTask implements Runnable {

	public final AddToBlacklistMessage message;

	public AddToBlacklistTask(AddToBlacklistMessage message) {
		this.message = message;
	}

	@Override
	public void run() {
		MuteManager.getInstance().muteUser(AddToBlacklistMessage.getBlackUid(message), AccountManager.getInst().getCurrentUserId(), 2);
	}
}
