/*
 * Downloads one DownloadRequest over HTTP into a local file, with resume, retries and progress
 * reporting. startDownload stores the request and listener and calls executeDownload.
 * executeDownload resets state, runs prepareDownloadFile, then calls doDownload in a retry loop
 * with growing pauses. doDownload opens a GET connection, adds a Range header when canResume
 * allows, streams the body into the file, and saves progress to the request and to DownloadUtil's
 * database as it goes. Once an attempt has been made, every outcome removes the request from the
 * thread pool and sends event 3 to the listener; an empty URL or path instead returns false at
 * once.
 */
package com.cm.common.download.http;

import android.text.TextUtils;
import android.util.Log;

import com.cm.common.download.DownloadRequest;
import com.cm.common.download.DownloadUtil;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * Http下载实现
 */
public final class HttpDownload extends Download {
    public static final String TAG = "HttpDownload";
    /**
     * Expected total bytes: the response's Content-Length, plus the bytes already on disk when
     * resuming; it is 0 or negative when the server sends no length.
     */
    public int contentLength;
    public DownloadRequest request;
    /**
     * Bytes already written to the file; it starts from the request's stored size and drives both
     * the Range offset and the progress.
     */
    public volatile long downloadedSize;
    public int mErrorCode;
    /**
     * Last percent sent to the listener, used to throttle progress events.
     */
    public volatile int mProgress;

