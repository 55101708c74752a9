/*
 * Read queries on the download store, returning Cursors over its downloads and sources tables.
 */
package com.app.common.download.db;

import android.database.Cursor;

public interface DownloadDataBase {

	Cursor queryDownloads(String[] fields, String where, String[] whereArgs, String sortOrder);

	Cursor querySources(String[] fields, String where, String[] whereArgs, String sortOrder);
}
