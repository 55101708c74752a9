/*
 * Reports the final score of an eating-game round for a video and reads back the player's rank.
 * getSignParams sends vid and score together with a __sign__ value from buildSignature. That value
 * is an MD5 of the sorted parameters followed by a key. On a 200 reply with a data object,
 * parseResponse stores proportion and self_rank in a Result and returns 1; otherwise it returns 2.
 */
package com.cmcm.game.eat.message;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.util.MD5Util;
import com.cmcm.live.utils.CommonConflict;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EatGameOverMessage extends SessionManager.BaseSessionHttpMsg2 {

    /**
     * The constructor assigns mVid and score before build(), and both buildSignature and
     * getSignParams read them.
     */
    public String mVid;
    public String score;

    public EatGameOverMessage(AsyncActionCallback callback, String vid, String score) {
        super(true);
        mVid = vid;
        this.score = score;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/LiveGameEat/over";
    }

    @Override
    public int parseResponse(String res) {
        if (TextUtils.isEmpty(res))
            return 2;
        int errCode = 2;
        try {
            JSONObject resObj = new JSONObject(res);
            int status = resObj.optInt("status");
            if (status == 200) {
                JSONObject data = resObj.optJSONObject("data");
                if (null != data) {
                    Result entity = new Result();
                    // When the keys are missing, proportion defaults to "0%" and selfRank to -1.
                    entity.proportion = data.optString("proportion","0%");
                    entity.selfRank = data.optInt("self_rank",-1);
                    errCode = 1;
                    setResult(entity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return errCode;
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("vid", mVid);
        params.put("score", score);
        params.put("__sign__", buildSignature());
        return SignatureGen.buildQuery(params);
    }

    public final String buildSignature() {
        // CommonConflict.mainThreadCheckEnabled chooses which key is appended, so the two modes
        // give different signatures for the same input.
        String key = CommonConflict.mainThreadCheckEnabled ? "TEST_SIGN_KEY_PLACEHOLDER" : "SIGN_KEY_PLACEHOLDER";
        // A TreeMap iterates keys in ascending order, so the pairs always come out as score before
        // vid, whatever the insertion order; for example, vid "v1" and score "30" give
        // "score=30&vid=v1".
        TreeMap<String, String> map = new TreeMap<>();
        map.put("vid", mVid);
        map.put("score", score);

        StringBuilder builder = new StringBuilder();
        for (Iterator<String> i = map.keySet().iterator(); i.hasNext(); ) {
            String k = i.next();
            builder.append(k).append("=").append(map.get(k));
            // The separator goes only between pairs, so no trailing & comes before the appended
            // key.
            if (i.hasNext()) {
                builder.append("&");
            }
        }

        builder.append(key);
        // The MD5 of the joined pairs plus the key becomes the __sign__ value.
        return MD5Util.getMD5(builder.toString());
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    public static class Result {
        public String proportion;
        public int selfRank;

        @Override
        public String toString() {
            // Labels proportion as rankPercentage and selfRank as rankNum.
            return "rankPercentage = " + proportion + " rankNum = " + selfRank;
        }
    }
}
