package app.core.tag.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The game topic list answer: the "data" array of topics ("topicid", "topicname", as the other
 * topic lists name them).
 */
public class TagListResponse {

    public static class Data {
        public ArrayList<TagItem> items = new ArrayList<>();
    }

    public static Data parse(JSONObject json) {
        Data data = new Data();
        JSONArray array = json == null ? null : json.optJSONArray("data");
        if (array == null) {
            return data;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                TagItem item = new TagItem();
                item.id = object.optInt("topicid", 0);
                item.name = object.optString("topicname", "");
                data.items.add(item);
            }
        }
        return data;
    }
}
