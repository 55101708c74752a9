/*
 * Receives the integer result of a share attempt through a single method.
 */
package app.share;

public interface ShareCallback {
    void onShareResult(int result);
}
