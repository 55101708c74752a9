/*
 * Posts a group admin decision, signed, to the group manage-admin URL. The body holds the current
 * user's id, the admin uid, an int opinion and the group id, plus the IM SDK device id, and
 * chatSystem 3 when the SDK has groups enabled. The reply maps status 200 to 1, status 405 to 8,
 * and everything else to 2.
 */
package app.group.request;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import com.im.imlogic.LVIMSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupAdminOpinionRequest extends SessionManager.BaseSessionHttpMsg {
    public String groupId, adminUid;
    public int opinion;

    public GroupAdminOpinionRequest(String groupId, String adminUid, int opinion, final ResultCallback callback) {
        super(false);
        this.adminUid = adminUid;
        this.opinion = opinion;
        this.groupId = groupId;
        addSignature();
        build();
        setCallback(callback);
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.groupManageAdminUrl();
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", UserSession.getInstance().getUserId());
        params.put("uidadm", adminUid);
        params.put("opinion", opinion + "");
        params.put("gid", groupId);
        // Appending "" means a null device id is sent as the text "null".
        params.put("cmimDeviceId", LVIMSDK.sharedInstance().getDeviceID() + "");
        // chatSystem is added only when isGroupEnabled() returns true; otherwise the key is left
        // out of the body.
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
            int statusCode = json.optInt("status");
            // 405 gets its own code, 8, so it stays distinguishable from the generic failure 2.
            if (statusCode == 405) {
                return 8;
            }
            if (statusCode == 200) {
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
