/*
 * Requests one page of a group's member list. The constructor copies the group id and page from
 * its arguments, then enables signing and builds the request. getSignParams later combines those
 * fields with the current user id and the IM device id into the signed query. The response body is
 * handed on without parsing.
 */
package com.cmcm.letter.message;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.cmim.CMIMSDK;
import com.cmcm.letter.view.BO.GroupDetailBo;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

public class GroupMemberMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String gid;
    public int page = 1;
    public GroupDetailBo groupDetail;

    public GroupMemberMessage(GroupDetailBo info, int page, AsyncActionCallback callback) {
        super(false);
        this.groupDetail = info;
        this.page = page;
        // The group id comes from the detail's user info, so both info and its user info must be
        // non-null at construction.
        this.gid = info.getUserInfo().userId;
        setCallback(callback);

        enableSignature();
        build();
    }

    @Override
    public int parseResponse(String str) {
        // Passes the raw body through as the result and reports 1 even when the body is empty;
        // callers parse it themselves.
        setResult(str);
        return 1;
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("gid", gid);
        params.put("uid", AccountManager.getInstance().getUid());
        // The page number is sent under the key cur, so page 2 becomes cur=2.
        params.put("cur", "" + page);
        params.put("cmimDeviceId", "" + CMIMSDK.sharedInstance().getDeviceID());
        if (CMIMSDK.sharedInstance().isGroupEnabled()) {
            params.put("chatSystem", "3");
        }
        return SignatureGen.buildQuery(params);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getGroupMembersUrl();
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
