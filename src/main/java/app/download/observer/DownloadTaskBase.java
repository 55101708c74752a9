/*
 * Holds the state that download tasks share: the last error message, the listener, the target path
 * and the URL, plus callback interfaces for status and progress.
 */
package app.download.observer;

import app.download.DownloadRequest;

public abstract class DownloadTaskBase {
    public String errorMessage;
    public StatusListener listener;
    public String path;
    public String url;

    public interface StatusListener {
        void onStatusChanged(int status, DownloadRequest downloadRequest, int code, Object extra);
    }

    public interface DownloadObserver {


        void downloadObserver(int state, int totalSize, int downloadSize, Object object);
    }
}
