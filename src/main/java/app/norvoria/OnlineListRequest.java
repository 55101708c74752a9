/*
 * Fetches a room's online member list and room settings in one signed POST and turns the reply
 * into an OnlineListResult. onRawResultContent checks the status, then parseResult reads the
 * room-level values and walks the "list" array. parseUser maps each entry to a GroupAudioUser
 * marked online. Both parsers are static and need no request instance. The request always sends
 * type "1" along with the room id and the isfirst value.
 */
package app.norvoria;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.evnovik.result.ProgressInfo;
import app.letter.vcall.GroupAudioUser;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineListRequest extends SessionManager.BaseSessionHttpMsg {

    /**
     * Fields not present in the reply keep their defaults: audioModel 1, gameType -1, the progress
     * object created here, and an empty users list.
     */
    public static class OnlineListResult {
        public ArrayList<GroupAudioUser> users = new ArrayList<>();
        public String roomId;
        public int heartInterval;
        public String chatRoomId;
        public int imType;
        public int isTcLine;
        public ProgressInfo progress = new ProgressInfo();

        public int audioModel = 1;
        public int gameType = -1;
    }

    public String roomId;
    public String isFirst;

    public OnlineListRequest(String roomId, String isFirst, ResultCallback callback) {
        super(false);
        this.roomId = roomId;
        this.isFirst = isFirst;
        addSignature();
        setCallback(callback);
    }

    /**
     * Returns 1 only after a result is stored; an empty body, malformed JSON, a non-200 status or
     * a missing data object returns 2.
     */
    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(content);
            int status = json.optInt("status");
            if (status == 200) {
                JSONObject dataObj = json.optJSONObject("data");
                OnlineListResult res = parseResult(dataObj);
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

    public static OnlineListResult parseResult(JSONObject json) {
        if (null == json) {
            return null;
        }

        OnlineListResult res = new OnlineListResult();

        // A missing "is_tcline" defaults to 4, while the other integers read here default to 0 and
        // the strings to the empty string.
        int isTcline = json.optInt("is_tcline", 4);

        String roomId = json.optString("roomid");
        int heardInterval = json.optInt("heart_interval");
        String chatRoomId = json.optString("chatroomid");
        int imType = json.optInt("im_type");
        String cheartTitle = json.optString("iheart_title");
        String cheartUrl = json.optString("iheart_url");

        JSONArray userArr = json.optJSONArray("list");
        // Array items that are not JSON objects come back null from optJSONObject, so parseUser
        // returns null and they are skipped. A missing or empty array leaves users empty.
        if (null != userArr && userArr.length() > 0) {
            int count = userArr.length();
            for (int i = 0; i < count; ++i) {
                JSONObject item = userArr.optJSONObject(i);
                GroupAudioUser user = parseUser(item);
                if (null != user) {
                    res.users.add(user);
                }
            }
        }

        res.isTcLine = isTcline;
        res.roomId = roomId;
        res.heartInterval = heardInterval;
        res.chatRoomId = chatRoomId;
        res.imType = imType;
        res.gameType = json.optInt("game_type", -1);

        // A missing progress object keeps the default instance created with the result rather than
        // becoming null.
        JSONObject jsonProgress = json.optJSONObject("progress");
        if (null != jsonProgress) {
            res.progress = ProgressInfo.parse(jsonProgress);
        }
        res.audioModel = json.optInt("audio_model", 1);

        return res;
    }

    /**
     * Copies fields across by JSON key as written: "nickname" goes to setNickname, "face" to
     * setFace, "role" (default 2) to setRole, "voice_type" to setRank and "iheart_index" to
     * setShowPosition. user_level is passed on as a string, and every parsed user is marked
     * online.
     */
    public static GroupAudioUser parseUser(JSONObject json) {
        if (null == json) {
            return null;
        }
        GroupAudioUser user = new GroupAudioUser();
        String uid = json.optString("uid");
        String facebook = json.optString("nickname");
        String nickname = json.optString("face");
        int gender = json.optInt("voice");
        int position = json.optInt("position");
        int userLevel = json.optInt("user_level");
        int anchorLevel = json.optInt("anchor_level");
        int badge = json.optInt("voice_type");
        int upMicTime = json.optInt("role", 2);

        int isneed = json.optInt("iheart_index");
        int identity = json.optInt("identity");

        user.setUid(uid);
        user.setNickname(facebook);
        user.setFace(nickname);
        // A "voice" value of 0 is passed on as true
        user.setNoVoice((gender == 0));
        user.setRole(upMicTime);
        user.setPosition(position);
        user.setUserLevel(userLevel + "");
        user.setAnchorLevel(anchorLevel);
        user.setRank(badge);
        user.setOnline(true);
        user.setShowPosition(isneed);
        user.setIdentity(identity);

        return user;
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/norvoRia/onlineList";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> textMap = new HashMap<>();
        textMap.put("roomid", roomId);
        textMap.put("type", "1");
        textMap.put("isfirst", isFirst);
        return QueryUtil.buildQuery(textMap);
    }
}
