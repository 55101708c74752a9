package app.net.callback;

/**
 * Receives a result code and an untyped payload, which callers cast themselves.
 */
public interface ResultCallback {
    void onResult(int code, Object obj);
}
