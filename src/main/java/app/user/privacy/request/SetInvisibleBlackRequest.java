/*
 * Posts an invisibility black-list change for one target user to the UserPrivacy
 * setUserInvisibleBlack endpoint. The body pairs the session user's uid with the operation type
 * and the target uid, and a status-200 reply is kept as the raw response string.
 * UserListService.setBlackStatus builds this request from a UserInfo2 and passes that user's
 * invisible value as optype.
 */
package app.user.privacy.request;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetInvisibleBlackRequest extends SessionManager.BaseSessionHttpMsg {

    /**
     * Sent as its decimal string, so 1 becomes "1".
     */
    public int optype;
    public String targetUid;

    public SetInvisibleBlackRequest(int optype, String targetUid, ResultCallback callback) {
        super(false);
        this.optype = optype;
        this.targetUid = targetUid;
        setCallback(callback);
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/UserPrivacy/setUserInvisibleBlack";
    }


    @Override
    public String getPostTextParam() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", UserSession.getInstance().getUserId());
        params.put("optype", String.valueOf(optype));
        params.put("target_uid", targetUid);
        return QueryUtil.buildQuery(params);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject o = new JSONObject(content);
                if (o.optInt("status") == 200) {
                    // The result object is the whole response text rather than a parsed model, so
                    // a caller that needs its fields must parse it again.
                    setResultObject(content);
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The failure code covers empty content, unparseable JSON and any status other than 200.
        return 2;
    }
}
