/*
 * Asks the server at /converse/delHostidBlack to remove blackUserId from the logged-in account's
 * blacklist. getSignParams sends the current uid as hostid, the target as blackuid, and AppUtil's
 * common parameters. parseResponse returns 1 and posts a RemoveFromBlacklistTask, built from this
 * message, to the IO thread only when the server confirms. Every other outcome returns 2. The
 * static getBlackUserId exposes the target id of a given message.
 */
package com.cmcm.letter.message;

import android.text.TextUtils;

import com.letter.blacklist.task.RemoveFromBlacklistTask;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.run.IOThreadHandler;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.AppUtil;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoveFromBlacklistMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String blackUserId;

    @Override
    public int parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        int code = 2;
        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.optInt("status");
            if (status == 200) {
                JSONObject dataObject = jsonObject.optJSONObject("data");
                // There are two status levels: the outer status must be 200 and data.status must
                // be 1. A missing data object counts as inner status 0.
                int rspStatus = dataObject != null ? dataObject.optInt("status") : 0;
                if (1 == rspStatus) {
                    // The follow-up task is queued on the IO thread and only after confirmed
                    // removal, so parsing itself stays short and does not run it.
                    IOThreadHandler.postTask(new RemoveFromBlacklistTask(this));
                    code = 1;
                } else if (rspStatus == 0) {
                    // Inner status 0 and any other value, such as 2, both leave the code at 2.
                    code = 2;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        // hostid is read from AccountManager each time the query is built, not captured at
        // construction.
        params.put("hostid", AccountManager.getInstance().getUid());
        params.put("blackuid", blackUserId);

        HashMap<String, String> commonparams = AppUtil.getCommonParams();
        if (commonparams != null) {
            params.putAll(commonparams);
        }

        return SignatureGen.buildQuery(params);

    }

    public RemoveFromBlacklistMessage(String blackUserId, AsyncActionCallback callback) {
        super(false);
        this.blackUserId = blackUserId;
        setCallback(callback);
        build();
    }

    public static String getBlackUserId(RemoveFromBlacklistMessage message) {
        return message.blackUserId;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/converse/delHostidBlack";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
