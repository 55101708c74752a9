/*
 * Posts the current user's uid with msg_type "1" to the VIP message-read URL. It is built as an
 * encrypted message, so responses pass through the base class's decrypt step before reaching
 * onRawResultContent.
 */
package app.user.session;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;

import java.util.HashMap;
import java.util.Map;

public class UidHttpMsg extends SessionManager.BaseSessionHttpMsg {


    public UidHttpMsg() {
        super(true);
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.vipMsgReadUrl();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserSession.getInstance().getUserId());
        map.put("msg_type", "1");
        return QueryUtil.buildQuery(map);
    }

    @Override
    public int onRawResultContent(String respData) {
        // An empty decrypted body yields 2, which makes the base class run showSessionFailed; any
        // other body yields 1.
        if (TextUtils.isEmpty(respData)) {
            return 2;
        }
        return 1;
    }
}
