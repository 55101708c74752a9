/*
 * Posts the current user's id, the IM device id and, when groups are enabled, chatSystem 3,
 * signed, to the group quota URL. On status 200 the fields of the data object are copied into a
 * ChatItemState, which becomes the result object, and 1 is returned. A 200 reply without a data
 * object returns 2, as does any other status or an empty or unparsable reply.
 */
package app.group.request;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.chat.common.QueryUtil;
import app.family.data.ChatItemState;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import com.im.imlogic.LVIMSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取群组能够邀请的成员数
 */
public class MemberQuotaRequest extends SessionManager.BaseSessionHttpMsg {

    /**
     * Takes no request inputs; every body parameter is read from UserSession and the IM SDK in
     * getPostTextParam.
     */
    public MemberQuotaRequest(final ResultCallback callback) {
        super(false);

        setCallback(callback);

        addSignature();

        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.groupQuotaUrl();
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", UserSession.getInstance().getUserId());
        params.put("cmimDeviceId", LVIMSDK.sharedInstance().getDeviceID() + "");
        if (LVIMSDK.sharedInstance().isGroupEnabled()) {
            params.put("chatSystem", "3");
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
            JSONObject json = new JSONObject(rawStr);
            if (json.optInt("status") == 200) {
                // 获取数据
                ChatItemState info = new ChatItemState();
                JSONObject data = json.optJSONObject("data");
                // Without this check, the getters below would be called on null.
                if (data == null) {
                    return 2;
                }
                // Field mapping: action goes to code, quota to count, used to position, mbrlmt to
                // level, activity to label, canBuyQuota to size, levelmark to flags and
                // freeUpdateGrpLmtcnt to state. Any missing key is filled with 0 or "".
                info.setCode(data.optInt("action"));
                info.setCount(data.optInt("quota"));
                info.setPosition(data.optInt("used"));
                info.setLevel(data.optInt("mbrlmt"));
                info.setLabel(data.optString("activity"));
                info.setSize(data.optInt("canBuyQuota"));
                info.setFlags(data.optInt("levelmark"));
                info.setState(data.optInt("freeUpdateGrpLmtcnt"));
                setResultObject(info);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

}
