package app.db;

import android.content.Context;

import com.torrovex.db.auto_genx.MuteUser;
import com.torrovex.db.auto_genx.MuteUserDao;

import f.a.a.i.e_2;
import f.a.a.i.f_2;

import java.util.List;

/**
 * Stores mute records in "forbidDB", the same file that TaskListManager opens.
 */
public class MuteUserManager extends DbManagerBase {
	public MuteUserDao muteUserDao;

	public MuteUserManager(Context context) {
		super(context);
		// Opening here also runs any pending schema upgrade, which drops all tables in this file.
		open("forbidDB");
		muteUserDao = daoSession.getMuteUserDao();
	}

	public MuteUserDao getMuteUserDao() {
		return muteUserDao;
	}

	/**
	 * Inserting is synchronized, but deleting is not.
	 */
	public synchronized long insertMute(MuteUser muteuser) {
		return muteUserDao.insert(muteuser);
	}

	public final void deleteMute(MuteUser muteUser) {
		muteUserDao.delete(muteUser);
	}

	/**
	 * Deletes, one row at a time, every row that findMutes returns for this pair. If none match,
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

	public List<MuteUser> findMutes(final String targetUid, final String hostUid, final MuteUserDao mMuteUserDao) {
						final f_2 targetUidCondition = MuteUserDao.Properties.TargetUid.a(targetUid);
						final f_2 hostUidCondition  = MuteUserDao.Properties.HostUid.a(hostUid);

		                f_2 whereCondition = mMuteUserDao.queryBuilder().b(targetUidCondition,hostUidCondition);
		                final e_2<MuteUser> queryBuilder = mMuteUserDao.queryBuilder();
		                queryBuilder.k(whereCondition);
		                final List<MuteUser> muteUsers = queryBuilder.j();
						return muteUsers;
	}

	/**
	 * Loads every row just to count them. A null or empty result gives 0.
	 */
	public int countMutes(final MuteUserDao mMuteUserDao) {
						List<MuteUser> muteUsers = mMuteUserDao.queryBuilder().j();
						if (muteUsers != null && muteUsers.size() > 0) {
							return muteUsers.size();
						}
		                return 0;
	}

	public void replaceMute(final MuteUser muteUser, final MuteUserDao mMuteUserDao) {
						final f_2 targetUidCondition = MuteUserDao.Properties.TargetUid.a(muteUser.getTargetUid());
						final f_2 hostUidCondition  = MuteUserDao.Properties.HostUid.a(muteUser.getHostUid());

		                f_2 whereCondition = mMuteUserDao.queryBuilder().b(targetUidCondition,hostUidCondition);
		                // removes the stored entries for this target and host before inserting the new one
		                final e_2<MuteUser> queryBuilder = muteUserDao.queryBuilder();
		                queryBuilder.k(whereCondition);
		                queryBuilder.e();

		                DbProvider.getMuteUserManager().countMutes(DbProvider.getMuteUserManager().getMuteUserDao());


						// Inserted only after the delete above, so the new row is not removed by
						// it.
						insertMute(muteUser);

	}

}
