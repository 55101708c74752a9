/*
 * Parses a JSON room state change (action, operator uid, reason, time and a "list" of users) into
 * public fields and GroupAudioUser objects, under the message tag given on the class. The
 * constructor keeps the raw text and parses it at once, and toString returns that text unchanged.
 * parse reads the top-level fields, then parseUserList walks the "list" array and calls
 * parseUserData on each entry. If the text is not valid JSON, the exception is caught and logged,
 * so the fields keep their defaults and userList stays the initial empty list.
 */
package com.cmcm.letter.vcall.msg;

import android.util.Log;

import com.cmcm.letter.vcall.GroupAudioUser;
import com.calvatra.immsgmodel.CMBaseMsgContent;
import com.calvatra.immsgmodel.CMMessageTag;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 房间存在用户 上下麦 加入/推出 房间的状态变更消息
 */
@CMMessageTag("calvatra:familychatroom")
public class GroupAudioOperMsgContent extends CMBaseMsgContent {

    /**
     * Known values of the action field; parse stores whatever string arrives, so other values pass
     * through unchanged.
     */
    public static String ACTION_OUTLINE = "outline"; // 不在线
    public static String ACTION_ONLINE = "online"; // 上线
    public static String ACTION_CLEAR = "clear"; // 清除
    public static String ACTION_MUTE = "shut"; // 禁麦
    public static String ACTION_UNMUTE = "open"; // 开麦

    /**
     * Known values of the reason field; a missing reason parses as 0, which matches none of these.
     */
    public static int REASON_BY_SELF = 1; //自己操作
    public static int REASON_BY_DROP = 2; // 掉线
    public static int REASON_BY_SYSTEM = 3; // 系统操作

    public String action;
    public String operUid; // 操作人uid
    public int reason; // 上下线原因
    public long time; // 时间戳
    /**
     * Starts empty so getUserList is non-null even when parsing fails; a successful parse replaces
     * it with the list built by parseUserList.
     */
    public ArrayList<GroupAudioUser> userList = new ArrayList<>();

    /**
     * Raw JSON text as received, returned by toString.
     */
    public String content;


    public GroupAudioOperMsgContent(String content){
        this.content = content;
        parse(content);
    }

    /**
     * Missing keys default to an empty string or 0, except role, which defaults to 2. Mute is
     * derived from voice: {"voice":1} gives an unmuted user, while a missing voice reads as 0 and
     * gives a muted one.
     */
    private GroupAudioUser parseUserData(JSONObject userData){
        if (userData == null){
            return null;
        }
        GroupAudioUser user = new GroupAudioUser();
        String uid = userData.optString("uid");
        String nickName = userData.optString("nickname");
        String face = userData.optString("face");
        int voice = userData.optInt("voice");
        int position = userData.optInt("position");
        int level = userData.optInt("user_level");
        int anchorLevel = userData.optInt("anchor_level");
        int voice_type = userData.optInt("voice_type");
        int role = userData.optInt("role", 2); // 获取角色状态

        user.setUid(uid);
        user.setNickname(nickName);
        user.setFace(face);
        user.setMute(voice ==0); // 是否禁麦
        user.setRole(role); // 房主队长等角色
        user.setPosition(position); // 麦位
        // Level is kept as text, so user_level 5 becomes "5".
        user.setLevel("" + level);
        user.setAnchorLevel(anchorLevel);
        user.setVoiceType(voice_type); // 上下麦状态
        user.setValid(true);
        return user;
    }

    /**
     * Returns an empty list when "list" is missing, is not an array or is empty. Entries that are
     * not JSON objects come back as null and are skipped, so the result can be shorter than the
     * array.
     */
    private ArrayList<GroupAudioUser> parseUserList(JSONObject data){
        if (data == null){
            return null;
        }
        JSONArray userList = data.optJSONArray("list");
        ArrayList<GroupAudioUser> list = new ArrayList<GroupAudioUser>();
        if (userList!=null&&userList.length()>0){
            int len = userList.length();
            for (int i=0;i<len;i++){
                GroupAudioUser myItem = parseUserData(userList.optJSONObject(i));
                if (myItem!= null){
                    list.add(myItem);
                }
            }
        }
        return list;
    }

    public String getAction(){
        return action;
    }
    public String getOperUid(){
        return operUid;
    }
    public int getReason(){
        return reason;
    }
    public long getTime(){
        return time;
    }
    public ArrayList<GroupAudioUser> getUserList(){
        return userList;
    }


    public void setAction(String action){
        this.action = action;
    }
    public void setOperUid(String operUid){
        this.operUid = operUid;
    }
    public void setReason(int reason){
        this.reason = reason;
    }
    public void setTime(long time){
        this.time = time;
    }
    public void setUserList(ArrayList<GroupAudioUser> userList){
        this.userList = userList;
    }

    @Override
    public String toString() {
        return content;
    }

    /**
     * Only the JSONObject constructor can throw here, because the opt getters fall back to
     * defaults. Success is also logged at error level with the full content.
     */
    public void parse(String content){
        try {
            JSONObject object = new JSONObject(content);
            action = object.optString("action");
            operUid = object.optString("operid");
            reason = object.optInt("reason");
            time = object.optLong("time");
            userList = parseUserList(object);
            Log.e("audiodev","GroupAudioOperMsgContent parse: content =======" + content);
        }catch (Exception e){
            Log.e("audiodev","GroupAudioOperMsgContent parse: exception =======" + content);
        }
    }
}
