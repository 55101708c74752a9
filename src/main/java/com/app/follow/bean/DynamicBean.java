/*
 * Holds one feed item with its author, content, counters and share data, and moves parts of it to
 * and from JSON strings. parseFromJsonObject reads only feed_id and the nested share object.
 * buildToJsonObject writes those plus type, so a bean rebuilt from its own JSON lacks the other
 * fields. fillOtherData applies an extension JSON string to an existing bean: it replaces the
 * mention map through parseAtJson, then overwrites the four share fields when a share object is
 * present. The remaining members are plain accessors.
 */
package com.app.follow.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable, so every non-transient field's runtime value, including the user, content, hot
 * comments and mention map, must itself be serializable for the whole bean to be written.
 */
public class DynamicBean implements Serializable {
    private String area;
    private String c;
    private String comment_count;
    private DynamicContentBean content;
    private String country_code;
    private long create_time;
    private String d;
    private int delete;
    private String feed_id;
    private String group_share_text;
    private List<DynamicHotCommentBean> hot_comments;
    private int is_liked;
    private String like_count;
    private int playerState;
    private int share_count;
    private String share_img;
    private String share_text;
    private String share_url;
    private int type;
    private UserInfo user;
    private String user_id;
    /**
     * Starts false and changes only through setHaveVoice; none of the JSON methods here set it.
     */
    private boolean haveVoice = false;
    /**
     * Keyed by the property names of content.at_obj. It is null after fillOtherData receives empty
     * text, JSON without at_obj, or input that fails to parse.
     */
    private HashMap<String, DynamicAtBean> mAtMap;

    /**
     * Read and written only through its accessors; none of the JSON methods here touch it.
     */
    private boolean localAdd;


    public DynamicBean() {
    }

    public String getArea() {
        return this.area;
    }

    public String getC() {
        return this.c;
    }

    public String getComment_count() {
        return this.comment_count;
    }

    public DynamicContentBean getContent() {
        return this.content;
    }

    public String getCountry_code() {
        return this.country_code;
    }

    public long getCreate_time() {
        return this.create_time;
    }

    public String getD() {
        return this.d;
    }

    public int getDelete() {
        return this.delete;
    }

    public String getFeed_id() {
        return this.feed_id;
    }

    public String getGroup_share_text() {
        return this.group_share_text;
    }

    public List<DynamicHotCommentBean> getHot_comments() {
        return this.hot_comments;
    }

    public int getIs_liked() {
        return this.is_liked;
    }

    public String getLike_count() {
        return this.like_count;
    }

    public int getPlayerState() {
        return this.playerState;
    }

    public int getShare_count() {
        return this.share_count;
    }

    public String getShare_img() {
        return this.share_img;
    }

    public String getShare_text() {
        return this.share_text;
    }

    public String getShare_url() {
        return this.share_url;
    }

    public int getType() {
        return this.type;
    }

    public UserInfo getUser() {
        return this.user;
    }

    public String getUser_id() {
        return this.user_id;
    }

    public HashMap<String, DynamicAtBean> getmAtMap() {
        return this.mAtMap;
    }

    public boolean isHaveVoice() {
        return this.haveVoice;
    }

    public boolean isLocalAdd() {
        return this.localAdd;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setC(String c) {
        this.c = c;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public void setContent(DynamicContentBean content) {
        this.content = content;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setD(String d) {
        this.d = d;
    }

    public void setDelete(int delete) {
        this.delete = delete;
    }

    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
    }

    public void setGroup_share_text(String group_share_text) {
        this.group_share_text = group_share_text;
    }

    public void setHaveVoice(boolean haveVoice) {
        this.haveVoice = haveVoice;
    }

    public void setHot_comments(List<DynamicHotCommentBean> hot_comments) {
        this.hot_comments = hot_comments;
    }

    public void setIs_liked(int is_liked) {
        this.is_liked = is_liked;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public void setLocalAdd(boolean localAdd) {
        this.localAdd = localAdd;
    }

    public void setPlayerState(int playerState) {
        this.playerState = playerState;
    }

    public void setShare_count(int share_count) {
        this.share_count = share_count;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public void setShare_text(String share_text) {
        this.share_text = share_text;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setmAtMap(HashMap<String, DynamicAtBean> mAtMap) {
        this.mAtMap = mAtMap;
    }

    /**
     * Returns null only when parsing throws a JSONException. A missing feed_id becomes an empty
     * string because optString yields "" for absent keys. A missing share object leaves the four
     * share fields null.
     */
    public static DynamicBean parseFromJsonObject(String data) {
        DynamicBean info = new DynamicBean();
        try {
            JSONObject obj = new JSONObject(data);
            info.setFeed_id(obj.optString("feed_id"));
            JSONObject share = obj.optJSONObject("share");
            if (share != null) {
                info.setShare_text(share.optString("text"));
                info.setShare_url(share.optString("share_url"));
                info.setShare_img(share.optString("image_url"));
                info.setGroup_share_text(share.optString("inner_text"));
            }
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Writes feed_id, type and a nested share object. org.json's put removes a key when its value
     * is null, so unset share fields are simply absent. Example: feed_id "f1", type 2 and only
     * share_url set give feed_id, type and a share object holding just share_url.
     */
    public String buildToJsonObject() {
        JSONObject resultObj = new JSONObject();
        try {
            resultObj.put("feed_id", this.feed_id);
            resultObj.put("type", this.type);
            JSONObject shareObj = new JSONObject();
            shareObj.put("text", this.share_text);
            shareObj.put("image_url", this.share_img);
            shareObj.put("share_url", this.share_url);
            shareObj.put("inner_text", this.group_share_text);
            resultObj.put("share", shareObj);
            return resultObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Expects content.at_obj with one object per key holding nickname, user_id, tag and url, and
     * returns one DynamicAtBean per key. Example: at_obj
     * {"k":{"nickname":"n","user_id":"7","tag":1}} maps "k" to a bean with user id "7", atType 1
     * and an empty url.
     */
    public static HashMap<String, DynamicAtBean> parseAtJson(String extList) {
        // Empty or null input returns before any parsing.
        if (TextUtils.isEmpty(extList)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(extList);
            JSONObject object = obj.optJSONObject("content");
            JSONObject atObj = object.optJSONObject("at_obj");
            HashMap<String, DynamicAtBean> map = new HashMap<>();
            if (atObj == null) {
                return null;
            }
            Iterator<String> it = atObj.keys();
            while (it.hasNext()) {
                String key = it.next();
                DynamicAtBean at = new DynamicAtBean();
                at.setNickName(atObj.optJSONObject(key).optString("nickname"));
                at.setUser_id(atObj.optJSONObject(key).optString("user_id"));
                at.setAtType(atObj.optJSONObject(key).optInt("tag"));
                at.setUrl(atObj.optJSONObject(key).optString("url"));
                map.put(key, at);
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 填充其他数据
     */
    public void fillOtherData(String extList) {
        // Runs before the empty check, so empty input still resets any earlier mentions to null.
        mAtMap = DynamicBean.parseAtJson(extList);

        if (TextUtils.isEmpty(extList)) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(extList);
            JSONObject share = obj.optJSONObject("share");
            // Share fields are overwritten only when a share object exists; otherwise their
            // earlier values stay.
            if (share != null) {
                setShare_url(share.optString("share_url"));
                setGroup_share_text(share.optString("inner_text"));
                setShare_text(share.optString("text"));
                setShare_img(share.optString("image_url"));
            }

        } catch (Exception e) {
            // A parse failure is logged and leaves the share fields as they were; the mention map
            // has already been replaced by then.
            e.printStackTrace();
        }


    }
}
