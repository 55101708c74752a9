/*
 * Keeps a map of in-flight download requests keyed by URL and hands each new request to one of two
 * static thread pools shared by every instance, picking the pool by the request's priority. Stored
 * requests and their detail rows are read back through the DownloadQuery given to setDatabase,
 * whose cursors are turned into lists and closed here. A request stays in the map from enqueue
 * until dequeue, and findByUrl checks the map before the database.
 */
package app.download;

import android.database.Cursor;

import app.common.thread.NamedThreadFactory;
import app.download.db.DownloadQuery;
import app.download.observer.DownloadTask;
import app.download.observer.DownloadTaskBase;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadManager {

    /**
     * Each pool has a fixed thread count and an unbounded PriorityBlockingQueue, so a task starts
     * at once while fewer than the core count of threads exist, and later tasks wait and are taken
     * in PrioritizedTask order, highest priority number first.
     */
    public static ThreadPoolExecutor normalPriorityExecutor = new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(), new NamedThreadFactory("DTPnorm"));
    /**
     * Only requests whose priority equals 3 are sent here, which gives them two threads apart from
     * the normal pool.
     */
    public static ThreadPoolExecutor highPriorityExecutor = new ThreadPoolExecutor(2, 2, 60, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(), new NamedThreadFactory("DTPhigh"));

    /**
     * The same map object is handed out by getPending, and ConcurrentHashMap lets putIfAbsent in
     * enqueue decide duplicates in one atomic step.
     */
    public ConcurrentHashMap<String, DownloadRequest> pending;

    /**
     * Stays null until setDatabase is called; until then each query method fails inside its try
     * block and returns an empty list.
     */
    public DownloadQuery database;

    public DownloadManager() {

        //允许核心线程闲置超时时被回收
        highPriorityExecutor.allowCoreThreadTimeOut(true);
        normalPriorityExecutor.allowCoreThreadTimeOut(true);

        pending = new ConcurrentHashMap<>();
    }

    /**
     * 添加到下载队列中
     */
    public boolean enqueue(final DownloadRequest request, final DownloadTaskBase.StatusListener retryListener) {
        try {

            // A url already in pending is rejected with false, whatever its other fields.
            // Keyed by download url. The entry stays until dequeue removes it.
            if (pending.putIfAbsent(request.getDownloadUrl(), request) == null) {

                request.setDownloadStatus(1);

                // Priority 3 uses the high pool; every other value, higher ones included, uses the
                // normal pool.
                if (request.getDownloadInfo().getPriority() == 3) {
                    // The task carries the priority so the pool's priority queue can order it
                    // against other waiting tasks.
                    highPriorityExecutor.execute(new PrioritizedTask(request.getDownloadInfo().getPriority()) {
                        @Override
                        public void run() {
                            // A new DownloadTask is built for each run, and retryListener is
                            // passed through unchanged.
                            new DownloadTask().startDownload(request, retryListener);
                        }
                    });
                } else {
                    normalPriorityExecutor.execute(new PrioritizedTask(request.getDownloadInfo().getPriority()) {
                        @Override
                        public void run() {
                            new DownloadTask().startDownload(request, retryListener);
                        }
                    });
                }
                return true;
            } else {

                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }
    }

    public final ArrayList<DownloadRequest> readTasks(Cursor cursor) {
        ArrayList<DownloadRequest> downloadTasks = new ArrayList<DownloadRequest>();
        // A null or empty cursor yields an empty list; the cursor is not closed here, so the
        // caller must close it.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                downloadTasks.add(new DownloadRequest(cursor));
            } while (cursor.moveToNext());
        }
        return downloadTasks;
    }

    /**
     * 获取正在下载中的任务列表
     *
     * @return 正在下载的任务列表
     */
    public ConcurrentHashMap<String, DownloadRequest> getPending() {
        return pending;
    }

    /**
     * 获取过期下载任务列表（创建超过30天）
     */
    public ArrayList<DownloadRequest> findExpired() {
        // The 30L keeps the product long, because 30*24*60*60*1000 is 2,592,000,000 ms, more than
        // an int holds. With the clock at 3,000,000,000 the selection becomes
        // create_time<=408000000.
        String selection = "create_time<=" + (System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000);
        return queryTasks(selection, null, null);
    }

    /**
     * 根据下载地址获取下载任务
     */
    public DownloadRequest findByUrl(String downloadUrl) {
        // A request held in pending is returned as that same object instead of one built from a
        // database row.
        DownloadRequest requestTask = pending.get(downloadUrl);
        if (requestTask != null)
            return requestTask;
        else {
            String selection = "download_url=?";
            ArrayList<DownloadRequest> taskList = queryTasks(selection, new String[]{downloadUrl}, null);
            if (taskList == null || taskList.size() == 0)
                return null;

            // When several rows share the URL, only the first is returned.
            return taskList.get(0);
        }
    }

    public DownloadRequest getPendingTask(String url) {
        return pending.get(url);
    }

    /**
     * 根据下载地址获取下载的详细数据信息
     */
    public DownloadInfo2 findInfoByUrl(String downloadUrl) {
        String selection = "download_url=?";
        ArrayList<DownloadInfo2> infoList = queryInfos(selection, new String[]{downloadUrl}, null);
        if (infoList == null || infoList.size() == 0)
            return null;

        return infoList.get(0);
    }

    /**
     * 获取所有下载数据
     */
    public ArrayList<DownloadInfo2> findAllInfos() {
        return queryInfos(null, null, null);
    }

    public final ArrayList<DownloadInfo2> readInfos(Cursor cursor) {
        ArrayList<DownloadInfo2> infoList = new ArrayList<DownloadInfo2>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Each row becomes one DownloadInfo2 built from the cursor's current position.
                infoList.add(new DownloadInfo2(cursor));
            } while (cursor.moveToNext());
        }
        return infoList;
    }

    public void dequeue(DownloadRequest task) {
        if (task != null) {
            // Removing the URL lets a later enqueue for the same URL be accepted again.
            pending.remove(task.getDownloadUrl());

        }

    }

    /**
     * Synchronized on this manager, so on one instance this and queryInfos never run at the same
     * time. The finally block closes the cursor after both success and failure.
     */
    public final synchronized ArrayList<DownloadRequest> queryTasks(String selection, String[] selectionArgs, String sortOrder) {

        Cursor cursor = null;
        try {
            cursor = database.queryDownloads(null, selection, selectionArgs, sortOrder);
            return readTasks(cursor);
        } catch (Exception e) {

            return new ArrayList<DownloadRequest>();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same pattern as queryTasks, but reads through querySources and builds DownloadInfo2 rows.
     */
    public final synchronized ArrayList<DownloadInfo2> queryInfos(String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        try {
            cursor = database.querySources(null, selection, selectionArgs, sortOrder);
            return readInfos(cursor);
        } catch (Exception e) {

            return new ArrayList<DownloadInfo2>();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setDatabase(DownloadQuery db) {
        database = db;
    }
}
