/*
 * Removes a member from a group by posting the current user id, the group id and the uid to delete
 * to the family-quit endpoint. The constructor stores the two ids, adds the signature, sets the
 * callback and builds. The body is put together later from these fields and from the session and
 * IM singletons. Only a reply with status 200 returns 1, and no result object is set, so callers
 * get only the return code.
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

public class GroupMemberRemoveRequest extends SessionManager.BaseSessionHttpMsg {


    public String groupId;
    public String uidToDel;


    public GroupMemberRemoveRequest(String groupId, String uidToDel, ResultCallback callback) {
        super(false);
        this.groupId = groupId;
        this.uidToDel = uidToDel;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.familyQuitUrl();
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        // uid is the logged-in user, read when the body is built; uidtodel is the member id passed
        // to the constructor.
        params.put("uid", UserSession.getInstance().getUserId());
        params.put("gid", groupId);
        params.put("uidtodel", uidToDel);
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
                // An empty body, JSON that does not parse and any status other than 200 all return
                // 2.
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
