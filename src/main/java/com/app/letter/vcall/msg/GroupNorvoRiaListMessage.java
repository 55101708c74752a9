/*
 * Fetches a room's online member list over HTTP and turns the JSON reply into a Result. The
 * constructor stores the room id and first-request flag, then calls addSignature and sets the
 * callback. getPostTextParam sends roomid, a fixed type of "1" and isfirst through SignatureGen.
 * onRawResultContent returns 1 and stores the Result only for status 200 with a parsable data
 * object, and 2 otherwise. parseResult reads the room fields and calls parseUserData once per list
 * entry.
 */
package com.app.letter.vcall.msg;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.game.evnovik.bean.EvnoVikProgressInfo;
import app.letter.vcall.GroupAudioUser;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupNorvoRiaListMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String roomId;
    public String isFirst;

    public GroupNorvoRiaListMessage(String roomid, String isfirst, AsyncActionCallback callback) {
        super(false);
        this.roomId = roomid;
        this.isFirst = isfirst;
        addSignature();
        setCallback(callback);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/norvoRia/onlineList";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // Returns null here; the request parameters are carried only in the POST body that
        // getPostTextParam builds.
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("roomid", roomId);
        params.put("type", "1");
        params.put("isfirst", isFirst);
        return SignatureGen.getRequestString(params);
    }

    @Override
    public int onRawResultContent(String content) {
        // Null or empty content returns 2 without parsing; malformed JSON reaches the catch and
        // also returns 2.
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject obj = new JSONObject(content);
            // optInt gives 0 when status is missing, so a reply without status counts as a
            // failure.
            if (obj.optInt("status") == 200) {// we get the content we want
                JSONObject resultJson = obj.optJSONObject("data");
                // A missing or non-object data field makes optJSONObject return null, so
                // parseResult returns null and the method returns 2.
                Result res = parseResult(resultJson);
                if (null != res) {
                    setResultObject(res);
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public static class Result {
        public String roomId;
        public int heart_interval;
        /**
         * userList and gameInfo start non-null, so callers get an empty list and a default
         * progress object when the reply lacks them.
         */
        public ArrayList<GroupAudioUser> userList = new ArrayList<GroupAudioUser>();
        public int tcLine;
        public String chatRoomId;
        public int imType;
        public EvnoVikProgressInfo gameInfo = new EvnoVikProgressInfo();
    }


    /**
     * Only a null input gives null; otherwise a Result is always returned, with "" for missing
     * strings and 0 for missing ints.
     */
    public static Result parseResult(JSONObject resultJson) {
        if (null == resultJson) {
            return null;
        }
        Result result = new Result();
        // A missing is_tcline gives 4, while an explicit value of 1 is kept as 1.
        int isTcline = resultJson.optInt("is_tcline", 4);
        String roomid = resultJson.optString("roomid");
        int heart_interval = resultJson.optInt("heart_interval");
        String chatroomid = resultJson.optString("chatroomid");
        int im_type = resultJson.optInt("im_type");
        JSONArray jsonList = resultJson.optJSONArray("list");
        // An entry that is not a JSON object yields null from optJSONObject and is dropped, so a
        // list of [obj, 5, obj] gives two users.
        if (jsonList != null && jsonList.length() > 0) {
            int count = jsonList.length();
            for (int i = 0; i < count; i++) {
                JSONObject jsonUser = jsonList.optJSONObject(i);
                GroupAudioUser user = parseUserData(jsonUser);
                if (null != user) {
                    result.userList.add(user);
                }
            }
        }

        result.tcLine = isTcline;
        result.roomId = roomid;
        result.heart_interval = heart_interval;
        result.chatRoomId = chatroomid;
        result.imType = im_type;

        JSONObject gameInfo = resultJson.optJSONObject("progress");
        // Without progress, the default EvnoVikProgressInfo from the field initializer is kept.
        if (null != gameInfo) {
            result.gameInfo = EvnoVikProgressInfo.fromJson(gameInfo);
        }

        return result;
    }

    public static GroupAudioUser parseUserData(JSONObject json) {
        if (null == json) {
            return null;
        }
        GroupAudioUser user = new GroupAudioUser();
        String uid = json.optString("uid");
        String nickname = json.optString("nickname");
        String face = json.optString("face");
        int voice = json.optInt("voice");
        int position = json.optInt("position");
        int userLevel = json.optInt("user_level");
        int anchorLevel = json.optInt("anchor_level");
        int voiceType = json.optInt("voice_type");
        // A missing role gives 2; other missing ints give 0 and missing strings give "".
        int roleType = json.optInt("role", 2);

        user.setUid(uid);
        user.setNickname(nickname);
        user.setFace(face);
        // Any voice value other than 0 unmutes the user, and a missing voice key reads as 0, which
        // mutes them.
        user.setMute(voice == 0);// 0：禁麦，1：未禁麦
        user.setRole(roleType);
        user.setPosition(position);
        // The level is stored as text, so 7 becomes "7" and a missing level becomes "0".
        user.setLevel(String.valueOf(userLevel));
        user.setAnchorLevel(anchorLevel);
        // The voice type is kept as rank, as the seat messages parse it.
        user.setRank(voiceType);
        // Every user parsed here is flagged as in the call, whatever the JSON says.
        user.setVcallIng(true);

        return user;
    }
}
