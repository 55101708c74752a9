/*
 * Opens the downloads.db SQLite file at schema version 1 and, when the file is first created,
 * builds its two tables. downloads holds one row per download task, keyed by an autoincrement _id,
 * and sources holds one row per downloaded URL. getInstance keeps a single shared helper, so every
 * DownloadDatabase draws its connections from the same source.
 */
package app.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 *@Description: 下载信息存储数据库
 */

public class DownloadDbHelper extends SQLiteOpenHelper {
    private static final int VERSION = 1;
    private static final String DB_NAME = "downloads.db";
    public static DownloadDbHelper instance;

    public DownloadDbHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    /**
     * The first caller's context is kept; once the instance exists, later contexts are ignored.
     */
    public static synchronized DownloadDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadDbHelper(context);
        }
        return instance;
    }

    /**
     * SQLiteOpenHelper calls this only when the database has no schema yet, inside its own
     * transaction.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createDownloadsTable(db);
        createSourcesTable(db);
    }

    /**
     * Columns declared Long get SQLite NUMERIC affinity, which still stores whole millisecond
     * times and byte sizes as integers.
     */
    public final void createDownloadsTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + "downloads" +
                "(" +
                "_id" + " INTEGER PRIMARY KEY autoincrement," +
                "download_url" + " TEXT," +
                "path" + " TEXT," +
                "output_dir" + " TEXT," +
                "file_type" + " TEXT," +
                "file_id" + " TEXT," +
                "delzip" + " INTEGER," +
                "priority" + " INTEGER," +
                "bqme" + " TEXT," +
                "total_size" + " Long," +
                "download_size" + " Long," +
                "status" + " INTEGER," +
                "unzip" + " INTEGER," +
                "create_time" + " Long," +
                "update_time" + " Long," +
                "error_code" + " TEXT," +
                "retry_total" + " TEXT," +
                "unzip_status" + " INTEGER," +
                "remarks" + " TEXT," +
                "ext_storage" + " INTEGER," +
                "spare_str1" + " TEXT," +
                "spare_str2" + " TEXT," +
                "spare_boolean1" + " INTEGER," +
                "spare_boolean2" + " INTEGER," +
                "spare_int1" + " INTEGER," +
                "spare_long1" + " Long" +
                ");"
        );
    }

    /**
     * download_url is the primary key here, so each URL has at most one row, and replace in
     * DownloadDatabase overwrites it.
     */
    public final void createSourcesTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + "sources" +
                "(" +
                "download_url" + " TEXT" + " PRIMARY KEY ," +
                "local_path" + " TEXT," +
                "file_type" + " TEXT," +
                "file_id" + " TEXT," +
                "create_time" + " Long," +
                "update_time" + " Long," +
                "spare_str1" + " TEXT," +
                "spare_str2" + " TEXT," +
                "spare_boolean1" + " INTEGER," +
                "spare_boolean2" + " INTEGER," +
                "spare_int1" + " INTEGER," +
                "spare_long1" + " Long" +
                ");"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
