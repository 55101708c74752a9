/*
 * Owns the mute table in the forbidDB database and runs its queries on it. Rows are matched on the
 * pair of target uid and host uid, removed either one by one or in a single SQL delete, and
 * counted by loading them all. replaceMute is the path MuteManager.muteUser takes: it deletes the
 * pair's rows, then inserts the new one.
 */
package app.db;

import android.content.Context;

import com.torrovex.db.auto_genx.MuteUser;
import com.torrovex.db.auto_genx.MuteUserDao;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

public class MuteUserManager extends DbManagerBase {
	public MuteUserDao muteUserDao;

	public MuteUserManager(Context context) {
		super(context);
		open("forbidDB");
		muteUserDao = daoSession.getMuteUserDao();
	}

	public MuteUserDao getMuteUserDao() {
		return muteUserDao;
	}

	public synchronized long insertMute(MuteUser muteuser) {
		return muteUserDao.insert(muteuser);
	}

	public final void deleteMute(MuteUser muteUser) {
		muteUserDao.delete(muteUser);
	}

	/**
	 * Loads the matching rows first and deletes each one by its entity; when nothing matches,
	 * nothing is deleted.
	 */
	public void deleteMutes(final String targetUid, final String hostUid, final MuteUserDao mMuteUserDao) {
		final List<MuteUser> delete = findMutes(targetUid, hostUid, mMuteUserDao);

		if(delete != null && delete.size() > 0){
			for(MuteUser muteUser: delete){
				deleteMute(muteUser);
			}
		}

	}

	/**
	 * The two conditions are joined with AND, so only rows whose target uid and host uid both
	 * equal the arguments are returned.
	 */
	public List<MuteUser> findMutes(final String targetUid, final String hostUid, final MuteUserDao mMuteUserDao) {
						final WhereCondition targetUidCondition = MuteUserDao.Properties.TargetUid.eq(targetUid);
						final WhereCondition hostUidCondition  = MuteUserDao.Properties.HostUid.eq(hostUid);

		                WhereCondition whereCondition = mMuteUserDao.queryBuilder().and(targetUidCondition,hostUidCondition);
		                final QueryBuilder<MuteUser> queryBuilder = mMuteUserDao.queryBuilder();
		                queryBuilder.where(whereCondition);
		                return queryBuilder.list();
	}

	/**
	 * Reads every row just to take the size of the list; an empty or null result counts as 0.
	 */
	public int countMutes(final MuteUserDao mMuteUserDao) {
						List<MuteUser> muteUsers = mMuteUserDao.queryBuilder().list();
						if (muteUsers != null && muteUsers.size() > 0) {
							return muteUsers.size();
						}
		                return 0;
	}

	public void replaceMute(final MuteUser muteUser, final MuteUserDao mMuteUserDao) {
						final WhereCondition targetUidCondition = MuteUserDao.Properties.TargetUid.eq(muteUser.getTargetUid());
						final WhereCondition hostUidCondition  = MuteUserDao.Properties.HostUid.eq(muteUser.getHostUid());

		                WhereCondition whereCondition = mMuteUserDao.queryBuilder().and(targetUidCondition,hostUidCondition);
		                // removes the stored entries for this target and host before inserting the new one
		                final QueryBuilder<MuteUser> queryBuilder = muteUserDao.queryBuilder();
		                queryBuilder.where(whereCondition);
		                // Deletes in SQL without detaching, so MuteUser objects this session
		                // already cached for the removed rows stay in memory.
		                queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();

		                DbProvider.getMuteUserManager().countMutes(DbProvider.getMuteUserManager().getMuteUserDao());


						insertMute(muteUser);

	}

}
