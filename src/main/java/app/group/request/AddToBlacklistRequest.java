/*
 * Posts the signed-in user's id, a uid to black out and a target to the converse setHostidBlack
 * endpoint, with the shared common parameters merged in. Success needs two checks: the top-level
 * status must be 200 and data.status must be 1. On success a mute of that uid for the current user
 * is queued in the background and 1 is returned. Every other outcome, including an empty or
 * unparsable reply, returns 2.
 */
package app.group.request;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.chat.common.CommonParams;
import app.chat.common.QueryUtil;
import app.db.MuteManager;
import app.live.config.HandlerPool;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import com.ralviria.recordlib.service.util.KewlLiveLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddToBlacklistRequest extends SessionManager.BaseSessionHttpMsg {

    public String blackUid, target;

    public AddToBlacklistRequest(String blackUid, String target, final ResultCallback callback) {
        super(false);
        this.blackUid = blackUid;
        this.target = target;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/converse/setHostidBlack";
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        // hostid is read from UserSession when the body is built, not taken from a constructor
        // argument.
        params.put("hostid", UserSession.getInstance().getUserId());
        params.put("blackuid", blackUid);
        params.put("target", target);
        Map<String, String> commonParams = CommonParams.getCommonParams();
        // Common parameters are merged last, so any key they share with hostid, blackuid or target
        // replaces that value.
        if (commonParams != null) {
            params.putAll(commonParams);
        }
        return QueryUtil.buildQuery(params);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(final String rawStr) {
        if (TextUtils.isEmpty(rawStr)) {
            return 2;
        }

        try {
            JSONObject resultObj = new JSONObject(rawStr);
            int errorCode1 = resultObj.optInt("status");
            KewlLiveLogger.log("addToBlack, errorCode1:" + errorCode1);
            if (errorCode1 == 200) {
                // A top-level 200 alone does not mean success; the nested data.status decides. For
                // example, {"status":200,"data":{"status":0}} gives 2.
                int errorCode2 = resultObj.optJSONObject("data").optInt("status");
                KewlLiveLogger.log("addToBlack, errorCode2:" + errorCode2);
                if (1 == errorCode2) {
                    // The mute is posted to the IO handler pool instead of running on the thread
                    // that parses the reply, and 1 is returned without waiting for it.
                    HandlerPool.postIo(new Runnable() {
                        @Override
                        public void run() {
                            MuteManager.getInstance().muteUser(blackUid, UserSession.getInstance().getUserId(), 2);
                        }
                    });
                    return 1;
                } else if (0 == errorCode2) {
                    return 2;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }
}
