/*
 * Read access to the downloads and sources tables, returning cursors over rows matched by a where
 * clause.
 */
package app.download.db;

import android.database.Cursor;

/**
 *@Description: 数据库查询
 */

public interface DownloadQuery {
    Cursor queryDownloads(String[] columnNames, String where, String[] selectionArgs, String order);

    Cursor querySources(String[] columnNames, String where, String[] selectionArgs, String order);
}
