package app.net.callback;

import com.app.common.common.AsyncActionCallback;

/**
 * Receives a result code and an untyped payload, which callers cast themselves. The HTTP messages
 * take it as their AsyncActionCallback (the same onResult).
 */
public interface ResultCallback extends AsyncActionCallback {
    void onResult(int code, Object obj);
}
