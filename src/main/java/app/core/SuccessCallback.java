/*
 * Callback notified, with no details, when an operation succeeds.
 */
package app.core;

public interface SuccessCallback {
    void onSuccess();
}
