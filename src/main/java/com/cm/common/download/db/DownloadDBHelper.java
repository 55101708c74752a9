/*
 * Opens the downloads.db SQLite file at schema version 1 and creates its downloads and sources
 * tables when the file is first created; getInstance hands out one shared helper.
 */
package com.cm.common.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDBHelper extends SQLiteOpenHelper {

	/**
	 * Set once by getInstance, which is synchronized, so concurrent first calls still build a
	 * single helper with the Context of the first call.
	 */
	public static DownloadDBHelper instance = null;

	public DownloadDBHelper(Context context) {
		super(context, "downloads.db", null, 1);
	}

	public static synchronized DownloadDBHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadDBHelper(context);
		}
		return instance;
	}


	/**
	 * _id autoincrement values identify download requests. Columns declared Long get SQLite
	 * NUMERIC affinity, so integer values are stored as integers.
	 */
	public final void createDownloadsTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + "downloads" + "(" +
				"_id"        + " INTEGER PRIMARY KEY autoincrement," +
				"download_url"      + " TEXT," +
				"path"      + " TEXT," +
				"output_dir"      + " TEXT," +
				"file_type"      + " TEXT," +
				"file_id"      + " TEXT," +
				"delzip"        + " INTEGER," +
				"priority"     + " INTEGER," +
				"bqme"     + " TEXT," +
                "total_size"    + " Long," +
                "download_size"    + " Long," +
				"status" + " INTEGER," +
				"unzip" + " INTEGER," +
				"create_time"    + " Long," +
				"update_time"    + " Long," +
				"error_code"            + " TEXT," +
				"retry_total"            + " TEXT," +
				"unzip_status"            + " INTEGER," +
				"remarks"            + " TEXT," +
				"ext_storage"            + " INTEGER," +

				"spare_str1" + " TEXT," +
				"spare_str2" + " TEXT," +
				"spare_boolean1" + " INTEGER," +
				"spare_boolean2" + " INTEGER," +
				"spare_int1" + " INTEGER," +
				"spare_long1" + " Long" +
				");");
	}

	/**
	 * download_url is the primary key, which DownloadDataBaseIml.replaceSource relies on to keep
	 * one row per URL.
	 */
	public final void createSourcesTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + "sources" + "(" +
				"download_url"     + " TEXT" + " PRIMARY KEY " + "," +
				"local_path"      + " TEXT," +
				"file_type"      + " TEXT," +
				"file_id"      + " TEXT," +
				"create_time"    + " Long," +
				"update_time"    + " Long," +

				"spare_str1" + " TEXT," +
				"spare_str2" + " TEXT," +
				"spare_boolean1" + " INTEGER," +
				"spare_boolean2" + " INTEGER," +
				"spare_int1" + " INTEGER," +
				"spare_long1" + " Long" +
				");");
	}

	/**
	 * SQLiteOpenHelper calls this only when the database file is first created, so editing either
	 * CREATE statement affects only newly created databases.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		createDownloadsTable(db);
		createSourcesTable(db);
	}

	/**
	 * Called when the version passed to the constructor is higher than the stored one; it leaves
	 * both tables as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
