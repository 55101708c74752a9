/*
 * Keeps a SQLite table of push messages keyed by push id, used to tell repeated pushes from new
 * ones. load looks up rows with the incoming message's push id and, when it finds none, records
 * the message through savePageJson. savePageJson replaces any row with that id by the raw JSON and
 * then calls cleanRedundantMsg2, which deletes one row once the table holds more than 50. All
 * three methods hold the static dbLock for their whole run and close the database before
 * returning, so each call opens it afresh.
 */
package app.push.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.torrovex.push.common.bean.PushMessage;

import app.push.util.PushKeys;
import app.push.util.PushTracer;

import java.util.ArrayList;
import java.util.List;

public class PushMessageDbHelper extends SQLiteOpenHelper {
    private static final String CM_PUSH_MESSAGE_DB_NAME = "cm_push_message_db.db";
    private static final int CM_PUSH_MESSAGE_DB_VERSION = 1;
    private static final String PUSH_MESSAGE_TABLE_NAME = "push_msg_table";
    private static final String MESSAGE_ID = "push_id";
    private static final String MESSAGE_CONTENT = "push_content";
    /**
     * Threshold for cleanRedundantMsg2: only a count strictly above it triggers a delete, so 51
     * rows lose one and 50 rows lose none.
     */
    private static final int HISTORY_MAX_MESSAGE_COUNT = 50;

    public static PushMessageDbHelper instance = null;
    /**
     * Serializes load, savePageJson and cleanRedundantMsg2; savePageJson calls cleanRedundantMsg2
     * while already holding it, which works because Java monitors are reentrant.
     */
    public static Object dbLock = new Object();

    public PushMessageDbHelper(Context context) {
        super(context, CM_PUSH_MESSAGE_DB_NAME, null, CM_PUSH_MESSAGE_DB_VERSION);
    }

    public static synchronized PushMessageDbHelper getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new PushMessageDbHelper(context);
        }
        return instance;
    }

    /**
     * Returns null when the push id extra is empty, the database is unavailable or any exception
     * occurs, and otherwise the stored messages with that id, possibly an empty list. pushMsg must
     * be non-null because its extra is read before any check. An empty result also stores pushMsg,
     * so a second call with the same id returns one parsed message.
     */
    public List<PushMessage> load(PushMessage pushMsg) {
        String pushId = pushMsg.getExtra(PushKeys.pushIdKey);
        if (TextUtils.isEmpty(pushId)) {
            return null;
        }

        synchronized (dbLock) {
            SQLiteDatabase db = null;
            String selection = MESSAGE_ID + " = ?";
            String[] selectionArgs = new String[]{pushId};
            Cursor c = null;
            List<PushMessage> msgList = null;
            try {
                db = getReadableDatabase();
                if (db != null) {
                    c = db.query(PUSH_MESSAGE_TABLE_NAME, new String[]{MESSAGE_CONTENT}, selection, selectionArgs, null, null, null);

                    if(c != null){
                        msgList = new ArrayList<PushMessage>();

                        while (c.moveToNext()) {
                            byte[] contentData = c.getBlob(0);
                            if (contentData != null && contentData.length > 0) {
                                // Bytes are decoded with the platform default charset before being
                                // parsed back into a PushMessage; null or empty blobs are skipped.
                                String content = new String(contentData);
                                PushMessage pushMessage = new PushMessage();
                                pushMessage.parseJson(content);
                                msgList.add(pushMessage);
                            }
                        }
                    }
                } else {
                    return null;
                }
            } catch (Exception e) {
                return null;
            } finally {
                if (db != null) {
                    db.close();
                }
                if (c != null) {
                    c.close();
                }
            }

            // Runs after the read database has been closed but still inside dbLock; savePageJson
            // opens its own writable database.
            if (msgList == null || msgList.size() == 0) {
                savePageJson(pushMsg);
            }

            return msgList;
        }
    }

    /**
     * Returns false only when an exception is thrown; a null message or one without a push id
     * writes nothing and still returns true.
     */
    public final boolean savePageJson(PushMessage pushMsg) {
        synchronized (dbLock) {
            SQLiteDatabase db = null;
            try {
                if (pushMsg != null && !TextUtils.isEmpty(pushMsg.getExtra(PushKeys.pushIdKey))) {
                    db = getWritableDatabase();
                    if(db != null){
                        // Deleting first lets a repeated push id replace its row instead of
                        // violating the primary key on push_id during the insert.
                        db.delete(PUSH_MESSAGE_TABLE_NAME, MESSAGE_ID + "=?", new String[] {pushMsg.getExtra(PushKeys.pushIdKey)});
                        db.execSQL("insert into " + PUSH_MESSAGE_TABLE_NAME + " (" + MESSAGE_ID + ", " + MESSAGE_CONTENT + ") values(?,?)", new Object[]{pushMsg.getExtra(PushKeys.pushIdKey), pushMsg.getRawJson()});
                        // Trimming follows every insert, so a table at 50 rows that gains a new id
                        // reaches 51 here and is cut back to 50.
                        cleanRedundantMsg2();
                    }
                }
            } catch (Exception e) {
                return false;
            } finally {
                if (db != null) {
                    db.close();
                }
            }
            return true;
        }
    }

    /**
     * Counts every row and, above the limit, deletes the row whose push id comes first in the
     * cursor. The query has no ORDER BY, so which row that is follows SQLite's scan order.
     * Failures are printed and swallowed.
     */
    public final void cleanRedundantMsg2() {
        synchronized (dbLock) {
            SQLiteDatabase db = null;
            Cursor c = null;
            try {
                db = getWritableDatabase();
                if(db == null){
                    return;
                }

                c = db.query(PUSH_MESSAGE_TABLE_NAME, null, null, null, null, null, null);

                if (c != null) {
                    int msgCount = c.getCount();
                    String log = "PushMessageDBHelper :: cleanRedundantMsg() msgCount: " + msgCount;
                    if (msgCount > HISTORY_MAX_MESSAGE_COUNT) {
                        // Stays empty when the table is empty or the first row has no push id, and
                        // then nothing is deleted.
                        String pushId = "";
                        if (c.moveToNext()) {
                            pushId = c.getString(c.getColumnIndex(MESSAGE_ID));
                        }

                        if (!TextUtils.isEmpty(pushId)) {
                            String deleteSql = "DELETE FROM " + PUSH_MESSAGE_TABLE_NAME + " WHERE " + MESSAGE_ID + "=?";
                            db.execSQL(deleteSql, new Object[]{pushId});
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    try {
                        db.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (c != null) {
                    try {
                        c.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // push_id is the primary key, so each push id has at most one row.
        db.execSQL("CREATE TABLE " + PUSH_MESSAGE_TABLE_NAME + "(" + MESSAGE_ID + " TEXT primary key, " +
                MESSAGE_CONTENT + " TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String log = "PushMessageDbHelper -- onUpgrade oldVersion=" + oldVersion + " newVersion=" + newVersion;
        PushTracer.getInstance().trace(log);
        onCreate(db);
    }
}
