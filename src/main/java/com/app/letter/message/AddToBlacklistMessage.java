/*
 * Sends a request that blacklists one user for the current account, and on confirmed success posts
 * an AddToBlacklistTask to the IO thread. The constructor stores the target uid and the callback
 * before calling build(). onRawResultContent returns 1 only when the outer status is 200 and
 * data.status is 1, and 2 in every other case.
 */
package com.app.letter.message;

import android.text.TextUtils;

import com.app.letter.blacklist.AddToBlacklistTask;

import com.app.common.common.AsyncActionCallback;
import com.app.common.run.IOThreadHandler;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;
import com.torrovex.lvvideo.chat.AppUtil;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddToBlacklistMessage extends SessionManager.BaseSessionHttpMsg2 {

	public String blackUid;

	/**
	 *
	 * @param targetUid
	 *            要拉黑的目标uid
	 * @param callback
	 */
	public AddToBlacklistMessage(String targetUid, AsyncActionCallback callback) {
		super(false);
		blackUid = targetUid;
		setCallback(callback);

		build();
	}

	public static String getBlackUid(AddToBlacklistMessage message) {
		return message.blackUid;
	}

	@Override
	public int onRawResultContent(String content) {
		if (TextUtils.isEmpty(content)) {
			return 2;
		}
		try {
			JSONObject response = new JSONObject(content);
			if (response.optInt("status") == 200) {
				JSONObject jData = response.optJSONObject("data");
				int resultCode = jData.optInt("status");

				if (1 == resultCode) {
					// The blacklist task is queued only after the server confirms, and it receives
					// this message, from which getBlackUid reads the target.
					IOThreadHandler.post(new AddToBlacklistTask(this));
					return 1;
				} else if (resultCode == 0) {
					return 2;
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return 2;
	}


	@Override
	public Map<String, String> getGetTextParam() {
		return null;
	}

	@Override
	public String getBaseUrl() {
		return ServerAddressUtils.URL_HOST_API()
				+ "/converse/setHostidBlack";
	}

	@Override
	public String getPostTextParam() {
		// The current user's id goes in as hostid and the target as blackuid. The app's common
		// parameters are then merged in and overwrite any key with the same name. SignatureGen
		// turns the map into the request body.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("hostid", AccountManager.getInst().getCurrentUserId());
		params.put("blackuid", blackUid);
        Map<String, String> commonParams = AppUtil.getCommonParamMap();
        if (commonParams != null) {
            params.putAll(commonParams);
        }

		return SignatureGen.getRequestString(params);
	}
}
