package com.torrovex.db.auto_genx;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for the FORBID_SPEAK table, keyed by the row id (_id).
 */
public class ForbidSpeakDao extends AbstractDao<ForbidSpeak, Long> {

    public static final String TABLENAME = "FORBID_SPEAK";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property VideoId = new Property(2, String.class, "videoId", false, "VIDEO_ID");
        public final static Property Type = new Property(3, Integer.class, "type", false, "TYPE");
    }

    public ForbidSpeakDao(DaoConfig config) {
        super(config);
    }

    public ForbidSpeakDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'FORBID_SPEAK' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'USER_ID' TEXT," + // 1: userId
                "'VIDEO_ID' TEXT," + // 2: videoId
                "'TYPE' INTEGER);"); // 3: type
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FORBID_SPEAK'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ForbidSpeak entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(3, videoId);
        }
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(4, type);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected ForbidSpeak readEntity(Cursor cursor, int offset) {
        return new ForbidSpeak(
                cursor.isNull(offset) ? null : cursor.getLong(offset), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // videoId
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3)); // type
    }

    @Override
    protected void readEntity(Cursor cursor, ForbidSpeak entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVideoId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(ForbidSpeak entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(ForbidSpeak entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
