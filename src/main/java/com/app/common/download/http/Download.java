/*
 * Abstract base for one HTTP download: a subclass implements doDownload for a DownloadRequest and
 * reports through a DownloadListener, while the public fields hold the target path, URL, received
 * count and error text. The volatile stop flag lets one thread call setStop while the downloading
 * thread polls isStopped. The integer constants give error, event-type and network-type codes
 * shared by callers.
 */
package com.app.common.download.http;

import com.app.common.download.DownloadRequest;

/**
 * http下载基类
 */

public abstract class Download {

    /**
     * Error codes run from 1000 for success up to 1020 with 1003 unused, while ERROR_RUN_ONE_TIME
     * sits apart at 900 and ERROR_RESPONSE_ERROR_CODE at 2000, so every code here is distinct.
     */
    public static final int ERROR_SUCCESS = 1000;
    public static final int ERROR_FAILED = 1001;
    public static final int ERROR_USER_ABORT = 1002;
    public static final int ERROR_INVALID_ZIP = 1004;
    public static final int ERROR_FILE_SYSTEM = 1005;
    public static final int ERROR_FILE_IO = 1006;
    public static final int ERROR_FILE_PATCH = 1007;
    public static final int ERROR_NOT_ENOUGH_DISK = 1008;
    public static final int ERROR_MD5_MISMATCH = 1009;
    public static final int ERROR_NETWORK = 1010;
    public static final int ERROR_NETWORK_UN_KNOW_HOST = 1011;
    public static final int ERROR_JSON_PARSER_ERROR = 1012;
    public static final int ERROR_HAVE_NO_WIFI = 1013;
    public static final int ERROR_VERSION_NOT_HIGHER = 1014;    // 服务端版本号不高
    public static final int ERROR_USER_NOT_ALLOW_IN_SETTING = 1015; // 在设置中用户不允许
    public static final int ERROR_DATA_ARRAY_SIZE_ZERO = 1016;
    public static final int ERROR_FILE_NAME_CANT_NEW_OUTPUTSTREAM = 1017;
    public static final int ERROR_FILE_NAME_NOT_FOUND_ERROR = 1018;
    public static final int ERROR_SOCKET_TIMEOUT = 1019;
    public static final int ERROR_SOCKET_IO_EXCEPTION = 1020;
    public static final int ERROR_RUN_ONE_TIME = 900;

    public static final int ERROR_RESPONSE_ERROR_CODE = 2000;

    /**
     * Event kinds for the type argument of the listener and observer callbacks: begin, then
     * progress, then end.
     */
    public static final int TYPE_BEGIN_DOWNLOAD = 1;
    public static final int TYPE_PROGRESS_DOWNLOAD = 2;
    public static final int TYPE_END_DOWNLOAD = 3;

    /**
     * Network kinds use their own range from 100 to 103, below every error code in this class.
     */
    public static final int NETWORK_TYPE_UNKNOW = 100;
    public static final int NETWORK_TYPE_3G = 101;
    public static final int NETWORK_TYPE_WIFI = 102;
    public static final int NETWORK_TYPE_NO = 103;

    public interface DownloadListener {
        void downloadObserver(int type, DownloadRequest request, int currentSize, Object object);
    }

    public abstract boolean doDownload(DownloadRequest request, DownloadListener listener);

    public interface DownloadObserver {
        void downloadObserver(int type, int process, int errno, Object object);
    }

    public String mPath;
    public String mUrl;
    public DownloadListener mDownloadListener;
    public String mErrorDes;
    public int mRecved;
    public DownloadObserver mDownObserver;
    /**
     * Declared volatile so a write made through setStop on one thread is seen by another thread
     * reading isStopped without any locking.
     */
    public volatile boolean mStop;

    public final String getPath() {
        return mPath;
    }

    public final String getUrl() {
        return mUrl;
    }

    public final boolean isStopped() {
        return mStop;
    }

    public final void setStop(boolean stop) {
        this.mStop = stop;
    }

}
