/*
 * Builds the HTTP request that fetches one page of the grid-call video list, sending page_size and
 * page_index to the ninelist endpoint. For messageType 2 it also supplies fixed signing
 * parameters. parseResponse stores the JSON body as the result and returns 1 on success, or 2 when
 * the body is empty or not valid JSON.
 */
package com.torrovex.cmvideo.chat.vcall.sevencontrol;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NineVideoListMessage extends SessionManager.BaseSessionHttpMsg2 {
    public int pageSize;
    public int pageIndex;
    public int messageType;

    /**
     * 七宫格请求。
     *
     * @param messageType 消息类别
     * @param pageIndex 第几页
     * @param callback 回调接口
     */
    public NineVideoListMessage(int messageType, int pageIndex, int pageSize,
                                AsyncActionCallback callback) {
        super(true);
        // The fields are assigned before build() so they are already in place if build reads them.
        this.messageType = messageType;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        setCallback(callback);
        enableSignature();
        build();
    }

    @Override
    public int parseResponse(String responseBody) {
        int errorType;
        // Empty or null bodies and JSON parse failures all report 2, and only a successfully
        // parsed object reports 1.
        if (TextUtils.isEmpty(responseBody)) {
            errorType = 2;
        } else {
            try {
                this.setResult(new JSONObject(responseBody));
                errorType = 1;
            } catch (JSONException e1) {
                e1.printStackTrace();
                errorType = 2;
            }
        }
        return errorType;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        // Page values are sent as decimal strings, for example pageIndex 3 becomes "3".
        params.put("page_size", "" + pageSize);
        params.put("page_index", "" + pageIndex);
        return params;
    }

    @Override
    public String getSignParams() {
        // Only messageType 2 adds signing parameters, and every other type returns null.
        if (messageType == 2) {
            HashMap<String, String> baseParams = new HashMap<>();
            baseParams.put("pid", "8");
            baseParams.put("posid", "8026");
            return SignatureGen.buildQuery(baseParams);
        } else {
            return null;
        }
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/live/ninelist";
    }
}
