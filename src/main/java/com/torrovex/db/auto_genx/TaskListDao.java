package com.torrovex.db.auto_genx;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for the TASK_LIST table, keyed by the task id (TID, text).
 */
public class TaskListDao extends AbstractDao<TaskList, String> {

    public static final String TABLENAME = "TASK_LIST";

    public static class Properties {
        public final static Property Tid = new Property(0, String.class, "tid", true, "TID");
        public final static Property Param2 = new Property(1, Long.class, "param2", false, "PARAM2");
        public final static Property Param1 = new Property(2, Integer.class, "param1", false, "PARAM1");
    }

    public TaskListDao(DaoConfig config) {
        super(config);
    }

    public TaskListDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'TASK_LIST' (" +
                "'TID' TEXT PRIMARY KEY NOT NULL ," + // 0: tid
                "'PARAM2' INTEGER," + // 1: param2
                "'PARAM1' INTEGER);"); // 2: param1
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TASK_LIST'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TaskList entity) {
        stmt.clearBindings();
        String tid = entity.getTid();
        if (tid != null) {
            stmt.bindString(1, tid);
        }
        Long param2 = entity.getParam2();
        if (param2 != null) {
            stmt.bindLong(2, param2);
        }
        Integer param1 = entity.getParam1();
        if (param1 != null) {
            stmt.bindLong(3, param1);
        }
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    protected TaskList readEntity(Cursor cursor, int offset) {
        return new TaskList(
                cursor.isNull(offset) ? null : cursor.getString(offset), // tid
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // param2
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2)); // param1
    }

    @Override
    protected void readEntity(Cursor cursor, TaskList entity, int offset) {
        entity.setTid(cursor.isNull(offset) ? null : cursor.getString(offset));
        entity.setParam2(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setParam1(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
    }

    @Override
    protected String updateKeyAfterInsert(TaskList entity, long rowId) {
        return entity.getTid();
    }

    @Override
    protected String getKey(TaskList entity) {
        return entity != null ? entity.getTid() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
