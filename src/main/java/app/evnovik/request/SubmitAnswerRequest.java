/*
 * Signed, batchable session HTTP message that posts a player's answer for a game to the
 * submit-answer URL. On status 200 it keeps a SubmitAnswerResult parsed from the reply's data,
 * whose isCorrect gives the verdict.
 */
package app.evnovik.request;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.evnovik.result.SubmitAnswerResult;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 你画我猜，提交答案
 */
public class SubmitAnswerRequest extends SessionManager.BaseSessionHttpMsg {

    public String vid;
    public String gameId;
    public String answer;

    public SubmitAnswerRequest(String vid, String gameId, String answer, ResultCallback callback) {
        super(true);
        this.vid = vid;
        this.gameId = gameId;
        this.answer = answer;
        setCallback(callback);
        setCanBatch(true);
        addSignature();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.garticSubmitAnswerUrl();
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> json = new HashMap<>();
        json.put("vid", this.vid);
        json.put("game_id", this.gameId);
        // The submitter is the session user's id, looked up each time the POST text is built
        // rather than stored at construction.
        json.put("submitter", UserSession.getInstance().getUserId());
        json.put("answer", this.answer);
        return QueryUtil.buildQuery(json);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }

        try {
            JSONObject root = new JSONObject(result);
            int status = root.optInt("status");

            if (status == 200) {
                SubmitAnswerResult info = SubmitAnswerResult.parse(root.optJSONObject("data"));
                setResultObject(info);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }
}
