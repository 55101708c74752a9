/*
 * Posts a signed shutVoice request for a room, position, member id muid and type to the norvoRia
 * shutVoice endpoint and reports only success or failure. The constructor copies its arguments
 * into the public fields, then signs the message and registers the callback. getPostTextParam
 * reads the fields into form parameters. onRawResultContent returns 1 with an empty Result when
 * status is 200 and data is an object, and 2 otherwise.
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

public class GroupNorvoRiaShutVoiceMessage extends SessionManager.BaseSessionHttpMsg2 {

	public static class Result {
	}

	public String mRoomId;

	/**
	 * The field is named mType, but it is sent under the key "type", as in the other norvoRia
	 * messages.
	 */
	public int mType;

	public int mPosition;

	public String muid;

	/**
	 * The type argument comes last and is stored in mType; swapping position and type still
	 * compiles because both are ints.
	 */
	public GroupNorvoRiaShutVoiceMessage(String roomId, int position, String muid, int type, AsyncActionCallback callback) {
        super(false);
        this.mRoomId = roomId;
		this.mPosition = position;
        this.muid = muid;
		this.mType = type;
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
		// Reached on a non-200 status, missing data, or a JSONException, which is printed rather
		// than rethrown.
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
		return ServerAddressUtils.URL_HOST_API() + "/norvoRia/shutVoice";
	}

	@Override
	public Map<String, String> getGetTextParam() {
		return null;
	}

	@Override
	public String getPostTextParam() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("roomid", mRoomId);
		params.put("type", "" + mType);
		params.put("position", "" + mPosition);
        params.put("muid", muid);
		return SignatureGen.getRequestString(params);
	}
}
