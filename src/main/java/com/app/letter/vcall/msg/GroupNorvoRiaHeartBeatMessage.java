/*
 * Sends a signed heartbeat POST for one room, type and position to the norvoRia heart endpoint and
 * reports whether the server accepted it. The constructor stores the three fields, then calls
 * addSignature and setCallback on the base session message. getPostTextParam reads those fields to
 * build the body through SignatureGen. onRawResultContent maps the reply to 1 or 2 and sets an
 * empty Result on success.
 */
package com.app.letter.vcall.msg;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupNorvoRiaHeartBeatMessage extends SessionManager.BaseSessionHttpMsg2 {

	/**
	 * Carries no data; a non-null instance set as the result object only marks success.
	 */
	public static class Result {

	}

	public String mRoomId;

	public int type;

	public int mPosition;

	public GroupNorvoRiaHeartBeatMessage(String roomId, int position, int type, AsyncActionCallback callback) {
        super(false);
        this.mRoomId = roomId;
		this.type = type;
		this.mPosition = position;
        addSignature();
		setCallback(callback);
    }

	@Override
	public int onRawResultContent(String response) {
		// An empty or null body is a failure (2) and is never parsed as JSON.
		if (TextUtils.isEmpty(response)) {
			return 2;
		}
		try {
            JSONObject o = new JSONObject(response);
            int code = o.optInt("status");
			if (code == 200) {
				JSONObject data = o.optJSONObject("data");
				Result response1 = parseResult(data);
				if (null != response1) {
					setResultObject(response1);
					return 1;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 2;
	}

	public final Result parseResult(JSONObject data) {
		if (data == null) {
			return null;
		}
		return new Result();
	}

	@Override
	public String getBaseUrl() {
		return ServerAddressUtils.URL_HOST_API() + "/norvoRia/heart";
	}

	@Override
	public Map<String, String> getGetTextParam() {
		return null;
	}

	@Override
	public String getPostTextParam() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("roomid", mRoomId);
		params.put("type", "" + type);
		params.put("position", "" + mPosition);
		return SignatureGen.getRequestString(params);
	}
}
