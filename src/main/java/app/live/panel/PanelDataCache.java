/*
 * RoomIconsRequest result: entry data keyed by name and by id; values may be null.
 */
package app.live.panel;

import java.util.HashMap;

import org.json.JSONObject;

public class PanelDataCache {
    public HashMap<String, JSONObject> byName = new HashMap<>();
    public HashMap<Integer, JSONObject> byId = new HashMap<>();


}
