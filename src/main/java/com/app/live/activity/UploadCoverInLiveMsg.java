/*
 * Asks the server to set the cover of a live video. It sends the current account's user id, the
 * video id and type 1 in a signed, batchable POST body. Success requires a JSON reply whose status
 * is 200, and that object becomes the result.
 */
package com.app.live.activity;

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

public class UploadCoverInLiveMsg extends SessionManager.BaseSessionHttpMsg2 {

	public String vid;
	public UploadCoverInLiveMsg(AsyncActionCallback callback, String vid) {
		super(false);

		this.vid = vid;

		setCallback(callback);
		setCanBatch(true);
		build();
	}

	@Override
	public String getBaseUrl() {
		return ServerAddressUtils.URL_HOST_API() + "/live/setLiveCover";
	}

	@Override
	public Map<String, String> getGetTextParam() {
		return null;
	}

	@Override
	public String getPostTextParam() {
		HashMap<String, String> param = new HashMap<String, String>();
		// The user id is fetched from AccountManager each time this body is produced, rather than
		// stored in a field.
		param.put("video_uid", AccountManager.getInst().getCurrentUserId());
		param.put("vid", vid);
		param.put("type", String.valueOf(1));
		return SignatureGen.getRequestString(param);
	}


	@Override
	public int onRawResultContent(String rawString) {
		// 1 = success, 2 = failure
		if (TextUtils.isEmpty(rawString)) {
			return 2;
		}

		try {
			JSONObject jsonObject = new JSONObject(rawString);
			// optInt yields 0 when status is missing or not numeric. Such replies fall through to
			// 2 with no result object set.
			if (jsonObject.optInt("status") == 200) {
				setResultObject(jsonObject);
				return 1;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return 2;
	}


}
