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

import f.a.a.c_2;

import java.util.Map;

/**
 * Session holding the DAOs of all entities.
 */
public class AppDaoSession extends c_2 {

    public final f.a.a.h.a_2 forbidSpeakConfig;
    public final f.a.a.h.a_2 taskListConfig;
    public final f.a.a.h.a_2 muteUserConfig;
    public final f.a.a.h.a_2 dbSnsAcConfig;

    public final ForbidSpeakDao forbidSpeakDao;
    public final TaskListDao taskListDao;
    public final MuteUserDao muteUserDao;
    public final DBSnsAcDao dbSnsAcDao;

    /**
     * Each DAO gets its own config taken from daoConfigMap, and the identity scope type is applied
     * to all four.
     */
    public AppDaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends f.a.a.a_2<?, ?>>, f.a.a.h.a_2>
            daoConfigMap) {
        super(db);

        // If this DAO class is not registered in AppDaoMaster, get returns null and this line
        // throws a NullPointerException.
        forbidSpeakConfig = daoConfigMap.get(ForbidSpeakDao.class).clone();
        forbidSpeakConfig.c(type);

        taskListConfig = daoConfigMap.get(TaskListDao.class).clone();
        taskListConfig.c(type);

        muteUserConfig = daoConfigMap.get(MuteUserDao.class).clone();
        muteUserConfig.c(type);

        dbSnsAcConfig = daoConfigMap.get(DBSnsAcDao.class).clone();
        dbSnsAcConfig.c(type);

        // The DAOs are built only after every config has its scope set, and each one is bound to
        // this session.
        forbidSpeakDao = new ForbidSpeakDao(forbidSpeakConfig, this);
        taskListDao = new TaskListDao(taskListConfig, this);
        muteUserDao = new MuteUserDao(muteUserConfig, this);
        dbSnsAcDao = new DBSnsAcDao(dbSnsAcConfig, this);

        a(ForbidSpeak.class, forbidSpeakDao);
        a(TaskList.class, taskListDao);
        a(MuteUser.class, muteUserDao);
        a(DBSnsAcPo.class, dbSnsAcDao);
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
