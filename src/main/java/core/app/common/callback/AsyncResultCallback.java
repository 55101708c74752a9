package core.app.common.callback;

import app.net.callback.ResultCallback;

/**
 * A request's answer: a result code (1 for success) and its payload, as the HTTP messages hand it
 * to their ResultCallback.
 */
public interface AsyncResultCallback extends ResultCallback {
}
