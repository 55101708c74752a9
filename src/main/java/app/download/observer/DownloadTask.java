/*
 * Downloads one request's URL over HTTP into a local file, resumes from bytes already saved when
 * the app-wide switch allows it, and retries failed attempts with growing waits.
 * downloadWithRetries drives the flow: it stores url and path, calls prepareFile to match the
 * saved byte count with the file on disk, then loops over downloadOnce until success, a status-3
 * stop, or the attempts run out. downloadOnce returns an int code: 1000 for success, 1002 for a
 * stop, 2000 plus the HTTP status, or a 10xx code for an exception. While it runs it keeps
 * downloadedSize, totalSize and the request's stored sizes in step with the cache manager.
 * Listener events use status 1 at start, 2 for progress and 3 for the outcome of any run that gets
 * past the argument check.
 */
package app.download.observer;

import android.text.TextUtils;

import app.context.AppState;
import app.download.DownloadRequest;
import app.download.DownloadUtil;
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

public final class DownloadTask extends DownloadTaskBase {
    private static final int BUFFER_SIZE = 8192;
    /**
     * Used for both the connect and the read timeout, in milliseconds; a stalled read ends the
     * attempt with 1019 through SocketTimeoutException.
     */
    private static final int CONNECT_READ_TIMEOUT = 55000;
    /**
     * Bytes of the current file counted so far; prepareFile seeds it from the request, and it
     * becomes the Range start, so it must be set before downloadOnce runs.
     */
    public volatile long downloadedSize;

    /**
     * Content-Length, plus downloadedSize on a 206 reply; it stays -1 when the server sends no
     * length, which makes calculateProgress return 0.
     */
    public int totalSize;

    /**
     * Last reported percentage; it is not reset between attempts, so a retry reports again only
     * once progress passes it by more than 5.
     */
    public volatile int lastProgress;

    /**
     * Code of the latest attempt, or of the final outcome once downloadWithRetries returns.
     */
    public int resultCode;
    public DownloadRequest item;

