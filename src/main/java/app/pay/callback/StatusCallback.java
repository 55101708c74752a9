/*
 * Callback reporting a status as a numeric code and a message.
 */
package app.pay.callback;

public interface StatusCallback {
    void onStatus(int code, String message);
}
