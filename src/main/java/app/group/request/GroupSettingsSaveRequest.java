/*
 * Saves a group's notification mode and pin flag by posting them, with the group id and current
 * user id, to the group-preference endpoint. The keys notifymode and pin are the same ones
 * GroupSettingsFetchRequest reads back. The values are fixed at construction and turned into text
 * when the body is built. Only status 200 returns 1, and no result object is set.
 */
package app.group.request;

import android.text.TextUtils;

import com.im.imlogic.LVIMSDK;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupSettingsSaveRequest extends SessionManager.BaseSessionHttpMsg {

    public String groupId;
    public int notifyMode;
    public int pin;

    public GroupSettingsSaveRequest(String groupId, int notifyMode, int pin, ResultCallback callback) {
        super(false);
        this.groupId = groupId;
        this.notifyMode = notifyMode;
        this.pin = pin;
        setCallback(callback);
        addSignature();
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.groupPrefUrl();
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("gid", groupId);
        params.put("uid", UserSession.getInstance().getUserId());
        // Both ints are sent as decimal text with no range check here, so any value the caller
        // passes reaches the server unchanged.
        params.put("notifymode", notifyMode + "");
        params.put("pin", pin + "");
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
    public int onRawResultContent(String result) {
        // An empty body, JSON that does not parse and any non-200 status all return 2.
        if (TextUtils.isEmpty(result)) {
            return 2;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.optInt("status") == 200) {
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
            return 2;
        }
    }
}
