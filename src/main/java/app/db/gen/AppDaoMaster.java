/*
 * Describes schema version 5 of the app database for greenDAO. It creates and drops the four
 * tables, opens the file through a SQLiteOpenHelper, and registers the four DAO classes whose
 * configs AppDaoSession later clones. A database created at an older version is upgraded by
 * dropping every table and creating it again, so stored rows are lost.
 */
package app.db.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.user.account.social.model.db.DBSnsAcDao;
import com.torrovex.db.auto_genx.ForbidSpeakDao;
import com.torrovex.db.auto_genx.MuteUserDao;
import com.torrovex.db.auto_genx.TaskListDao;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 5): knows all DAOs.
*/ 
public class AppDaoMaster extends AbstractDaoMaster {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing files, and onUpgrade
     * here wipes all data.
     */
    public static final int SCHEMA_VERSION = 5;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        ForbidSpeakDao.createTable(db, ifNotExists);
        TaskListDao.createTable(db, ifNotExists);
        MuteUserDao.createTable(db, ifNotExists);
        DBSnsAcDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        ForbidSpeakDao.dropTable(db, ifExists);
        TaskListDao.dropTable(db, ifExists);
        MuteUserDao.dropTable(db, ifExists);
        DBSnsAcDao.dropTable(db, ifExists);
    }
    
    public static abstract class DatabaseOpenHelper extends SQLiteOpenHelper {
        public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // ifNotExists is true, so creating tables that are already present does not fail.
            createAllTables(db, true);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            String message = "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables";
            // oldVersion and newVersion drive no step-by-step migration: going from 4 to 5 drops
            // and recreates the tables exactly as going from 1 to 5 does.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Each DAO registered here gets an entry in daoConfigMap. AppDaoSession looks up each entry
     * and would fail on a class that was not registered.
     */
    public AppDaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ForbidSpeakDao.class);
        registerDaoClass(TaskListDao.class);
        registerDaoClass(MuteUserDao.class);
        registerDaoClass(DBSnsAcDao.class);
    }
    
    public AppDaoSession newSession() {
        return new AppDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public AppDaoSession newSession(IdentityScopeType type) {
        return new AppDaoSession(db, type, daoConfigMap);
    }
    
}
