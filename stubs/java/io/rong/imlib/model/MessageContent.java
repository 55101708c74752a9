package io.rong.imlib.model;

import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IM client's message content base: a content encodes itself to bytes (JSON) for
 * sending and is rebuilt from them on receipt; sender and mention info travel inside the JSON under
 * "user" and "mentionedInfo".
 */
public abstract class MessageContent implements Parcelable {
    private UserInfo userInfo;
    private MentionedInfo mentionedInfo;

    protected MessageContent() {
    }

    public MessageContent(byte[] data) {
    }

    public abstract byte[] encode();

    public UserInfo getUserInfo() { return userInfo; }
    public void setUserInfo(UserInfo info) { this.userInfo = info; }
    public MentionedInfo getMentionedInfo() { return mentionedInfo; }
    public void setMentionedInfo(MentionedInfo info) { this.mentionedInfo = info; }

    public List<String> getSearchableWord() {
        return null;
    }

    public JSONObject getJSONUserInfo() {
        if (userInfo == null || userInfo.getUserId() == null) return null;
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", userInfo.getUserId());
            if (!TextUtils.isEmpty(userInfo.getName())) obj.put("name", userInfo.getName());
            if (userInfo.getPortraitUri() != null) obj.put("portrait", userInfo.getPortraitUri().toString());
            if (!TextUtils.isEmpty(userInfo.getExtra())) obj.put("extra", userInfo.getExtra());
        } catch (JSONException e) {
            return null;
        }
        return obj;
    }

    public UserInfo parseJsonToUserInfo(JSONObject obj) {
        String id = obj.optString("id");
        if (TextUtils.isEmpty(id)) return null;
        String portrait = obj.optString("portrait", null);
        UserInfo info = new UserInfo(id, obj.optString("name", null), portrait == null ? null : Uri.parse(portrait));
        info.setExtra(obj.optString("extra", null));
        return info;
    }

    public JSONObject getJsonMentionInfo() {
        if (mentionedInfo == null) return null;
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", mentionedInfo.getType().getValue());
            JSONArray ids = new JSONArray();
            for (String id : mentionedInfo.getMentionedUserIdList()) ids.put(id);
            obj.put("userIdList", ids);
            obj.putOpt("mentionedContent", mentionedInfo.getMentionedContent());
        } catch (JSONException e) {
            return null;
        }
        return obj;
    }

    public MentionedInfo parseJsonToMentionInfo(JSONObject obj) {
        List<String> ids = new ArrayList<String>();
        JSONArray array = obj.optJSONArray("userIdList");
        for (int i = 0; array != null && i < array.length(); i++) ids.add(array.optString(i));
        return new MentionedInfo(MentionedInfo.MentionedType.valueOf(obj.optInt("type")), ids,
                obj.optString("mentionedContent", null));
    }
}
