/*
 * Serializes all reads and writes of the downloads and sources tables through one lock and a
 * lazily opened writable handle. Every operation calls openWritable and skips its statement when
 * no handle is available. On SQLiteDiskIOException most operations reopen the database, bump the
 * shared failCount and, while shouldRetry allows, call themselves again. Other SQLExceptions go to
 * reportError and leave the default result. Retries recurse while the lock is held, which works
 * because Java monitors are reentrant.
 */
package app.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;

import app.context.AppState;
import app.download.DownloadInfo2;
import app.download.DownloadRequest;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadDatabase implements DownloadQuery {
    /**
     * Guards db and every statement; updateDownload also synchronizes on the instance before
     * taking it.
     */
    public Object lock = new Object();
    /**
     * Counts disk IO failures across every operation of this instance. This class only increments
     * it, so the retry budget is shared and cumulative.
     */
    public volatile int failCount = 0;
    public DownloadDbHelper helper;
    /**
     * Replaced by openWritable and reopenDatabase, and set to null when opening fails.
     */
    public SQLiteDatabase db;

    /**
     * If the helper cannot be obtained, the failure is swallowed and helper stays null.
     * openWritable then catches the resulting error and leaves db null, so each operation returns
     * its default.
     */
    public DownloadDatabase(Context context) {
        try {
            helper = DownloadDbHelper.getInstance(context);
        } catch (Exception ex) {
        }
    }

    /**
     * Returns null when no handle is available, after a non-IO SQL error, or once retries are used
     * up; otherwise it returns the cursor from the first call that succeeds, retried or not.
     */
    @Override
    public Cursor queryDownloads(String[] columnNames, String where, String[] selectionArgs, String order) {
        synchronized (lock) {
            Cursor cursor = null;
            openWritable();
            try {
                if (db != null) {
                    cursor = db.query("downloads", columnNames, where, selectionArgs, null, null, order);
                }
            } catch (SQLiteDiskIOException e) {
                reopenDatabase();
                incrementFailCount();
                if (shouldRetry()) {
                    cursor = queryDownloads(columnNames, where, selectionArgs, order);
                }
            } catch (SQLException e) {
                e.printStackTrace();
                reportError(e.getMessage());
            }
            return cursor;
        }
    }

    @Override
    public Cursor querySources(String[] columnNames, String where, String[] selectionArgs, String order) {
        synchronized (lock) {
            Cursor cursor = null;
            openWritable();
            try {
                if (db != null) {
                    cursor = db.query("sources", columnNames, where, selectionArgs, null, null, order);
                }
            } catch (SQLiteDiskIOException e) {
                reopenDatabase();
                incrementFailCount();
                if (shouldRetry()) {
                    cursor = querySources(columnNames, where, selectionArgs, order);
                }
            } catch (SQLException e) {
                e.printStackTrace();
                reportError(e.getMessage());
            }
            return cursor;
        }

    }

    /**
     * Allows a retry while failCount is at most 10, after waiting 300 ms. Since the count rises
     * before each check, once the 11th disk IO failure is counted no further retry happens. An
     * interrupted sleep still allows the retry.
     */
    public final boolean shouldRetry() {
        if (failCount > 10) {
            return false;
        }
        try {
            Thread.sleep(300L);
        } catch (InterruptedException e) {
            e.printStackTrace();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            reportError(e.getMessage());
            return true;
        }
        return true;
    }

    public void deleteExpiredDownloads() {
        // The cutoff is 30 days (2,592,000,000 ms) before now, and rows whose create_time is at or
        // before it are deleted. Only SQLiteDiskIOException is caught here, so other SQLExceptions
        // reach the caller.
        long expireTime = System.currentTimeMillis() - 30 * 24 * 3600000L;
        int result = 0;
        synchronized (lock) {
            openWritable();
            try {
                if (db != null) {
                    result = db.delete("downloads", "create_time" + "<=?", new String[]{expireTime + ""});
                }
            } catch (SQLiteDiskIOException e) {
                reopenDatabase();
                incrementFailCount();
                if (shouldRetry()) {
                    deleteExpiredDownloads();
                }
            }
            String SContent = "clearGarbage delResult : " + result;
        }

    }

    /**
     * 删除task
     */
    public void deleteTask(DownloadRequest task) {
        int delResult = deleteDownloadRows(task.getDownloadUrl());
        if (delResult > 0) {

        }
    }

    /**
     * 删除下载表中的数据
     */
    public void deleteDownloadByUrl(String downloadUrl) {
        int delResult = deleteDownloadRows(downloadUrl);
        if (delResult > 0) {
        }
    }

    /**
     * Removes every downloads row with this URL and returns how many were removed. The URL is
     * concatenated with an empty string, so null becomes the text null and matches only rows
     * holding that literal.
     */
    public final int deleteDownloadRows(String downloadUrl) {
        int delResult = 0;
        synchronized (lock) {
            openWritable();
            try {
                if (db != null) {
                    delResult = db.delete("downloads", "download_url" + "=?", new String[]{downloadUrl + ""});
                }
            } catch (SQLiteDiskIOException e) {
                reopenDatabase();
                incrementFailCount();
                if (shouldRetry()) {
                    delResult = deleteDownloadRows(downloadUrl);
                }
            } catch (SQLException e) {
                e.printStackTrace();
                reportError(e.getMessage());
            }
            return delResult;
        }
    }

    public void deleteSourceByUrl(String downloadUrl) {
        int delResult = deleteSourceRows(downloadUrl);
        if (delResult > 0) {

        }
    }

    /**
     * Same pattern on sources, where download_url is the primary key, so at most one row matches.
     */
    public final int deleteSourceRows(String downloadUrl) {
        int delResult = 0;
        synchronized (lock) {
            openWritable();
            try {
                if (db != null) {
                    delResult = db.delete("sources", "download_url" + "=?", new String[]{downloadUrl + ""});
                }
            } catch (SQLiteDiskIOException e) {
                reopenDatabase();
                incrementFailCount();
                if (shouldRetry()) {
                    delResult = deleteSourceRows(downloadUrl);
                }
            } catch (SQLException e) {
                e.printStackTrace();
                reportError(e.getMessage());
            }
            return delResult;
        }
    }

    public void deleteSource(DownloadInfo2 info) {
        int delResult = deleteSourceRows(info.getDownloadUrl());
        if (delResult > 0) {

        }
    }

    public final void incrementFailCount() {
        failCount++;
    }

    /**
     * Stores the request and writes the new row id back into it. SQLiteDatabase.insert returns -1
     * on a failed insert and that value is set as well; with no handle, 0 is returned and the
     * request is left untouched.
     */
    public long insertDownload(DownloadRequest downloadRequest) {
        long id = 0L;
        ContentValues values = downloadRequest.toContentValues();
        synchronized (lock) {
            openWritable();
            try {
                if (db != null) {
                    id = db.insert("downloads", null, values);
                    downloadRequest.setId(id);
                }
            } catch (SQLiteDiskIOException e) {
                reopenDatabase();
                incrementFailCount();
                if (shouldRetry()) {
                    id = insertDownload(downloadRequest);
                }
            } catch (SQLException e) {
                e.printStackTrace();
                reportError(e.getMessage());
            }
            return id;
        }

    }

    /**
     * Writes the request's current state (status, sizes, retry count) over its stored row.
     */
    public void update(DownloadRequest downloadRequest) {
        ContentValues values = downloadRequest.toContentValues();
        synchronized (lock) {
            openWritable();
            try {
                if (db != null) {
                    db.update("downloads", values, "_id=?", new String[]{String.valueOf(downloadRequest.getId())});
                }
            } catch (SQLException e) {
                // SQLiteDiskIOException extends SQLException, so disk IO errors land here too:
                // this method reports them once and does not reopen or retry, unlike
                // updateDownloadRow.
                e.printStackTrace();
                reportError(e.getMessage());
            }
        }
    }

    /**
     * Uses replace, so a source whose download_url already exists overwrites that row instead of
     * failing on the primary key. Returns the row id, -1 on failure, or 0 when no handle exists.
     */
    public long insertSource(DownloadInfo2 info) {
        long id = 0L;
        ContentValues contentValues = info.toContentValues();
        synchronized (lock) {
            openWritable();
            try {
                if (db != null) {
                    id = db.replace("sources", null, contentValues);
                }
            } catch (SQLiteDiskIOException e) {
                reopenDatabase();
                incrementFailCount();
                if (shouldRetry()) {
                    id = insertSource(info);
                }
            } catch (SQLException e) {
                e.printStackTrace();
                reportError(e.getMessage());
            }
            return id;
        }

    }

    /**
     * Reuses the current handle while it is open and otherwise asks the helper for one. Any
     * failure, including a null helper, leaves db null, which callers test before each statement.
     */
    public final SQLiteDatabase openWritable() {
        try {
            if (db == null || !db.isOpen()) {
                db = helper.getWritableDatabase();
            }
        } catch (Exception ex) {
            db = null;
        }
        return db;
    }

    /**
     * Closes an open handle before fetching a fresh one, so the retry runs on a new handle. If
     * fetching fails, db is null and the retried call tries openWritable once more.
     */
    public final SQLiteDatabase reopenDatabase() {
        try {
            if (db != null && db.isOpen()) {
                db.close();
            }
            db = helper.getWritableDatabase();
        } catch (Exception ex) {
            db = null;
        }
        return db;
    }

    /**
     * Reports the SQL error message to AppState under a fixed event code.
     */
    public final void reportError(String msg) {
        AppState.reportEvent(2013, 0, msg);
    }

    /**
     * Synchronizes on the instance as well as on lock, so concurrent updateDownload calls queue
     * here first; returns the number of rows updated.
     */
    public synchronized int updateDownload(DownloadRequest task) {
        return updateDownloadRow(task);
    }

    /**
     * A null or empty map is ignored; otherwise all entries are written in one transaction.
     */
    public void replaceSourcesBatch(ConcurrentHashMap<String, DownloadInfo2> waitSourceSave) {
        if (waitSourceSave == null || waitSourceSave.isEmpty()) {
            return;
        }
        replaceSourcesTransaction(waitSourceSave);
    }

    /**
     * Writes each non-null value with replace inside one transaction and marks it successful only
     * after the loop. endTransaction in finally therefore commits all rows, or rolls them all back
     * after an exception. Map keys serve only to look up values.
     */
    public final void replaceSourcesTransaction(Map<String, DownloadInfo2> waitSourceSave) {
        synchronized (lock) {
            openWritable();
            try {
                if (db != null) {
                    db.beginTransaction();
                    Set<String> keySet = waitSourceSave.keySet();
                    for (String str : keySet) {
                        DownloadInfo2 info = waitSourceSave.get(str);
                        if (info != null) {
                            ContentValues contentValues = info.toContentValues();
                            db.replace("sources", null, contentValues);
                        }
                    }
                    db.setTransactionSuccessful();
                }
            } catch (SQLiteDiskIOException e) {
                reopenDatabase();
                incrementFailCount();
                if (shouldRetry()) {
                    replaceSourcesTransaction(waitSourceSave);
                }
            } catch (SQLException e) {
                e.printStackTrace();
                reportError(e.getMessage());
            } finally {
                try {
                    if (db != null) {
                        // Errors from ending the transaction are swallowed so they don't escape
                        // the lock block.
                        db.endTransaction();
                    }
                } catch (Exception ex) {

                }
            }
        }

    }

    /**
     * Overwrites the downloads row whose _id equals the task's id with all of the task's current
     * values. Returns the number of rows changed, which is 0 when the id matches nothing.
     */
    public final int updateDownloadRow(DownloadRequest task) {
        ContentValues values = task.toContentValues();
        int id = 0;
        synchronized (lock) {
            openWritable();
            try {
                if (db != null) {
                    id = db.update("downloads", values, "_id" + "=?", new String[]{task.getId() + ""});
                }
            } catch (SQLiteDiskIOException e) {
                reopenDatabase();
                incrementFailCount();
                if (shouldRetry()) {
                    id = updateDownloadRow(task);
                }
            } catch (SQLException e) {
                e.printStackTrace();
                reportError(e.getMessage());
            }
            return id;
        }
    }
}
