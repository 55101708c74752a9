/*
 * Callback reporting a result with its source, code and message.
 */
package app.pay.callback;

public interface ResultCallback {
    void onResult(int from,int code, String message);
}
