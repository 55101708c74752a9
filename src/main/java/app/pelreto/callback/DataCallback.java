/*
 * Callback that receives a key and its default string value.
 */
package app.pelreto.callback;

public interface DataCallback {
    void onValue(String key, String defaultValue);
}
