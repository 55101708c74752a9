/*
 * Fetches one page of a group's member list for the current user. The constructor keeps the
 * GroupDetailBo, takes gid from its user info's userId and stores the page, then registers the
 * callback and calls addSignature and build. The POST body carries gid, uid, the page as "cur" and
 * the IM device id.
 */
package com.app.letter.message;

import com.app.common.common.AsyncActionCallback;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;
import com.im.imlogic.LVIMSDK;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取群成员列表
 */
public class GroupMemberMessage extends SessionManager.BaseSessionHttpMsg2 {

    public GroupDetailBo groupDetail;
    public String gid;
    public int page = 1;
    public GroupMemberMessage(GroupDetailBo gid, int page, AsyncActionCallback callback) {
        super(false);
        groupDetail = gid;
        this.page = page;
        this.gid = gid.getUserInfo().userId;
        setCallback(callback);
        addSignature();
        build();
    }


    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.GET_GROUP_MEMBER();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }


    @Override
    public String getPostTextParam() {
        HashMap<String, String> info = new HashMap<>();
        info.put("gid", gid);
        info.put("uid", AccountManager.getInst().getCurrentUserId());
        // Sent as decimal text, so page 3 gives "cur" of "3".
        info.put("cur", page + "");
        info.put("cmimDeviceId", LVIMSDK.sharedInstance().getDeviceID() + "");
        if (LVIMSDK.sharedInstance().isGroupEnabled()) {
            info.put("chatSystem", "3");
        }
        return SignatureGen.getRequestString(info);
    }
    @Override
    public int onRawResultContent(String rawResultContent) {
        // The reply is passed through unparsed as the result, and 1 is returned for any input,
        // even empty text or an error status, so callers must inspect the raw text themselves.
        setResultObject(rawResultContent);
        return 1;
    }
}
