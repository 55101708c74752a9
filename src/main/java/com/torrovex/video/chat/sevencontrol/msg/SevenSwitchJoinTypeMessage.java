/*
 * Builds the signed POST request that asks the server to switch a group live room's join type, and
 * turns the reply into a Result. The constructor stores the room id, join type, vtype and
 * clear-apply flag, then calls addSignature, setCallback and build. getPostTextParam reads those
 * fields plus the current account's user id and hands the map to SignatureGen. onRawResultContent
 * sets a Result and returns 1 only when the JSON status is 200, and returns 2 for an empty,
 * unparsable or non-200 reply.
 */
package com.torrovex.video.chat.sevencontrol.msg;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 普播切多人或者并屏
 */
public class SevenSwitchJoinTypeMessage extends SessionManager.BaseSessionHttpMsg2 {
    public boolean clearApply;
    public String vid;
    public int jointype;
    public int vtype;

    public SevenSwitchJoinTypeMessage(boolean isSync, String vid, int jointype ,int vtype ,boolean clearApply, AsyncActionCallback callback) {
        super(isSync);
        this.vid = vid;
        this.jointype = jointype;
        this.vtype = vtype;
        this.clearApply = clearApply;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/groupLive/switchJoinType";
    }
    @Override
    public Map<String, String> getGetTextParam() {
        // Returns null because every parameter travels in the signed POST body built below.
        return null;
    }
    @Override
    public String getPostTextParam() {
        // Every value is sent as a string. With jointype 1, vtype 2 and clearApply true, the map
        // holds "1", "2" and "1"; a false flag becomes "0".
        Map<String, String> map = new HashMap();
        map.put("vid" , vid);
        map.put("jointype" , jointype+"");
        map.put("vtype" , vtype+"");
        map.put("clearapply" , clearApply?"1":"0");
        map.put("uid", AccountManager.getInst().getCurrentUserId()+"");

        return SignatureGen.getRequestString(map);
    }

    @Override
    public int onRawResultContent(String rt) {
        if (TextUtils.isEmpty(rt)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(rt);
            int status = jsonObject.optInt("status");
            if (status == 200) {
                JSONObject data = jsonObject.optJSONObject("data");
                Result s = new Result();
                s.jointype = data.optInt("jointype");
                s.result = data.optInt("result");
                setResultObject(s);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
    public class Result {
        public int result; //0失败 1成功
        public int jointype; //变更之后的房间模式 0并屏 1多人
    }
}
