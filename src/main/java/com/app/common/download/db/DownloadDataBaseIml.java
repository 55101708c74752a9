/*
 * Stores download requests and source records in the SQLite database opened by DownloadDBHelper,
 * in the downloads and sources tables. Each table operation takes dbLock and opens the database
 * lazily through ensureDatabase; when no handle can be had, it skips its work. On
 * SQLiteDiskIOException an operation reopens the database, raises the shared retryCount, lets
 * shouldRetryDb sleep 300 ms and then calls itself again. All of them except clearGarbage print
 * any other SQLException and report it through ApplicationDelegate.bugTrace instead of rethrowing.
 */
package com.app.common.download.db;

import com.cm.common.download.db.DownloadDBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.util.Log;

import com.app.common.download.DownloadRequest;
import com.cm.common.download.SourceInfo;
import com.app.common.runtime.ApplicationDelegate;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadDataBaseIml implements DownloadDataBase {

    /**
     * Shared handle that ensureDatabase and reopenDatabase replace, and that is null whenever
     * opening failed; the table operations read it under dbLock.
     */
    public SQLiteDatabase mDb;
    public DownloadDBHelper helper;
    /**
     * Serializes the table operations; retry paths call their own method again while still holding
     * it, which Java's reentrant monitors allow.
     */
    public Object dbLock = new Object();
    /**
     * Counts disk I/O failures from all operations together; once it exceeds 10, shouldRetryDb
     * refuses further retries.
     */
    public volatile int retryCount = 0;

    /**
     * If the helper cannot be obtained, the exception is swallowed and helper stays null.
     * ensureDatabase then catches the failure and leaves mDb null, so every operation returns its
     * default of 0 or null.
     */
    public DownloadDataBaseIml(Context context) {
        try {
            helper = DownloadDBHelper.getInstance(context);
        } catch (Exception e) {
        }
    }

    /**
     * Closes an open handle before asking the helper again, so a handle that hit a disk error is
     * not reused. On failure mDb becomes null, and the retried call tries ensureDatabase again.
     */
    public final SQLiteDatabase reopenDatabase() {
        try {
            if (mDb != null && mDb.isOpen()) {
                mDb.close();
            }

            mDb = helper.getWritableDatabase();

        } catch (Exception e) {
            mDb = null;
        }

        return mDb;
    }

    /**
     * Inserts a downloads row from the request's content values and stores the new row id on the
     * request. SQLiteDatabase.insert reports an error by returning -1, which is then stored as the
     * id as well; with no open database the result is 0.
     */
    public long insertDownload(final DownloadRequest info) {
        final ContentValues values = info.toContentValues();
        long id = 0;

        synchronized (dbLock) {
            ensureDatabase();

            try {
                if (mDb != null) {
                    id = mDb.insert("downloads", null, values);
                    info.setId(id);
                }
            } catch (SQLiteDiskIOException diskErr) {
                reopenDatabase();
                increaseRetryCount();
                if (shouldRetryDb()) {
                    id = insertDownload(info);
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
                reportDbError(ex.getMessage());
            }
        }

        return id;
    }

    /**
     * Locks this object in addition to the dbLock taken inside updateDownloadRecord.
     */
    public synchronized int updateDownload(DownloadRequest info) {
        return updateDownloadRecord(info);
    }

    /**
     * Removes downloads rows by the request's download URL, not by its id.
     */
    public void deleteDownloadInfo(DownloadRequest info) {
        if (deleteDownloadRecord(info.getDownLoadUrl()) > 0) {
        }
    }

    public void deleteDownloadByUrl(String url) {
        if (deleteDownloadRecord(url) > 0) {
        }
    }

    public void deleteSourceByUrl(String url) {
        if (deleteSourceRecord(url) > 0) {
        }
    }

    public final void reportDbError(String message) {
        ApplicationDelegate.bugTrace(2013, 0, message);
    }

    /**
     * Matches the row by _id, so the request must carry an id set by insertDownload. Returns the
     * number of rows changed, which is 0 if none matched or no database is open.
     */
    public final int updateDownloadRecord(DownloadRequest info) {
        int result = 0;
        final ContentValues values = info.toContentValues();
        String where = "_id" + "=?";
        String[] args = new String[]{"" + info.getId()};
        synchronized (dbLock) {
            ensureDatabase();

            try {
                if (mDb != null) {
                    result = mDb.update("downloads", values, where, args);
                }
            } catch (SQLiteDiskIOException diskErr) {
                reopenDatabase();
                increaseRetryCount();
                if (shouldRetryDb()) {
                    result = updateDownloadRecord(info);
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
                reportDbError(ex.getMessage());
            }
        }

        return result;
    }

    public final int deleteDownloadRecord(String downloadUrl) {
        int result = 0;
        String where = "download_url" + "=?";
        // Concatenation turns a null URL into the text "null", so such a call matches only rows
        // that store that text.
        String[] args = new String[]{"" + downloadUrl};
        synchronized (dbLock) {
            ensureDatabase();

            try {
                if (mDb != null) {
                    result = mDb.delete("downloads", where, args);
                }
            } catch (SQLiteDiskIOException diskErr) {
                reopenDatabase();
                increaseRetryCount();
                if (shouldRetryDb()) {
                    result = deleteDownloadRecord(downloadUrl);
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
                reportDbError(ex.getMessage());
            }
        }

        return result;
    }


    /**
     * Same lookup as deleteDownloadRecord but on the sources table, where download_url is the
     * primary key, so at most one row is removed.
     */
    public final int deleteSourceRecord(String downloadUrl) {
        int result = 0;
        String where = "download_url" + "=?";
        String[] args = new String[]{"" + downloadUrl};
        synchronized (dbLock) {
            ensureDatabase();

            try {
                if (mDb != null) {
                    result = mDb.delete("sources", where, args);
                }
            } catch (SQLiteDiskIOException diskErr) {
                reopenDatabase();
                increaseRetryCount();
                if (shouldRetryDb()) {
                    result = deleteSourceRecord(downloadUrl);
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
                reportDbError(ex.getMessage());
            }
        }

        return result;
    }

    /**
     * Deletes downloads rows whose create_time is at or before the computed cutoff, then logs the
     * count. It does not catch SQLException, so such an error reaches the caller;
     * SourceManager.deleteDownloadGarbage catches it.
     */
    public void clearGarbage() {
        int result = 0;
        long today = System.currentTimeMillis();
        // the cutoff lies ahead of the current time
        long time = today - (-1702967296L);

        String where = "create_time" + "<=?";
        String[] args = new String[]{"" + time};
        synchronized (dbLock) {
            ensureDatabase();

            try {
                if (mDb != null) {
                    result = mDb.delete("downloads", where, args);
                }
            } catch (SQLiteDiskIOException diskErr) {
                reopenDatabase();
                increaseRetryCount();
                if (shouldRetryDb()) {
                    clearGarbage();
                }
            }
        }

        Log.d("DownloadDataBaseIml", "clearGarbage delResult : " + result);
    }


    /**
     * Returns a Cursor over downloads with the given projection, filter and order. It returns null
     * when no database is open, the retries run out or a SQLException occurs; the caller owns any
     * non-null cursor and must close it.
     */
    @Override
    public Cursor queryDownloads(String[] projection, String selection,
                                 String[] selectionArgs, String sortOrder) {
        synchronized (dbLock) {
            Cursor c = null;

            ensureDatabase();

            try {
                if (mDb != null) {
                    c = mDb.query("downloads", projection, selection, selectionArgs,
                            null, null, sortOrder);
                }
            } catch (SQLiteDiskIOException diskErr) {
                reopenDatabase();
                increaseRetryCount();
                if (shouldRetryDb()) {
                    c = queryDownloads(projection, selection, selectionArgs, sortOrder);
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
                reportDbError(ex.getMessage());
            }

            return c;
        }
    }

    /**
     * Called inside dbLock, so its 300 ms sleep also holds off every other database caller.
     * Example: the 11th disk error raises retryCount to 11 and the call returns false at once;
     * before that, each error waits 300 ms and allows a retry. An interruption or other exception
     * during the sleep still gives true.
     */
    public final boolean shouldRetryDb() {
        if (retryCount > 10) {
            return false;
        }

        try {
            Thread.sleep(300);
            return true;
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            reportDbError(e.getMessage());
        }
        return true;
    }

    public final void increaseRetryCount() {
        ++retryCount;
    }

    /**
     * Reuses an open handle and otherwise asks the helper for a writable one; any failure leaves
     * mDb null, and callers test for that before touching the database.
     */
    public final SQLiteDatabase ensureDatabase() {

        try {
            if (mDb == null || !mDb.isOpen()) {
                mDb = helper.getWritableDatabase();
            }
        } catch (Exception e) {
            mDb = null;
        }

        return mDb;
    }

    
    /**
     * Same contract as queryDownloads, on the sources table.
     */
    @Override
    public Cursor querySources(String[] projection, String selection,
                                 String[] selectionArgs, String sortOrder) {
    	synchronized (dbLock) {
            Cursor c = null;

            ensureDatabase();

            try {
                if (mDb != null) {
                    c = mDb.query("sources", projection, selection, selectionArgs,
                            null, null, sortOrder);
                }
            } catch (SQLiteDiskIOException diskErr) {
                reopenDatabase();
                increaseRetryCount();
                if (shouldRetryDb()) {
                    c = querySources(projection, selection, selectionArgs, sortOrder);
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
                reportDbError(ex.getMessage());
            }

            return c;
        }
    }
    
    /**
     * SQLiteDatabase.replace inserts or replaces by the sources primary key download_url, so
     * saving a URL twice keeps one row. Returns the row id, -1 on a failed write, or 0 with no
     * open database.
     */
    public long replaceSource(final SourceInfo info) {
    	long ret = 0;
    	
    	final ContentValues values = info.toContentValues();
        synchronized (dbLock) {

            ensureDatabase();

            try {
                if (mDb != null) {
                    ret = mDb.replace("sources", null, values);
                }
            } catch (SQLiteDiskIOException diskErr) {
                reopenDatabase();
                increaseRetryCount();
                if (shouldRetryDb()) {
                    ret = replaceSource(info);
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
                reportDbError(ex.getMessage());
            }

            return ret;
        }
    	
    }
    
    /**
     * Null or empty maps skip the database entirely.
     */
    public void saveSources(ConcurrentHashMap<String, SourceInfo> sourceInfo) {
    	if (sourceInfo != null && !sourceInfo.isEmpty())
    		replaceSourcesInTransaction(sourceInfo);
    }

    /**
     * Writes every non-null record in one transaction so they land together; the null check covers
     * keys removed from the map during iteration. A row that fails makes replace return -1 instead
     * of throwing, so it does not stop the others from committing.
     */
    public final void replaceSourcesInTransaction(Map<String, SourceInfo> sourceInfo) {
    	synchronized (dbLock) {
            ensureDatabase();

            try {
                if (mDb != null) {
                    mDb.beginTransaction();

                    for (String key : sourceInfo.keySet()) {
                        SourceInfo info = sourceInfo.get(key);
                        if (info != null) {
                            final ContentValues values = info.toContentValues();
                            mDb.replace("sources", null, values);
                        }
                    }
                    // Marked successful only after the loop; if an exception skips this line,
                    // endTransaction in the finally block rolls the writes back.
                    mDb.setTransactionSuccessful();
                }
            } catch (SQLiteDiskIOException diskErr) {
                reopenDatabase();
                increaseRetryCount();
                if (shouldRetryDb()) {
                    replaceSourcesInTransaction(sourceInfo);
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
                reportDbError(ex.getMessage());
            } finally {
                // Errors from endTransaction are ignored so that they do not replace the outcome
                // already handled above.
                try {
                    if (mDb != null) {
                        mDb.endTransaction();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Deletes by the record's URL, the primary key of sources.
     */
    public void deleteSourceInfo(SourceInfo sourceInfo) {
        deleteSourceRecord(sourceInfo.getUrl());
    }

}
