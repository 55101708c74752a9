/*
 * Posts a signed online request for a room, type and position to the norvoRia online endpoint.
 * Three statuses return 1 with a Result: 200, 2451 and 2534. They differ only by errorCode, so
 * callers must read errorCode rather than treat 1 as plain success. Any other status, an empty
 * body or bad JSON returns 2 with no result object.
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

public class GroupNorvoRiaOnlineMessage extends SessionManager.BaseSessionHttpMsg2 {

	public static class Result {
		public int errorCode; // 0-状态200，1-状态2451，2-状态2534
		public long time;

	}

	public String mRoomId;

	public int type;

	public int mPosition;

	public GroupNorvoRiaOnlineMessage(String roomId, int position, int type, AsyncActionCallback callback) {
        super(false);
        this.mRoomId = roomId;
		this.type = type;
		this.mPosition = position;
        addSignature();
		setCallback(callback);
    }

	@Override
	public int onRawResultContent(String response) {
		if (TextUtils.isEmpty(response)) {
			return 2;
		}
		try {
            JSONObject o = new JSONObject(response);
            int code = o.optInt("status");
			if (code == 200) {
				// getJSONObject throws when data is missing or is not an object, and the catch
				// below then makes the reply a failure (2).
				JSONObject data = o.getJSONObject("data");
				Result result = new Result();
				result.time = data.optLong("time");
				result.errorCode = 0;
				setResultObject(result);
				return 1;
			} else if (code == 2451) {
				// No data is read on this branch, so time stays 0; for example, {"status":2451}
				// gives errorCode 1, time 0 and a return of 1.
				Result result = new Result();
				result.errorCode = 1;
				setResultObject(result);
				return 1;
			} else if (code == 2534) {
				Result result = new Result();
				result.errorCode = 2;
				setResultObject(result);
				return 1;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 2;
	}

	@Override
	public String getBaseUrl() {
		return ServerAddressUtils.URL_HOST_API() + "/norvoRia/online";
	}

	@Override
	public Map<String, String> getGetTextParam() {
		return null;
	}

	@Override
	public String getPostTextParam() {
		// The keys must match the other norvoRia requests: roomid, type and position, with the
		// ints sent as decimal strings.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("roomid", mRoomId);
		params.put("type", "" + type);
		params.put("position", "" + mPosition);
		return SignatureGen.getRequestString(params);
	}
}
