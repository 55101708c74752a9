/*
 * Loads one group's details from the family-info endpoint and converts the data object into a
 * GroupDetailBo. The constructor stores the group id, then sets the callback, adds the signature
 * and builds, in that order. The form body adds the current user id and the IM device id. It also
 * adds a chatSystem flag when group chat is enabled in the SDK.
 */
package app.group.request;

import android.text.TextUtils;

import com.app.letter.view.BO.GroupDetailBo;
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

public class GroupDetailRequest extends SessionManager.BaseSessionHttpMsg {


    public String groupId;

    public GroupDetailRequest(String groupId, ResultCallback callback) {
        super(false);
        this.groupId = groupId;
        setCallback(callback);
        addSignature();
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.familyInfoUrl();
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("gid", groupId);
        params.put("uid", UserSession.getInstance().getUserId());
        // Appending an empty string turns the device id into text, so a null id would be sent as
        // the text null.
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
        if (TextUtils.isEmpty(result)) {
            return 2;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Status 404 returns 4 before the 200 check. Any other status, including a missing
                // one read as 0, returns 2.
                if (jsonObject.optInt("status") == 404) {
                    return 4;
                } else if (jsonObject.optInt("status") == 200) {
                    // optJSONObject yields null when data is missing or is not an object, and that
                    // null is passed on to fromJson.
                    GroupDetailBo groupDetailBo = GroupDetailBo.fromJson(jsonObject.optJSONObject("data"));
                    setResultObject(groupDetailBo);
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
