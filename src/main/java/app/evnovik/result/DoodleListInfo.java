/*
 * Parses a sketchpad array into an ordered list of DoodleItem strokes.
 */
package app.evnovik.result;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoodleListInfo {
    /**
     * Starts empty and is only appended to, in array order.
     */
    public ArrayList<DoodleItem> doodles = new ArrayList<>();

    /**
     * A missing or non-array sketchpad leaves doodles empty, and entries that are not objects are
     * skipped. So [{"doodle_position":3,"doodle_content":"a"}, 7] yields one item at position 3.
     */
    public static DoodleListInfo parse(JSONObject data) {
        DoodleListInfo info = new DoodleListInfo();
        JSONArray doodlesList = data.optJSONArray("sketchpad");
        if (doodlesList != null) {
            for (int i = 0; i < doodlesList.length(); i++) {
                JSONObject object = doodlesList.optJSONObject(i);
                if (object != null) {
                    DoodleItem evnoVikDoodle = new DoodleItem();
                    evnoVikDoodle.position = object.optInt("doodle_position");
                    evnoVikDoodle.content = object.optString("doodle_content");
                    info.doodles.add(evnoVikDoodle);
                }
            }
        }
        return info;
    }
}
