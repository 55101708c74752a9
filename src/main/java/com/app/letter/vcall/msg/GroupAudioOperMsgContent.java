/*
 * Turns the JSON text of a group audio room operation into an action string, an operator uid, a
 * reason code, a time and a list of seated users. The constructor keeps the raw text, which
 * toString returns unchanged, and parses it immediately; calling parse again overwrites the
 * fields. Each object in the "list" array becomes a GroupAudioUser through parseUserData, and
 * entries that are not objects are dropped.
 */
package com.app.letter.vcall.msg;

import com.live.immsgmodel.AbsBaseMsgContent;

import app.letter.vcall.GroupAudioUser;
import im.api.ServiceName;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@ServiceName("calvatra:familychatroom")
public class GroupAudioOperMsgContent extends AbsBaseMsgContent {
    /**
     * Values expected in the "action" field; parse stores whatever string arrives without
     * comparing it to these.
     */
    public static String ACTION_ONLINE = "online";
    public static String ACTION_OUTLINE = "outline";
    public static String ACTION_CLEAR = "clear";
    public static String ACTION_UNMUTE = "open";
    public static String ACTION_MUTE = "shut";

    /**
     * Values expected in "reason"; parse stores any integer, and 0 when the key is missing.
     */
    public static int REASON_BY_SELF = 0x01;
    public static int REASON_BY_DROP = 0x02;
    public static int REASON_BY_SYSTEM = 0x03;

    private String action;

    private String operUid;

    private int reason;

    private long time;

    /**
     * parse replaces this initial empty list; if the text is not valid JSON, the empty list
     * remains.
     */
    private ArrayList<GroupAudioUser> userList = new ArrayList<GroupAudioUser>();

    private String content;

    public GroupAudioOperMsgContent(String content) {
        this.content = content;
        parse(content);
    }

    private GroupAudioUser parseUserData(JSONObject content) {
        if (content == null) {
            return null;
        }
        GroupAudioUser user = new GroupAudioUser();
        String uid = content.optString("uid");
        String nickName = content.optString("nickname");
        String face = content.optString("face");
        int voice = content.optInt("voice");
        int position = content.optInt("position");
        int userLevel = content.optInt("user_level");
        int anchorLevel = content.optInt("anchor_level");
        int voiceType = content.optInt("voice_type");
        // Role defaults to 2 when absent, whereas every other integer here defaults to 0.
        int role = content.optInt("role", 2);
        int showPosition = content.optInt("iheart_index");
        int identity = content.optInt("identity");
        user.setUid(uid);
        user.setNickname(nickName);
        user.setFace(face);
        // A missing "voice" key reads as 0, so such a user is marked muted.
        user.setMuted(voice == 0);
        user.setRole(role);
        user.setPosition(position);
        // Stored as text, for example 12 becomes "12".
        user.setLevel(userLevel + "");
        user.setAnchorLevel(anchorLevel);
        user.setRank(voiceType);
        // Every parsed user is marked as on a seat (in the call), whatever the action.
        user.setVcallIng(true);
        user.setShowPosition(showPosition);
        user.setIdentity(identity);
        return user;
    }

    /**
     * Returns a non-null list for any non-null object. A missing or empty "list" gives an empty
     * list, and non-object entries are skipped because optJSONObject yields null and parseUserData
     * returns null for it.
     */
    private ArrayList<GroupAudioUser> parseUserList(JSONObject content) {
        if (content == null) {
            return null;
        }
        ArrayList<GroupAudioUser> userList = null;
        JSONArray array = content.optJSONArray("list");
        userList = new ArrayList<>();
        if (array != null && array.length() > 0) {
            int length = array.length();
            for (int index = 0; index < length; index++) {
                JSONObject userJson = array.optJSONObject(index);
                GroupAudioUser user = parseUserData(userJson);
                if (user != null) {
                    userList.add(user);
                }
            }
        }
        return userList;
    }

    public String getAction() {
        return action;
    }

    public String getOperUid() {
        return operUid;
    }

    public int getReason() {
        return reason;
    }

    public long getTime() {
        return time;
    }

    public ArrayList<GroupAudioUser> getUserList() {
        return userList;
    }

    /**
     * When the text is not valid JSON, the JSONObject constructor throws and the exception is
     * caught before any field is assigned, so the earlier values stay. The opt reads that follow
     * return defaults instead of throwing.
     */
    public void parse(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            action = jsonObject.optString("action");
            operUid = jsonObject.optString("operid");
            reason = jsonObject.optInt("reason");
            time = jsonObject.optLong("time");
            userList = parseUserList(jsonObject);
            String s = "GroupAudioOperMsgContent parse: content =======" + content;
        } catch (Exception e) {
            String s = "GroupAudioOperMsgContent parse: exception =======" + content;
        }
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setOperUid(String operUid) {
        this.operUid = operUid;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUserList(ArrayList<GroupAudioUser> userList) {
        this.userList = userList;
    }

    @Override
    public String toString() {
        return content;
    }
}
