/*
 * Offers a process-wide MuteManager whose two methods check a target uid and a host uid, then
 * change the mute rows for that pair through DbProvider's MuteUserManager.
 */
package app.db;

import android.text.TextUtils;

import com.torrovex.db.auto_genx.MuteUser;

public class MuteManager {
	public static MuteManager instance;
	public static MuteManager getInstance() {
		if (instance == null) {
			synchronized (MuteManager.class) {
				if (instance == null) {
					instance = new MuteManager();
				}
			}
		}
		return instance;

	}

	/**
	 * Empty or null uids are ignored rather than rejected. Otherwise every stored row for this
	 * target and host is deleted.
	 */
	public void unmuteUser(String targetUid, String hostUid){

		if (TextUtils.isEmpty(targetUid) || TextUtils.isEmpty(hostUid)) {
			return;
		}

		final MuteUser unmuteEvent = new MuteUser((long) 0, targetUid, hostUid, System.currentTimeMillis() + "", 0);

		DbProvider.getMuteUserManager().deleteMutes(targetUid, hostUid, DbProvider.getMuteUserManager().getMuteUserDao());

	}
	/**
	 * Level must be 0, 1 or 2. A level of 3 or -1, or an empty uid, throws
	 * IllegalArgumentException before the database is touched.
	 */
	public void muteUser(String targetUid, String hostUid, int level) {
		if (TextUtils.isEmpty(targetUid) || TextUtils.isEmpty(hostUid) || level < 0 || 2 < level) {
			throw new IllegalArgumentException("bad mute argument");
		}


		final MuteUser muteEvent = new MuteUser(null, targetUid, hostUid, System.currentTimeMillis()+"", level);

		DbProvider.getMuteUserManager().replaceMute(muteEvent, DbProvider.getMuteUserManager().getMuteUserDao());

	}


}
