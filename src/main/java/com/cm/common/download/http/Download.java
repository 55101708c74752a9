/*
 * Holds the shared state of one download, namely its state, status message, listener, local path
 * and URL, and declares the callback interfaces used to report its events.
 */
package com.cm.common.download.http;

import com.cm.common.download.DownloadRequest;

public abstract class Download {
    public int state;
    public String statusMessage;
    public DownloadListener listener;
    public String mPath;
    public String mUrl;

    public interface DownloadListener {
        /*
         * 下载进度或状态发生变化
         */
        void onDownloadEvent(int eventType, DownloadRequest request, int errorCode, Object extra);
    }

    public interface DownloadObserver {
        void onStatusChanged(int eventType, int percent, int status, Object extra);
    }
}
