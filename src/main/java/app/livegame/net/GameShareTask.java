/*
 * Uploads a game share for a vid: video URL, image URL and score, plus a __sign__ MD5. It reads
 * back a share URL. computeSign signs a sorted string of vid, score and the session user id, with
 * a fixed key chosen by a feature flag. onRawResultContent builds a GameShareResult, but passes it
 * on with setResultObject only when the status is 200 and data is present.
 */
package app.livegame.net;

import android.text.TextUtils;

import app.config.FeatureFlags;
import app.config.ServerUrls;
import app.live.config.Md5Utils;
import app.net.callback.ResultCallback;
import app.chat.common.QueryUtil;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GameShareTask extends SessionManager.BaseSessionHttpMsg {
    /**
     * Empty-string defaults keep the sign and body from showing the text "null" if the constructor
     * receives nulls.
     */
    public String vid = "";
    public String videoUrl = "";
    public String imageUrl = "";
    public String score = "";

    public GameShareTask(String vid, String videoUrl, String imageUrl,String score, ResultCallback callback) {
        super(true);
        this.vid = vid;
        this.videoUrl = videoUrl;
        this.imageUrl = imageUrl;
        this.score = score;
        setCallback(callback);
        build();
    }

    // MD5 of the sorted parameters followed by the sign key
    public final String computeSign() {
        String key = FeatureFlags.useAltSignKey ? "<sign_key_1>" : "<sign_key_2>";
        // Sorted order is score, tuid, vid. For score "80", user "123" and vid "v1", the text is
        // "score=80&tuid=123&vid=v1" followed by the key. The video and image URLs are not part of
        // the signature.
        Map<String, String> paramMap = new TreeMap<>();
        paramMap.put("vid", vid);
        paramMap.put("score", score);
        // The user id comes from the current session at signing time, and is not one of the fields
        // posted in the body.
        paramMap.put("tuid", UserSession.getInstance().getUserId());
        StringBuilder paramBuilder = new StringBuilder();
        Set<String> paramKeys = paramMap.keySet();
        Iterator<String> paramKeyIterator = paramKeys.iterator();
        while (paramKeyIterator.hasNext()) {
            String paramKey = paramKeyIterator.next();
            String paramValue = paramMap.get(paramKey);
            paramBuilder.append(paramKey);
            paramBuilder.append("=");
            paramBuilder.append(paramValue);
            if (paramKeyIterator.hasNext()) {
                paramBuilder.append("&");
            }
        }
        String paramStr = paramBuilder.append(key).toString();
        return Md5Utils.md5String(paramStr);
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/LiveGameEat/gameShare";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        // The body adds video_url and image_url, which the signature does not cover. The tuid used
        // in the signature is not sent here.
        HashMap<String, String> param = new HashMap<>();
        param.put("vid", vid);
        param.put("video_url", videoUrl);
        param.put("image_url", imageUrl);
        param.put("score", score);
        param.put("__sign__", computeSign());
        return QueryUtil.buildQuery(param);
    }

    // returns 1 on success, 2 on error
    @Override
    public int onRawResultContent(String vResultContent) {
        if (TextUtils.isEmpty(vResultContent)) {
            return 2;
        }

        try {
            GameShareResult gameShareResult = new GameShareResult();
            JSONObject json = new JSONObject(vResultContent);
            gameShareResult.statusCode = json.optInt("status");
            // success is true for any 200 reply, but without a data object the method still
            // returns 2. The object is then dropped, along with its flag.
            if (gameShareResult.statusCode == 200) {
                gameShareResult.success = true;
                JSONObject result = json.optJSONObject("data");
                if (null != result) {
                    // A missing share_url leaves an empty string.
                    gameShareResult.shareUrl = result.optString("share_url","");
                    setResultObject(gameShareResult);
                    return 1;
                }
            } else {
                gameShareResult.success = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public static class GameShareResult {
        public int statusCode;
        public boolean success = false;
        public String shareUrl = "";
        @Override
        public String toString() {

            return "statusCode = " + statusCode + " success = " + success + " shareUrl = " + shareUrl;
        }
    }
}
