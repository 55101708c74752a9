/*
 * Adds a parsed-JSON result hook to the ResultCallback contract.
 */
package app.net.callback;

import org.json.JSONObject;

/**
 * json callback
 */
public interface JsonCallback extends ResultCallback {
    void onJsonResult(JSONObject json);
}
