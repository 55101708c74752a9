/*
 * Posts the answer to a group invitation, signed, to the add-member-confirm URL. The body holds
 * who invited, which group, which uid to add and a yes/no opinion, along with the current user's
 * id, the IM device id and, when groups are enabled, chatSystem 3. The reply status is translated
 * into the app's own result codes. On 200 the data field is kept as a string result object.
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

public class GroupInviteRequest extends SessionManager.BaseSessionHttpMsg {
    public String groupId, inviter, uidToAdd;
    public boolean opinion;

    public GroupInviteRequest(String groupId, String inviter, String uidToAdd, boolean opinion, final ResultCallback callback) {
        super(false);
        this.groupId = groupId;
        this.inviter = inviter;
        this.uidToAdd = uidToAdd;
        this.opinion = opinion;
        addSignature();
        build();
        setCallback(callback);
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.groupAddMemberConfirmUrl();
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", UserSession.getInstance().getUserId());
        params.put("inviter", inviter);
        params.put("gid", groupId);
        // A boolean concatenated with "" is sent as the text "true" or "false".
        params.put("opinion", opinion + "");
        params.put("uidtoadd", uidToAdd);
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
            int statusCode = json.optInt("status");
            // Status mapping: 431 gives 6, 433 gives 7, 221 gives 5, 222 gives 8, 404 gives 4, 224
            // gives 9 and 413 gives 11. 51002 passes through unchanged and 200 gives 1. Any other
            // status, such as 500, or an unparsable reply falls through to 2.
            if (statusCode == 431) {
                return 6;
            } else if (statusCode == 433) {
                return 7;
            } else if (statusCode == 221) {
                return 5;
            } else if (statusCode == 222) {
                return 8;
            } else if (statusCode == 404) {
                return 4;
            } else if (statusCode == 224) {
                return 9;
            } else if (statusCode == 413) {
                return 11;
            } else if (statusCode == 51002) {
                return 51002;
            } else if (statusCode == 200) {
                // optString returns "" when data is absent, so the result object is a non-null
                // string on success.
                String data = json.optString("data");
                setResultObject(data);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

}
