/*
 * Downloads one remote file over HTTP into a local file, resuming from a saved byte offset when
 * allowed, and reports progress and outcome to a listener and a download database. doDownload
 * stores the request and listener, then startDownload resets state, calls prepareFile to align
 * downloadedLength with the file on disk, and calls downloadFile in a retry loop with growing
 * sleeps. downloadFile returns a numeric code: 1000 when the stream ends, 1002 when status 3 is
 * seen mid-transfer, 2000 plus the HTTP status for error replies, and 10xx codes for exceptions.
 * The fields downloadedLength and mProgress carry over between attempts, so a later attempt can
 * ask for only the missing bytes.
 */
package com.app.common.download.http;

import android.text.TextUtils;
import android.util.Log;

import com.app.common.download.DownloadRequest;
import com.app.common.download.DownloadUtil;
import com.app.common.runtime.ApplicationDelegate;
import app.core.base.file.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

public final class HttpDownload extends Download {
    public static final String TAG = HttpDownload.class.getSimpleName();

    /**
     * Seeded by prepareFile from the request's saved size and advanced per chunk; it is the Range
     * offset and the seek position when resuming.
     */
    public volatile long downloadedLength;//已下载长度
    /**
     * Content-Length of the reply, which HttpURLConnection gives as -1 when unknown; for a 206
     * reply the already saved bytes are added back.
     */
    public int mTotalSize;//远程文件总长度
    /**
     * Last reported percentage, used to hold back progress updates until the gain exceeds five
     * points.
     */
    public volatile int mProgress;//已完成百分比
    public int mErrorCode;//错误代码
    public DownloadRequest downloadRequest;


