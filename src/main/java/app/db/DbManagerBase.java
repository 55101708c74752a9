/*
 * Opens a greenDAO database file through AppDaoMaster and keeps its helper, writable handle,
 * master and session in public fields for subclasses. open must run before daoSession is read, or
 * daoSession is still null.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.db.gen.AppDaoMaster;
import app.db.gen.AppDaoSession;

public class DbManagerBase {
    public final Context context;
    public AppDaoMaster.DevOpenHelper openHelper;
    public AppDaoMaster daoMaster;
    public AppDaoSession daoSession;
    public SQLiteDatabase database;

    public DbManagerBase(Context context) {
        this.context = context;
    }

    public void open(String dbFile) {
        openHelper = new AppDaoMaster.DevOpenHelper(context, dbFile, null);
        database = openHelper.getWritableDatabase();
        daoMaster = new AppDaoMaster(database);
        daoSession = daoMaster.newSession();
    }
}
