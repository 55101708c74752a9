/*
 * Two outcomes a share reports back: success or cancellation.
 */
package app.core;

public interface ShareCallback {

    void onShareSuccess();

    void onShareCancel();
}
