/*
 * Posts a uid, an icon id, a title and a detail text, signed, to the URL from
 * ServerUrls.familyCreateUrl(). On status 200 the data object is parsed with
 * RedPacketInfo.fromJson, stored as the result object, and 1 is returned. Five specific non-200
 * statuses are returned unchanged as the result code, which keeps them distinct from the generic
 * 2.
 */
package app.group.request;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.chat.common.QueryUtil;
import app.family.data.RedPacketInfo;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackSubmitRequest extends SessionManager.BaseSessionHttpMsg {

    public String uid, iconId, detail, title;

    public FeedbackSubmitRequest(String uid, String iconId, String title, String detail, ResultCallback callback) {
        super(false);

        this.uid = uid;
        this.iconId = iconId;
        this.title = title;
        this.detail = detail;

        addSignature();

        setCallback(callback);
    }

    @Override
    public String getPostTextParam() {
        // Fields map to parameter names as follows: uid goes as tuid, iconId as icon_id, title as
        // name and detail as detail.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tuid", uid);
        params.put("icon_id", iconId);
        params.put("name", title);
        params.put("detail", detail);
        return QueryUtil.buildQuery(params);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.familyCreateUrl();
    }

    @Override
    public int onRawResultContent(String rawStr) {
        if (TextUtils.isEmpty(rawStr)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(rawStr);
            if (json.optInt("status") == 200) {
                RedPacketInfo info = RedPacketInfo.fromJson(json.optJSONObject("data"));
                setResultObject(info);
                return 1;
            } else if (json.optInt("status") == 35221) {
                return 35221;
            } else if (json.optInt("status") == 52000) {
                return 52000;
            } else if (json.optInt("status") == 51000) {
                return 51000;
            } else if (json.optInt("status") == 35232) {
                return 35232;
            } else if (json.optInt("status") == 35215) {
                return 35215;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }
}
