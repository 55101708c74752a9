package com.app.letter.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.im.imlogic.LVIMSDK;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a complaint with free-text content about group gid. Unlike the other group messages here,
 * it sets the callback before addSignature() and build(). A reply gives 1 only for status 200. Any
 * other status, an empty reply or unparseable JSON gives 2.
 */
public class GroupComplainMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String gid;
    /**
     * Holds the complaint text; in onRawResultContent the parameter of the same name hides this
     * field and holds the server reply instead.
     */
    public String content;

    /**
     * @param gid      群组 id
     * @param content 投诉内容
     * @param callback 回调
     */
    public GroupComplainMessage(String gid, String content, AsyncActionCallback callback) {
        super(false);
        this.gid = gid;
        this.content = content;
        setCallback(callback);
        addSignature();
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.UPDATE_GROUP_COMPLAIN();
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        try {
            JSONObject jObject = new JSONObject(content);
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
        params.put("gid", gid);
        params.put("content", content);
        // The screenshot field is always sent as an empty string, so this message attaches no
        // image.
        params.put("scrnshot", "");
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
