/*
 * Asks the server to switch a group live video's join type, sending the video id, join type, video
 * type, a clear-apply flag and the current account's uid in the signed query. The constructor
 * stores its arguments, turns on signing, attaches the callback and calls build() last.
 * getSignParams supplies every request value, and getParams returns null. parseResponse returns 1
 * with a Result holding the server's jointype and result, and 2 for any other reply.
 */
package com.torrovex.cmvideo.chat.vcall.sevencontrol.msg;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 切换加入方式和审核设置
 *
 */
public class SevenSwitchJoinTypeMessage extends SessionManager.BaseSessionHttpMsg2 {
    //video id
    public String vid;
    public int jointype;
    public int vtype;
    //是否清除申请列表
    public boolean clearApply;

    /**
     * The fields are assigned before build() runs, so anything that reads getSignParams from then
     * on sees the caller's values.
     */
    public SevenSwitchJoinTypeMessage(boolean signed, String vid, int jointype, int vtype, boolean clearApply, AsyncActionCallback callback) {
        super(signed);
        this.vid        = vid;
        this.jointype   = jointype;
        this.vtype      = vtype;
        this.clearApply = clearApply;
        this.enableSignature();
        this.setCallback(callback);
        build();
    }
    @Override
    public String getBaseUrl() {
        String url = ServerAddressUtils.getServerBaseUrl() + "/groupLive/switchJoinType";
        return url;
    }

    @Override
    public int parseResponse(String result) {
        // 2 is returned for an empty body, for any status other than 200 and for unparseable JSON;
        // only a 200 status sets a Result and returns 1.
        int err = 2;
        if (TextUtils.isEmpty(result)) {
            return err;
        }
        try {
            JSONObject data = new JSONObject(result);
            // optInt gives 0 when status is absent, so a reply without it counts as a failure.
            int status = data.optInt("status");
            if(status == 200){
                JSONObject dataObject = data.optJSONObject("data");
                Result res = new Result();
                res.jointype = dataObject.optInt("jointype");
                res.result = dataObject.optInt("result");
                setResult(res);
                err = 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return err;
    }

    @Override
    public String getSignParams() {
        Map<String, String> pairs = new HashMap<String, String>();
        pairs.put("vid", vid);
        pairs.put("jointype", ""+jointype);
        pairs.put("vtype", ""+vtype);
        // The boolean is sent as "1" or "0"; for example, clearApply true sends clearapply=1.
        pairs.put("clearapply", clearApply ? "1" : "0");
        // The uid is read from the signed-in account each time the parameters are built, not taken
        // from a constructor argument.
        pairs.put("uid", "" + AccountManager.getInstance().getUid());
        return SignatureGen.buildQuery(pairs);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    public class Result {
        public int jointype;
        public int result;
    }
}
