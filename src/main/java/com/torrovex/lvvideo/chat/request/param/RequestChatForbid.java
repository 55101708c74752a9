/*
 * Fetches a live room's chat-ban state with a signed POST built through put() and pack(), and
 * parses the reply into GlobalForbidden. The constructor's callback is attached only inside
 * pack(), which also merges the common parameters and builds the message.
 */
package com.torrovex.lvvideo.chat.request.param;

import app.chat.common.CommonParams;
import com.app.common.common.AsyncActionCallback;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestChatForbid extends SessionManager.BaseSessionHttpMsg2 {

    public HashMap<String, String> params = new HashMap<String, String>();
    public AsyncActionCallback callback;

    public String baseUrl;

    public RequestChatForbid(String baseUrl, AsyncActionCallback acb) {
        super(false);
        this.baseUrl = baseUrl;
        callback = acb;
    }

    @Override
    public String getBaseUrl() {
        return baseUrl;
    }

    @Override
    public String getPostTextParam() {
        return SignatureGen.getRequestString(params);
    }

	@Override
	public int onRawResultContent(String body) {
		// The object is created before parsing so a result is always set. If the JSON fails part
		// way, the fields read so far keep their values, the rest keep their defaults, and the
		// method still returns 1.
		GlobalForbidden info = new GlobalForbidden();
		try {
			JSONObject jObject = new JSONObject(body);
			JSONObject data = jObject.getJSONObject("data");
			// Each flag is true only when its key equals 1, and a missing key counts as 0. For
			// example, {"forbid":1,"interval":60} gives isForbidden true, interval 60 and every
			// other flag false.
			int forbid = data.optInt("forbid", 0);
			info.isForbidden = (forbid == 1);
			info.interval = data.optInt("interval", 0);
            int blacklist = data.optInt("blacklist", 0);
            info.isBlacklisted = (blacklist == 1);

            int isAdmin = data.optInt("isAdmin", 0);
            info.isAdmin = isAdmin == 1;
            int isForbidByAdmin = data.optInt("forbid_admin", 0);
            info.isForbidByAdmin = isForbidByAdmin == 1;
            info.nowUserCount = data.optInt("nowusercount", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		setResultObject(info);
		return 1;
	}

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    public RequestChatForbid pack() {
        // Common parameters overwrite any put() value with the same key.
        HashMap<String, String> commonParams = CommonParams.getCommonParams();
        if (null != commonParams) {
            params.putAll(commonParams);
        }
        setCallback(callback);
        build();
        return this;
    }

    public RequestChatForbid put(String key, String value) {
        params.put(key, value);
        return this;
    }

	/**
	 * Plain holder filled by onRawResultContent; any key missing from the reply leaves its field
	 * at false or 0.
	 */
	public static class GlobalForbidden {
		// true: “当前直播间全员禁言”   false:“解除当前直播间全员禁言”
		public boolean isForbidden = false;
		// interval: 禁言时长
		public int interval = 0;
		public boolean isBlacklisted;

		public boolean isAdmin; // 管理员权限
		public boolean isForbidByAdmin; // 禁言是否被管理员改变了
		public int nowUserCount;
	}
}
