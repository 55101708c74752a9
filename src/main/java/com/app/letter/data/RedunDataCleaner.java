package com.app.letter.data;

import android.text.TextUtils;

import com.app.common.runtime.ApplicationDelegate;
import com.app.crash.ServiceConfigManager;
import com.app.letter.data.database.ConversationManager;
import com.app.letter.data.database.MsgContentManager;
import com.app.user.account.AccountInfo;

import java.util.ArrayList;

/**
 * Keeps ids of conversations awaiting a redundancy check, persisted in ServiceConfigManager as one
 * comma-joined string.
 */
public class RedunDataCleaner {

	public final ArrayList<String> userIds = new ArrayList<String>();

	public static volatile RedunDataCleaner mInstance;

	/**
	 * Double-checked locking; it depends on mInstance being volatile.
	 */
	public static RedunDataCleaner getInstance() {
		if (mInstance == null) {
			synchronized (RedunDataCleaner.class) {
				if (mInstance == null) {
					mInstance = new RedunDataCleaner();
				}
			}

		}
		return mInstance;
	}

	public RedunDataCleaner() {
		String ids = getStoredIds();
		if (!TextUtils.isEmpty(ids)) {
			// Duplicate ids in the stored string become duplicate list entries.
			String[] stas = ids.split(",");
			for (String s : stas) {
				userIds.add(s);
			}
		}
		// cleanEnabled is static, so every construction overwrites it from config.
		cleanEnabled = refreshCleanEnabled();
	}

	public final void cleanUp() {
		if (cleanEnabled || ServiceConfigManager.getInstanse(

		ApplicationDelegate.getApplication())
				.getRedunCheckFlag()) {
			int count = ConversationManager.getInstance().getCurrentUnFollowUserCount();
			
			// Trims only at 1000 or more conversations. The flag is cleared only after a trim, so
			// below the threshold it stays set.
			if (count >= 1000) {
				ConversationManager.getInstance().deleteUnFollowUsers(count);
				setCleanEnabled(false);
			}
		}

		// An id survives for later runs only if its conversation is not special, has at least 1000
		// messages and checkMsgContent returns false. Ids with no returned conversation also stay.
		synchronized (userIds) {
			if (userIds.isEmpty())
				return;
			// 保留的会话从待清理列表中移除
			for (UserInfo ui : ConversationManager
					.getInstance().getConversationList(userIds, -1, false,-1,-1)) {
				if (AccountInfo.isRoomModeA(ui.followStatus)) {
					userIds.remove(ui.userId);
					continue;
				}
				int get = MsgContentManager.getInstance()
						.getUnFollowMsgCount(ui.userId);
				if (get < 1000) {
					userIds.remove(ui.userId);
					continue;
				}
				boolean has = MsgContentManager.getInstance()
						.resolveRedundantMsg(get, ui.userId);
				if (has) {
					userIds.remove(ui.userId);
				}
			}
			if (!userIds.isEmpty()) {
				saveConfig(TextUtils.join(",", userIds));
			} else {
				// Storing an empty string clears the persisted list.
				saveConfig("");
			}
		}
	}

	/**
	 * Appends to the stored string rather than rewriting it from userIds.
	 */
	public final void saveIds(String ids) {
		String storeIds = ServiceConfigManager
				.getInstanse(ApplicationDelegate.getApplication())
				.getRedunChaters();
		if (!TextUtils.isEmpty(storeIds)) {
			ids = storeIds + "," + ids;
		}
		saveConfig(ids);
	}

	public boolean containsId(String userId) {
		synchronized (userIds) {
			return userIds.contains(userId);
		}
	}

	public String getStoredIds() {
		return ServiceConfigManager.getInstanse(
				ApplicationDelegate.getApplication()).getRedunChaters();
	}

	public boolean refreshCleanEnabled() {
		cleanEnabled = ServiceConfigManager.getInstanse(
				ApplicationDelegate.getApplication()).getRedunCheckFlag();
		return cleanEnabled;
	}



	public void addUserId(String id, int state) {
		if (AccountInfo.isRoomModeA(state))
			return;
		synchronized (userIds) {
			if (!userIds.contains(id)) {
				userIds.add(id);
				saveIds(id);
			}
			// Runs while holding the userIds lock; cleanUp takes the same monitor again, which
			// Java allows.
			if (userIds.size() >= 200) {
				cleanIfDue(false);
			}
		}
	}

	public static boolean cleanEnabled;
	

	public final void saveConfig(String ids) {
		ServiceConfigManager.getInstanse(
				ApplicationDelegate.getApplication()).setRedunChaters(ids);
	}

	public void cleanIfDue(boolean checkDue) {
		final long current = System.currentTimeMillis();
		long due = ServiceConfigManager.getInstanse(
				ApplicationDelegate.getApplication()).getLastRedunCheckTime();
		// 24 * 3600 * 1000 = 86,400,000 ms, which fits in int. The time is saved even when nothing
		// was removed.
		if (checkDue && current - due < 24 * 3600 * 1000)
			return;
		cleanUp();
		ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication())
				.setRedunCheckTime(current);
	}

	public void setCleanEnabled(boolean cleanEnabled) {
		// Assigns the static field through this.
		this.cleanEnabled = cleanEnabled;
		ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication())
				.setRedunCheckFlag(cleanEnabled);
	}
}
