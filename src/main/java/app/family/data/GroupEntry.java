package app.family.data;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupEntry {
    /**
     * 原始JSON文本数据
     */
    public String rawJson;

    public int type;
    public String groupId;

    /**
     * Keeps the raw text as given. If the text is not valid JSON, groupId stays null; a missing
     * gid key gives an empty string.
     */
    public GroupEntry(String rtfs, int type) {
        this.rawJson = rtfs;
        this.type = type;
        try {
            groupId = new JSONObject(rawJson).optString("gid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getRawJson() {
        return rawJson;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getType() {
        return type;
    }

}
