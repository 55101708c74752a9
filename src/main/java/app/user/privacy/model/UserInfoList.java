/*
 * Wraps a list of UserInfo2 records and builds it from a JSON array of user objects. parseList
 * reads each element's fields with org.json opt getters, so a missing key becomes 0 or an empty
 * string instead of throwing. UserListRequest stores the resulting object as its result.
 */
package app.user.privacy.model;

import com.live.immsgmodel.BaseContent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserInfoList {

    /**
     * Starts as an empty list, but setItems can replace it with any list, including null.
     */
    public List<UserInfo2> items = new ArrayList<>();

    public List<UserInfo2> getItems() {
        return items;
    }

    public void setItems(List<UserInfo2> items) {
        this.items = items;
    }

    /**
     * Always returns a new object, and a null or empty array yields an empty item list.
     */
    public static UserInfoList parseList(JSONArray array) {
        UserInfoList result = new UserInfoList();
        List<UserInfo2> items = new ArrayList<>();
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                UserInfo2 item = new UserInfo2();
                // Elements that are not JSON objects give null here and are skipped, so a
                // three-element array holding one number yields two items.
                JSONObject object = array.optJSONObject(i);
                JSONObject vipObj = object != null ? object.optJSONObject("viplevel") : null;
                if (vipObj != null) {
                    BaseContent.VipLevelInfo vipLevelInfo = new BaseContent.VipLevelInfo(vipObj);
                    item.setVipLevel(vipLevelInfo);
                }
                if (object != null) {
                    item.setUid(object.optString("uid"));
                    item.setSex(object.optInt("sex"));
                    item.setFace(object.optString("face"));
                    item.setLevel(object.optInt("level"));
                    item.setNickname(object.optString("nickname"));
                    item.setAnchorLevel(object.optInt("anchor_level"));
                    item.setInvisible(object.optInt("invisible"));
                    item.setVerified(object.optInt("is_verified"));
                    items.add(item);
                }
            }
        }
        result.setItems(items);
        return result;
    }
}
