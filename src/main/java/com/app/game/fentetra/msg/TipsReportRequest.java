/*
 * Reports a tips action for a video to the turntable info endpoint, sending vid and the action as
 * the ac body parameter. The constructor signs and builds the message. onRawResultContent returns
 * 0 without reading the reply, so callers never receive a parsed result.
 */
package com.app.game.fentetra.msg;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import app.chat.common.SignatureGen;

import java.util.HashMap;
import java.util.Map;

public class TipsReportRequest extends SessionManager.BaseSessionHttpMsg2 {

    public String vid;

    public String action;

    public TipsReportRequest(String vid, String action, AsyncActionCallback callback) {
        super(false);
        this.vid = vid;
        this.action = action;
        setCallback(callback);

        addSignature();
        build();

    }

    @Override
    public String getPostTextParam() {

        HashMap<String, String> items = new HashMap<>();
        items.put("vid", vid);
        items.put("ac", action);
        return SignatureGen.buildQuery(items);

    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/turntableInfo/updateTips";
    }

    @Override
    public int onRawResultContent(String dataString) {
        // The reply text is ignored, including when it is null or empty.
        return 0;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }
}
