/*
 * Sends a GET request that asks the server to change a room's type, identified by video id, vtype
 * and solution id. The constructor converts the two ints to strings once, so getGetTextParam only
 * copies the stored fields into the map. For example, vtype 5 and solutionid 0 become "5" and "0".
 * A 200 reply stores the "update" integer from "data" as the result object and returns 1; other
 * replies return 2.
 */
package com.torrovex.video.chat.sevencontrol.msg;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 否同步type改房间模式的命令
 */
public class VcallUpDateTypeMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String vid;
    public String vtype;
    public String solutionid;

    public VcallUpDateTypeMessage(boolean isSync, String vid,int vtype, int solutionid,AsyncActionCallback callback) {
        super(isSync);
        this.vid = vid;
        this.vtype = vtype+"";
        this.solutionid = solutionid+"";

        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/live/updatetype";
    }
    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("vid", vid);
        map.put("vtype", vtype);
        map.put("solutionid", solutionid);
        return map;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String rawContent) {
        if (TextUtils.isEmpty(rawContent)) {
            return 2;
        }

        try {
            JSONObject jsonObject = new JSONObject(rawContent);
            int status = jsonObject.optInt("status");
            if(status == 200){
                // getJSONObject throws when "data" is missing. The exception is caught, so a 200
                // reply without "data" returns 2.
                JSONObject data = jsonObject.getJSONObject("data");
                // 1 改房间模式成功  2 改房间模式失败，比如已经是对应的类型了
                setResultObject(data.optInt("update"));
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }
}
