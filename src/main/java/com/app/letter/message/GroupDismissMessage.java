/*
 * Posts a request, in the current user's name, to dismiss group gid. It sends the IM device id,
 * and adds chatSystem=3 when the SDK has group chat enabled. The constructor only calls
 * super(false), so gid has to be assigned before the body is built. Status 200 gives 1, while an
 * empty, unparseable or other reply gives 2.
 */
package com.app.letter.message;

import android.text.TextUtils;

import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;
import com.im.imlogic.LVIMSDK;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupDismissMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String gid;

    protected GroupDismissMessage() {
        super(false);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.GROUP_DISMISS();
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject jObject = new JSONObject(content);
            // optInt yields 0 for a missing status, which takes the 2 branch.
            int status = jObject.optInt("status");
            if (status == 200) {
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", AccountManager.getInst().getCurrentUserId());
        params.put("gid", gid);
        params.put("cmimDeviceId", "" + LVIMSDK.sharedInstance().getDeviceID());
        if (LVIMSDK.sharedInstance().isGroupEnabled()) {
            params.put("chatSystem", "3");
        }
        return SignatureGen.getRequestString(params);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }
}
