/*
 * Sends the notice that a team PK battle is over. The constructor stores the video id, reason code
 * and PK id, then signs the request, attaches the callback and builds it. getPostTextParam turns
 * those three fields and the current user's id into a query-string body. The response handler only
 * checks the JSON "status": 200 gives 1, while empty content, unparsable JSON or any other status
 * gives 2. No result object is set.
 */
package app.brabeza.request;

import android.text.TextUtils;

import com.app.game.pk.rendabex_team.BrabeZaBaseControl;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BrabeZaOverRequest extends SessionManager.BaseSessionHttpMsg {
    public String vid;
    public int reason = 0;
    public String pkId;

    public BrabeZaOverRequest(String vid, int reason, String pkId, ResultCallback callback) {
        super(true);
        BrabeZaBaseControl.log2("BrabeZaOverMessage: " + vid + " reason: " + reason + " gameid: " + pkId);
        this.vid = vid;
        this.reason = reason;
        this.pkId = pkId;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("vid", this.vid);
        params.put("pkid", this.pkId);
        // The reason is sent as its decimal text. The field's default of 0 is always replaced by
        // the constructor's argument.
        params.put("reason", this.reason + "");
        params.put("tuid", UserSession.getInstance().getUserId() + "");
        return QueryUtil.buildQuery(params);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // Returns null, so this request defines no query-string parameters of its own. Everything
        // it sends goes in the POST body.
        return null;
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/teamBattle/v1/over";
    }

    @Override
    public int onRawResultContent(String content) {
        BrabeZaBaseControl.log2("BrabeZaOverMessage content: " + content);
        if (TextUtils.isEmpty(content)) return 2;

        try {
            JSONObject object = new JSONObject(content);
            // optInt yields 0 when "status" is missing or not numeric. That case falls through to
            // the failure code 2.
            int rescode = object.optInt("status");
            if (rescode == 200) {
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

}
