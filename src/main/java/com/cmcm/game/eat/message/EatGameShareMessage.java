/*
 * Asks the server for a share link for an eating-game result, sending the video id, the score and
 * the recorded video and image URLs. The protected constructor sets no callback and does not call
 * build(), so the fields read by getSignParams are filled in from outside. buildSignature signs
 * vid, score and the current account uid. parseResponse stores a Result with the status, success
 * flag and share_url only when status is 200 and data exists, returning 1; otherwise it returns 2.
 */
package com.cmcm.game.eat.message;

import android.text.TextUtils;

import com.cm.common.util.MD5Util;
import com.cmcm.live.utils.CommonConflict;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EatGameShareMessage extends SessionManager.BaseSessionHttpMsg2 {

    /**
     * No callback, no fields and no build() call happen here.
     */
    protected EatGameShareMessage() {
        super(false);
    }

    public String videoUrl, imageUrl;
    public String mVid, score;

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/LiveGameEat/gameShare";
    }

    @Override
    public int parseResponse(String res) {
        if (TextUtils.isEmpty(res)) {
            return 2;
        }
        int errCode = 2;
        try {
            // The Result is created before the status check, but only a 200 reply with data
            // reaches setResult; on a non-200 reply nothing is stored and 2 is returned.
            Result entity = new Result();
            JSONObject resObj = new JSONObject(res);
            entity.statusCode = resObj.optInt("status");
            if (entity.statusCode == 200) {
                entity.success = true;
                JSONObject data = resObj.optJSONObject("data");
                if (null != data) {
                    // A missing share_url yields an empty string, not null.
                    entity.shareUrl = data.optString("share_url", "");
                    errCode = 1;
                    setResult(entity);
                }
            } else {
                entity.success = false;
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
        params.put("video_url", videoUrl);
        params.put("image_url", imageUrl);
        params.put("score", score);
        // The signature covers vid, score and tuid, while video_url and image_url are sent without
        // being part of the hash.
        params.put("__sign__", buildSignature());
        return SignatureGen.buildQuery(params);
    }

    public final String buildSignature() {
        String key = CommonConflict.mainThreadCheckEnabled ? "TEST_SIGN_KEY_PLACEHOLDER" : "SIGN_KEY_PLACEHOLDER";
        TreeMap<String, String> map = new TreeMap<>();
        map.put("vid", mVid);
        map.put("score", score);
        // tuid is read from the logged-in account at signing time, so the sorted string is
        // score=..&tuid=..&vid=.. followed by the key.
        map.put("tuid", AccountManager.getInstance().getUid());

        StringBuilder builder = new StringBuilder();
        for (Iterator<String> i = map.keySet().iterator(); i.hasNext(); ) {
            String k = i.next();
            builder.append(k).append("=").append(map.get(k));
            if (i.hasNext()) {
                builder.append("&");
            }
        }

        builder.append(key);
        return MD5Util.getMD5(builder.toString());
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    public static class Result {
        public boolean success = false;
        /**
         * Before parsing, shareUrl is empty and success is false.
         */
        public String shareUrl = "";
        public int statusCode;

        @Override
        public String toString() {
            return "statusCode = " + statusCode + " success = " + success + " shareUrl = " + shareUrl;
        }
    }
}
