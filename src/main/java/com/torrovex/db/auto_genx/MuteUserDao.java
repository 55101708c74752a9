package com.torrovex.db.auto_genx;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for the MUTE_USER table, keyed by the row id (_id).
 */
public class MuteUserDao extends AbstractDao<MuteUser, Long> {

    public static final String TABLENAME = "MUTE_USER";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TargetUid = new Property(1, String.class, "targetUid", false, "TARGET_UID");
        public final static Property HostUid = new Property(2, String.class, "hostUid", false, "HOST_UID");
        public final static Property Time = new Property(3, String.class, "time", false, "TIME");
        public final static Property Level = new Property(4, Integer.class, "level", false, "LEVEL");
    }

    public MuteUserDao(DaoConfig config) {
        super(config);
    }

    public MuteUserDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'MUTE_USER' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TARGET_UID' TEXT," + // 1: targetUid
                "'HOST_UID' TEXT," + // 2: hostUid
                "'TIME' TEXT," + // 3: time
                "'LEVEL' INTEGER);"); // 4: level
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MUTE_USER'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MuteUser entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String targetUid = entity.getTargetUid();
        if (targetUid != null) {
            stmt.bindString(2, targetUid);
        }
        String hostUid = entity.getHostUid();
        if (hostUid != null) {
            stmt.bindString(3, hostUid);
        }
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(5, level);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected MuteUser readEntity(Cursor cursor, int offset) {
        return new MuteUser(
                cursor.isNull(offset) ? null : cursor.getLong(offset), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // targetUid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // hostUid
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // time
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4)); // level
    }

    @Override
    protected void readEntity(Cursor cursor, MuteUser entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setTargetUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHostUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLevel(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(MuteUser entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(MuteUser entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
