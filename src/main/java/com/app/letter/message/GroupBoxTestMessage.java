/*
 * Posts a family id, with a fixed incr of 80, to the group-box test endpoint. The constructor only
 * calls super(false), so familyId must be assigned before the request body is built.
 * onRawResultContent returns 0 for every reply without reading it.
 */
package com.app.letter.message;

import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

public class GroupBoxTestMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String familyId;

    protected GroupBoxTestMessage() {
        super(false);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.GROUP_BOX_TEST();
    }

    @Override
    public int onRawResultContent(String content) {
        return 0;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("family_id", familyId);
        params.put("incr", "80");
        return SignatureGen.getRequestString(params);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

}
