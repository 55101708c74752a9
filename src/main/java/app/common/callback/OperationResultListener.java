/*
 * Callback that reports whether an operation succeeded, with a numeric code.
 */
package app.common.callback;

public interface OperationResultListener {
    void onResult(boolean isSuccess, int code);
}
