/*
 * Loads the current user's settings for one group, its notify mode and pin flag, and writes them
 * onto the given GroupDetailBo. Both constructors end in the three-argument one, which stores the
 * group detail, registers the callback and calls addSignature and build. getPostTextParam sends
 * the group id taken from that object plus the IM device id. On status 200, onRawResultContent
 * updates that same object and hands it back as the result, so callers see the change on the
 * instance they passed in.
 */
package com.app.letter.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.im.imlogic.LVIMSDK;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取我的群配置信息
 */
public class GroupPrefGetMessage extends SessionManager.BaseSessionHttpMsg2 {

    public GroupDetailBo groupDetail;

    public GroupPrefGetMessage(GroupDetailBo gid, AsyncActionCallback callback) {
        this(gid, true, callback);
    }

    public GroupPrefGetMessage(GroupDetailBo gid, boolean needUser, AsyncActionCallback callback) {
        super(true);
        this.groupDetail = gid;
        setCallback(callback);
        addSignature();
        build();
    }


    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.GET_GROUP_PREF();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }


    @Override
    public String getPostTextParam() {
        HashMap<String, String> info = new HashMap<>();
        info.put("gid", groupDetail.getUserInfo().userId);
        info.put("cmimDeviceId", LVIMSDK.sharedInstance().getDeviceID() + "");
        if (LVIMSDK.sharedInstance().isGroupEnabled()) {
            info.put("chatSystem", "3");
        }
        return SignatureGen.getRequestString(info);
    }
    @Override
    public int onRawResultContent(String rawResultContent) {
        if (TextUtils.isEmpty(rawResultContent)) {
            return 2;
        }
        int status;
        try {
            JSONObject obj = new JSONObject(rawResultContent);
            status = obj.optInt("status");
            if (status == 200) {
                JSONObject data = obj.optJSONObject("data");
                // A 200 reply without a data object is treated as empty, so both settings become 0
                // instead of failing.
                if (data == null) {
                    data = new JSONObject();
                }
                int notifyMode = data.optInt("notifymode");
                int topMode = data.optInt("pin");
                // The "notifymode" value goes to setDisturb and "pin" to setTop;
                // GroupPrefUpdateMessage sends these same two keys.
                groupDetail.setDisturb(notifyMode);
                groupDetail.setTop(topMode);
                setResultObject(groupDetail);
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;

    }
}
