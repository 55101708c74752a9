/*
 * Signed, batchable session HTTP message that posts a game id and a doodle position string to the
 * piecewise URL. On status 200 it keeps the reply's sketchpad list parsed into a DoodleListInfo.
 */
package app.evnovik.request;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.evnovik.result.DoodleListInfo;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 你画我猜，撤销一笔或一笔以上
 */
public class UndoDoodleRequest extends SessionManager.BaseSessionHttpMsg {

    public String vid;
    public String gameId;
    /**
     * Kept as a String and sent unchanged as doodle_position; this class does not check that it
     * holds a number.
     */
    public String doodlePosition;

    public UndoDoodleRequest(String vid, String gameId, String doodlePosition, ResultCallback callback) {
        super(true);
        this.vid = vid;
        this.gameId = gameId;
        this.doodlePosition = doodlePosition;
        setCallback(callback);
        setCanBatch(true);
        addSignature();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.garticPiecewiseUrl();
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> json = new HashMap<>();
        json.put("vid", this.vid);
        json.put("game_id", this.gameId);
        // No user id is added to this POST text, unlike the examiner or submitter sent by the
        // word, language and answer requests.
        json.put("doodle_position", this.doodlePosition);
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
                DoodleListInfo info = DoodleListInfo.parse(root.optJSONObject("data"));
                setResultObject(info);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }
}
