/*
 * Creates a group owned by the current user from a name, a description, member uids and tags, and
 * turns the reply into a GroupDetailBo. The constructor only calls super(false), so all four
 * fields must be assigned before the body is built. memberUids and tags are dereferenced there and
 * must be non-null. On status 200 or 431, the reply's data object becomes a UserInfo of type 4,
 * wrapped with the current user as owner, and the code is 1. Anything else gives 2.
 */
package com.app.letter.message;

import android.text.TextUtils;

import com.app.letter.data.UserInfo;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;
import com.im.imlogic.LVIMSDK;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupCreateMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String name;
    public String description;
    public JSONArray memberUids;
    public JSONArray tags;

    protected GroupCreateMessage() {
        super(false);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.GROUP_CREATE();
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", AccountManager.getInst().getCurrentUserId());
        params.put("name", name);
        params.put("desc", description);
        // Both arrays are sent as JSON text, e.g. ["1","2"].
        params.put("mbrs", memberUids.toString());
        params.put("tags", tags.toString());
        params.put("cmimDeviceId", "" + LVIMSDK.sharedInstance().getDeviceID());
        if (LVIMSDK.sharedInstance().isGroupEnabled()) {
            params.put("chatSystem", "3");
        }
        return SignatureGen.getRequestString(params);
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject jObject = new JSONObject(content);
            int status = jObject.optInt("status");
            // 431 is handled exactly like 200, so a reply with either status yields a group object
            // and result 1.
            if (status == 200 ||
                    status == 431) {
                jObject = jObject.optJSONObject("data");
                GroupDetailBo groupDetailBo = new GroupDetailBo();
                UserInfo userInfo = new UserInfo();
                // The group id fills both userId and groupId.
                userInfo.userId = jObject.optString("gid");
                userInfo.groupId = jObject.optString("gid");
                userInfo.userNickName = jObject.optString("name");
                userInfo.icon = jObject.optString("avatar");
                userInfo.userType = 4;
                groupDetailBo.setUserInfo(userInfo);
                groupDetailBo.setDesc(jObject.optString("desc"));
                groupDetailBo.setInvitePolicy(jObject.optInt("invitepolicy"));
                // Owner and role are set locally from the current account rather than read from
                // the reply.
                groupDetailBo.setOwnerUid(AccountManager.getInst().getCurrentUserId());
                groupDetailBo.setMyRole(GroupDetailBo.ROLE_OWNER);
                setResultObject(groupDetailBo);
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
    public Map<String, String> getGetTextParam() {
        return null;
    }
}
