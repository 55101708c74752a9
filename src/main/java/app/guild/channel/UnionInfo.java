/*
 * Holds a guild membership record parsed from JSON: id, index, admin flag, expiry and date. There
 * are no setters; parseUnionInfo fills the public fields directly.
 */
package app.guild.channel;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionInfo {
    public int isAdmin;
    public long expire;
    public String index;
    public String date;
    public String unionId;

    public String getDate() {
        return date;
    }

    public long getExpire() {
        return expire;
    }

    public String getIndex() {
        return index;
    }

    public String getUnionId() {
        return unionId;
    }

    public int isAdmin() {
        return isAdmin;
    }

    public static UnionInfo parseUnionInfo(String jsonContent) {
        // Returns null both for empty input and for text that is not a JSON object, so callers
        // must check for null.
        if (TextUtils.isEmpty(jsonContent)) {
            return null;
        }
        UnionInfo unionInfo = new UnionInfo();
        try {
            JSONObject object = new JSONObject(jsonContent);
            // Missing keys fall back to "" for strings and to 0 for is_admin and expire.
            unionInfo.unionId = object.optString("union_id");
            unionInfo.index = object.optString("index");
            unionInfo.isAdmin = object.optInt("is_admin");
            unionInfo.expire = object.optLong("expire");
            unionInfo.date = object.optString("date");
            return unionInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
