/*
 * Parses one JSON object into totals, the current user's own entry, a list of user entries and a
 * display flag. Each element of the list array is a JSON string that is parsed again into a
 * BoostUserInfo.
 */
package app.audio.game.boost;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BoostUserList {

    public int total;
    public int leftCount;

    public BoostUserInfo user; //本人
    public List<BoostUserInfo> users;


    public int show;

    public static BoostUserList parse(JSONObject data) {
        // Null input returns an instance with zero counts and with both user and users left null.
        BoostUserList instance = new BoostUserList();
        if(data != null) {
            try {
                instance.total = data.optInt("total", 0);
                instance.leftCount = data.optInt("leftcount", 0);

                JSONObject user = data.optJSONObject("user");
                if(user != null) {
                    // user stays null when the key is absent or is not an object.
                    instance.user = BoostUserInfo.parse(user);
                }

                // list 中每一项都是 JSON 字符串
                JSONArray list = data.optJSONArray("list");
                List<BoostUserInfo> userInfoList = new ArrayList<>();
                if(list != null) {
                    int length = list.length();
                    for(int i = 0; i < length; i++) {
                        // An element that is not JSON object text throws and ends the loop, so
                        // users then stays null while total, leftCount and user keep their values.
                        userInfoList.add(BoostUserInfo.parse(new JSONObject(list.optString(i))));
                    }
                }
                instance.users = userInfoList;

                // isshow is read only after the list parses, so it stays 0 after that failure.
                instance.show = data.optInt("isshow");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    public List<BoostUserInfo> getUsers() {
        return users;
    }

    public int getShow() {
        return show;
    }

    public int getLeftCount() {
        return leftCount;
    }

    public BoostUserInfo getUser() {
        return user;
    }

    public int getTotal() {
        return total;
    }
}
