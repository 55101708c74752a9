/*
 * Builds a session HTTP request that posts a signed id, content and room id to the free danmaku
 * endpoint and turns the reply into a SpendDanmakuMessage.Result. Each constructor assigns the
 * fields and the callback before calling build(), and getPostTextParam reads those fields.
 * onRawResultContent stores the parsed result with setResultObject.
 */
package com.torrovex.money.util;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeDanmakuMessage extends SessionManager.BaseSessionHttpMsg2 {

    public int id = 0;
    public String content;
    public String rid;

    public FreeDanmakuMessage(AsyncActionCallback cb) {
        // This constructor leaves id at 0 and content and rid null.
        super(false);
        setCallback(cb);
        build();
    }

    public FreeDanmakuMessage(int id, String content, String rid,
                                  AsyncActionCallback cb) {
        super(false);
        this.id = id;
        this.content = content;
        this.rid = rid;
        setCallback(cb);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API()  + "/danmaku/sendFree";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> map = new HashMap<>();
        // id + "" writes the int in decimal, so the default 0 is sent as "0".
        map.put("id", id + "");
        map.put("content", content);
        map.put("rId", rid);

        return SignatureGen.getRequestString(map);
    }

    @Override
    public int onRawResultContent(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            JSONObject data = new JSONObject(result).getJSONObject("data");
            // Only status is required from data; a missing data object or status throws and
            // returns 2, while a missing remain becomes 0.
            SpendDanmakuMessage.Result ret = new SpendDanmakuMessage.Result();
            ret.status = data.getInt("status");
            // The Result type is shared with SpendDanmakuMessage; style 0 and gold -1 fill fields
            // this reply does not carry, and the server status is stored unchanged rather than
            // mapped to 0 or 1.
            ret.danmakuStyle = 0;
            ret.preGold = -1;
            ret.remainGold = -1;
            ret.remain = data.optInt("remain", 0);
            setResultObject(ret);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }
}
