/*
 * Posts a signed openVoice request to the norvoRia endpoint naming a room, a position, a member id
 * muid and a type. The constructor stores these before addSignature and setCallback.
 * getPostTextParam sends all four as form fields through SignatureGen. onRawResultContent returns
 * 1 with an empty Result only for status 200 with a data object, and 2 otherwise.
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

public class GroupNorvoRiaOpenVoiceMessage extends SessionManager.BaseSessionHttpMsg2 {

	public static class Result {
	}

	public String mRoomId;

	public int type;

	public int mPosition;

	public String muid;

	/**
	 * The argument order is roomId, position, muid, type; position and type are both ints, so
	 * swapping them still compiles.
	 */
	public GroupNorvoRiaOpenVoiceMessage(String roomId, int position, String muid, int type, AsyncActionCallback callback) {
        super(false);
        this.mRoomId = roomId;
		this.mPosition = position;
		this.muid = muid;
		this.type = type;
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
		return 2;
	}

	/**
	 * The contents of data are ignored; only its presence decides success.
	 */
	public final Result parseResult(JSONObject data) {
		if (data == null) {
			return null;
		}
		return new Result();
	}

	@Override
	public String getBaseUrl() {
		return ServerAddressUtils.URL_HOST_API() + "/norvoRia/openVoice";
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
		params.put("muid", muid);
		return SignatureGen.getRequestString(params);
	}
}
