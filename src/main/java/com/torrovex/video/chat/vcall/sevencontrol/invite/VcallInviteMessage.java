/*
 * Sends an invite for a video to a list of users at the invite endpoint and maps the reply's
 * status to a result code. The constructor picks the letter type from the message text and joins
 * the users' uids into one string. getPostTextParam puts these into a POST body signed by
 * SignatureGen, together with the default text. onRawResultContent returns 1 for status 200, 5 for
 * 432 and 2 for anything else, including an empty or unparsable body.
 */
package com.torrovex.video.chat.vcall.sevencontrol.invite;

import android.text.TextUtils;

import com.app.chatcommon.R;
import com.app.common.common.AsyncActionCallback;
import com.app.common.runtime.ApplicationDelegate;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;
import com.torrovex.video.chat.vcall.sevencontrol.ui.VcallInviteAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VcallInviteMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String vid;
    public String msg;
    public int letterType;
    public int listType;
    public String ids;

    public VcallInviteMessage(String vid, String msg, List<VcallInviteAdapter.InviteUser> userList,
                              int inviteType,AsyncActionCallback callback) {
        super(false);
        this.ids = "";
        this.setCallback(callback);
        this.vid = vid;
        this.msg = msg;
        // letterType is 1 only when msg equals the default content string exactly, otherwise 2.
        // msg must be non-null.
        if (msg.equals(ApplicationDelegate.getApplication().getString(R.string.text_default_content))) {
            this.letterType = 1;
        } else {
            this.letterType = 2;
        }

        // Puts a comma after every uid except the last, so uids 11 and 22 give "11,22". An empty
        // list leaves ids as the empty string.
        for(int i = 0; i < userList.size(); ++i) {
            if (i == userList.size() - 1) {
                this.ids = this.ids + userList.get(i).uid;
            } else {
                this.ids = this.ids + userList.get(i).uid + ",";
            }
        }

        // listType is sent as list_type only when it is greater than 0.
        this.listType = inviteType;
        // build() runs last, after ids, letterType and listType are all set.
        this.build();
    }

    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/liveFriends/invite";
    }

    public Map<String, String> getGetTextParam() {
        return null;
    }

    public String getPostTextParam() {
        Map<String, String> params = new HashMap();
        params.put("vid", this.vid);
        params.put("msg", this.msg);
        params.put("uids", this.ids);
        params.put("letter", this.letterType + "");
        // The default text is read from resources when the body is built and sent alongside msg.
        params.put("default", ApplicationDelegate.getApplication().getString(R.string.text_default_content));
        if (this.listType > 0) {
            params.put("list_type", String.valueOf(this.listType));
        }

        return SignatureGen.getRequestString(params);
    }

    public int onRawResultContent(String rawContentStr) {
        // An empty body returns 2 without parsing, and a parse failure also returns 2.
        if (TextUtils.isEmpty(rawContentStr)) {
            return 2;
        } else {
            int status = 0;

            try {
                JSONObject obj = new JSONObject(rawContentStr);
                status = obj.optInt("status");
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }

            if (status == 200) {
                return 1;
            } else {
                return status == 432 ? 5 : 2;
            }
        }
    }
}