    public final int downloadFile(String url, String path) {
        InputStream inputStream = null;
        HttpURLConnection urlConnection = null;
        RandomAccessFile output = null;
        // Decided once, before the request, so the Range header and the later 206 check agree for
        // this attempt.
        boolean isDownloadResuming = this.isDownloadResuming();
        try {

            url = encodeUrl(url);
            Log.d(TAG, "isDownloadResuming ： " + isDownloadResuming + "  downLength : " + downloadedLength);
            URL url1 = new URL(url);
            urlConnection = (HttpURLConnection) url1.openConnection();
            // Both waits are 55 seconds; running out raises SocketTimeoutException, reported as
            // 1019.
            urlConnection.setConnectTimeout(1000 * 55);
            urlConnection.setReadTimeout(1000 * 55);
            urlConnection.setRequestMethod("GET");//请求方式
            if (isDownloadResuming) {
                // Asks only for the bytes after those already saved. The file is seeked to the
                // same offset below when the server answers 206 with that range.
                urlConnection.setRequestProperty("Range", "bytes=" + downloadedLength + "-");
            }
            urlConnection.connect();
            /**
             * start download
             */
            final int responseCode = urlConnection.getResponseCode();
            // For example a 404 reply returns 2404, keeping HTTP failures apart from the 10xx
            // exception codes.
            if (responseCode >= 400) {
                mErrorDes = "HttpResponseCode(" + responseCode + ")";
                // HTTP errors are reported as 2000 + status code
                return 2000 + responseCode;
            }

            // A 206 reply carries only the remaining range; any other reply is the whole body.
            boolean partial = isDownloadResuming && responseCode == HttpURLConnection.HTTP_PARTIAL;
            mTotalSize = urlConnection.getContentLength();
            if (partial && mTotalSize > 0) {
                // Example: 300000 bytes saved and a 206 reply of 700000 bytes gives a total of
                // 1000000.
                mTotalSize += (int) downloadedLength;
            }
            if (mTotalSize > 0) {
                downloadRequest.setTotalSize(mTotalSize);
                DownloadUtil.getInstance().getDownloadDataBase().updateDownload(downloadRequest);
            }
            inputStream = urlConnection.getInputStream();
            output = new RandomAccessFile(new File(path), "rwd");
            // When the server ignores the range and sends the whole body, the file is truncated
            // and counters reset; appending at the old offset would duplicate data.
            if (partial) {
                output.seek(downloadedLength);
            } else {
                downloadedLength = 0;
                mProgress = 0;
                downloadRequest.setDownloadSize(0);
                output.setLength(0);
            }
            byte[] buffer = new byte[1024 * 8];
            int length;
            while ((length = inputStream.read(buffer)) > 0) {//开始下载
                output.write(buffer, 0, length);
                // status 3: download paused
                if (downloadRequest.getDownloadStatus() == 3) {
                    return 1002;
                }
                downloadedLength += length;
                int percent = calculatePercent(mTotalSize, downloadedLength);
                // Example: mProgress 10, new percent 16 updates (6 > 5), while 15 does not.
                // Reaching the total forces a final update. With an unknown length (-1) the
                // percent clamps to 0, so no progress is sent.
                boolean update = percent - mProgress > 5 || mTotalSize == downloadedLength;
                if (update) {
                    mProgress = percent;
                    downloadRequest.setDownloadSize(downloadedLength);
                    DownloadUtil.getInstance().getDownloadDataBase().updateDownload(downloadRequest);
                    notifyListener(2, downloadRequest, 0, null);
                }
            }
            // Success here means only that read reached the end of the stream.
            return 1000;

        } catch (UnknownHostException e) {
            mErrorDes = "UnknownHostException[" + e.getMessage() + "]";
            return 1011;
        } catch (SocketTimeoutException e) {
            mErrorDes = "SocketTimeoutException[" + e.getMessage() + "]";
            return 1019;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            mErrorDes = "FileNotFoundException[" + e.getMessage() + "]";
            return 1018;
        } catch (IOException e) {
            mErrorDes = "IOException[" + e.getMessage() + "]";
            return 1020;
        } catch (Exception e) {
            mErrorDes = "NetworkException[" + e.getMessage() + "]";
            return 1010;
        } finally {
            // Runs on every return, including a pause; each close has its own guard so one failure
            // does not skip the others.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (urlConnection != null) {
                try {
                    urlConnection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only spaces are escaped, e.g. "a b.zip" becomes "a%20b.zip"; other characters pass through
     * unchanged.
     */
    public final String encodeUrl(String url) {
        if (url != null && url.contains(" ")) {
            url = url.replaceAll(" ", "%20");
        }
        return url;
    }

    /**
     * Types sent in this class: 1 on start, 2 on progress, 3 on the end of a run (pause, failure
     * or success).
     */
    public final void notifyListener(int downloadType, DownloadRequest downloadRequest, int errorCode, Object msg) {
        if (this.mDownloadListener != null) {
            this.mDownloadListener.downloadObserver(downloadType, downloadRequest, errorCode, msg);
        }
    }

    public boolean startDownload(String mUrl, String mPath) {
        // Returns before touching the database or listener, so no start or end event is sent.
        if (TextUtils.isEmpty(mUrl) || TextUtils.isEmpty(mPath)) {
            return false;
        }
        mErrorCode = 0;
        mErrorDes = null;
        mRecved = 0;
        this.mUrl = mUrl;
        this.mPath = mPath;
        // Must follow the mPath assignment, since prepareFile reads it.
        prepareFile();
        try {
            Log.d(TAG, "download :  ThreadPool size : " + DownloadUtil.getInstance().getDownloadThreadPool().getTaskList().size() + "  " + downloadRequest.getPath());
            downloadRequest.setErrorCode(1000);
            downloadRequest.setDownloadStatus(2);
            DownloadUtil.getInstance().getDownloadDataBase().updateDownload(downloadRequest);
            notifyListener(1, downloadRequest, 1000, null);
            // prepareFile has just set the retry count to 0, so this is getRetryTotal plus one; a
            // total of 3 gives 4 attempts.
            int retryTotal = downloadRequest.getDownloadInfo().getRetryTotal() - downloadRequest.getRetryCount() + 1;
            for (int i = 0; i < retryTotal; i++) {
                // Checked before each attempt so a pause set during a retry sleep stops the loop.
                if (downloadRequest.getDownloadStatus() == 3) {
                    mErrorCode = 1002;
                    notifyListener(3, downloadRequest, mErrorCode, null);
                    break;
                }
                Log.d(TAG, "download : " + i + " retry : " + downloadRequest.getRetryCount() + "  TotalSize : " + downloadRequest.getTotalSize() + "  DownloadSize : " + downloadRequest.getDownloadSize() + "   " + mUrl);
                mErrorCode = downloadFile(mUrl, mPath);//开始下载
                downloadRequest.setErrorCode(mErrorCode);
                if (mErrorCode == 1002) {
                    notifyListener(3, downloadRequest, mErrorCode, null);
                    break;
                }
                if (mErrorCode == 1000) {
                    Log.d(TAG, "success : " + i + "   " + downloadRequest.getDownloadInfo().getOutputDir() + "   " + mUrl);
                    break;
                }
                if (i < (retryTotal - 1)) {
                    // Waits 1 s after the first failure, 2 s after the second, and so on; no sleep
                    // follows the last attempt.
                    int timeSleep = (1000 * (i + 1));
                    try {
                        Thread.sleep(timeSleep);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Restores the interrupt flag and stops retrying; mErrorCode keeps the
                        // last attempt's code.
                        Thread.currentThread().interrupt();
                        break;
                    }
                    // Stored after each failed attempt so the database shows how many retries were
                    // used.
                    downloadRequest.setRetryCount(downloadRequest.getRetryCount() + 1);
                    DownloadUtil.getInstance().getDownloadDataBase().updateDownload(downloadRequest);
                } else {
                    break;
                }
            }

            if (1000 == mErrorCode) {
                // A copy runs only for non-unzip requests that name an output directory; if it
                // fails, the result becomes 1018 and both the output directory and the downloaded
                // file are deleted along with the record.
                if (!downloadRequest.getDownloadInfo().isUnzip() && !TextUtils.isEmpty(downloadRequest.getDownloadInfo().getOutputDir()) &&
                        !FileUtils.copyFileByPath(mPath, downloadRequest.getDownloadInfo().getOutputDir())) {
                    mErrorCode = 1018;
                    downloadRequest.setDownloadStatus(5);
                    DownloadUtil.getInstance().getDownloadThreadPool().removeTask(downloadRequest);
                    DownloadUtil.getInstance().getDownloadDataBase().deleteDownloadInfo(downloadRequest);
                    try {
                        File downloadFile = new File(downloadRequest.getDownloadInfo().getOutputDir());
                        File saveFile = new File(mPath);
                        FileUtils.deleteDir(downloadFile);
                        FileUtils.deleteDir(saveFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    notifyListener(3, downloadRequest, mErrorCode, null);
                    return false;
                } else {
                    // Success, including the case where no copy was needed, removes both the pool
                    // task and the database record.
                    downloadRequest.setDownloadStatus(4);
                    DownloadUtil.getInstance().getDownloadThreadPool().removeTask(downloadRequest);
                    DownloadUtil.getInstance().getDownloadDataBase().deleteDownloadInfo(downloadRequest);
                    mErrorDes = "SUCCESS";
                    notifyListener(3, downloadRequest, mErrorCode, mErrorDes);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mErrorCode = 1017;
            mErrorDes = "Exception[" + e.getMessage() + "]";
        }
        // The record is kept, so its saved download size lets a later doDownload resume through
        // prepareFile.
        if (mErrorCode == 1002) {
            DownloadUtil.getInstance().getDownloadDataBase().updateDownload(downloadRequest);
            // A pause has already been reported to the listener and is not an error.
            DownloadUtil.getInstance().getDownloadThreadPool().removeTask(downloadRequest);
            return false;
        } else {
            // Every other outcome, including 2xxx HTTP codes, is stored as status 5.
            downloadRequest.setDownloadStatus(5);
            DownloadUtil.getInstance().getDownloadDataBase().updateDownload(downloadRequest);
        }
        ApplicationDelegate.bugTrace(2010, 0, "Download error :  url " + mUrl + " path " +
                mPath + " isServerDownloadResuming " + ApplicationDelegate.isDownloadResuming() + " downLength " +
                downloadedLength + " mErrorCode " + mErrorCode);
        DownloadUtil.getInstance().getDownloadThreadPool().removeTask(downloadRequest);
        notifyListener(3, downloadRequest, mErrorCode, mErrorDes);
        return false;
    }

    /**
     * 开始下载
     *
     */
    @Override
    public boolean doDownload(DownloadRequest downloadRequest, DownloadListener downloadListener) {
        // Both fields must be set before startDownload, which reads them along with downloadFile
        // and notifyListener.
        this.downloadRequest = downloadRequest;
        this.mDownloadListener = downloadListener;
        String mUrl = downloadRequest.getDownLoadUrl();
        final String mPath = downloadRequest.getPath();
        return startDownload(mUrl, mPath);
    }

    /**
     * Example: size 1000 and current 250 give 25; a size of 0 gives 0, and results are kept within
     * 0 to 100.
     */
    public final int calculatePercent(long size, long sizeCurrent) {
        int percent = 0;
        if (size != 0) {
            percent = (int) ((sizeCurrent / (float) size) * 100);
            percent = Math.max(percent, 0);
            percent = Math.min(percent, 100);
        }
        return percent;
    }

    /**
     * Needs both saved bytes and the app-wide switch; otherwise the whole file is requested.
     */
    public boolean isDownloadResuming() {
        return downloadedLength > 0 && ApplicationDelegate.isDownloadResuming();
    }

    public final void prepareFile() {
        try {
            File file = new File(mPath);
            downloadRequest.setRetryCount(0);
            // A saved size with no file on disk is cleared so the download starts at byte 0.
            if (downloadRequest.getDownloadSize() > 0 && !file.exists()) {
                downloadRequest.setDownloadSize(0);
            }
            // A directory at the target path would stop RandomAccessFile from opening it as a
            // file.
            if (file.exists() && file.isDirectory()) {
                file.delete();
            }
            // This becomes the starting offset for the first attempt's Range header.
            downloadedLength = downloadRequest.getDownloadSize();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
