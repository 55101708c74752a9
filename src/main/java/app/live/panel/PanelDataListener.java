/*
 * Callbacks from LivePanelController's handler: a loading state after failures, and merged cache
 * copies after success.
 */
package app.live.panel;

import java.util.HashMap;

import org.json.JSONObject;

public interface PanelDataListener {

    void onLoading(boolean isLoading);

    void onIdDataLoaded(HashMap<Integer, JSONObject> data, int bindId);

    void onNameDataLoaded(HashMap<String, JSONObject> data, int bindId);
}
