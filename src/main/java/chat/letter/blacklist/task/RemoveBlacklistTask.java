package chat.letter.blacklist.task;

import app.db.MuteManager;

import com.app.letter.message.RemoveFromBlacklistMessage;
import com.app.user.account.AccountManager;

/**
 * Local side of a confirmed removal from the blacklist: drops the user's mute record for the
 * current user, as the live room's RemoveBlacklistRequest does.
 */
public class RemoveBlacklistTask implements Runnable {

	public final RemoveFromBlacklistMessage message;

	public RemoveBlacklistTask(RemoveFromBlacklistMessage message) {
		this.message = message;
	}

	@Override
	public void run() {
		MuteManager.getInstance().unmuteUser(RemoveFromBlacklistMessage.getBlackUid(message), AccountManager.getInst().getCurrentUserId());
	}
}