    /**
     * Resets the retry count and makes downloadedSize agree with the disk: a stored size with no
     * file is dropped to 0, and a directory at the path is deleted so the file can be created.
     * Exceptions are only printed.
     */
    public final void prepareDownloadFile() {
        try {
            File f = new File(this.mPath);

            this.request.setRetryCount(0);

            if (this.request.getDownloadSize() > 0 && !f.exists()) {
                this.request.setDownloadSize(0L);
            }

            if (f.exists() && f.isDirectory()) {
                f.delete();
            }

            this.downloadedSize = this.request.getDownloadSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes only spaces, e.g. "a b.apk" becomes "a%20b.apk"; other characters and null pass
     * through unchanged.
     */
    public final String escapeUrl(String url) {
        if (url != null && url.contains(" ")) {
            url = url.replaceAll(" ", "%20");
        }

        return url;
    }

    public boolean startDownload(DownloadRequest req, DownloadListener listener) {
        this.request = req;
        this.listener = listener;
        return executeDownload(req.getDownloadUrl(), req.getPath());
    }

    /**
     * Resuming needs bytes already downloaded and ApplicationDelegate.isCloudEnabled() to be true.
     */
    public boolean canResume() {
        return this.downloadedSize > 0 && ApplicationDelegate.isCloudEnabled();
    }

    /**
     * Performs one HTTP attempt and returns a result code. It returns 1000 on a full read, 1002
     * when the request status becomes 3 mid-stream, and 2000 plus the HTTP code for responses of
     * 400 or more (404 gives 2404). Exceptions give codes from 1010 to 1020, with statusMessage
     * set to describe the failure.
     */
    public final int doDownload(String url, String path) {
        int errorCode;
        boolean isDownloadResuming = canResume();
        InputStream inputStream = null;
        RandomAccessFile raf = null;
        HttpURLConnection connection = null;
        try {
            String encodeUrl = escapeUrl(url);
            Log.d(TAG, "isDownloadResuming \uff1a " + isDownloadResuming + "  downLength : " + this.downloadedSize);
            url = encodeUrl;
            URL u = new URL(url);
            connection = (HttpURLConnection) u.openConnection();
            connection.setConnectTimeout(55000);
            connection.setReadTimeout(55000);
            connection.setRequestMethod("GET");
            if (isDownloadResuming) {
                // Asks for the rest of the file, e.g. with 4096 bytes on disk the header is
                // "bytes=4096-".
                connection.setRequestProperty("Range", "bytes=" + this.downloadedSize + "-");
            }
            connection.connect();
            int responseCode = connection.getResponseCode();
            if (responseCode >= 400) {
                this.statusMessage = "HttpResponseCode(" + responseCode + ")";
                responseCode += 2000;
                return responseCode;
            }
            // Any response other than 206 means the server sent the whole body, so this attempt
            // restarts from byte 0 and resets progress.
            if (isDownloadResuming && responseCode != HttpURLConnection.HTTP_PARTIAL) {
                isDownloadResuming = false;
            }
            if (!isDownloadResuming) {
                this.downloadedSize = 0;
                this.mProgress = 0;
            }
            this.contentLength = connection.getContentLength();
            // When resuming, Content-Length covers only the remaining part, so the bytes on disk
            // are added: 6000 remaining plus 4096 held gives 10096.
            if (isDownloadResuming && this.contentLength > 0) {
                this.contentLength += (int) this.downloadedSize;
            }
            if (this.contentLength > 0) {
                this.request.setTotalSize(this.contentLength);
                DownloadUtil.getInstance().getDataBase().updateRequest(this.request);
            }
            inputStream = connection.getInputStream();
            // Mode "rwd" writes file content through to storage on each write; without resume the
            // file is written from offset 0.
            raf = new RandomAccessFile(new File(path), "rwd");
            if (isDownloadResuming) {
                raf.seek(this.downloadedSize);
            }
            byte[] buf = new byte[8192];
            while (true) {
                int ch = inputStream.read(buf);
                if (ch <= 0) {
                    break;
                }
                raf.write(buf, 0, ch);
                // Status 3 is checked after each chunk is written; that chunk is then neither
                // added to downloadedSize nor saved.
                if (this.request.getDownloadStatus() == 3) {
                    return 1002;
                }
                this.downloadedSize += (long) ch;
                int progress = calcProgress((long) this.contentLength, this.downloadedSize);
                // Saves and reports progress only when it has risen by more than 5 points or the
                // byte count reaches the total, e.g. from 10, a new value of 16 is reported and 15
                // is not.
                if (progress - this.mProgress > 5 || ((long) this.contentLength) == this.downloadedSize) {
                    this.mProgress = progress;
                    this.request.setDownloadSize(this.downloadedSize);
                    DownloadUtil.getInstance().getDataBase().updateRequest(this.request);
                    notifyListener(2, this.request, 0, null);
                }
            }
            return 1000;
        } catch (UnknownHostException e5) {
            this.statusMessage = "UnknownHostException[" + e5.getMessage() + "]";
            errorCode = 1011;
        } catch (SocketTimeoutException e6) {
            this.statusMessage = "SocketTimeoutException[" + e6.getMessage() + "]";
            errorCode = 1019;
        } catch (FileNotFoundException e7) {
            e7.printStackTrace();
            this.statusMessage = "FileNotFoundException[" + e7.getMessage() + "]";
            errorCode = 1018;
        } catch (IOException e8) {
            this.statusMessage = "IOException[" + e8.getMessage() + "]";
            errorCode = 1020;
        } catch (Exception e9) {
            this.statusMessage = "NetworkException[" + e9.getMessage() + "]";
            errorCode = 1010;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e10) {
                    e10.printStackTrace();
                }
            }
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e22222) {
                    e22222.printStackTrace();
                }
            }
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e11) {
                    e11.printStackTrace();
                }
            }
        }
        return errorCode;
    }

    /**
     * Percent in the range 0 to 100, e.g. 500 of 2000 bytes gives 25; a zero total gives 0, and an
     * unknown negative total is clamped to 0.
     */
    public final int calcProgress(long total, long downloadSize) {
        if (total == 0) {
            return 0;
        }
        return Math.min(100, Math.max((int) ((((float) downloadSize) / ((float) total)) * 100.0f), 0));
    }

    /**
     * Runs the whole download and returns true only when the file was fully fetched and, if
     * required, moved; an empty url or path returns false without notifying the listener.
     */
    public boolean executeDownload(String url, String path) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            return false;
        }
        this.mErrorCode = 0;
        this.statusMessage = null;
        this.state = 0;
        this.mUrl = url;
        this.mPath = path;
        prepareDownloadFile();
        try {
            Log.d(TAG, "download :  ThreadPool size : " + DownloadUtil.getInstance().getThreadPool().getTasks().size() + "  " + this.request.getPath());
            // Marks the request as status 2 with code 1000, saves it and sends event 1 before the
            // first attempt.
            this.request.setErrorCode(1000);
            this.request.setDownloadStatus(2);
            DownloadUtil.getInstance().getDataBase().updateRequest(this.request);
            notifyListener(1, this.request, 1000, null);
            // Attempts allowed are max retries minus retries used, plus one; prepareDownloadFile
            // has just set the retry count to 0, so a max of 3 gives 4 attempts.
            int retrycount = (this.request.getDownloadInfo().getMaxRetryCount() - this.request.getRetryCount()) + 1;
            for (int retry = 0; retry < retrycount; retry++) {
                if (this.request.getDownloadStatus() == 3) {
                    this.mErrorCode = 1002;
                    break;
                }
                Log.d(TAG, "download : " + retry + " retry : " + this.request.getRetryCount() + "  TotalSize : " + this.request.getTotalSize() + "  DownloadSize : " + this.request.getDownloadSize() + "   " + this.mUrl);
                this.mErrorCode = doDownload(url, this.mPath);
                this.request.setErrorCode(this.mErrorCode);
                if (this.mErrorCode == 1000) {
                    Log.d(TAG, "success : " + retry + "   " + this.request.getDownloadInfo().getTargetPath() + "   " + this.mUrl);
                    break;
                } else if (this.mErrorCode == 1002 || retry >= retrycount - 1) {
                    break;
                } else {
                    try {
                        Thread.sleep((long) ((retry + 1) * 1000));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    this.request.setRetryCount(this.request.getRetryCount() + 1);
                    DownloadUtil.getInstance().getDataBase().updateRequest(this.request);
                }
            }
            if (1000 == this.mErrorCode) {
                // A failed move counts as file error 1018: status 5, the request is removed from
                // the pool and finished in the database, and both the temporary and target files
                // are deleted.
                if (!this.request.getDownloadInfo().isSkipMove() && !TextUtils.isEmpty(this.request.getDownloadInfo().getTargetPath()) && !FileUtils.moveFile(this.mPath, this.request.getDownloadInfo().getTargetPath())) {
                    this.mErrorCode = 1018;
                    this.request.setDownloadStatus(5);
                    DownloadUtil.getInstance().getThreadPool().removeRequest(this.request);
                    DownloadUtil.getInstance().getDataBase().finishRequest(this.request);
                    try {
                        File newFile = new File(this.request.getDownloadInfo().getTargetPath());
                        File oldFile = new File(this.mPath);
                        FileUtils.deleteFile(newFile);
                        FileUtils.deleteFile(oldFile);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    notifyListener(3, this.request, this.mErrorCode, null);
                    return false;
                }
                // On success the request gets status 4, is removed from the pool and finished in
                // the database, then event 3 is sent with "SUCCESS".
                this.request.setDownloadStatus(4);
                DownloadUtil.getInstance().getThreadPool().removeRequest(this.request);
                DownloadUtil.getInstance().getDataBase().finishRequest(this.request);
                this.statusMessage = "SUCCESS";
                notifyListener(3, this.request, this.mErrorCode, this.statusMessage);
                return true;
            }
        } catch (Exception e4) {
            // Any exception from the bookkeeping above becomes code 1017.
            e4.printStackTrace();
            this.mErrorCode = 1017;
            this.statusMessage = "Exception[" + e4.getMessage() + "]";
        }

        // Code 1002 keeps the request's current status, while every other failure sets status 5.
        // In both cases the request is saved, reported through reportEvent, removed from the pool
        // and sent to the listener as event 3.
        if (this.mErrorCode == 1002) {
            DownloadUtil.getInstance().getDataBase().updateRequest(this.request);
        } else {
            this.request.setDownloadStatus(5);
            DownloadUtil.getInstance().getDataBase().updateRequest(this.request);
        }
        ApplicationDelegate.reportEvent(2010, 0, "Download error :  url " + url + " path " + path + " isServerDownloadResuming " + ApplicationDelegate.isCloudEnabled() + " downLength " + this.downloadedSize + " mErrorCode " + this.mErrorCode);
        DownloadUtil.getInstance().getThreadPool().removeRequest(this.request);
        notifyListener(3, this.request, this.mErrorCode, this.statusMessage);
        return false;
    }

    /**
     * Calls the listener only if one is set, reading the field once into a local.
     */
    public final void notifyListener(int eventType, DownloadRequest request, int errorCode, Object extra) {
        DownloadListener downloadListener = this.listener;
        if (downloadListener != null) {
            downloadListener.onDownloadEvent(eventType, request, errorCode, extra);
        }
    }
}
