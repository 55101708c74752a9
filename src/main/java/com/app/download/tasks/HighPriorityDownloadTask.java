package com.app.download.tasks;

import com.app.common.download.DownloadRequest;
import com.app.common.download.DownloadThreadPool;
import com.app.common.download.http.Download;
import com.app.common.download.http.HttpDownload;
import com.cm.common.download.DownloadRunnable;

/**
 * Runs one queued download on the high-priority pool. HttpDownload takes the request off the pool when
 * it ends; a request it refuses at once (no url or path) is taken off here.
 */
public class HighPriorityDownloadTask extends DownloadRunnable {
    public final DownloadThreadPool pool;
    public final DownloadRequest request;
    public final Download.DownloadListener listener;

    public HighPriorityDownloadTask(DownloadThreadPool pool, int priority, DownloadRequest request, Download.DownloadListener listener) {
        super(priority);
        this.pool = pool;
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!new HttpDownload().doDownload(request, listener)) {
            pool.removeTask(request);
        }
    }
}
