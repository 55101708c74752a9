package com.torrovex.db;

import android.content.Context;

import app.db.DbManagerBase;

/**
 * Base of the SDK's greenDAO stores: initDatabase opens (creating or upgrading) the named database
 * file with every table of the schema and keeps its session; the task list DAO is published in
 * DBSchema.
 */
public class DBBase extends DbManagerBase {

    public DBBase(Context context) {
        super(context);
    }

    public void initDatabase(String dbFile) {
        open(dbFile);
        DBSchema.taskListDao = daoSession.getTaskListDao();
    }
}
