/*
 * Asks the group-members endpoint for one group's members starting at a cursor and passes the raw
 * reply string through unparsed. The group id is taken from the GroupDetailBo's user info at
 * construction, so the bo and its user info must be non-null. The current user id and IM device id
 * are read from their singletons only when the body is built.
 */
package app.group.request;

import com.app.letter.view.BO.GroupDetailBo;
import com.im.imlogic.LVIMSDK;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import java.util.HashMap;
import java.util.Map;

public class GroupCursorRequest extends SessionManager.BaseSessionHttpMsg {


    public String groupId;

    /**
     * Starts at 1, but the constructor always overwrites it with the cursor argument.
     */
    public int cur = 1;


    public GroupCursorRequest(GroupDetailBo groupDetailBo, int cursor, ResultCallback callback) {
        super(false);
        this.cur = cursor;
        this.groupId = groupDetailBo.getUserInfo().groupId;
        setCallback(callback);
        addSignature();
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.groupMembersUrl();
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("gid", groupId);
        params.put("uid", UserSession.getInstance().getUserId());
        params.put("cur", cur + "");
        params.put("cmimDeviceId", LVIMSDK.sharedInstance().getDeviceID() + "");
        // chatSystem is sent as 3 only when the IM SDK reports groups enabled; otherwise the key
        // is left out.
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
        // Any reply, including an empty or null one, is stored as the result and returns 1, so
        // callers must parse and check it themselves.
        setResultObject(result);
        return 1;

    }
}
