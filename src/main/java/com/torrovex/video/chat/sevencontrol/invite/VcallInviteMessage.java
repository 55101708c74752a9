/*
 * Posts a video-call invite with a message to a list of users at the liveFriends/invite endpoint.
 * The constructor joins the selected users' ids and works out the letter type before build().
 * getPostTextParam puts vid, message, ids, letter type and the default invite text into a map. It
 * passes that map to SignatureGen.getRequestString for the body, and no query parameters are sent.
 * onRawResultContent maps the status field to a return code.
 */
package com.torrovex.video.chat.sevencontrol.invite;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.common.runtime.ApplicationDelegate;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.cmcm.chatcommon.R;
import com.torrovex.video.chat.SignatureGen;
import com.torrovex.video.chat.sevencontrol.ui.VcallInviteAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频聊天邀请接口
 */
public class VcallInviteMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String vid;
    public String msg;
    public String ids = "";
    public int letterType;

    public VcallInviteMessage(String vid, String msg, List<VcallInviteAdapter.User> selected, AsyncActionCallback callback) {
        super(false);
        setCallback(callback);
        this.vid = vid;
        this.msg = msg;
        // letterType is 1 when msg equals the default invite text and 2 otherwise, so msg must not
        // be null.
        this.letterType = msg.equals(ApplicationDelegate.getApplication().getString(R.string.text_default_content)) ? 1 : 2;
        // Ids are joined with commas and no trailing comma: users a, b and c give "a,b,c". An
        // empty list leaves ids unchanged.
        for (int i = 0; i < selected.size(); i++) {
            if (i == selected.size() - 1) {
                ids += selected.get(i).uid;
            } else {
                ids += selected.get(i).uid + ",";
            }
        }
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/liveFriends/invite";
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> params = new HashMap<>();
        params.put("vid", vid);
        params.put("msg", msg);
        params.put("uids", ids);
        params.put("letter", "" + letterType);
        // The default invite text is sent on every request, next to msg, whether or not msg
        // matches it.
        params.put("default", ApplicationDelegate.getApplication().getString(R.string.text_default_content));
        return SignatureGen.getRequestString(params);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject jsonRoot = new JSONObject(content);
            int nCode = jsonRoot.optInt("status");
            // Status 200 returns 1 and 432 returns 5. Any other status returns 2, including a
            // missing one, which reads as 0. Empty or unparsable replies also return 2.
            if (nCode == 200) {
                return 1;
            } else if (nCode == 432) {
                return 5;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