    /**
     * Reads path, so it must run after path is set. Clears the retry count, zeroes the saved size
     * when the file is gone so the next attempt starts over, and removes a directory sitting at
     * the target path. It then copies the saved size into downloadedSize for isResuming. Errors
     * are only printed.
     */
    public final void prepareFile() {
        try {
            File file = new File(path);
            item.setRetryCount(0);
            if (item.getDownloadSize() > 0L && !file.exists()) {
                item.setDownloadSize(0);
            }
            if (file.exists() && file.isDirectory()) {
                file.delete();
            }
            downloadedSize = item.getDownloadSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the request and listener used by every later call, then downloads to the request's own
     * path; returns true only when the download completes and is placed.
     */
    public boolean startDownload(DownloadRequest item, StatusListener listener) {
        this.item = item;
        this.listener = listener;
        String url = item.getDownloadUrl();
        String dest = item.getPath();
        return downloadWithRetries(url, dest);
    }

    /**
     * Example: with 5000 bytes saved and resuming on, it sends Range bytes=5000-; a 206 reply with
     * length 3000 gives totalSize 8000, and writing continues at offset 5000.
     */
    public final int downloadOnce(String downloadUrl, String filePath) {
        HttpURLConnection connection = null;
        InputStream is = null;
        RandomAccessFile raf = null;
        // Decided once per attempt, before connecting. The later seek also needs the server to
        // answer 206 to the Range header.
        boolean resuming = isResuming();

        try {
            String resumeMsg = "isDownloadResuming \uff1a " + resuming + "  downLength : " + downloadedSize;
            String encodedUrl = encodeUrl(downloadUrl);
            URL url = new URL(encodedUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(CONNECT_READ_TIMEOUT);
            connection.setReadTimeout(CONNECT_READ_TIMEOUT);
            connection.setRequestMethod("GET");

            // Ask only for the bytes not yet written
            if (resuming) {
                connection.setRequestProperty("Range", "bytes=" + downloadedSize + "-");
            }

            connection.connect();

            int responseCode = connection.getResponseCode();
            if (responseCode >= 400) {
                errorMessage = "HttpResponseCode(" + responseCode + ")";
                // Example: a 404 reply becomes 2404, which keeps HTTP failures apart from the 10xx
                // codes.
                return 2000 + responseCode;
            }


            // A 206 reply carries only the remaining range; any other reply is the whole body.
            boolean partial = resuming && responseCode == HttpURLConnection.HTTP_PARTIAL;

            totalSize = connection.getContentLength();
            if (partial && totalSize > 0) {
                totalSize += (int) downloadedSize;
            }
            if (totalSize > 0) {
                item.setTotalSize(totalSize);
                // Saves the known length before any body bytes arrive.
                DownloadUtil.getInstance().getCacheManager().update(item);
            }

            is = connection.getInputStream();
            // Mode "rwd" makes each content write reach the device synchronously before it
            // returns.
            raf = new RandomAccessFile(new File(filePath), "rwd");
            // Without resume, the file is emptied and writing starts at offset 0.
            if (partial) {
                raf.seek(downloadedSize);
            } else {
                downloadedSize = 0;
                item.setDownloadSize(0);
                raf.setLength(0);
            }

            byte[] buffer = new byte[BUFFER_SIZE];
            int bytesRead;

            while ((bytesRead = is.read(buffer)) > 0) {
                raf.write(buffer, 0, bytesRead);
                // The stop check follows the write, so the last chunk is on disk but not counted.
                if (item.getDownloadStatus() == 3) {
                    return 1002;
                }

                downloadedSize += bytesRead;
                // Example: 4100 of 8000 bytes gives 51.
                int progress = calculateProgress(totalSize, downloadedSize);

                // Report only when progress moved by more than 5 points or the data is complete
                if (progress - lastProgress > 5 || totalSize == downloadedSize) {
                    lastProgress = progress;
                    // The byte count is saved to the cache only here, so a restart resumes from
                    // the last reported size and seeks back over any bytes written after it.
                    item.setDownloadSize(downloadedSize);
                    DownloadUtil.getInstance().getCacheManager().update(item);
                    notifyListener(2, item, 0, null);
                }
            }
            // Reached once read reports the end of the stream; the byte count is not checked
            // against totalSize.
            return 1000;

        } catch (UnknownHostException e) {
            errorMessage = "UnknownHostException[" + e.getMessage() + "]";
            return 1011;
        } catch (SocketTimeoutException e) {
            errorMessage = "SocketTimeoutException[" + e.getMessage() + "]";
            return 1019;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            errorMessage = "FileNotFoundException[" + e.getMessage() + "]";
            return 1018;
        } catch (IOException e) {
            errorMessage = "IOException[" + e.getMessage() + "]";
            return 1020;
        } catch (Exception e) {
            errorMessage = "NetworkException[" + e.getMessage() + "]";
            return 1010;
        } finally {
            // Each close is guarded on its own so that one failure does not skip the others.
            try {
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (raf != null) raf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (connection != null) connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean downloadWithRetries(String downloadUrl, String filePath) {
        // Returns false with no listener event and no state change.
        if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(filePath)) {
            return false;
        }
        resultCode = 0;
        errorMessage = null;
        url = downloadUrl;
        path = filePath;
        // Must come after path is set, because prepareFile reads it.
        prepareFile();

        try {
            String debugMsg = "download :  ThreadPool size : " + DownloadUtil.getInstance().getTaskManager()
                    .getPending()
                    .size() + "  " + item
                    .getPath();
            item.setErrorCode(1000);
            item.setDownloadStatus(2);
            DownloadUtil.getInstance().getCacheManager().update(item);
            notifyListener(1, item, 1000, null);

            // Example: retryTotal 3 and retryCount 0 give 4 attempts; prepareFile has just zeroed
            // retryCount, so this is retryTotal plus one.
            int maxAttempts = item.getDownloadInfo().getRetryTotal() - item.getRetryCount() + 1;

            for (int attempt = 0; attempt < maxAttempts; attempt++) {
                // Catches a request moved to status 3 during the wait between attempts.
                if (item.getDownloadStatus() == 3) {
                    resultCode = 1002;
                    notifyListener(3, item, 1002, null);
                    break;
                }

                String downMsg = "download : " + attempt + " retry : " + item
                        .getRetryCount() + "  TotalSize : " + item
                        .getTotalSize() + "  DownloadSize : " + item
                        .getDownloadSize() + "   " + url;

                resultCode = downloadOnce(downloadUrl, path);
                item.setErrorCode(resultCode);

                if (resultCode == 1002) {
                    notifyListener(3, item, 1002, null);
                    break;
                }

                if (resultCode == 1000) {
                    String successMsg = "success : " + attempt + "   " + item
                            .getDownloadInfo()
                            .getOutputDir() + "   " + url;
                    break;
                }

                // Wait longer before each further attempt
                if (attempt < maxAttempts - 1) {
                    // Waits 1000, 2000 and 3000 ms after the first, second and third failures.
                    int delay = 1000 * (attempt + 1);
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Restores the interrupt flag for the caller; the code of the last failed
                        // attempt is kept.
                        Thread.currentThread().interrupt();
                        break;
                    }
                    // Raised only after a wait, so the final failed attempt does not count.
                    item.setRetryCount(item.getRetryCount() + 1);
                    DownloadUtil.getInstance().getCacheManager().update(item);
                }
            }

            if (resultCode == 1000) {
                // Copy to the output directory unless unzipped; if that fails both files are deleted
                if (item.getDownloadInfo().isUnzip() || TextUtils.isEmpty(item
                        .getDownloadInfo()
                        .getOutputDir()) || FileUtils.copyFileByPath(path, item.getDownloadInfo().getOutputDir())) {
                    item.setDownloadStatus(4);
                    // On success the task leaves both the queue and the cache.
                    DownloadUtil.getInstance().getTaskManager().dequeue(item);
                    DownloadUtil.getInstance().getCacheManager().deleteTask(item);
                    errorMessage = "SUCCESS";
                    notifyListener(3, item, resultCode, errorMessage);
                    return true;
                } else {
                    // A failed copy is reported as 1018, the same code as a missing file during
                    // download.
                    resultCode = 1018;
                    item.setDownloadStatus(5);

                    DownloadUtil.getInstance().getTaskManager().dequeue(item);
                    DownloadUtil.getInstance().getCacheManager().deleteTask(item);
                    try {
                        File srcFile = new File(item.getDownloadInfo().getOutputDir());
                        File destFile = new File(path);
                        FileUtils.deleteRecursively(srcFile);
                        FileUtils.deleteRecursively(destFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    notifyListener(3, item, resultCode, null);
                    return false;
                }
            }
        } catch (Exception e) {
            // Any exception here becomes 1017 and falls through to the error path below.
            e.printStackTrace();
            resultCode = 1017;
            errorMessage = "Exception[" + e.getMessage() + "]";
        }
        if (resultCode == 1002) {
            DownloadUtil.getInstance().getCacheManager().update(item);
            // A pause has already been reported to the listener and is not an error.
            DownloadUtil.getInstance().getTaskManager().dequeue(item);
            return false;
        } else {
            // Every other code, including 0 when no attempt ran, marks status 5 and is reported
            // through an app event.
            item.setDownloadStatus(5);
            DownloadUtil.getInstance().getCacheManager().update(item);
        }

        AppState.reportEvent(2010, 0,  "Download error :  url " +
                        downloadUrl + " path " + filePath + " isServerDownloadResuming " + AppState.isDownloadResuming() + " downLength " + downloadedSize
                        +" mErrorCode " +resultCode);
        DownloadUtil.getInstance().getTaskManager().dequeue(item);
        notifyListener(3, item, resultCode, errorMessage);
        return false;
    }

    public final int calculateProgress(long total, long downloaded) {
        // A zero total gives 0; with an unknown length of -1 the negative result is clamped to 0.
        if (total == 0) return 0;
        int progress = (int) ((downloaded / (float) total) * 100);
        return Math.min(100, Math.max(progress, 0));
    }

    public boolean isResuming() {
        // True only when bytes are already saved and the app-wide resume switch is on.
        return  downloadedSize > 0 && AppState.isDownloadResuming();
    }

    public final String encodeUrl(String url) {
        // Only spaces are escaped, for example "a b.zip" becomes "a%20b.zip"; all other characters
        // pass unchanged.
        return (url != null && url.contains(" ")) ? url.replaceAll(" ", "%20") : url;
    }

    public final void notifyListener(int status, DownloadRequest item, int progress, Object extra) {
        // Does nothing when no listener is set.
        if (listener != null) {
            listener.onStatusChanged(status, item, progress, extra);
        }
    }
}
