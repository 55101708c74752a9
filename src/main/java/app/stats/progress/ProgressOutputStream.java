/*
 * Passes bytes through to a wrapped stream while counting them per request and for a whole
 * RequestBatch, and reports that progress to callbacks. setRequest picks which RequestProgress,
 * from the map supplied at construction, is credited with later writes. Each write first checks
 * whether that request was canceled; if so it closes the wrapped stream and drops the data. Batch
 * callbacks fire once the written count advances by the threshold or reaches the total. close then
 * sends a final report for every request and for the batch.
 */
package app.stats.progress;

import android.os.Handler;

import com.app.sdk.loginsdkjar.Request;
import com.app.sdk.loginsdkjar.RequestBatch;
import com.app.sdk.loginsdkjar.Settings;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

/**
 * ProgressOutputStream.
 *
 */
public class ProgressOutputStream extends FilterOutputStream implements RequestAware {
    public final RequestBatch batch;
    public final Map<Request, RequestProgress> progressByRequest;
    /**
     * Read once from Settings at construction, so later changes to the setting do not affect this
     * stream.
     */
    public final long threshold;
    public long total;
    public long bytesWritten;
    /**
     * Byte count at the last batch notification. It starts at 0, so the first report needs at
     * least one written byte.
     */
    public long lastNotified;
    public RequestProgress currentProgress;
    public Request request;

    public ProgressOutputStream(OutputStream out, RequestBatch requests,
            Map<Request, RequestProgress> progressByRequest, long total) {
        super(out);

        this.batch = requests;
        this.progressByRequest = progressByRequest;
        this.total = total;
        this.threshold = Settings.getOnProgressThreshold();
    }

    @Override
    public void setRequest(Request request) {
        // A request missing from the map gets null, so its bytes count toward the batch only.
        this.currentProgress = (request != null) ? progressByRequest.get(request) : null;
        this.request = request;
    }

    public final void addProgress(long size) {
        if (currentProgress != null) {
            currentProgress.addProgress(size);
        }

        bytesWritten += size;

        // Example with a threshold of 100, a total of 250 and writes of 60 bytes: the counts are
        // 60 (no report), 120 (report, since 120 >= 100), 180 (no), 240 (report, since 240 >= 220)
        // and 300 (report, since it reaches the total).
        if (bytesWritten >= lastNotified + threshold || bytesWritten >= total) {
            notifyBatchProgress();
        }
    }

    public final void notifyBatchProgress() {
        // Prevents a repeat report when nothing was written since the last one, such as a close
        // right after a threshold report.
        if (bytesWritten > lastNotified) {
            for (RequestBatch.Callback callback : batch.getCallbacks()) {
                if (callback instanceof RequestBatch.OnProgressCallback) {
                    final Handler callbackHandler = batch.getCallbackHandler();
                    final RequestBatch.OnProgressCallback listener =
                            (RequestBatch.OnProgressCallback) callback;
                    if (callbackHandler == null) {
                        listener.onBatchProgress(batch, bytesWritten, total);
                    } else {
                        // The posted Runnable reads bytesWritten and total when it runs, not when
                        // it is posted, so it can report a larger count than the one that
                        // triggered it.
                        callbackHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onBatchProgress(
                                        batch,
                                        bytesWritten,
                                        total);
                            }
                        });
                    }
                }
            }
            lastNotified = bytesWritten;
        }
    }

    public final boolean checkCancelled() throws IOException {
        if ((request != null) && request.isCanceled()) {
            // A cancellation closes the wrapped stream instead of throwing. Later writes keep
            // returning early while the request stays canceled.
            out.close();
            return true;
        }
        return false;
    }

    @Override
    public void close() throws IOException {
        // The final reports come after closing, so every request and the batch report their last
        // counts even when these are below the threshold.
        super.close();

        for (RequestProgress p : progressByRequest.values()) {
            p.notifyProgress();
        }

        notifyBatchProgress();
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        if (checkCancelled()) {
            return;
        }

        // Bytes are counted only after the wrapped write returns; an IOException leaves every
        // counter unchanged.
        out.write(buffer);
        addProgress(buffer.length);
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        if (checkCancelled()) {
            return;
        }

        out.write(buffer, offset, length);
        addProgress(length);
    }

    @Override
    public void write(int oneByte) throws IOException {
        if (checkCancelled()) {
            return;
        }

        out.write(oneByte);
        addProgress(1);
    }
}
