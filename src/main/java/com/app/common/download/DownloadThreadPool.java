/*
 * Queues download requests onto one of two fixed-size executors and looks them up in memory or in
 * the download database. enqueue registers each request in requestMap under its URL, sets status 1
 * and submits a task that receives this pool instance. Priority 3 goes to the two-thread pool and
 * everything else to the three-thread pool. removeTask drops the URL so it can be queued again.
 * The query methods read through the DownloadDataBase given to setDatabase; until that call every
 * query yields an empty list.
 */
package com.app.common.download;


import com.cm.common.download.SourceInfo;
import android.database.Cursor;
import android.util.Log;

import com.app.download.tasks.HighPriorityDownloadTask;
import com.app.download.tasks.NormalPriorityDownloadTask;

import com.app.common.download.db.DownloadDataBase;
import com.app.common.download.http.Download;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadThreadPool {
    public static final String TAG = "DownloadThreadPool";
    /**
     * Static, so shared by every DownloadThreadPool instance. Core size equals max size and the
     * PriorityBlockingQueue is unbounded, so the pool never grows past two threads and waiting
     * tasks are taken in their natural ordering.
     */
    public static ThreadPoolExecutor highPriorityPool = new ThreadPoolExecutor(2, 2, 60, TimeUnit.SECONDS, new PriorityBlockingQueue());
    public static ThreadPoolExecutor normalPool = new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS, new PriorityBlockingQueue());
    public DownloadDataBase database;
    /**
     * Keyed by download URL. A request stays here from enqueue until removeTask.
     */
    public ConcurrentHashMap<String, DownloadRequest> requestMap;

    public DownloadThreadPool() {
        // Lets idle core threads end after the 60-second keep-alive; this runs on every
        // construction but acts on the shared static pools.
        highPriorityPool.allowCoreThreadTimeOut(true);
        normalPool.allowCoreThreadTimeOut(true);
        requestMap = new ConcurrentHashMap<>();
    }

    public void setDatabase(DownloadDataBase database) {
        this.database = database;
    }

    /**
     * Removes by URL, so a later enqueue of the same URL is accepted again; a null request is
     * ignored.
     */
    public void removeTask(DownloadRequest runnable) {
        if (runnable != null) {
            this.requestMap.remove(runnable.getDownLoadUrl());
            Log.d(TAG, "onDequeue :  ThreadPool size : " + this.requestMap.size());
        }
    }

    public ConcurrentHashMap<String,DownloadRequest> getTaskList() {
        return requestMap;
    }

    /**
     * The cutoff is built into the selection string: 30L*24*60*60*1000 = 2,592,000,000 ms, which
     * exceeds int range, hence the long literal. Rows whose create_time is at or before now minus
     * that are returned.
     */
    public ArrayList<DownloadRequest> getExpiredRequests() {
        // requests created more than 30 days ago
        return queryRequests("create_time<=" + (System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000), null, null);
    }

    public ArrayList<SourceInfo> getAllSourceInfos() {
        return querySourceInfos(null, null, null);
    }

    /**
     * The in-memory request wins over a stored row; otherwise the first matching database row is
     * returned, or null when there is none.
     */
    public DownloadRequest getRequestByUrl(String url) {
        DownloadRequest request = this.requestMap.get(url);
        if (request != null) {
            return request;
        } else {
            ArrayList<DownloadRequest> result = queryRequests("download_url=?", new String[]{url}, null);
            return (result == null || result.size() == 0) ? null : result.get(0);
        }
    }

    /**
     * requestMap is keyed by download URL, so the argument only matches when it equals a queued
     * URL.
     */
    public DownloadRequest getQueuedRequest(String path) {
        return requestMap.get(path);
    }

    public SourceInfo getSourceInfoByUrl(String url) {
        ArrayList<SourceInfo> result = querySourceInfos("download_url=?", new String[]{url}, null);
        return (result == null || result.size() == 0) ? null : result.get(0);
    }

    /**
     * putIfAbsent makes the duplicate check and the insert one atomic step, so two threads
     * enqueueing the same URL cannot both submit a task; the second caller gets false.
     */
    public boolean enqueue(DownloadRequest request, Download.DownloadListener listener) {
        try {
            Log.d(TAG, "尝试添加到队列中 ： " + request.getDownLoadUrl());
            if (this.requestMap.putIfAbsent(request.getDownLoadUrl(), request) != null) {
                Log.d(TAG, "任务正在下载 ： " + request.getDownLoadUrl());
                return false;
            } else {
                Log.d(TAG, "添加任务到队列中 ： " + request.getDownLoadUrl());
                // Status 1 is set before any task can see the request.
                request.setDownloadStatus(1);
                Log.d(TAG, "enqueue :  ThreadPool size : " + this.requestMap.size());
                // Only priority 3 uses the two-thread pool; priority 1, for example, goes to
                // normalPool. The priority is also handed to the task itself.
                if (request.getDownloadInfo().getPriority() == 3) {
                    highPriorityPool.execute(new HighPriorityDownloadTask(this,request.getDownloadInfo().getPriority(),request,listener));
                }else{
                    normalPool.execute(new NormalPriorityDownloadTask(this,request.getDownloadInfo().getPriority(),request,listener));
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Synchronized together with queryRequests, so one query runs at a time per instance. A null
     * selection reads all rows. On any failure, including an unset database, the result is an
     * empty list, and the cursor is closed in finally in every case.
     */
    public final synchronized ArrayList<SourceInfo> querySourceInfos(String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;

        ArrayList<SourceInfo> arrayList;
        try {
            cursor = this.database.querySources(null, selection, selectionArgs, sortOrder);
            arrayList = cursorToSourceInfos(cursor);
            return arrayList;
        } catch (Exception e) {
            arrayList = new ArrayList();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return arrayList;
    }

    /**
     * Same pattern as querySourceInfos, but reads through queryDownloads and builds
     * DownloadRequest objects.
     */
    public final synchronized ArrayList<DownloadRequest> queryRequests(String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        ArrayList<DownloadRequest> arrayList;
        try {
            cursor = this.database.queryDownloads(null, selection, selectionArgs, sortOrder);
            arrayList = cursorToRequests(cursor);
            return arrayList;
        } catch (Exception e) {
            arrayList = new ArrayList();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return arrayList;
    }

    /**
     * moveToFirst is false for an empty cursor, so a null or empty cursor gives an empty list
     * without reading a row; each row goes to SourceInfo's cursor constructor.
     */
    public final ArrayList<SourceInfo> cursorToSourceInfos(Cursor cursor) {
        ArrayList<SourceInfo> arrayList = new ArrayList();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                SourceInfo sourceInfo = new SourceInfo(cursor);
                arrayList.add(sourceInfo);
            } while (cursor.moveToNext());

        }
        return arrayList;
    }

    /**
     * Same walk as cursorToSourceInfos; each row becomes a DownloadRequest through its cursor
     * constructor.
     */
    public final ArrayList<DownloadRequest> cursorToRequests(Cursor cursor) {
        ArrayList<DownloadRequest> arrayList = new ArrayList();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                DownloadRequest request = new DownloadRequest(cursor);
                arrayList.add(request);
            } while (cursor.moveToNext());

        }
        return arrayList;
    }

}
