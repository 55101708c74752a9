package com.cmcm.letter.vcall.msg;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.game.evnovik.bean.EvnoVikProgressInfo;
import com.cmcm.letter.vcall.GroupAudioUser;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupNorvoRiaListMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String mRoomId;
    public String mFirst;
    public GroupNorvoRiaListMessage(String roomId, String first, AsyncActionCallback cb) {
        super(false);
        mRoomId = roomId;
        mFirst = first;
        enableSignature();
        setCallback(cb);
    }

    public static Result parseResult(JSONObject data) {
        if (data == null) {
            return null;
        }
        Result result = new Result();
        // is_tcline falls back to 4 when missing. The other ints fall back to 0 through optInt,
        // and missing strings come back as empty strings.
        int tcline = data.optInt("is_tcline", 4);
        String roomId = data.optString("roomid");
        int time_interval = data.optInt("heart_interval");
        String chatroomId = data.optString("chatroomid");
        int imType = data.optInt("im_type");
        JSONArray jsonArr = data.optJSONArray("list");
        // Entries that are not objects make optJSONObject return null and are skipped. For
        // example, a list of two objects with a string between them yields two users.
        if (jsonArr != null && jsonArr.length() > 0) {
            int len = jsonArr.length();
            for (int i = 0; i < len; i++) {
                JSONObject u = jsonArr.optJSONObject(i);
                GroupAudioUser r = parseUserData(u);
                if (r != null) {
                    result.userList.add(r);
                }
            }
        }
        result.tcLine = tcline;
        result.roomId = roomId;
        result.heartInterval = time_interval;
        result.chatroomId = chatroomId;
        result.imType = imType;
        // Without a progress object, the Result keeps its default empty EvnoVikProgressInfo.
        JSONObject progress = data.optJSONObject("progress");
        if (progress != null) {
            EvnoVikProgressInfo progressInfo = EvnoVikProgressInfo.fromJson(progress);
            result.progress = progressInfo;
        }
        return result;
    }

    /**
     * Builds a seat user from one list entry; returns null only for a null entry. Every parsed
     * user is marked online.
     */
    public static GroupAudioUser parseUserData(JSONObject u) {
        if (u == null) {
            return null;
        }
        GroupAudioUser data = new GroupAudioUser();
        String uid = u.optString("uid");
        String nickname = u.optString("nickname");
        String face = u.optString("face");
        int voice = u.optInt("voice");
        int position = u.optInt("position");
        int userLevel = u.optInt("user_level");
        int anchorLevel = u.optInt("anchor_level");
        int voiceType = u.optInt("voice_type");
        // A missing role becomes 2, matching what clearData resets a seat to.
        int role = u.optInt("role", 2);
        data.setUid(uid);
        data.setNickname(nickname);
        data.setFace(face);
        // voice 0 means muted. Any other value, including a missing voice (which reads as 0, so
        // still muted), follows the same rule; only a non-zero value unmutes. This sets the
        // inherited mute flag, not the local muted field.
        data.setMute(voice == 0);
        data.setRole(role);
        data.setPosition(position);
        // The numeric user level is stored as text, e.g. 15 becomes "15"; a missing level becomes
        // "0".
        data.setLevel("" + userLevel);
        data.setAnchorLevel(anchorLevel);
        data.setVoiceType(voiceType);
        data.setOnline(true);
        return data;
    }

    @Override
    public String getSignParams() {
        Map<String, String> params = new HashMap<>();
        params.put("roomid", mRoomId);
        params.put("type", "1");
        params.put("isfirst", mFirst);
        return SignatureGen.buildQuery(params);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl()+"/norvoRia/onlineList";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public int parseResponse(String responseStr) {
        if (TextUtils.isEmpty(responseStr)) {
            return 2;
        }
        try {
            JSONObject response = new JSONObject(responseStr);
            // A missing status reads as 0 and so fails the 200 test.
            int status = response.optInt("status");
            if (status == 200) {
                JSONObject data = response.optJSONObject("data");
                Result result = parseResult(data);
                if (result != null) {
                    setResult(result);
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * userList starts empty, so a list that is missing or has no objects still gives a non-null,
     * empty list.
     */
    public static class Result {
        public String chatroomId;
        public int tcLine;
        public int heartInterval;
        public int imType;
        public String roomId;
        public ArrayList<GroupAudioUser> userList = new ArrayList<>();
        public EvnoVikProgressInfo progress = new EvnoVikProgressInfo();

    }

}
