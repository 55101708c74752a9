/*
 * Builds the DAOs for one session. For each of the four entity types it copies the shared
 * DaoConfig from AppDaoMaster, gives the copy its own identity scope of the requested type,
 * creates the DAO on it and registers the DAO by entity class. Because the configs are cloned, two
 * sessions do not share a cache of loaded entities.
 */
package app.db.gen;

import android.database.sqlite.SQLiteDatabase;

import com.app.user.account.social.model.db.DBSnsAcDao;
import com.app.user.account.social.model.db.DBSnsAcPo;
import com.torrovex.db.auto_genx.ForbidSpeak;
import com.torrovex.db.auto_genx.ForbidSpeakDao;
import com.torrovex.db.auto_genx.MuteUser;
import com.torrovex.db.auto_genx.MuteUserDao;
import com.torrovex.db.auto_genx.TaskList;
import com.torrovex.db.auto_genx.TaskListDao;

import de.greenrobot.dao.identityscope.IdentityScopeType;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Session holding the DAOs of all entities.
 */
public class AppDaoSession extends AbstractDaoSession {

    public final DaoConfig forbidSpeakConfig;
    public final DaoConfig taskListConfig;
    public final DaoConfig muteUserConfig;
    public final DaoConfig dbSnsAcConfig;

    public final ForbidSpeakDao forbidSpeakDao;
    public final TaskListDao taskListDao;
    public final MuteUserDao muteUserDao;
    public final DBSnsAcDao dbSnsAcDao;

    public AppDaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // clone comes before initIdentityScope so the scope is set on this session's copy, not on
        // the master's config. If the master did not register the DAO, get returns null and this
        // line throws.
        forbidSpeakConfig = daoConfigMap.get(ForbidSpeakDao.class).clone();
        forbidSpeakConfig.initIdentityScope(type);

        taskListConfig = daoConfigMap.get(TaskListDao.class).clone();
        taskListConfig.initIdentityScope(type);

        muteUserConfig = daoConfigMap.get(MuteUserDao.class).clone();
        muteUserConfig.initIdentityScope(type);

        dbSnsAcConfig = daoConfigMap.get(DBSnsAcDao.class).clone();
        dbSnsAcConfig.initIdentityScope(type);

        forbidSpeakDao = new ForbidSpeakDao(forbidSpeakConfig, this);
        taskListDao = new TaskListDao(taskListConfig, this);
        muteUserDao = new MuteUserDao(muteUserConfig, this);
        dbSnsAcDao = new DBSnsAcDao(dbSnsAcConfig, this);

        // Registering by entity class lets the base session route generic calls such as
        // insert(entity) to the right DAO.
        registerDao(ForbidSpeak.class, forbidSpeakDao);
        registerDao(TaskList.class, taskListDao);
        registerDao(MuteUser.class, muteUserDao);
        registerDao(DBSnsAcPo.class, dbSnsAcDao);
    }

    public MuteUserDao getMuteUserDao() {
        return muteUserDao;
    }

    public DBSnsAcDao getDbSnsAcDao() {
        return dbSnsAcDao;
    }

    public TaskListDao getTaskListDao() {
        return taskListDao;
    }
}
