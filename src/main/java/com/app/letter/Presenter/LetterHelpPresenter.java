/*
 * Keeps per-conversation notification settings, keyed by conversation type. Types 1 and 9 use a
 * comma-joined id list saved through ServiceConfigManager, type 2 is handed to
 * NotifiSettingManager, and type 4 uses an in-memory 0/1 flag map that does not survive the
 * process. Every query or update re-reads the saved list, so storage stays the source of truth and
 * the public list fields only hold the last read.
 */
package com.app.letter.Presenter;

import android.content.Context;
import android.text.TextUtils;

import com.app.common.runtime.ApplicationDelegate;
import com.app.crash.ServiceConfigManager;
import com.app.letter.util.NotifiSettingManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Whisper/Group Conversation Settings
 */
public class LetterHelpPresenter {

	public List<String> enabledUsers;
	public List<String> enabledGroups;
	/**
	 * cached per-conversation flag (0 or 1), keyed by conversation id
	 */
	public HashMap<String, Integer> flagMap = new HashMap<>();

	public LetterHelpPresenter() {

	}

	public Context mContext = ApplicationDelegate.getApplicationContext();

	/**
	 * Holder idiom: the instance is built on the first getInstance call, and class initialization
	 * makes that creation happen once across threads.
	 */
	private static class InstanceHolder {
		public static final LetterHelpPresenter INSTANCE = new LetterHelpPresenter();
	}

	public static LetterHelpPresenter getInstance() {
		return InstanceHolder.INSTANCE;
	}

	public synchronized Integer getFlag(String conservationId) {
		return flagMap.get(conservationId);
	}

	public final boolean isInUserList(String userId) {
		enabledUsers = readUserList();
		if (enabledUsers == null || enabledUsers.size() < 1) {
			return false;
		}
		return enabledUsers.contains(userId);
	}

	/**
	 * Reads the saved list, adds or removes the id without duplicates, then writes it back; e.g.
	 * saved "a,b," plus add "c" writes "a,b,c,". Removing the last id writes an empty string,
	 * which readUserList turns into null.
	 */
	public final void updateUserList(String userId, boolean add) {
		StringBuilder sb = new StringBuilder();
		enabledUsers = readUserList();
		if (add) {
			if (enabledUsers == null) {
				enabledUsers = new ArrayList<>();
			}
			if (!enabledUsers.contains(userId)) {
				enabledUsers.add(userId);
			}
		} else {
			if (enabledUsers != null && enabledUsers.contains(userId)) {
				enabledUsers.remove(userId);
			}
		}

		if (null != enabledUsers && enabledUsers.size() > 0) {
			for (String user : enabledUsers) {
				sb.append(user + ",");
			}
		}

		ServiceConfigManager.getInstanse(mContext).setIsNoDisturb(sb.toString());
	}

	/**
	 * Same read-modify-write as updateUserList, but on the group list saved through the
	 * unfollow-click setting.
	 */
	public void updateGroupList(String groupId, boolean add) {
		StringBuilder sb = new StringBuilder();
		enabledGroups = readGroupList();
		if (add) {
			if (enabledGroups == null) {
				enabledGroups = new ArrayList<>();
			}
			if (!enabledGroups.contains(groupId)) {
				enabledGroups.add(groupId);
			}
		} else {
			if (enabledGroups != null && enabledGroups.contains(groupId)) {
				enabledGroups.remove(groupId);
			}
		}

		if (null != enabledGroups && enabledGroups.size() > 0) {
			for (String group : enabledGroups) {
				sb.append(group + ",");
			}
		}

		ServiceConfigManager.getInstanse(mContext).setLetterUnfollowClickUser(sb.toString());
	}

	/**
	 * Types 1 and 9 go to the saved user list, type 2 to NotifiSettingManager; other types,
	 * including 4, are left unchanged here.
	 */
	public void setNotify(int conversationType, String conservationId, boolean b) {
		switch(conversationType) {
			case 1:
			case 9:
				updateUserList(conservationId, b);
				break;
			case 2:
				NotifiSettingManager.getInstance(mContext).setIsSystemNoDisturb(conservationId, b);
				break;
			default:
				break;
		}
	}

	/**
	 * Only type 4 with flag 0 or 1 is cached; other types and out-of-range flags are ignored and
	 * leave any earlier value.
	 */
	public void putFlag(int conservationType, String conservationId, int flag) {
		switch (conservationType) {
			case 4:
				if (flag >= 0 && flag <= 1) {
					flagMap.put(conservationId, flag);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Parses the saved string back into ids; String.split drops the trailing empty piece, so
	 * "a,b," gives [a, b]. Returns null for an empty value or when the first piece is empty.
	 */
	public final List<String> readGroupList() {
		String str = ServiceConfigManager.getInstanse(mContext).getLetterUnfollowClickUser();
		if (TextUtils.isEmpty(str)) {
			return null;
		}

		try {
			String[] split = str.split(",");
			List<String> ret = null;
			if (split != null && split.length > 0 && !TextUtils.isEmpty(split[0])) {
				ret = new ArrayList<>();
				ret.clear();
				for (int i = 0; i < split.length; i++) {
					ret.add(split[i]);
				}
			}
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public final List<String> readUserList() {
		String str = ServiceConfigManager.getInstanse(mContext).getIsNoDisturb();
		if (TextUtils.isEmpty(str))
			return null;

		try {
			String[] split = str.split(",");
			List<String> ret = null;
			if (split != null && split.length > 0 && !TextUtils.isEmpty(split[0])) {
				ret = new ArrayList<>();
				ret.clear();
				for (int i = 0; i < split.length; i++) {
					ret.add(split[i]);
				}
			}
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Type 4 counts as enabled only when putFlag cached a 0; with no cached flag the result is
	 * false.
	 */
	public boolean isEnabled(int conservationType, String conservationId) {
		switch (conservationType) {
			case 1:
			case 9:
				return isInUserList(conservationId);
			case 2:
				return NotifiSettingManager.getInstance(mContext).getIsSystemNoDisturb(conservationId);
			case 4:
				final Integer flag = getFlag(conservationId);
				return flag != null && flag == 0;
			default:
				return false;

		}
	}

}
