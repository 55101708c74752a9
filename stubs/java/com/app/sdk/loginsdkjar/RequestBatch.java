package com.app.sdk.loginsdkjar;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the login SDK's RequestBatch (the SDK's jar is not in the tree): requests sent
 * together, the callbacks told about the whole batch (and its upload progress), and the handler
 * they run on (null: on the sending thread).
 */
public class RequestBatch {

    public interface Callback {
        void onBatchCompleted(RequestBatch batch);
    }

    public interface OnProgressCallback extends Callback {
        void onBatchProgress(RequestBatch batch, long current, long max);
    }

    private final List<Request> requests = new ArrayList<>();
    private final List<Callback> callbacks = new ArrayList<>();
    private Handler callbackHandler;

    public final void add(Request request) {
        requests.add(request);
    }

    public final List<Request> getRequests() {
        return requests;
    }

    public final void addCallback(Callback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public final List<Callback> getCallbacks() {
        return callbacks;
    }

    public final Handler getCallbackHandler() {
        return callbackHandler;
    }

    public final void setCallbackHandler(Handler handler) {
        callbackHandler = handler;
    }
}
