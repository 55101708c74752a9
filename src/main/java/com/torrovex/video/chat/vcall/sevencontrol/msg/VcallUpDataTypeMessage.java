/*
 * Asks the live updatetype endpoint to change a video's type and solution. It sends vid, vtype,
 * solutionid and, in one case, subtype as GET parameters, with no POST body. The constructor turns
 * both int ids into strings, then signs and builds. A status-200 reply is unpacked into a Result
 * with the update flag and a music title and URL, and the method returns 1; anything else returns
 * 2.
 */
package com.torrovex.video.chat.vcall.sevencontrol.msg;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VcallUpDataTypeMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String videoId;
    public String videoType;
    public String solutionId;
    public int subType;

    public VcallUpDataTypeMessage(boolean isCacheable, String vid, int videoType, int solutionId, int subType,AsyncActionCallback callback) {
        super(isCacheable);
        this.videoId = vid;
        this.videoType = String.valueOf(videoType);
        this.solutionId = String.valueOf(solutionId);
        this.subType = subType;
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
        map.put("vid", videoId);
        map.put("vtype", videoType);
        // subtype is sent only when subType is 2, as the string "2". Any other value, 0 included,
        // leaves the key out, so subType 1 yields just vid, vtype and solutionid.
        if (subType == 2) {
            map.put("subtype", subType + "");
        }
        map.put("solutionid", solutionId);
        return map;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String s) {
        if (TextUtils.isEmpty(s)) {
            return 2;
        }
        try {
            Result res = new Result();
            JSONObject object = new JSONObject(s);
            int status = object.optInt("status");

            if (status == 200) {
                // A missing data object throws, which ends in 2 with no result set. Keys absent
                // inside data give update 0 and empty strings for the title and URL.
                JSONObject data = object.getJSONObject("data");
                res.update = data.optInt("update");
                res.musicTitle = data.optString("iheart_title");
                res.musicUrl = data.optString("iheart_url");

                setResultObject(res);
                return 1;
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return 2;
    }

    public class Result {
        public int update;
        public String musicTitle;
        public String musicUrl;
    }
}
