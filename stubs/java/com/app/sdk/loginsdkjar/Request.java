package com.app.sdk.loginsdkjar;

/**
 * Stand-in for the login SDK's Request (the SDK's jar is not in the tree): one call with its
 * callback, which may also take upload progress, and a cancelled flag.
 */
public class Request {

    public interface Callback {
        void onCompleted(Object response);
    }

    public interface OnProgressCallback extends Callback {
        void onProgress(long current, long max);
    }

    private Callback callback;
    private volatile boolean canceled;

    public Request(Callback callback) {
        this.callback = callback;
    }

    public final Callback getCallback() {
        return callback;
    }

    public final void setCallback(Callback callback) {
        this.callback = callback;
    }

    public final void cancel() {
        canceled = true;
    }

    public final boolean isCanceled() {
        return canceled;
    }
}
