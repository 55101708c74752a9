/*
 * Measures how large written data would be without keeping any of it: each write adds its length
 * to a running count and to the expected size of a RequestProgress for the request last given to
 * setRequest. The map of those RequestProgress entries, one per request, is returned by
 * getProgressMap.
 */
package app.stats.progress;

import android.os.Handler;

import com.app.sdk.loginsdkjar.Request;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * A stream that counts bytes instead of writing them
 */
public class ByteCountStream extends OutputStream implements RequestAware {
    public final Handler handler;
    public final Map<Request, RequestProgress> progressByRequest =
            new HashMap<Request, RequestProgress>();
    public Request request;
    public RequestProgress progress;
    public int count;

    public ByteCountStream(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void setRequest(Request request) {
        this.request = request;
        // Reuses any entry already recorded for this request, so returning to an earlier request
        // keeps adding to its previous total; a null request clears the current entry.
        progress = (request != null) ? progressByRequest.get(request) : null;
    }

    public void addBytes(long bytes) {
        // Creates the entry only when the first bytes arrive after setRequest. With a null request
        // the entry is stored under the null key, which HashMap allows.
        if (progress == null) {
            progress = new RequestProgress(handler, request);
            progressByRequest.put(request, progress);
        }
        progress.addExpected(bytes);
        count += bytes;
    }

    public int getCount() {
        return count;
    }

    public Map<Request, RequestProgress> getProgressMap() {
        return progressByRequest;
    }

    @Override
    public void write(byte[] buffer) {
        addBytes(buffer.length);
    }

    @Override
    public void write(byte[] buffer, int offset, int length) {
        // Only the length matters here; offset is irrelevant because nothing is stored.
        addBytes(length);
    }

    @Override
    public void write(int oneByte) {
        addBytes(1);
    }
}
