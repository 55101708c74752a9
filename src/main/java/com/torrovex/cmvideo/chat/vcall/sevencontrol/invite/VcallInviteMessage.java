/*
 * Sends an invite message to the selected users of one video through liveFriends/invite. The
 * constructor sets the letter type and a comma-joined uid string, then calls build(). All request
 * fields go through getSignParams rather than getParams, and parseResponse maps the reply status
 * to a return code.
 */
package com.torrovex.cmvideo.chat.vcall.sevencontrol.invite;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.chatcommon.R;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.ui.VcallInviteAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VcallInviteMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String uids = "";
    public String vid;
    public String msg;
    public int letter;

    public VcallInviteMessage(String vid, String msg, List<VcallInviteAdapter.User> selectList, AsyncActionCallback callback) {
        super(false);
        setCallback(callback);
        this.vid = vid;
        this.msg = msg;
        // letter is 1 when msg equals the default invite text, else 2; msg must be non-null.
        letter = msg.equals(ApplicationDelegate.getApplication().getString(R.string.text_default_content)) ? 1 : 2;
        // comma-separated list of the selected users' uids
        for (int i = 0; i < selectList.size(); i++) {
            // The last uid gets no trailing comma, so users a, b and c give "a,b,c"; an empty list
            // adds nothing.
            if (i == selectList.size() -1) {
                uids += selectList.get(i).uid;
            } else {
                uids += selectList.get(i).uid + ",";
            }
        }

        build();
    }

    @Override
    public int parseResponse(String body) {
        if (TextUtils.isEmpty(body)) {
            return 2;
        }

        int status;
        try {
            JSONObject dataJson = new JSONObject(body);
            // A missing status reads as 0 and so falls through to 2.
            status = dataJson.optInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }

        // Status 200 gives 1, 432 gives its own code 5, and every other status gives 2.
        if (status == 200) {
            return 1;
        } else if (status == 432) {
            return 5;
        } else {
            return 2;
        }
    }

    @Override
    public Map<String, String> getParams() {
        // No plain parameters are sent; the request data is carried by getSignParams.
        return null;
    }

    @Override
    public String getSignParams() {
        Map<String, String> signMap = new HashMap<String, String>();
        signMap.put("vid", vid);
        signMap.put("msg", msg);
        signMap.put("uids", uids);
        signMap.put("letter", letter + "");
        // The default invite text is sent with msg, uids and letter, and all five entries are
        // passed to SignatureGen.buildQuery.
        signMap.put("default", ApplicationDelegate.getApplication().getString(R.string.text_default_content));
        return SignatureGen.buildQuery(signMap);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/liveFriends/invite";
    }
}
