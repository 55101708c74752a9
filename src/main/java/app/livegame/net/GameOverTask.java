/*
 * Reports a finished round's score for a vid and reads back the player's rank. The request body
 * carries vid, score and a __sign__ MD5 built by computeSign. The base class supplies the URL and
 * body through these overrides, then calls onRawResultContent with the reply. That method stores a
 * GameOverResult with setResultObject on success.
 */
package app.livegame.net;

import android.text.TextUtils;

import app.config.FeatureFlags;
import app.config.ServerUrls;
import app.live.config.Md5Utils;
import app.net.callback.ResultCallback;
import app.chat.common.QueryUtil;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GameOverTask extends SessionManager.BaseSessionHttpMsg {
    public String vid;
    public String score;

    /**
     * Score travels as text, so it is both signed and posted exactly as the caller formatted it.
     */
    public GameOverTask(ResultCallback callback, String vid, String score) {
        super(true);
        this.vid = vid;
        this.score = score;
        setCallback(callback);
        build();
    }

    // MD5 of the sorted parameters followed by the sign key
    public final String computeSign() {
        // Which of the two fixed keys is used depends on a feature flag read on each call.
        String key = FeatureFlags.useAltSignKey ? "<sign_key_1>" : "<sign_key_2>";
        // TreeMap orders keys alphabetically, so "score" comes before "vid". For vid "v1" and
        // score "120", the text is "score=120&vid=v1" with the key appended directly, and no
        // separator before it.
        Map<String, String> paramMap = new TreeMap<>();
        paramMap.put("vid", vid);
        paramMap.put("score", score);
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
        return ServerUrls.apiBase() + "/LiveGameEat/over";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        // HashMap ordering does not matter here, because the signature is computed separately over
        // the sorted pair.
        HashMap<String, String> param = new HashMap<>();
        param.put("vid", vid);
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
            JSONObject json = new JSONObject(vResultContent);
            int statusCode = json.optInt("status");
            // A 200 status without a data object still returns 2, and no result is set.
            if (statusCode == 200) {
                JSONObject result = json.optJSONObject("data");
                if (null != result) {
                    GameOverResult gameOverResult = new GameOverResult();
                    // Defaults apply when the fields are absent: "0%" for the share of players
                    // beaten and -1 for the rank.
                    gameOverResult.rankPercentage = result.optString("proportion", "0%");
                    gameOverResult.rankNum = result.optInt("self_rank", -1);
                    setResultObject(gameOverResult);
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public static class GameOverResult {
        public String rankPercentage;
        public int rankNum;
        @Override
        public String toString() {

            return "rankPercentage = " + rankPercentage + " rankNum = " + rankNum ;
        }
    }
}
