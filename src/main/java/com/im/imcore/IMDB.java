package com.im.imcore;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONObject;

/**
 * The IM layer's adapter message store: received private, group and system messages keyed by
 * their client id (_cuuid_), so that a message delivered twice is handled once.
 */
public class IMDB {
    private static SQLiteDatabase db;

    /** Opens (creates) the store at path; 0 on success. */
    public static synchronized int initializeAdapterDB(String path) {
        if (path == null || path.isEmpty()) return -1;
        try {
            if (db != null) db.close();
            db = SQLiteDatabase.openOrCreateDatabase(path, null);
            db.execSQL("CREATE TABLE IF NOT EXISTS adapter_message (cuuid TEXT PRIMARY KEY, source INTEGER, direction INTEGER,"
                    + " type TEXT, from_id TEXT, to_id TEXT, content TEXT, ctime INTEGER, rtime INTEGER)");
            return 0;
        } catch (Exception e) {
            db = null;
            return -2;
        }
    }

    /**
     * Stores a received message. Returns 0 when a message with the same _cuuid_ is already stored
     * (a repeat), the new row id otherwise, and a negative value when it can't be stored.
     */
    public static synchronized long insertAdapterMessage(int source, int direction, String type, String fromId, String toId,
                                                         String content, long ctime, long rtime) {
        if (db == null) return -1;
        String cuuid;
        try {
            cuuid = new JSONObject(content).optString("_cuuid_");
        } catch (Exception e) {
            return -2;
        }
        if (cuuid.isEmpty()) return -2;
        ContentValues values = new ContentValues();
        values.put("cuuid", cuuid);
        values.put("source", source);
        values.put("direction", direction);
        values.put("type", type);
        values.put("from_id", fromId);
        values.put("to_id", toId);
        values.put("content", content);
        values.put("ctime", ctime);
        values.put("rtime", rtime);
        long row = db.insertWithOnConflict("adapter_message", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        return row == -1 ? 0 : row;
    }
}
